import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas extends Canvas implements Runnable {
    public static int ScreenWidth;
    public static int ScreenHeight;
    int i;
    int money = 50000;
    Image imgMapName;
    Image imgPoint;
    Image imgButtom;
    Image imgBg;
    Image imgFamer;
    Image imgPlant;
    Image up;
    Image down;
    Image imgW_rest;
    Image imgW_work;
    Image imgupdown;
    Image imgrightleft;
    int GameSubState = 2;
    int currentKeyDown = 0;
    int fontheight;
    int whichPlant;
    private boolean IsRest;
    byte workersayingframe;
    byte famerworkingframe;
    String[] workerkindstr;
    byte workerkind;
    byte StateC;
    byte willbuilditem;
    byte whitem;
    boolean havegread;
    byte StateBuild;
    byte setupFamer;
    byte setupFamerframe;
    byte setupWhfamer;
    int[] famerownbak;
    boolean havefamer;
    byte[][] plantfamer;
    int[] greadOwn;
    byte rollitem;
    String[] itemName;
    int[] itemown;
    int[] famerown;
    byte[] famerdo;
    int[] famermoney;
    short howmanyplant;
    byte warningframe;

    public static Random rand = new Random();

    void handleFamerPay() {
        // Wages are subtracted with no lower bound, so money can drop below zero.
        for (int i = 0; i < 4; i++)
            money -= famermoney[i] * famerown[i];

        for (int n = 0; n < howmanyplant; n++) {
            // Every plant below howmanyplant must have all four slots assigned with values 0..3,
            // since each slot indexes famermoney.
            for (int i = 0; i < 4; i++)
                money -= famermoney[plantfamer[n][i]];

        }

    }

    private void drawActiveArrow(Graphics g,boolean uorl,int x,int y,int dis) {
        if(uorl) {
            g.setClip(x-4,y-dis/2-5,9,5);
            // imgupdown is a strip of 9-pixel-wide frames. Drawing 9 pixels left inside the 9x5
            // clip shows the second frame for the top arrow, and the bottom arrow shows the first.
            g.drawImage(imgupdown,x-4-9,y-dis/2-5, 20);
            g.setClip(x-4,y+dis/2,9,5);
            g.drawImage(imgupdown,x-4 ,y+dis/2 ,20);

        } else  {
            g.setClip(x-dis/2-5, y-4, 5, 9);
            g.drawImage(imgrightleft, x-dis/2-5, y-4, 20);
            g.setClip(x+dis/2, y-4, 5, 9);
            // Same trick on the vertical strip: shifting up 9 pixels inside the 5x9 clip shows the
            // second frame.
            g.drawImage(imgrightleft,x+dis/2, y-4-9, 20);

        }
        sf(g);
    }

    void drawWatchWorker(Graphics g) {
        sf(g);
        workersayingframe++;
        // Held at 11 so the byte never wraps past 127 into negative values.
        if(workersayingframe>10) {
            workersayingframe=11;
        }

        if(IsRest) {
            // Anchor 3 centres the image on both axes. 0x10 | 0x4 elsewhere is top-left, and 0x10
            // | 0x1 is top, horizontally centred.
            g.drawImage(imgW_rest, ScreenWidth>>1, ScreenHeight>>1, 3);
            drawButton(g, ScreenWidth/2-imgButtom.getWidth()/2, ScreenHeight/2+imgW_rest.getHeight()/2,
                       "训斥");
        } else {
            // Cycles 0..5. Frames 0-2 show the left 50x56 cell of imgW_work and frames 3-5 the
            // cell 51 pixels further right.
            famerworkingframe = (byte) (++famerworkingframe % 6);
            g.setClip(ScreenWidth / 2 - imgW_work.getWidth() / 4, ScreenHeight
                      / 2 - imgW_work.getHeight() / 2, 50, 56);
            if (famerworkingframe < 3) {
                g.drawImage(imgW_work, ScreenWidth / 2
                            - imgW_work.getWidth() / 4, ScreenHeight / 2
                            - imgW_work.getHeight() / 2, 0x10 | 0x4);
            } else {
                g.drawImage(imgW_work, ScreenWidth / 2
                            - imgW_work.getWidth() / 4 - 51, ScreenHeight
                            / 2 - imgW_work.getHeight() / 2, 0x10 | 0x4);
            }
            sf(g);
            drawButton(g,
                       ScreenWidth / 2 - imgButtom.getWidth() / 2,
                       ScreenHeight / 2 + imgW_work.getHeight() / 2, "鼓励");
        }
        if(IsRest) {
            // 53 is the key code of the '5' key, used as confirm. Resting workers are scolded
            // (workerkind 0), working ones encouraged (workerkind 1).
            if (currentKeyDown == 53) {  //确定
                IsRest = false;
                workerkind = 0;
                workersayingframe=0;
                drawWarning3(g,workerkindstr[workerkind]);
            }
        }

        else if (currentKeyDown == 53) {  //确定
            IsRest = false;
            workerkind = 1;
            workersayingframe=0;
            drawWarning2(g,workerkindstr[workerkind]);
        }
        if (currentKeyDown == -7) {  //软右
            StateC = 1;
            workersayingframe=11;        }

        // Overwriting the key with a value no branch matches makes each press act on one frame
        // only.
        currentKeyDown = 888;
    }

    /**
     * 估算花匠的情况，结果存入IsRest：真表示花匠在休息，假表示正常工作
     */
    private void handleWorkerRestOrWork() {
        int x = 0;
        for (int i = 0; i < 4; i++) {
            // All four slots of plantfamer[whichPlant] must hold worker kinds 0..3, because each
            // is used as an index into famerdo.
            x += famerdo[plantfamer[whichPlant][i]];
        }
        // nextInt() % 500 lies in -499..499, so the absolute value is 0..499. A worker sum of 100
        // means rest on 100 of 500 draws, about 20%. A sum of 0 never rests, and 500 or more
        // always rests.
        if (x > Math.abs(rand.nextInt() % 500)) {
            IsRest = true;
        } else {
            IsRest = false;
        }
    }

    /**
     * 显示仓库里每样种子的个数
     * @param g
     */
    void drawStorage(Graphics g) {
        sf(g);
        g.drawImage(imgBg, 0, 0, 0x10 | 0x4);
        g.drawImage(imgMapName, 0, 0, 0x10 | 0x4);
        g.setColor(0x00FFFFFF);
        g.drawString("仓库", ScreenWidth >> 1, 3, 0x10 | 0x1);

        // Seven rows of 20 pixels by two 50-pixel columns. The first row is the header, leaving
        // six rows for items. xa centres the 100-pixel table.
        int row = 7;
        int cl = 2;
        int onew = 50;
        int oneh = 20;
        int xa = ScreenWidth / 2 - cl * onew / 2;
        int ya = 24;
        drawTable(g, xa, ya, row, cl, onew, oneh);
        g.drawString("种子", xa + 25, ya + 2, 0x10 | 0x1);
        g.drawString("持有量", xa + 75, ya + 2, 0x10 | 0x1);

        drawBottomButton(g, "", "", true);

        int y = 0;
        y = handleRoll(g, ya + oneh, itemName.length, row - 1, xa,
                       ya + oneh, onew * cl, oneh * (row - 1), oneh);
        drawRollMenu(g, itemName, xa + 2, y + 2, oneh);
        String[] tem = inttostr(itemown);

        drawRollMenu(g, tem, xa + onew + 2, y + 2, oneh);

        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        // Until rollitem reaches 5 the pointer moves down the visible rows. After that it stays on
        // the last row while the list scrolls.
        if (rollitem < row - 2) {
            g.drawImage(down, xa - 10, ya + row * oneh - 2, 0x10 | 0x4);
            g.drawImage(imgPoint, xa - 10, ya + 20 + 20 * rollitem,
                        0x10 | 0x4);
        } else {
            g.drawImage(up, xa - 10, ya + row - 2, 0x10 | 0x4);

            drawPointer(g, xa - 10, ya + 20 + 20 * (row - 2));
        }
        if (currentKeyDown == -7) {  //软右
            // Scroll position is reset so the storage view reopens at the top.
            rollitem = 0;
            StateC = 1;
        }

        currentKeyDown = 888;
    }

    void drawView(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);

        g.drawImage(imgBg, 0, 0, 0x10 | 0x4);
        g.drawImage(imgMapName, 0, 0, 0x10 | 0x4);

        drawEventOut(g, false);

        switch (currentKeyDown) {
        case -7: //软右
            StateC = 1;

            break;
        default:
            break;
        }
        currentKeyDown = 888;
    }

    private void findGread() {
        // whitem is reset on every pass and only kept when a match breaks the loop. With an empty
        // itemName the loop never runs and whitem keeps its previous value.
        for (byte i = 0; i < itemName.length; i++) {
            if (greadOwn[i] > 0) {
                whitem = i;
                warningframe = 11;
                break;
            }
            whitem = -1;
            warningframe = 0;
        }
        // Cleared so the search runs once on entry to the build screen, not on every frame.
        havegread = false;
    }

    void drawBuild(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        switch (StateBuild) {
        case 0:
            if (havegread) {
                findGread();
            }
            // No seed in stock: warn and return to the previous state without drawing the picker.
            if (whitem == -1) {
                drawWarning(g,"没有足够的种子！");
                StateC = 1;
                willbuilditem = -1;
                GameSubState=0;
                currentKeyDown=8888;
                return;
            }
            drawRectWithCorner(g, 20, 20, ScreenWidth - 40,
                               ScreenHeight - 20 - 60, 0xffffcc, true);
            g.setColor(0x621c01);
            g.drawString(itemName[whitem] + "(" + greadOwn[whitem] + ")",
                         ScreenWidth >> 1, 34, 0x10 | 0x1);

            g.setClip(20 + 15, 20 + 24 + fontheight + 4, 5, 9);
            g.drawImage(imgrightleft, 20 + 15, 20 + 24 + fontheight + 4, 0x10 | 0x4);
            g.setClip(ScreenWidth - 15 - 20 - 5, 20 + 28 + fontheight, 5, 9);
            g.drawImage(imgrightleft, ScreenWidth - 15 - 20 - 5, 20 + 28 + fontheight - 9,
                        0x10 | 0x4);
            g.setClip(ScreenWidth / 2 - 7, 20 + 26 + fontheight, 15, 15);
            // imgPlant holds one 16-pixel frame per item, and the 15x15 clip shows frame whitem.
            g.drawImage(imgPlant, ScreenWidth / 2 - 7 - whitem * 16,
                        20 + 26 + fontheight, 0x10 | 0x4);
            g.setClip(0, 0, ScreenWidth, ScreenHeight);
            g.drawString("需要4个花匠", ScreenWidth >> 1,
                         20 + 26 + fontheight + 15 + 10, 0x10 | 0x1);

            g.drawImage(imgButtom, ScreenWidth >> 1, 20 + 26 + fontheight * 2 + 15 + 16, 0x10 | 0x1);
            g.drawString("下一步", ScreenWidth >> 1, 20 + 26 + fontheight * 2 + 15 + 16,
                         0x10 | 0x1);

            drawBottomButton(g, "", "", true);

            switch (currentKeyDown) {
            case -7: //软右
                StateC = 1;
                willbuilditem = -1;
                warningframe = 11;
                break;
            case -4: //右
                if (whitem != -1) {
                    whitem++;
                    if (whitem > itemName.length - 1) {
                        whitem = 0;
                    }
                    // 跳过没有种子的项
                    for (int i = 0; i < itemName.length; i++) {
                        if (greadOwn[whitem] <= 0) {
                            whitem++;
                        }
                        // The wrap uses 9 rather than itemName.length - 1, so this scan only
                        // agrees with the wrap above when itemName has 10 entries.
                        if (whitem > 9) {
                            whitem = 0;
                        }
                    }
                }
                break;

            case -3: //左
                if (whitem != -1) {
                    whitem--;
                    if (whitem < 0) {
                        whitem = (byte) (itemName.length - 1);
                    }
                    for (int i = 0; i < itemName.length; i++) {
                        if (greadOwn[whitem] <= 0) {
                            whitem--;
                        }
                        if (whitem < 0) {
                            whitem = 9;
                        }
                    }
                }
                break;
            case 53: //确定
                if (whitem != -1) {
                    willbuilditem = whitem;
                    StateBuild = 1;
                    //  为选花匠准备
                    greadOwn[whitem]--;

                    for (int i = 0; i < 4; i++) {
                        famerownbak[i] = famerown[i];
                    }
                    // Makes case 1 pick the first worker kind still in stock on its next frame.
                    havefamer = true;
                } else {
                    StateC = 1;
                    warningframe = 11;
                }
                break;
            default:
                break;
            }
            break;
        case 1:
            drawRectWithCorner(g, 20, 20, ScreenWidth - 40,
                               ScreenHeight - 20 - 30, 0xffffcc, true);
            g.setColor(0x621c01);
            g.drawString("请设置四位花匠", ScreenWidth >> 1, 25, 0x10 | 0x1);

            drawBoldRoundRect(g, 0x621c01, ScreenWidth / 2 - 36, 25 + fontheight, 36, 56);
            drawBoldRoundRect(g, 0x621c01, ScreenWidth / 2, 25 + fontheight, 36, 56);
            drawBoldRoundRect(g, 0x621c01, ScreenWidth / 2 - 36, 25 + fontheight + 57, 36, 56);
            drawBoldRoundRect(g, 0x621c01, ScreenWidth / 2, 25 + fontheight + 57, 36, 56);

            if (havefamer) { // 选出第一个还有剩余的花匠
                // setupWhfamer ends at -1 only when all four counts are zero. The -1 is
                // overwritten on each pass until a match breaks the loop.
                for (byte o = 0; o < 4; o++) {
                    if (famerown[o] > 0) {
                        setupWhfamer = o;
                        break;
                    }
                    setupWhfamer = -1;
                }
                havefamer = false;
                if (setupWhfamer == -1) {
                    drawWarning(g,"没有足够的花匠！");
                }
            }

            // 0..5 blink cycle. On frames 0-2 the active slot gets a red border, and on 3-5 its
            // arrows move 1 pixel inward.
            setupFamerframe = (byte) (++setupFamerframe % 6);
            switch (setupFamer) {
            case 0:
                g.setClip(ScreenWidth / 2 - 36, 25 + fontheight, 36, 56);
                // imgFamer is a strip of 36-pixel-wide frames, one per worker kind, shown through
                // the 36x56 slot clip.
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 - 36 * setupWhfamer,
                            25 + fontheight, 0x10 | 0x4);
                sf(g);
                if (setupFamerframe < 3) {
                    drawBoldRoundRect(g, 0xff0000, ScreenWidth / 2 - 36, 25 + fontheight, 36, 56);
                    g.setClip(ScreenWidth / 2 - 36 + 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 36 + 1, 25
                                + fontheight + 56 - 10, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 - 6, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 6, 25 + fontheight + 56
                                - 10 - 9, 0x10 | 0x4);
                } else {
                    g.setClip(ScreenWidth / 2 - 36 + 1 + 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 36 + 1 + 1, 25 + fontheight
                                + 56 - 10, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 - 6 - 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 6 - 1, 25 + fontheight
                                + 56 - 10
                                - 9, 0x10 | 0x4);
                }
                break;
            case 1:
                g.setClip(ScreenWidth / 2, 25 + fontheight, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 * setupWhfamer,
                            25 + fontheight, 0x10 | 0x4);
                sf(g);
                if (setupFamerframe < 3) {
                    drawBoldRoundRect(g, 0xff0000, ScreenWidth / 2, 25 + fontheight, 36, 56);
                    g.setClip(ScreenWidth / 2 + 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 1, 25 + fontheight + 56
                                - 10, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 + 36 - 6, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 36 - 6, 25 + fontheight
                                + 56 - 10 - 9, 0x10 | 0x4);
                } else {
                    g.setClip(ScreenWidth / 2 + 1 + 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 1 + 1, 25 + fontheight
                                + 56 - 10, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 + 36 - 6 - 1, 25 + fontheight + 56 - 10, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 36 - 6 - 1, 25 + fontheight
                                + 56 - 10 - 9, 0x10 | 0x4);
                }
                break;
            case 2:
                g.setClip(ScreenWidth / 2 - 36, 25 + fontheight + 57, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 - 36 * setupWhfamer,
                            25 + fontheight + 57, 0x10 | 0x4);
                sf(g);
                if (setupFamerframe < 3) {
                    drawBoldRoundRect(g, 0xff0000, ScreenWidth / 2 - 36, 25 + fontheight + 57, 36, 56);
                    g.setClip(ScreenWidth / 2 - 36 + 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 36 + 1, 82 + fontheight
                                - 10 + 56, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 - 6, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 6, 82 + fontheight - 10
                                - 9 + 56,
                                0x10 | 0x4);
                } else {
                    g.setClip(ScreenWidth / 2 - 36 + 1 + 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 36 + 1 + 1,
                                82 + fontheight - 10 + 56, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 - 6 - 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 - 6 - 1, 82 + fontheight
                                - 10 - 9 + 56,
                                0x10 | 0x4);
                }
                break;
            case 3:
                g.setClip(ScreenWidth / 2, 25 + fontheight + 57, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 * setupWhfamer,
                            25 + fontheight + 57, 0x10 | 0x4);
                sf(g);
                if (setupFamerframe < 3) {
                    drawBoldRoundRect(g, 0xff0000, ScreenWidth / 2, 25 + fontheight + 57, 36, 56);
                    g.setClip(ScreenWidth / 2 + 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 1, 82 + fontheight
                                - 10 + 56, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 + 36 - 6, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 36 - 6, 82 + fontheight
                                - 10 + 56
                                - 9, 0x10 | 0x4);
                }
                else {
                    g.setClip(ScreenWidth / 2 + 1 + 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 1 + 1,
                                82 + fontheight - 10 + 56, 0x10 | 0x4);
                    g.setClip(ScreenWidth / 2 + 36 - 6 - 1, 82 + fontheight - 10 + 56, 5, 9);
                    g.drawImage(imgrightleft, ScreenWidth / 2 + 36 - 6 - 1,
                                82 + fontheight - 10 + 56 -
                                9, 0x10 | 0x4);
                }
                break;
            default:
                break;
            }

            // 画出已经设置好的花匠（有意贯穿）
            switch (setupFamer) {
            case 3:
                g.setClip(ScreenWidth / 2, 25 + fontheight + 57, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 * plantfamer[howmanyplant][3],
                            25 + fontheight + 57, 0x10 | 0x4);
            case 2:
                g.setClip(ScreenWidth / 2 - 36, 25 + fontheight + 57, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 - 36
                            * plantfamer[howmanyplant][2], 25 + fontheight + 57,
                            0x10 | 0x4);

            case 1:
                g.setClip(ScreenWidth / 2, 25 + fontheight, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 * plantfamer[howmanyplant][1],
                            25 + fontheight, 0x10 | 0x4);

            case 0:
                g.setClip(ScreenWidth / 2 - 36, 25 + fontheight, 36, 56);
                g.drawImage(imgFamer, ScreenWidth / 2 - 36 - 36 * plantfamer[howmanyplant][0],
                            25 + fontheight, 0x10 | 0x4);
                break;
            default:
                break;

            }

            g.setClip(0, 0, ScreenWidth, ScreenHeight);
            if (setupWhfamer == -1) {
                warningframe = 0;
                drawWarning1(g,"没有足够的花匠");
            }

            g.setColor(0x621c01);
            drawButton(g, ScreenWidth / 2 - imgButtom.getWidth() / 2, 171 - 7, "确定");

            switch (currentKeyDown) {
            case -7: //软右
                // Undo a partial setup: clear the plant's slots, restore counts from the backup
                // and return the seed.
                for (int w = 0; w < 4; w++) {
                    plantfamer[howmanyplant][w] = -1;
                    famerown[w] = famerownbak[w];
                }
                StateBuild = 0;
                setupFamer = 0;
                greadOwn[whitem]++;
                break;
            case -4: //右
                if (setupWhfamer != -1) {
                    setupWhfamer++;
                    if (setupWhfamer > 3) {
                        setupWhfamer = 0;
                    }
                    for (int o = 0; o < 4; o++) {
                        // Skips kinds with no workers left, wrapping 3 to 0, so the candidate is
                        // always a kind still in stock.
                        if (famerown[setupWhfamer] <= 0) {
                            setupWhfamer++;
                        }
                        if (setupWhfamer > 3) {
                            setupWhfamer = 0;
                        }
                    }
                }
                break;
            case -3: //左
                if (setupWhfamer != -1) {
                    setupWhfamer--;
                    if (setupWhfamer < 0) {
                        setupWhfamer = 3;
                    }
                    for (int o = 0; o < 4; o++) {
                        // Same skip going left, wrapping 0 to 3.
                        if (famerown[setupWhfamer] <= 0) {
                            setupWhfamer--;
                        }
                        if (setupWhfamer < 0) {
                            setupWhfamer = 3;
                        }
                    }
                }
                break;
            case 53: // 确定
                if (setupWhfamer == -1) { //  取消
                    // 花匠都用完了
                    for (int w = 0; w < 4; w++) {
                        plantfamer[howmanyplant][w] = -1;
                        famerown[w] = famerownbak[w];
                    }
                    StateBuild = 0;
                    setupFamer = 0;
                    greadOwn[whitem]++;
                    break;
                }
                plantfamer[howmanyplant][setupFamer] = setupWhfamer;
                famerown[setupWhfamer]--;
                setupFamer++;
                setupFamerframe = 0;
                // Re-select the first kind with stock, since the one just placed may now be at
                // zero.
                havefamer = true;
                // Four slots filled: leave the build flow and reset the slot counter for the next
                // build.
                if (setupFamer > 3) {
                    GameSubState = 0;
                    StateBuild = 0;
                    StateC = 1;
                    setupFamer = 0;
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        // Consumes the key like the other screens so it is not handled again on the next frame.
        currentKeyDown = 999;
    }
}
