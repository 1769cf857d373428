import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Single canvas that draws and steps the game once per frame; GameState picks the screen and
 * GameSubState the step within it. Key input arrives in currentKeyDown, and handlers consume it by
 * overwriting it with 888 or 8888 so a press acts only once.
 */
public class NVCanvas extends Canvas implements Runnable {
    public boolean IsMoto;
    public static int ScreenWidth;
    public static int ScreenHeight;
    int i;
    int t;
    Image imgMapName;
    Image imgBack;
    Image imgHead;
    Image imgPoint;
    Image imgDialog;
    Image imgTitle;
    Image imgTip;
    Image imgGoback;
    Image imgHorner;
    int GameState = 0;
    int GameSubState = 2;
    boolean StateIsSaying = false;
    int currentKeyDown = 0;
    String stringIntro = "gogogogo";
    public int whichMap;
    byte[][] mapPass = null;
    byte[][] mapNPC = null;
    short playerX = 0;
    short playerY = 0;
    byte playerState = 1;
    byte playerFaceDirect = 4;
    int fontwidth;
    int fontheight;
    boolean isAnimation;
    byte StateEvent;
    Image[] imgS;
    byte yyy;
    byte yyyy;
    byte menuMainItem;
    byte anypressframe;
    int titleframe;
    String[] mainMenuString;
    String[] mapname;
    String[] mapintro;
    byte pointframe;
    /**
     * Page index of the current drawStringDialog text; shared by every dialog and tip, and reset
     * to 0 when the last page is confirmed.
     */
    int page;
    boolean[] onlyone;
    boolean[] tip;
    String[] strtip;
    /**
     * Page index for drawFullScreenSentence; set back to 0 only when that screen is left with key
     * -7.
     */
    int outWWhf;
    byte gobackframe;
    byte mapChangeFrame;
    byte whichBuilding;
    int whichPlant;
    byte slowoutframe;
    byte bpitem;
    byte GameKind;
    byte StateE;
    byte[] plantX;
    byte[] plantY;
    byte[] plantwh;
    int[] greadOwn;
    String[] itemName;
    private boolean Ishaverecord;
    int[] famerown;
    byte loadC;
    byte loadTag;
    short howmanyplant;
    byte BigToSmallframe;

    private void 画主界面文字图(Graphics g) {
        if (imgS[0] == null) {
            try {
                imgS[0] = Image.createImage("/s1.png");
                imgS[1] = Image.createImage("/s2.png");
            } catch (Exception e) {
            }
        }
        int offdis = 0;
        boolean kind = false;
        // With an odd item count the block shifts up by half an image height so it stays centred.
        // For 7 items of height h the top is H/2 - 3h - h/2; for 6 items it is H/2 - 3h.
        if (mainMenuString.length % 2 == 0) {
            kind = true;
        } else {
            kind = false;
        }
        for (int i = 0; i < mainMenuString.length; i++) {
            if (!kind) {
                if (menuMainItem == i) {
                    // Anchor 17 is HCENTER|TOP. The selected item uses imgS[0] and sits 4 px left
                    // of the others.
                    g.drawImage(imgS[0], (ScreenWidth >> 1) - 4, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - imgS[1].getHeight() / 2 - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + yyy, 17);
                    g.drawString(mainMenuString[i], (ScreenWidth >> 1) - 4, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - imgS[1].getHeight() / 2 - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + 2 + yyyy, 17);
                } else {
                    g.drawImage(imgS[1], ScreenWidth >> 1, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - imgS[1].getHeight() / 2 - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + yyy, 17);
                    g.drawString(mainMenuString[i], ScreenWidth >> 1, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - imgS[1].getHeight() / 2 - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + 2 + yyyy, 17);
                }
            } else {
                if (menuMainItem == i) {
                    g.drawImage(imgS[0], (ScreenWidth >> 1) - 4, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + yyy, 17);
                    g.drawString(mainMenuString[i], (ScreenWidth >> 1) - 4, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + 2 + yyyy, 17);
                } else {
                    g.drawImage(imgS[1], ScreenWidth >> 1, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + yyy, 17);
                    g.drawString(mainMenuString[i], ScreenWidth >> 1, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() - offdis * mainMenuString.length / 2 + i * (imgS[1].getHeight() + offdis) + 2 + yyyy, 17);
                }
            }
        }
    }

