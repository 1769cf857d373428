import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas extends Canvas implements Runnable {

    public static int ScreenWidth;                       // 屏幕宽度

    public static int ScreenHeight;                      // 屏幕高度

    public static int BlockWidth;                        // 地图一屏的宽度

    public static int BlockHeight;                       // 地图一屏的高度

    int i;
    /**
     * Month lengths, indexed by month-1. M[1] is set for the current year in CountTime.
     */
    byte[] M = new byte[12];

    int money =50000;
    Image imgMapName;
    Image imgButtom;
    Image imgMoney;
    Image imgBg;
    Image imgl;
    Image imgItem;
    Image imgFamer;
    Image imgPeopleico;
    Image imgNum;
    Image imgHorner;
    Image imgupdown;
    Image imgrightleft;

    int GameState = 0;                                // 当前的游戏状态
    int GameSubState = 2;                                // 当前游戏的子状态
    boolean StateIsSaying = false;                    // 状态下的对话进行中标志
    int currentKeyDown = 0;

    byte playerXA = 0;                              //地图偏移坐标
    byte playerYA = 0;                              //地图偏移坐标
    int fontwidth;                                  //字宽度
    int fontheight;                                 //字高度
    byte GameKind ;                             //游戏种类 0:灭国 1:赚钱
    byte horner;                                //Horner
    byte StateC;
    int rollframe;                              //滚动帧计数
    byte whmarket;                              //在第几个城市
    String[] villageName;
    String[] itemName;
    String[] villageMenu;
    int[][] itemvalue;
    int[][] itemstorage;
    int[] itemown;
    int[] itemtransport;
    private boolean Ishaverecord ;
    byte updownframe;
    byte itemselect;
    int business = 0;
    int[] famerown;
    String[] famerName;
    String[] famerIntro;
    int[] famermoney;
    byte famerselect;
    byte GameTime ;                              //游戏时间概念
    int year ;
    int month ;
    int day;
    boolean Ischangevalue ;
    byte timespeed;                         //时间走的速度
    byte timespeedstep;                     //基本步数
    /**
     * fontWidth is the cell width of imgNum used by fontdrawString. fontwidth is used when laying
     * out system text.
     */
    int fontWidth;                           //字宽
    int fontOffSet;                          //字间距
    byte saveC;
    byte loadC ;
    byte loadTag ;
    boolean saveTag ;
    byte currentSystemSelect;
    String[] systemMenuString;
    int LTopX;
    int LTopY;
    short xa;
    short xabak;
    short ya;
    short sLeft;
    short sTop;
    short sRight;
    short sBottom;
    short yabak;
    short loadMapState;


    void drawVillage(Graphics g) {
         int getmoney = 0;
         boolean canOK = false;

         // The clip is reset first because the sprite drawing below leaves it narrowed.
         g.setClip(0, 0, ScreenWidth, ScreenHeight);
         g.drawImage(imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
         g.drawImage(imgMapName, 0, 0, Graphics.TOP | Graphics.LEFT);
         g.drawImage(imgMoney, ScreenWidth - 50, 4, Graphics.TOP | Graphics.LEFT);
         // imgNum has no minus glyph, so a negative balance is drawn as imgl followed by the
         // absolute value.
         if (money >= 0) {
             fontdrawString(g, 1, String.valueOf(money), ScreenWidth - 50 + 11, 4);
         } else {
             g.drawImage(imgl, ScreenWidth - 50 + 11, 6, Graphics.TOP | Graphics.LEFT);
             fontdrawString(g, 1, String.valueOf(Math.abs(money)), ScreenWidth - 50 + 11 + 6, 4);
         }
         g.setColor(0x00FFFFcc);
         g.drawString(villageName[whmarket], ScreenWidth >> 1, 3, Graphics.TOP | Graphics.HCENTER);

         int yo = 20 + 4;
         g.setColor(0x00621C01);
         g.drawRoundRect(10, yo, ScreenWidth - 20, ScreenHeight - 54, 6, 6);
         g.drawRoundRect(10 + 1, yo + 1, ScreenWidth - 20 - 2, ScreenHeight - 54 - 2, 5, 5);

         // Six double lines split the panel into rows 20 pixels apart. The value columns below use
         // the same 20-pixel step.
         for (int l = 0; l < 6; l++) {
             g.drawLine(10 + 1, yo + 20 + (20 * l), ScreenWidth - 10 - 1, yo + 20 + (20 * l));
             g.drawLine(10 + 1, yo + 20 + (20 * l) + 1, ScreenWidth - 10 - 1, yo + 20 + (20 * l) + 1);
         }
         for (int ll = 0; ll < 7; ll++)
         {
             // The header row starts at x 25 because the up/down arrows take x 14 to 22 on that
             // row.
             if (ll == 0) {
                 g.drawString(villageMenu[ll], 25, yo + 1, g.TOP | g.LEFT);
             } else {
                 g.drawString(villageMenu[ll], 14, yo + 1 + (20 * ll), g.TOP | g.LEFT);
             }
         }
         g.drawString(itemName[itemselect], 82, yo + 1, g.TOP | g.LEFT);
         g.drawString(String.valueOf(itemvalue[whmarket][itemselect]), 82, yo + 1 + 20, g.TOP | g.LEFT);
         g.drawString(String.valueOf(itemstorage[whmarket][itemselect]), 82, yo + 1 + 40, g.TOP | g.LEFT);
         g.drawString(String.valueOf(itemown[itemselect]), 82, yo + 1 + 60, g.TOP | g.LEFT);
         g.drawString(new StringBuffer().append(String.valueOf(itemtransport[whmarket])).append('%').toString(), 82, yo + 1 + 80, g.TOP | g.LEFT);
         g.drawString(String.valueOf(business), 85, yo + 1 + 100, g.TOP | g.HCENTER);
         // Proceeds are the gross sale minus the market's transport percentage, with integer
         // division truncating. Example: 3 units at 100 with 10% transport gives 300 - 30 = 270.
         getmoney = (business * itemvalue[whmarket][itemselect]) - ((business * itemvalue[whmarket][itemselect]) * itemtransport[whmarket] / 100 );
         g.drawString(String.valueOf(getmoney), 82, yo + 1 + 120, g.TOP | g.LEFT);

         drawButton(g, ScreenWidth / 2 - imgButtom.getWidth() / 2, yo + (ScreenHeight - 55) - 2, "确定");

         if (business == 0) {
             canOK = false;
         } else {
             canOK = true;
         }
         // updownframe counts 0 to 5 and wraps, so the arrows alternate between two positions one
         // pixel apart, three frames each.
         updownframe = (byte) (++updownframe % 6);
         if (updownframe < 3) {
             // Each 9x5 clip shows one piece of imgupdown. Drawn from x 5, the window at x 14
             // shows image columns 9 to 17; drawn from x 14, it shows columns 0 to 8.
             g.setClip(10 + 4, yo + 2, 9, 5);
             g.drawImage(imgupdown, 5, yo + 2, Graphics.TOP | Graphics.LEFT);
             g.setClip(10 + 4, (yo + 20) - 2 - 5, 9, 5);
             g.drawImage(imgupdown, 10 + 4, (yo + 20) - 2 - 5, Graphics.TOP | Graphics.LEFT);
         } else {
             g.setClip(10 + 4, yo + 3, 9, 5);
             g.drawImage(imgupdown, 5, yo + 3, Graphics.TOP | Graphics.LEFT);
             g.setClip(10 + 4, (yo + 20) - 3 - 5, 9, 5);
             g.drawImage(imgupdown, 10 + 4, (yo + 20) - 3 - 5, Graphics.TOP | Graphics.LEFT);
         }
         if (updownframe < 3) {
             g.setClip(72, yo + 5 + 100, 5, 9);
             g.drawImage(imgrightleft, 82, yo + (100) + 5, Graphics.TOP | Graphics.LEFT);
             g.setClip(115, yo + 5 + 100, 5, 9);
             g.drawImage(imgrightleft, 155, yo + (100) + 5 - 9, Graphics.TOP | Graphics.LEFT);
         } else {
             // The image is drawn at the clip origin, so its top 9 rows show left of the amount,
             // and its lower 9 rows (shifted up by 9) show right of it.
             g.setClip(73, yo + 5 + 100, 5, 9);
             g.drawImage(imgrightleft, 73, yo + (100) + 5, Graphics.TOP | Graphics.LEFT);
             g.setClip(114, yo + 5 + 100, 5, 9);
             g.drawImage(imgrightleft, 114, yo + (100) + 5 - 9, Graphics.TOP | Graphics.LEFT);
         }

         g.setClip(65, yo + 4, 15, 15);
         // imgItem is a strip of 16-pixel icons. The 15x15 clip at x 65 shows the icon at index
         // itemselect after shifting the strip left by itemselect*16.
         g.drawImage(imgItem, 65 - (itemselect * 16), yo + 4, Graphics.TOP | Graphics.LEFT);
         g.setClip(0, 0, ScreenWidth, ScreenHeight);
         drawBigToSmall(g, 0);
         switch (currentKeyDown) {
             case -7:        // right soft key
                 GameSubState = 1;
                 currentKeyDown = 8888;
                 break;
             // Left and right leave currentKeyDown set, so the amount keeps changing every frame
             // until the key value is replaced.
             case -4:        // right
                 business++;
                 // The amount to sell never exceeds the units owned of the selected item.
                 if (business > itemown[itemselect]) {
                     business = itemown[itemselect];
                 }
                 break;
             case -3:        // left
                 business--;
                 if (business < 0) {
                     business = 0;
                 }
                 break;
             case -2:        // down
                 business = 0;
                 // Changing the item resets the amount. The list wraps at both ends.
                 itemselect++;
                 if (itemselect > itemName.length - 1) {
                     itemselect = 0;
                 }
                 currentKeyDown = 888;
                 break;
             case -1:        // up
                 business = 0;
                 itemselect--;
                 if (itemselect < 0) {
                     itemselect = (byte)(itemName.length - 1);
                 }
                 currentKeyDown = 888;
                 break;
             case 53:        // key 5: sell
                 // canOK and getmoney are computed above from this frame's amount, so a sale
                 // credits exactly the figure shown.
                 if (canOK) {
                     itemown[itemselect] -= business;
                     itemstorage[whmarket][itemselect] += business;
                     business = 0;
                     money+=getmoney;
                 }
                 currentKeyDown = 888;
                 break;
         }
     }

     void drawEngage(Graphics g)
    {
        int dw = 180;
        int dh = 90;
        byte zz = 9;
        // Centres the 180-pixel panel group. Example: ScreenWidth 240 gives (240-190)/2 = 25.
        int dx = (ScreenWidth - dw - 10) / 2;
        // The 90-high panels plus the 45-high text box below are centred vertically, then raised
        // 5. Example: ScreenHeight 320 gives (320-145)/2 - 5 = 82.
        int dy = (ScreenHeight - dh - (dh / 2) - 10) / 2 - 5;

        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.drawImage(imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgMapName, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.setColor(0x00FFFFcc);
        g.drawString("人才市场", 4, 4, Graphics.TOP | Graphics.LEFT);

        g.drawImage(imgMoney, ScreenWidth - 50, 4, Graphics.TOP | Graphics.LEFT);
        if (money >= 0) {
            fontdrawString(g, 1, String.valueOf(money), ScreenWidth - 50 + 11, 4);
        } else {
            g.drawImage(imgl, ScreenWidth - 50 + 11, 6, Graphics.TOP | Graphics.LEFT);
            fontdrawString(g, 1, String.valueOf(Math.abs(money)), ScreenWidth - 50 + 11 + 6, 4);
        }

        drawBoldRoundRect(g, 0x00621C01, dx, dy, dw / 2, dh);
        drawBoldRoundRect(g, 0x00621C01, dx + dw / 2 + 4, dy, dw / 2 - 5, dh);
        drawBoldRoundRect(g, 0x00621C01, dx, dy + dh + 4, dw, dh / 2);

        // The intro is centred as a 9-character-wide line of fontwidth glyphs.
        drawRollString(g, famerIntro[famerselect], zz, dx + (dw - zz * fontwidth) / 2 - 1, (dy + dh + (dh / 2) + 2), dw, (dh / 2) - 2);
        g.drawImage(imgPeopleico, dx, (dy + dh + (dh / 2) + 11), Graphics.TOP | Graphics.LEFT);
        g.drawString(new StringBuffer().append("已有数量：").append(famerown[famerselect]).toString(), dx + 20, (dy + dh + (dh / 2) + 8), Graphics.TOP | Graphics.LEFT);

        g.drawImage(imgButtom, ScreenWidth >> 1, (dy + dh + (dh / 2) + 7) + fontheight + 2, Graphics.TOP | Graphics.HCENTER);
        g.drawString("雇佣", ScreenWidth >> 1, (dy + dh + (dh / 2) + 6) + fontheight + 2, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < famerName.length; i++) {
            g.drawString(famerName[i], dx + 8, dy + 5 + i * 20, Graphics.TOP | Graphics.LEFT);
        }
        // The arrow is placed beside the selected name; names are 20 pixels apart.
        g.setClip(dx + 4 + fontwidth * 6, dy + 6 + famerselect * 20, 5, 9);
        g.drawImage(imgrightleft, dx + 4 + fontwidth * 6, dy + 6 + famerselect * 20, Graphics.TOP | Graphics.LEFT);
        g.setClip(dx + (dw / 2) + 35, dy + 8, 36, 56);
        // imgFamer is a strip of 36-pixel-wide portraits, selected by shifting left by
        // famerselect*36.
        g.drawImage(imgFamer, (dx + (dw / 2) + 35 - famerselect * 36), dy + 8, Graphics.TOP | Graphics.LEFT);

        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.drawString("月薪", dx + (dw / 2) + 20, dy + (dh - 20), Graphics.TOP | Graphics.LEFT);
        fontdrawString(g, 1, String.valueOf(famermoney[famerselect]), dx + (dw / 2) + 20 + (2 * fontwidth), (dy + (dh - 16)));

        drawBottomButton(g, "", "", true);
        switch (currentKeyDown) {
            case -2:        // down
                rollframe = 0;
                famerselect++;
                // Unlike the market list, this list stops at the ends instead of wrapping.
                if (famerselect > famerName.length - 1) {
                    famerselect = (byte)(famerName.length - 1);
                }
                break;
            case 53:        // key 5: hire
                // A hire needs money for at least one month's pay, so hiring alone never takes the
                // balance below zero.
                if (money < famermoney[famerselect]) {
                    break;
                }
                famerown[famerselect]++;
                money -= famermoney[(int)famerselect];
                break;


            case -1:        // up
                rollframe = 0;
                famerselect--;
                if (famerselect < 0) {
                    famerselect = 0;
                }
                break;
            case -7:        // right soft key
                StateC = 1;
                famerselect = 0;
                break;
        }
        // The key is cleared every frame, so each press acts once.
        currentKeyDown = 888;
    }

    void drawTime(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.drawImage(imgMapName, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgMoney, ScreenWidth - 50, 4, Graphics.TOP | Graphics.LEFT);
        if (money >= 0) {
            fontdrawString(g, 1, String.valueOf(money), ScreenWidth - 50 + 11, 4);
        } else {
            g.drawImage(imgl, ScreenWidth - 50 + 11, 6, Graphics.TOP | Graphics.LEFT);
            fontdrawString(g, 1, String.valueOf(Math.abs(money)), ScreenWidth - 50 + 11 + 6, 4);
        }
        // Time advances once per redraw of this overlay.
        CountTime();
        g.setColor(0x00336699);
        g.drawRoundRect(0, 15, ScreenWidth, 5, 2, 2);
        // The bar shows progress through the day. GameTime runs 0 to 59; example: 30 on a 240-wide
        // screen fills 120.
        g.fillRoundRect(0, 15, (GameTime * ScreenWidth) / 60, 5, 2, 2);
        fontdrawString(g, 1, String.valueOf(year), 2, 4);
        // Month and day are zero-padded to two digits so the date fields keep fixed positions.
        if (month < 10) {
            fontdrawString(g, 1,new StringBuffer().append(0).append(String.valueOf(month)).toString(),24,4);
        } else {
            fontdrawString(g, 1, String.valueOf(month), 24, 4);
        }
        if (day < 10) {
            fontdrawString(g,1,new StringBuffer().append(0).append(String.valueOf(day)).toString(),36,4);
        } else {
            fontdrawString(g, 1, String.valueOf(day), 36, 4);
        }
        if (GameKind == 0) {
            g.drawImage(imgHorner, ScreenWidth / 2 - 10, 4, Graphics.TOP | Graphics.LEFT);
            fontdrawString(g, 1, String.valueOf(horner), ScreenWidth / 2 + 2, 4);
        }
        if (Ischangevalue) {
            handleItem();
        }
    }

    void CountTime()
    {
        // The clock runs only while no dialogue is active, in GameState 2, in substates 0, 3 or 4.
        if (!StateIsSaying && GameState == 2 && (GameSubState == 0 || GameSubState == 3 || GameSubState == 4)) {
            // Advances by the speed step and wraps at 60. The result is then rounded up to a
            // multiple of the step, so after a speed change the counter realigns. Example: 9 with
            // step 4 becomes 13, then 16.
            GameTime = (byte)((timespeedstep + GameTime) % 60);
            if (GameTime % timespeedstep != 0) {
                GameTime += (timespeedstep - (GameTime % timespeedstep));
            }
        }
        if (!StateIsSaying && GameState == 2 && (GameSubState == 0 || GameSubState == 3 || GameSubState == 4)) {
            // Gregorian leap rule. M[1] is February, and M is indexed by month-1, so month must
            // stay within 1 to 12.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                M[1] = 29;
            } else {
                M[1] = 28;
            }

            // A new day starts only when GameTime lands exactly on 0.
            if (GameTime == 0) {
                day++;
                // A month overflow carries into the year in the same tick.
                if (day > M[month - 1]) {
                    month++;
                    day = 1;
                }
                if (month > 12) {
                    year++;
                    month = 1;
                }

                // The first of each month sets Ischangevalue and pays salaries.
                if (day == 1) {
                    Ischangevalue = true;
                    handleFamerPay();
                }
                // The daily steps run in this order, and the loss check comes before the win
                // check.
                handleRandEvent();
                refreshEvent();
                econditioninit();
                handleEnimymoney(); //敌国经济状况
                gameLost();
                if (GameKind == 0) {
                    gameWinHorner();
                } else {
                    gameWinMoney();
                }
            }
        }
    }

    //=======================================================================================================================
    void drawGameSpeed(Graphics g)
    {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        drawRectWithCorner(g, ScreenWidth - 68, ScreenHeight - 80, 68, 80, 0xA86933, false);
        drawRectWithCorner(g, ScreenWidth - 68, ScreenHeight - 80, 68, 20, 0x601B07, false);
        g.drawString("时间加速", ScreenWidth - 34, ScreenHeight - 80 + 3, Graphics.TOP | Graphics.HCENTER);
        // The highlight row follows timespeed; rows are 20 pixels tall below the title.
        drawRectWithCorner(g, ScreenWidth - 68, ScreenHeight - 80 + 20 + timespeed * 20, 68, 20, 0x94BDC6, false);
        g.drawString("正常", ScreenWidth - 34, ScreenHeight - 60 + 3, Graphics.TOP | Graphics.HCENTER);
        g.drawString("2 X", ScreenWidth - 34, ScreenHeight - 40 + 3, Graphics.TOP | Graphics.HCENTER);
        g.drawString("4 X", ScreenWidth - 34, ScreenHeight - 20 + 3, Graphics.TOP | Graphics.HCENTER);

        switch (currentKeyDown) {
            case -2:        // down
                timespeed++;
                // timespeed wraps within 0 to 2, matching the three rows.
                if (timespeed > 2) {
                    timespeed = 0;
                }
                break;
            case 53:        // key 5: confirm
                // Rows map to steps 1, 2 and 4; each divides 60, so aligned ticks reach 0.
                switch (timespeed) {
                    case 0:
                        timespeedstep = 1;
                        break;
                    case 1:
                        timespeedstep = 2;
                        break;
                    case 2:
                        timespeedstep = 4;
                        break;
                }
                GameSubState = 0;
                break;
            case -1:        // up
                timespeed--;
                if (timespeed < 0) {
                    timespeed = 2;
                }
                break;
            case -7:        // right soft key
                // Cancelling resets the highlight but leaves timespeedstep unchanged.
                GameSubState = 0;
                timespeed = 0;
                break;
        }
        currentKeyDown = 888;
    }

    private void fontdrawString(Graphics g, int type, String Str, int Left, int Top) {
        String s = null;
        int asc = 0;
        int offset = 0;
        int y = 0;
        int x = 0;

        for (int i = 0; i < Str.length(); i++) {
            s = Str.substring(i, i + 1);
            // For a one-character String, hashCode equals the character code.
            asc = s.hashCode();
            // Each glyph advances fontWidth plus fontOffSet.
            x = fontWidth * i + fontOffSet * i + Left;
            y = Top;
            offset = asc - 32;
            if (type == 1) {
                g.setClip(x, y, fontWidth, imgNum.getHeight());
                // The net shift is (code - 48) * fontWidth, so the strip starts at '0'. Example:
                // '5' shifts 5 cells.
                g.drawImage(imgNum, x - (offset - 16) * fontWidth, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The clip is restored after the per-glyph clips.
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
    }


    //=======================================================================================================================
    void drawGameSystemMenu(Graphics g) {
        Font bigFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0x00000000);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        // Uses the field i as the loop counter.
        for (i = 0; i < 6; i++) {
            g.setColor(0x00FFFFFF);
            if (i == currentSystemSelect) {
                g.setColor(0x00FF0000);
            }
            g.drawString(systemMenuString[i], 67, 18 + (i * 20) + 15, Graphics.TOP | Graphics.LEFT);
        }
        // The save notice stays up for three frames, counted by saveC.
        if (saveTag && saveC < 3) {
            drawRectWithCorner(g, 4, 155, 167, 47, 0x51493D, true);
            drawRectWithCorner(g, 7, 158, 167 - 6, 47 - 6, 0x9966CC, true);
            g.setColor(0x00FFFFFF);
            g.drawString("保存成功", 17, 163, Graphics.TOP | Graphics.LEFT);
            saveC++;
        } else {
            saveTag = false;
            saveC = 0;
        }
        // loadTag 0 shows the no-record notice for three frames, then returns to 1.
        if (loadTag == 0 && loadC < 3) {
            drawRectWithCorner(g, 4, 155, 167, 47, 0x51493D, true);
            drawRectWithCorner(g, 7, 158, 167 - 6, 47 - 6, 0x9966CC, true);
            g.setColor(0x00FFFFFF);
            g.drawString("没有进度", 17, 163, Graphics.TOP | Graphics.LEFT);
            loadC++;
        } else {
            loadTag = 1;
            loadC = 0;
        }
        g.setColor(255, 255, 255);
        g.drawString("确定", 2, ScreenHeight - bigFont.getHeight(), 0);
        g.drawString("返回", ScreenWidth - bigFont.stringWidth("返回"), ScreenHeight - bigFont.getHeight(), 0);
        switch (currentKeyDown) {
            case -6:        // left soft key
            case 53:        // key 5
                switch (currentSystemSelect) {
                    case 0:
                        GameSubState = 0;
                        break;
                    case 1:
                        // The notice appears only when SaveGame returns true.
                        if (SaveGame()) {
                            saveTag = true;
                        }
                        break;
                    case 2:
                        HaveRecord();
                        // Loading proceeds only if Ishaverecord is set after HaveRecord().
                        if (!Ishaverecord) {
                            loadTag = 0;
                            loadC=0;
                            break;
                        }
                        loadMapState = 0;
                        loadMap(1);
                        break;
                    case 3:
                        GameSubState = 5;
                        break;
                    case 4:
                        GameSubState = 105;
                        break;
                    case 5:
                        GameSubState = 33;
                        break;
                }
                break;
            case -2:        // down
                // Selection wraps over the six menu entries.
                currentSystemSelect = (byte) ((currentSystemSelect + 1) % 6);
                break;
            case -1:        // up
                currentSystemSelect = (currentSystemSelect == 0) ? ((byte) 5) : ((byte) (currentSystemSelect - 1));
                break;
            case -7:        // right soft key
                GameSubState = 0;
                break;
        }
        currentKeyDown = 8888;
    }




    //=======================================================================================================================
    void drawScreenMap(Graphics g) {
        // The cast to byte keeps the offset in -128 to 127. Example: playerXA 0 gives -16.
        xa = (short) (byte) ((-playerXA) - 16);
        ya = (short) (byte) ((-playerYA) - 16);
        xabak = xa;
        yabak = ya;
        sLeft = (short) LTopX;
        sTop = (short) LTopY;
        // The drawn area extends two blocks beyond one screen's width and height.
        sRight = (short) (sLeft + BlockWidth + 2);
        sBottom = (short) (sTop + BlockHeight + 2);
        // Drawing order sets layering: map, plants, player, then the time overlay on top.
        drawMap(g);
        drawPlant(g);
        drawPlayer(g);
        drawTime(g);
    }
   
    //========================================================================================
    void drawRectWithCorner(Graphics g, int xc, int yc, int cwidth, int cheight, int bkcolor, boolean notDrawHole) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(bkcolor);
        g.fillRect(xc, yc, cwidth, cheight);
        // true draws a border with 4-pixel light corner ticks; false draws only a light outline.
        if (notDrawHole) {
            g.setColor(184, 174, 149);
            g.drawRect(xc, yc, cwidth, cheight);
            g.setColor(255, 255, 231);
            g.drawLine(xc, yc, xc + 4, yc);
            g.drawLine(xc, yc, xc, yc + 4);
            g.drawLine(xc, yc + cheight, xc + 4, yc + cheight);
            g.drawLine(xc, yc + cheight, xc, yc + cheight - 4);

            g.drawLine(xc + cwidth, yc, xc + cwidth - 4, yc);
            g.drawLine(xc + cwidth, yc, xc + cwidth, yc + 4);
            g.drawLine(xc + cwidth, yc + cheight, xc + cwidth - 4, yc + cheight);
            g.drawLine(xc + cwidth, yc + cheight, xc + cwidth, yc + cheight - 4);
        } else {
            g.setColor(255, 255, 231);
            g.drawRect(xc, yc, cwidth, cheight);
        }
    }

}
