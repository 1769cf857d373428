import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NVCanvas extends Canvas implements Runnable {
    Image imgBg;


    Image imgMapName;
    Image imgButtom;
    Image imgFamer;
    Image imgH;
    Image imgJ;
    Image imgHorner;
    Image imgupdown;
    Image imgrightleft;
    int money=50000;
    public static Random rand = new Random();


    public static int ScreenWidth, ScreenHeight;
    int i, j;

    int GameState = 0;
    int GameSubState = 2;
    int currentKeyDown = 0;

    int fontwidth;
    int fontheight;

    int yearbak;
    int monthbak;
    int daybak;

    byte whichBuilding;
    String[][] Bm;
    byte bpitem;

    int slowoutX;
    int slowoutY;

    byte GameKind;
    byte horner;
    byte[] enimyhorner;
    Image imgEndwin;
    byte lostday;
    byte[] enimylostday;
    String[] enimyName;
    String[] enimyFamer;
    String[][] enimySay;
    int[] enimyfnum;
    long[] Enimy;
    boolean[] enimylive;
    int enimymonth;
    int enimyday;
    byte flashrectframe;
    byte whenimy;
    byte StateE;
    byte dia_whitem;
    int[][][] monthdata;

    byte whwork;
    byte whworkitem;
    byte StateWork;
    int[] famerown;
    int[] famermoney;
    int fireworker;
    String fierworkerintro;
    byte rollitem;

    byte StateC; //0主菜单 1行动菜单 2子界面

    boolean havegread;

    String[] villageName;
    String[] itemName;
    int[][] itemstorage;

    RandEvent e[];

    int year, month, day;

    void drawGameMenuTem(Graphics g) {
        switch (StateC) {
            case 1: {
                    // Bm is indexed from zero while whichBuilding starts at 1.
                    drawSlowOutMenu(g, slowoutX, slowoutY, Bm[whichBuilding - 1]);

                    switch (currentKeyDown) {
                        case -2: {
                                bpitem++;
                                if (bpitem > Bm[whichBuilding - 1].length - 1) {
                                    bpitem = 0;
                                }
                                break;
                            }
                        case -1: {
                                bpitem--;
                                if (bpitem < 0) {
                                    bpitem = (byte) (Bm[whichBuilding - 1].length - 1);
                                }
                                break;
                            }
                        // 53 is the '5' key (Canvas.KEY_NUM5). Confirming opens the sub-screen for
                        // the selected item, and buildings 4 and 5 also run their own step here.
                        case 53: {
                                rollitem = 0;
                                StateC = 2;
                                if (whichBuilding == 4) {
                                    handleWorkerRestOrWork();
                                }
                                if (whichBuilding == 5) {
                                    havegread = true;
                                }
                                break;

                               
                            }
                        case -7: {
                                GameSubState = 0;
                                checktip();
                                break;
                            }
                        default: {
                                break;
                            }

                    }
                    // Overwriting the key code consumes the press, so holding a key does not
                    // repeat the action every frame.
                    currentKeyDown = 888;
                    break;
                }
            case 2: {
                    switch (whichBuilding) {
                        case 1: {
                                // Only buildings 1 and 3 use bpitem to choose among several
                                // screens. The others have a single screen.
                                switch (bpitem) {
                                    case 0: {
                                            drawView(g);
                                            break;
                                        }
                                    case 1: {
                                            drawFindout(g);
                                            break;
                                        }
                                    case 2: {
                                            drawWorkerControl(g);
                                            break;
                                        }
                                }
                                break;
                            }
                        case 2: {
                                drawStorage(g);
                                break;
                            }
                        case 3: {
                                switch (bpitem) {
                                    case 0: {
                                            drawMarket(g);
                                            break;
                                        }
                                    case 1: {
                                            drawEngage(g);
                                            break;
                                        }
                                    case 2: {
                                            drawGreadshop(g);
                                            break;
                                        }
                                    case 3: {
                                            drawDiagram(g, 20, ScreenHeight - 40, 150, 30, 0xff3575);
                                            break;
                                        }
                                }
                                break;
                            }
                        case 4: {
                                drawWatchWorker(g);
                                break;
                            }
                        case 5: {
                                drawBuild(g);
                                break;
                            }
                    }
                    break;
                }
        }
    }

    private void gameWinHorner() {
        byte wh = 0;
        // Honour is only awarded on the first day of a month. The player earns a point only by
        // being strictly richer than the richest rival; otherwise that rival earns it.
        if (day == 1) {
            for (byte i = 1; i < 3; i++) {
                // Finds the richest rival. Ties keep the lower index because the comparison is
                // strict.
                if (Enimy[i] > Enimy[wh]) {
                    wh = i;
                }
            }
            if (money > Enimy[wh]) {
                horner++;
            } else {
                enimyhorner[wh]++;
            }
        }

        if (horner >= 10) {
            GameState = 2;
            GameSubState = 888;
        }
        // The rival check runs after the player's. If both reach 10 on the same call, GameSubState
        // ends as 0x03E7 (999, the loss code) rather than 888.
        for (byte i = 0; i < 3; i++) {
            if (enimyhorner[i] >= 10) {
                GameState = 2;
                GameSubState = 0x03E7;
                break;
            }
        }
    }

    private void gameWinMoney() {
        // The player wins at 100000 or more, but a rival needs strictly more than 100000. The
        // rival check runs last and overrides a simultaneous player win.
        if (money >= 100000) {
            GameState = 2;
            GameSubState = 888;
        }
        for (int i = 0; i < 3; i++) {
            if (Enimy[i] > 100000) {
                GameState = 2;
                GameSubState = 0x03E7;
                break;
            }
        }
    }

    void drawGameWin(Graphics g) {
        sf(g);
        if (imgEndwin == null) {
            try {
                imgEndwin = Image.createImage("/endwin.png");
            } catch (Exception e) {
            }
        }
        // Anchor 3 is HCENTER|VCENTER, so the image is centred on the screen.
        g.drawImage(imgEndwin, ScreenWidth >> 1, ScreenHeight >> 1, 3);


        switch (currentKeyDown) {
            case -7:
            case 53: {
                    clearCurrentMap();
                    // The end image is dropped before returning to the menu so its memory can be
                    // reclaimed.
                    imgEndwin = null;
                    System.gc();
                    GameState = 1;
                    GameSubState = 0;
                    break;
                }
        }
        currentKeyDown = 888;
    }

    private void gameLost() {
        // lostday counts consecutive calls with negative money. A single non-negative call resets
        // it, and 14 in a row ends the game as a loss.
        if (money < 0) {
            lostday++;
        } else {
            lostday = 0;
        }
        if (lostday >= 14) {
            GameState = 2;
            GameSubState = 0x03E7;
        }
        for (int i = 0; i < 3; i++) {
            if (Enimy[i] < 0) {
                enimylostday[i]++;
            } else {
                enimylostday[i] = 0;
            }
            // The enimylive guard stops a bankrupt rival from being announced again while its
            // counter keeps growing. The break limits each call to one bankruptcy announcement.
            if (enimylive[i] && enimylostday[i] >= 10) {
                sayOut("\u5012\u95ed", enimyName[i] + "\u7531\u4e8e\u957f\u671f\u8d1f\u503a\uff0c\u5df2\u7ecf\u5ba3\u5e03\u5012\u95ed\uff01");
                enimylive[i] = false;
                break;
            }
        }
    }

    Image imgEndlost;

    void drawGameLost(Graphics g) {
        sf(g);
        if (imgEndlost == null) {
            try {
                imgEndlost = Image.createImage("/endlost.png");
            } catch (Exception e) {
            }
        }
        g.drawImage(imgEndlost, ScreenWidth >> 1, ScreenHeight >> 1, 3);

        switch (currentKeyDown) {
            case -7:
            case 53: {
                    clearCurrentMap();
                    imgEndlost = null;
                    System.gc();
                    GameState = 1;
                    GameSubState = 0;
                    break;
                }
        }
        currentKeyDown = 888;
    }

    private void handleEnimymoney() {
        int enimymonthbak = 0;

        // Income day is detected by comparing the date with its backups: the next day in the same
        // month, the 1st of the next month, or January 1st of the next year. Only an advance of
        // exactly one day passes; a jump of several days skips the charge.
        if ((day == (daybak + 1) && month == monthbak && year == yearbak) || (day == 1 && month == (monthbak + 1) && day < daybak && year == yearbak) || (day == 1 && month == 1 && year == (yearbak + 1) && day < daybak)) {
            for (int i = 0; i < 3; i++) {
                if (enimylive[i]) {
                    // Each living rival pays 20000 plus 0 to 4999. nextInt() % n can be negative,
                    // so Math.abs keeps the extra cost non-negative.
                    Enimy[i] = Enimy[i] - 20000 - Math.abs(rand.nextInt() % 5000);
                    // Ranges from -9 to 9, so the shown count of 20 plus this value lies between
                    // 11 and 29.
                    enimyfnum[i] = rand.nextInt() % 10;
                }
            }
            enimymonthbak = enimymonth;
            // The next income date moves forward by zero or one month.
            enimymonth += Math.abs(rand.nextInt() % 2);
            if (enimymonthbak == enimymonth) {
                // Same month: the day moves forward by 0 to 29-enimyday, so it stays at most 29.
                // For example, from day 10 it moves forward by 0 to 19. The divisor 30-enimyday
                // must not be zero.
                enimyday += Math.abs(rand.nextInt() % (30 - enimyday));
            } else {
                enimyday = 1 + Math.abs(rand.nextInt() % 15);
            }
            // The wrap comes after the day is chosen, so the comparison with enimymonthbak above
            // still sees the unwrapped value.
            if (enimymonth > 12) {
                enimymonth = 1;
            }
        }
        if (enimymonth == month && enimyday == day) {
            for (int i = 0; i < 3; i++) {
                if (enimylive[i]) {
                    // The income is nextInt() % 5000 with no abs, so it ranges from -4999 to 4999
                    // and can reduce a rival's funds.
                    Enimy[i] = Enimy[i] + rand.nextInt() % 5000;
                    enimyfnum[i] = rand.nextInt() % 10;
                }
            }
            enimymonthbak = enimymonth;
            enimymonth += Math.abs(rand.nextInt() % 2);
            if (enimymonth > 12) {
                enimymonth = 1;
            }
            if (enimymonthbak == enimymonth) {
                enimyday += Math.abs(rand.nextInt() % (30 - enimyday));
            } else {
                // Unlike the branch above, which picks 1 to 15, this picks a day from 1 to 30.
                enimyday = 1 + Math.abs(rand.nextInt() % 30);
            }
        }
        // Fires when month or year has passed its backup, or the day is more than 20 past it.
        // Every rival, dead ones included, gains 351 to 449.
        if (month > monthbak || year > yearbak || day > (daybak + 20)) {
            for (int i = 0; i < 3; i++) {
                Enimy[i] += 400 + rand.nextInt() % 50;
            }
        }
    }

    void drawFindout(Graphics g) {
        sf(g);
        g.drawImage(imgBg, 0, 0, 20);
        g.drawImage(imgMapName, 0, 0, 20);
        g.setColor(0xffffff);
        g.drawString("\u67e5\u8be2\u5bf9\u624b\u4fe1\u606f", 3, 2, 20);
        switch (StateE) {
            case 0: {
                    int sx = 8, sy = 24;
                    // Each card holds two text lines plus 4 pixels of padding, with a 4-pixel gap
                    // between cards. With fontheight 12, a card is 28 high and the step is 32.
                    int dis = 4 + (2 * fontheight + 4);
                    for (int i = 0; i < 3; i++) {
                        drawBoldRoundRect(g, 0x621C01, sx, sy + dis * i, ScreenWidth - 2 * sx, 2 * fontheight + 4);
                        g.drawString(enimyName[i], sx + 2, sy + 2 + dis * i, 20);
                        g.drawString(enimyFamer[i], sx + 2, sy + fontheight + 2 + dis * i, 20);
                        if (!enimylive[i]) {
                            drawMenglong(g, sx, sy + dis * i, ScreenWidth - 2 * sx, fontheight + 2, 2);
                        }
                    }
                    // blinking highlight around the selected rival
                    flashrectframe = (byte) (++flashrectframe % 6);
                    // Frames 0 to 2 of the 0 to 5 cycle draw the highlight, so it is on and off
                    // for three frames each.
                    if (flashrectframe < 3) {
                        drawBoldRoundRect(g, 0xff0000, sx, sy + dis * whenimy, ScreenWidth - 2 * sx, 2 * fontheight + 4);
                    }
                    drawBottomButton(g, "", "", true);

                    switch (currentKeyDown) {
                        case -7: {
                                StateC = 1;
                                break;
                            }
                        case -6:
                        case 0x35: {
                                // Details open only for a living rival.
                                if (enimylive[whenimy])
                                    StateE = 1;
                                
                                break;
                            }
                        case -2: {
                                whenimy++;
                                if (whenimy > 2) {
                                    whenimy = 0;
                                }
                                break;
                            }
                        case -1: {
                                whenimy--;
                                if (whenimy < 0) {
                                    whenimy = 2;
                                }
                                break;
                            }
                    }
                    currentKeyDown = 888;
                    break;
                }
            case 1: {
                    int lx = 8, ly = 24;
                    g.setColor(0x621C01);
                    g.drawString(enimyName[whenimy], lx, ly, 20);
                    g.drawString(enimyFamer[whenimy], lx, ly + (fontheight + 2), 20);
                    g.drawString("\u8d44\u91d1\uff1a" + Enimy[whenimy], lx, ly + (fontheight + 2) * 2, 20);
                    g.drawString("\u82b1\u5703\u6570\u76ee\uff1a" + (20 + enimyfnum[whenimy]), lx, ly + (fontheight + 2) * 3, 20);
                    if (GameKind == 0) {
                        g.drawImage(imgHorner, lx + fontwidth * 4, ly + 2, 20);
                        g.drawString(String.valueOf(enimyhorner[whenimy]), lx + fontwidth * 5, ly, 20);
                    }
                    // The 30x30 clip shows one portrait. The strip shifts left by whenimy*30, so
                    // whenimy 2 draws it at lx-60.
                    g.setClip(lx, ScreenHeight - 30 - 15, 30, 30);
                    g.drawImage(imgH, lx - whenimy * 30, ScreenHeight - 30 - 15, 20);
                    sf(g);
                    g.drawImage(imgJ, 38, ScreenHeight - 30 - 15 - 10, 20);
                    lx += 15;
                    drawBoldRoundRect(g, 0x621C01, lx, ScreenHeight - 45 - 10 - 2 * fontheight - 4 + 2 + 4, ScreenWidth - 2 * lx, 2 * fontheight + 4);
                    // The second line of enimySay is shown once funds exceed 30000, and the first
                    // line otherwise.
                    if (Enimy[whenimy] > 30000) {
                        drawStringDialog(g, enimySay[whenimy][1], lx + 2, ScreenHeight - 45 - 10 - 2 * fontheight - 4 + 2 + 2 + 4, 7, 2, 0x621C01);
                    } else {
                        drawStringDialog(g, enimySay[whenimy][0], lx + 2, ScreenHeight - 45 - 10 - 2 * fontheight - 4 + 2 + 2 + 4, 7, 2, 0x621C01);
                    }
                    drawBottomButton(g, "", "", true);
                    break;
                }
        }
    }


    void drawDiagram(Graphics g, int x, int y, int maxX, int maxY, int color) {
        sf(g);

        g.drawImage(imgBg, 0, 0, 20);
        g.setColor(0);
        // maxY and maxX are end coordinates, not lengths. The y axis runs from y up to maxY.
        drawlineArrow(g, x, y, x, maxY, color);
        drawlineArrow(g, x, y, maxX, y, color);
        // Legend colours must stay in step with the plotting loop below, so each line can be
        // matched to its village.
        for (int v = 0; v < 4; v++) {
            switch (v) {
                case 0:
                    g.setColor(0xff0000);
                    break;
                case 1:
                    g.setColor(0xffee00);
                    break;
                case 2:
                    g.setColor(0xffeeee);
                    break;
                case 3:
                    g.setColor(0x0000FF);
                    break;
            }
            g.drawString(villageName[v], ScreenWidth - 2, 4 + v * (fontheight), 24);
        }
        g.setColor(0);
        g.drawString("\u6708\u4efd", maxX - 15, y + 4, 20);
        g.drawString("\u5e93\u5b58", x + 4, maxY, 20);
        drawActiveArrow(g, true, ScreenWidth >> 1, 30 + fontheight / 2, 24);
        g.drawString(itemName[dia_whitem], ScreenWidth >> 1, 30, 17);
        int xstep = 0;
        int ystep = 0;

        xstep = 10;
        ystep = 5;
        int xn = 0;
        int yn = 0;
        xn = 12;
        yn = 20;
        // Eleven month ticks, 10 pixels apart, along the x axis and 19 stock ticks, 5 pixels
        // apart, up the y axis. They match xstep and ystep in the plotting loop.
        for (int i = 1; i < xn; i++) {
            g.drawLine(x + xstep * i, y, x + xstep * i, y - 2);
        }
        for (int i = 1; i < yn; i++) {
            g.drawLine(x, y - ystep * i, x + 2, y - ystep * i);
        }

        for (int m = 1; m < month; m++) {
            for (int v = 0; v < 4; v++) {
                switch (v) {
                    case 0:
                        g.setColor(0xff0000);
                        break;
                    case 1:
                        g.setColor(0xffee00);
                        break;
                    case 2:
                        g.setColor(0xffeeee);
                        break;
                    case 3:
                        g.setColor(0x0000FF);
                        break;
                }
                // Each segment joins month m-1 to month m, 10 pixels apart. Values are halved, so
                // a stock of 40 plots 20 pixels above the axis. monthdata[dia_whitem] needs at
                // least month entries.
                g.drawLine(xstep * (m - 1) + x, y - monthdata[dia_whitem][m - 1][v] / 2, xstep * m + x, y - monthdata[dia_whitem][m][v] / 2);
            }
        }
        //全部画完之后，把底部按钮移到前面来
        drawBottomButton(g, "", "", true);
        switch (currentKeyDown) {
            case -7: {
                    StateC = 1;
                    break;
                }
            case -2: {
                    dia_whitem++;
                    if (dia_whitem > itemName.length - 1) {
                        dia_whitem = 0;
                    }
                    break;
                }
            case -1: {
                    dia_whitem--;
                    if (dia_whitem < 0) {
                        dia_whitem = (byte) (itemName.length - 1);
                    }
                    break;
                }
        }
        currentKeyDown=8888;
    }

    private void diagramdatainit() {
        for (int n = 0; n < itemName.length; n++) {
            for (int i = 0; i < month; i++) {
                for (int j = 0; j < 4; j++) {
                    // Every month up to the current one is filled with the current stock, so the
                    // graph starts as flat lines. monthdata is [item][month][village], while
                    // itemstorage is [village][item].
                    monthdata[n][i][j] = itemstorage[j][n];
                }
            }
        }

    }

    private void drawlineArrow(Graphics g, int x, int y, int fx, int fy, int color) {
        g.setColor(color);
        // Only axis-aligned lines are handled. Each is drawn three pixels thick, and a zero-length
        // line passes both tests.
        if (x == fx) {
            g.drawLine(x, y, fx, fy);
            g.drawLine(x + 1, y, fx + 1, fy);
            g.drawLine(x - 1, y, fx - 1, fy);
            if (fy < y) {
                // The 9x5 clip exposes one cell of imgupdown. The image is drawn 9 pixels left so
                // its second cell falls in the window. A downward line gets no head.
                g.setClip(fx - 4, fy - 5, 9, 5);
                g.drawImage(imgupdown, fx - 4 - 9, fy - 5, 20);
                sf(g);
            }
        }
        if (y == fy) {
            g.drawLine(x, y, fx, fy);
            g.drawLine(x, y + 1, fx, fy + 1);
            g.drawLine(x, y - 1, fx, fy - 1);
            if (fx > x) {
                g.setClip(fx, fy - 4, 5, 9);
                // The image is drawn 9 pixels up so its second row shows in the 5x9 clip. A
                // leftward line gets an arc as its head instead.
                g.drawImage(imgrightleft, fx, fy - 4 - 9, 20);
                sf(g);
            } else {
                g.fillArc(fx - 8, fy - 1, 8, 4, 45, 135);
            }

        }
    }

    void drawWorkerControl(Graphics g) {
        sf(g);
        g.drawImage(imgBg, 0, 0, 20);
        g.drawImage(imgMapName, 0, 0, 20);
        g.setColor(0xffffff);
        g.drawString("\u82b1\u5320\u7ba1\u7406", ScreenWidth >> 1, 3, 17);
        drawActiveArrow(g, false, ScreenWidth / 2, ScreenHeight / 2 - 30, 120);
        drawTable(g, ScreenWidth / 2 - (36+4) /2, ScreenHeight / 2 - (56+4), 1, 1, 36+4, 56+4);
        g.setClip(ScreenWidth / 2 - 18, ScreenHeight / 2 - 30 - 28, 36, 56);
        g.drawImage(imgFamer, ScreenWidth / 2 - 18 - whwork * 36, ScreenHeight / 2 - 30 - 28, 20);
        if (StateWork == 1) {
            if (whworkitem == 0) {
                g.setColor(0);
                sf(g);
                g.drawString("\u5f53\u524d\u82b1\u5320\u6570\u91cf\uff1a" + famerown[whwork], ScreenWidth / 2, ScreenHeight / 2 + 6, 17);
                drawActiveArrow(g, false, ScreenWidth/2, ScreenHeight/2+6+fontheight*2, fontwidth * 2);
                g.drawString(String.valueOf(fireworker), ScreenWidth / 2, ScreenHeight / 2 + 6+fontheight * 2-fontheight/2, 17);
            drawButton(g, ScreenWidth/2 - imgButtom.getWidth()/2, ScreenHeight/2 + 2 + 3*fontheight , "\u786e\u5b9a");
                drawRunString(g, fierworkerintro, 0, ScreenHeight - 30, ScreenWidth, 30);
            } else {
                g.setColor(0);
                sf(g);
                g.drawString("\u5f53\u524d\u82b1\u5320\u85aa\u6c34\uff1a" + famermoney[whwork], ScreenWidth / 2, ScreenHeight / 2 + 6, 17);
                drawActiveArrow(g, false, ScreenWidth/2, ScreenHeight/2+6+fontheight*2, fontwidth * 4);
                g.drawString(String.valueOf(fireworker), ScreenWidth / 2, ScreenHeight / 2 + 6+fontheight * 2-fontheight/2, 17);
                drawButton(g, ScreenWidth/2 - imgButtom.getWidth()/2, ScreenHeight/2 + 2 + 3*fontheight , "\u786e\u5b9a");
            }
        } else if (StateWork == 0) {
            drawMenglong(g, ScreenWidth / 2 - fontwidth * 2, ScreenHeight / 2 + 6 + fontheight * whworkitem, fontwidth * 4, fontheight, 0);
            g.setColor(0);
            g.drawString("\u89e3\u96c7", ScreenWidth / 2, ScreenHeight / 2 + 6, 17);
            g.drawString("\u85aa\u6c34", ScreenWidth / 2, ScreenHeight / 2 + 6 + fontheight, 17);
        }
        if (StateWork == 0) {
            switch (currentKeyDown) {
                case -7: {
                        StateC = 1;
                        currentKeyDown = 999;
                        break;
                    }
                case -4: {
                        // whwork selects one of four worker types. Each is a 36-pixel-wide cell of
                        // imgFamer, picked by shifting the image left by whwork*36 inside the
                        // clip.
                        whwork++;
                        if (whwork > 3) {
                            whwork = 0;
                        }
                        break;
                    }
                case -3: {
                        whwork--;
                        if (whwork < 0) {
                            whwork = 3;
                        }
                        break;
                    }
                case -2: {
                        // Here -2 decrements and -1 increments, the reverse of the other menus,
                        // but with two items the wrap gives the same result either way.
                        whworkitem--;
                        if (whworkitem < 0) {
                            whworkitem = 1;
                        }
                        currentKeyDown = 999;
                        break;
                    }
                case -1: {
                        whworkitem++;
                        if (whworkitem > 1) {
                            whworkitem = 0;
                        }
                        currentKeyDown = 999;
                        break;
                    }
                case 0x35: {
                    StateWork = 1;

                    currentKeyDown = 999;
                    break;
                }
            }
            currentKeyDown = 999;
        } else if (StateWork == 1) {
            switch (currentKeyDown) {
                case -7: {
                    // Cancel discards the pending amount so the next edit starts from zero.
                    fireworker=0;
                    StateWork = 0;
                    currentKeyDown = 999;
                    break;
                }
                case -4: {
                    fireworker++;
                    // For the dismiss item the count stays between 0 and the number of workers of
                    // this type.
                    if (whworkitem == 0 && fireworker > famerown[whwork]) {
                        fireworker = famerown[whwork];
                    }
                    break;
                }
                case -3: {
                    fireworker--;
                    if (whworkitem == 0) {
                        if (fireworker < 0) {
                            fireworker = 0;
                        }
                    }
                    else
                    {
                        // For the salary item fireworker is a signed change. It may drop no lower
                        // than minus the current salary, so the salary cannot go below zero.
                        // Increases are not capped.
                        if (Math.abs(fireworker) > famermoney[whwork]) {
                            fireworker = -famermoney[whwork];
                        }
                    }
                    break;
                }
                case 0x35: {
                    if (whworkitem == 0) {
                        // Firing removes the workers and charges one salary per worker through
                        // fireWorker.
                        famerown[whwork] -= fireworker;
                        fireWorker(whwork, fireworker);
                    } else {
                        // Integer division makes the threshold one fortieth of the salary, rounded
                        // down. At salary 800, a raise of 21 or more calls e[0].Playerhandle. Any
                        // salary below 40 gives a threshold of 0, so any positive raise calls it.
                        if (fireworker > famermoney[whwork] / 40) {
                            e[0].Playerhandle(month);
                        }
                        famermoney[whwork] += fireworker;
                    }
                    fireworker = 0;
                    StateWork = 0;
                    currentKeyDown = 999;
                    break;
                }
            }
        }
    }

    private void fireWorker(int 哪只, int 数量) {
        // The cost is the salary of the chosen type times the count, taken straight from money,
        // which may go negative.
        money -= famermoney[哪只] * 数量;
    }


}