    private void goStateMainMenu(Graphics g) {
        int i;
        switch (GameSubState) {
            case 0: {
                g.setClip(0, 0, ScreenWidth, ScreenHeight);
                g.setColor(0);
                g.fillRect(0, 0, ScreenWidth, ScreenHeight);
                g.drawImage(imgTitle, 0, 0, Graphics.TOP | Graphics.LEFT);
                for (i = 0; i < mainMenuString.length; i++) {
                    // Starts one drop-in animation per item, each three frames after the one
                    // before (item 2 at titleframe 6). Items are drawn only after isAnimation
                    // clears.
                    if (titleframe == i * 3) {
                        createAnimation(2, ScreenWidth >> 1, -imgS[1].getHeight(), ScreenWidth >> 1, ScreenHeight / 2 - mainMenuString.length / 2 * imgS[1].getHeight() + (5 - i) * imgS[1].getHeight(), 0, "");
                    }
                }
                titleframe++;
                if (!isAnimation) {
                    画主界面文字图(g);
                }
                // Shows the no-save message for three frames while loadTag is 0, then hides it
                // until a failed load (case 3) resets loadTag and loadC.
                if (loadTag == 0 && loadC < 3) {
                    drawRectWithCorner(g, 4, 155, 167, 47, 0, true);
                    drawRectWithCorner(g, 7, 158, 161, 41, 0, true);
                    g.setColor(0xffffff);
                    g.drawString("没有进度", 17, 163, Graphics.TOP | Graphics.LEFT);
                    loadC++;
                } else {
                    loadTag = 1;
                    loadC = 0;
                }
                if (!isAnimation) {
                    switch (currentKeyDown) {
                        case -6:
                        // 53 is Canvas.KEY_NUM5.
                        case 53:
                            // Menu items 0..6 map to substates 1..7.
                            GameSubState = menuMainItem + 1;
                            currentKeyDown = 8888;
                            break;
                        case -2:
                            // The selection wraps within the fixed range 0..6, not
                            // mainMenuString.length.
                            if (menuMainItem < 6) {
                                menuMainItem++;
                            } else {
                                menuMainItem = 0;
                            }
                            currentKeyDown = 8888;
                            break;
                        case -1:
                            if (menuMainItem > 0) {
                                menuMainItem--;
                            } else {
                                menuMainItem = 6;
                            }
                            currentKeyDown = 8888;
                            break;
                    }
                }
                break;
            }
            case 1:
            case 2:
                // Substates 1 and 2 give GameKind 0 or 1, which indexes mapname and mapintro.
                GameKind = (byte) (GameSubState - 1);
                drawselectmap(g);
                break;
            case 3:
                //event load game
                HaveRecord();
                // With no record, return to the menu and re-arm the three-frame no-save message.
                // With a record, take the new-game path; the map change later calls loadGame
                // because Ishaverecord stays true.
                if (Ishaverecord == false) {
                    GameSubState = 0;
                    loadTag = 0;
                    loadC = 0;
                } else {
                    GameSubState = 99;
                }
                break;
            case 4:
                GameState = 21;
                break;
            case 5:
                if (drawFullScreenSentence(g, stringHelp) != 0) {
                    GameSubState = 0;
                }
                break;
            case 6://ABOUT
                if (drawFullScreenSentence(g, stringAbout) != 0) {
                    GameSubState = 0;
                }
                break;
            case 7:
                GameState = 107;
                break;
            case 88://press any key screen
                g.setClip(0, 0, ScreenWidth, ScreenHeight);
                g.setColor(0);
                g.fillRect(0, 0, ScreenWidth, ScreenHeight);
                g.drawImage(imgTitle, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xfef072);
                // Cycles 0..4, so the prompt shows for 3 of every 5 frames.
                anypressframe = (byte) (++anypressframe % 5);
                if (anypressframe < 3) {
                    g.drawString("按任意键开始", ScreenWidth >> 1, ScreenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);
                }
                // 888 is written every frame, so any newer key press leaves this screen on the
                // next frame.
                if (currentKeyDown != 888) {
                    GameSubState = 0;
                }
                currentKeyDown = 888;
                break;
            case 99:
                //event new game
                playerX = 3;
                playerY = 3;
                newGameinit();
                loadMap(1);
                playerFaceDirect = 1;
                break;
        }
    }

    void drawselectmap(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        if (GameKind == 0) {
            if (imgHorner == null) {
                try {
                    imgHorner = Image.createImage("/horner.png");
                } catch (Exception e) {
                }
            }
        }
        g.drawImage(imgBack, 0, 20, Graphics.LEFT | Graphics.TOP);
        g.drawImage(imgMapName, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0xffffff);
        g.drawString(mapname[GameKind], ScreenWidth >> 1, 4, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(imgHead, 4, 179, 20);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        // Cycles 0..5; the arrow bobs 2 px every three frames.
        pointframe = (byte) (++pointframe % 6);
        if (pointframe < 3) {
            g.drawImage(imgPoint, ScreenWidth - 2, ScreenHeight - 2, 40);
        } else {
            g.drawImage(imgPoint, ScreenWidth - 2, ScreenHeight - 4, 40);
        }
        int d = 115;
        g.drawImage(imgDialog, 0, d, 20);
        drawStringDialog(g, mapintro[GameKind], 17, d + 10, 6, 2, 0x621c01);
    }

    void drawStringDialog(Graphics g, String s, int x, int y, int n, int maxline, int color) {
        String s1 = "";
        int line = 0;
        g.setColor(color);
        // The text is cut into lines of exactly n characters, maxline lines per page. With n=6 and
        // maxline=2, page 1 starts at index 12.
        t = (page * maxline) * n;
        while (t < (s.length())) {
            // Stops after one page of characters.
            if (t - page * maxline * n >= maxline * n) {
                break;
            }
            // A new line begins every n characters. Each growing prefix is drawn over the same
            // spot, so the last draw shows the full line.
            if (t < page * maxline * n + n + n * line) {
                s1 = new StringBuffer().append(s1).append(s.charAt(t)).toString();
            } else {
                s1 = "";
                line++;
                s1 = new StringBuffer().append(s1).append(s.charAt(t)).toString();
            }
            g.drawString(s1, x, y + (fontheight + 1) * line, Graphics.TOP | Graphics.LEFT);
            t++;
        }
        switch (currentKeyDown) {
            case -7:
            case -2:
            case 53:
                // Confirming on the last page resets page and moves the current state on. On other
                // pages it just turns the page.
                if ((page + 1) * maxline * n >= s.length()) {
                    page = 0;
                    if (GameState == 1) {
                        GameSubState = 99;
                    } else if (GameState == 2) {
                        if (StateIsSaying == true) {
                            GameSubState = 0;
                            StateEvent = 1;
                            StateIsSaying = false;
                        } else if (GameSubState == 6) {
                            //tip eliminate
                            GameSubState = 0;
                            // Confirming a tip clears all three tips at once, even when several
                            // are active.
                            for (int ms = 0; ms < 3; ms++) {
                                tip[ms] = false;
                            }

                        } else {
                            if (GameSubState == 1) {
                                StateE = 0;
                            }
                            StateEvent = 1;
                        }
                    }
                } else {
                    page++;
                }
                break;
            case -1:
                page--;
                // Page never goes below 0.
                if (page < 0) {
                    page = 0;
                }
                break;
            default:
                break;
        }
        currentKeyDown = 888;
    }

    private void checktip() {
        // The onlyone flags make each tip fire only once. greadOwn must be at least as long as
        // itemName.
        if (onlyone[1]) {
            for (int i = 0; i < 4; i++) {
                if (famerown[i] > 0) {
                    for (int it = 0; it < itemName.length; it++) {
                        if (greadOwn[it] > 0) {
                            tip[1] = true;
                            onlyone[1] = false;
                            // Leaves only the inner loop; onlyone[1] is already false, so the tip
                            // is not set again.
                            break;
                        }
                    }
                }
            }
        }
        if (onlyone[2]) {
            if (howmanyplant > 0) {
                tip[2] = true;
                onlyone[2] = false;
            }
        }
    }

    void drawTip(Graphics g) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        // All active tips are drawn in the same spot and share page and key handling.
        for (int ms = 0; ms < 3; ms++) {
            if (tip[ms]) {
                g.drawImage(imgHead, 4, 179, 20);
                g.drawImage(imgTip, 4, 87, Graphics.TOP | Graphics.LEFT);
                drawStringDialog(g, strtip[ms], 8, 91, 7, 4, 0x621c01);
            }
        }
    }

    byte drawFullScreenSentence(Graphics g, String strout) {
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0);
        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
        g.setClip(0, 0, ScreenWidth, ScreenHeight);
        g.setColor(0xffffff);
        int maxline = 9;
        int topy = 4;
        int strLeft = 7;
        int cline = 0;
        int nlcount = 0;
        int n = 0;
        // find where the current page starts
        while (n < strout.length()) {
            // Walks the text to the first character of page outWWhf, counting lines of nine per
            // page. Page 2 starts after 18 lines.
            if (cline / maxline >= outWWhf) {
                break;
            } else {
                // '&' restarts the column count without starting a new line.
                if (strout.charAt(n) == '&') {
                    nlcount = 0;
                }
                // A line ends after 25 characters or at '\n'.
                if (++nlcount >= 25 || strout.charAt(n) == '\n') {
                    cline++;
                    nlcount = 0;
                }
            }
            n++;
        }
        if (n < strout.length()) {
            drawStringToScreen(g, strout, strLeft, topy, n, maxline, 25);
        } else {
            // The requested page starts past the end, so step back one page; it shows on the next
            // frame.
            outWWhf--;
        }
        switch (currentKeyDown) {
            case -7:
                currentKeyDown = 8888;
                outWWhf = 0;
                // Returning 1 tells the caller to leave; outWWhf is reset so the next text opens
                // on page 0.
                return 1;
            case -2:
                // Uses the current page's start offset as a page-length estimate. An overshoot is
                // undone by the step back at line 374.
                if ((outWWhf + 1) * n < strout.length()) {
                    outWWhf++;
                }
                break;
            case -1:
                if (outWWhf > 0) {
                    outWWhf--;
                }
                break;
            default:
                break;
        }
        currentKeyDown = 8888;
        // Compares object identity, so only the stringIntro instance itself gets the first label.
        if (strout == stringIntro) {
            g.drawString("跳过", 135, ScreenHeight - 20, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString("返回", 135, ScreenHeight - 25, Graphics.TOP | Graphics.LEFT);
        }
        return 0;

    }

    void drawBottomButton(Graphics g, String leftStr, String rightStr, boolean pic) {
        gobackframe = (byte) (++gobackframe % 6);
        if (pic == true) {
            // IsMoto mirrors the soft-key side. Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT.
            // The image bobs 1 px every three frames.
            if (IsMoto) {
                if (gobackframe < 3) {
                    g.drawImage(imgGoback, 0, ScreenHeight, 36);
                } else {
                    g.drawImage(imgGoback, 0, ScreenHeight - 1, 36);
                }
            } else {
                if (gobackframe < 3) {
                    g.drawImage(imgGoback, ScreenWidth, ScreenHeight, 40);
                } else {
                    g.drawImage(imgGoback, ScreenWidth, ScreenHeight - 1, 40);
                }
            }
        } else {
            if (IsMoto) {
                // On IsMoto the box for rightStr is on the left and the box for leftStr is on the
                // right. An empty string skips its box; a null string throws.
                if (rightStr.length() != 0) {
                    drawRectWithCorner(g, -1, ScreenHeight - 20, 37, 21, 0x621c01, true);
                }
                if (leftStr.length() != 0) {
                    drawRectWithCorner(g, ScreenWidth - 35, ScreenHeight - 20, 36, 21, 0x621c01, true);
                }
                g.setColor(0xffffff);
                g.drawString(leftStr, 144, ScreenHeight - 17, Graphics.TOP | Graphics.LEFT);
            } else {
                if (leftStr.length() != 0) {
                    drawRectWithCorner(g, -1, ScreenHeight - 20, 37, 21, 0x621c01, true);
                }
                if (rightStr.length() != 0) {
                    drawRectWithCorner(g, ScreenWidth - 35, ScreenHeight - 20, 36, 21, 0x621c01, true);
                }
                g.setColor(0xffffff);
                g.drawString(rightStr, 144, ScreenHeight - 17, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    private void handletip() {
        for (int ms = 0; ms < 3; ms++) {
            if (tip[ms]) {
                // The first active tip switches to substate 6, which stays until drawStringDialog
                // clears the tips.
                GameSubState = 6;
                return;
            }
        }
    }

    private void goStateMap(Graphics g) {
        switch (GameSubState) {
            case 0:
                handlePlayer();
                handletip();
                // Menu keys only work while playerState is 1.
                if (playerState == 1) {
                    switch (currentKeyDown) {
                        case -7:
                            GameSubState = 50;
                            currentKeyDown = 99;
                            break;
                        case -6:
                            GameSubState = 2;
                            currentKeyDown = 8888;
                            break;
                    }
                }
                drawScreenMap(g);
                break;
            case 1:
                drawScreenMap(g);
                drawGameMenuTem(g);
                break;
            case 2:
                //game system menu
                drawGameSystemMenu(g);
                break;
            case 3:
                //change map
                g.setClip(0, 0, ScreenWidth, ScreenHeight);
                g.setColor(0);
                g.fillRect(0, 0, ScreenWidth, ScreenHeight);
                // Clears the screen for one frame, then the transition starts at frame 0 in
                // substate 4.
                GameSubState = 4;
                mapChangeFrame = 0;
                BigToSmallframe = 0;
                break;
            case 4:
                //load the new map and play the transition
                if (mapChangeFrame == 0) {
                    loadMap(whichMap);
                    if (Ishaverecord == true) {
                        loadGame();
                    }
                }
                if (mapChangeFrame < 2) {
                    BigToSmallframe = 0;
                }
                drawScreenMap(g);
                g.setClip(0, 0, ScreenWidth, ScreenHeight);
                g.setColor(0);
                drawBigToSmall(g, 0);
                mapChangeFrame++;
                // The transition lasts 10 frames. Afterwards only a fresh game shows tip[0], and
                // Ishaverecord is cleared so later map changes do not reload the save.
                if (mapChangeFrame >= 10) {
                    GameSubState = 0;
                    if (Ishaverecord == true) {
                        tip[0] = false;
                        Ishaverecord = false;
                    } else {
                        tip[0] = true;
                    }
                }
                break;
            case 5:
                if (drawFullScreenSentence(g, stringHelp) != 0) {
                    GameSubState = 2;
                }
                break;
            case 6:
                //tip
                drawScreenMap(g);
                drawTip(g);
                break;
            case 33:
                //exit
                drawExit1(g, ScreenWidth, ScreenHeight);
                break;
            case 50:
                //game speed
                drawScreenMap(g);
                drawGameSpeed(g);
                break;
            case 100:
                drawVillage(g);
                break;
            case 105:
                drawBackMenu(g);
                break;
            case 888:
                //game win
                drawGameWin(g);
                break;
            case 999:
                //game over
                drawGameLost(g);
                break;
        }
    }

    private boolean CheckIsBuilding() {
        // Map arrays are indexed [x][y]. mapPass 1 returns true even when no mapNPC value matches,
        // and then whichBuilding keeps its old value.
        if (mapPass[playerX][playerY] == 1) {
            if ((mapNPC[playerX][playerY] >= 2 && mapNPC[playerX][playerY] <= 4) || (mapNPC[playerX][playerY] >= 10 && mapNPC[playerX][playerY] <= 12)) {
                whichBuilding = 1;
            }
            if (mapNPC[playerX][playerY] == 0 || mapNPC[playerX][playerY] == 1 || mapNPC[playerX][playerY] == 8 || mapNPC[playerX][playerY] == 9) {
                whichBuilding = 2;
            }
            if (mapNPC[playerX][playerY] == 5 || mapNPC[playerX][playerY] == 6 || mapNPC[playerX][playerY] == 13 || mapNPC[playerX][playerY] == 14 || mapNPC[playerX][playerY] == 22) {
                whichBuilding = 3;
            }
            return true;
        } else if (mapPass[playerX][playerY] == 2) {
            for (int i = 0; i < howmanyplant; i++) {
                if (plantX[i] == playerX && plantY[i] == playerY) {
                    // A plant slot with plantwh -1 counts as empty, and the tile then falls
                    // through to whichBuilding 5.
                    if (plantwh[i] != -1) {
                        whichBuilding = 4;
                        whichPlant = i;
                        return true;
                    }
                }
            }
            whichBuilding = 5; //no plant here
            return true;
        }
        return false;
    }

    private void drawSlowOutMenu(Graphics g, int x, int y, String[] a) {
        int maxl = 0, w, h;
        // a must have at least one entry. The width assumes every character is fontwidth wide.
        maxl = a[0].length();
        for (int i = 1; i < a.length; i++) {
            if (a[i].length() > maxl) {
                maxl = a[i].length();
            }
        }
        w = maxl * fontwidth + 6;
        h = a.length * fontheight + 8;
        int wstep = w / 6;
        int hstep = h / 6;
        // Pulls the box back inside the screen with a 2 px margin. With x=150, w=40 and width 176,
        // x becomes 134.
        if (x + w > ScreenWidth) {
            x = x - (x + w - ScreenWidth) - 2;
        }
        if (y + h > ScreenHeight) {
            y = y - (y + h - ScreenHeight) - 2;
        }
        slowoutframe++;
        // Grows through sixths of full size for six frames, then stays at 10 so the full menu is
        // drawn. Reset slowoutframe to 0 to replay the opening.
        if (slowoutframe > 6) {
            slowoutframe = 10;
        }
        if (slowoutframe <= 6) {
            drawMenglong(g, x, y, wstep * slowoutframe, hstep * slowoutframe, 0);
            drawTable(g, x, y, 1, 1, wstep * slowoutframe, hstep * slowoutframe);
        } else {
            drawMenglong(g, x, y, w, h, 0);
            drawTable(g, x, y, 1, 1, w, h);
            g.setColor(0x94bdc6);
            // Highlights row bpitem under the menu text.
            g.fillRect(x + 1, y + 3 + fontheight * bpitem, w - 2, fontheight);
            drawRollMenu(g, a, x + 3, y + 3, fontheight);
        }
    }


}
