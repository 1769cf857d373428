/*
 * Walks, opens menus and changes settings in one shared game, with tests run in name order so each
 * starts where the previous one stopped. j26 saves the figures that j28 reads back after leaving
 * for the menu. The k tests sort after every j test: they leave the first game for a mode 1 game,
 * win it, and finally end the MIDlet, so nothing may follow k3. Assertions read NVCanvas fields,
 * the strings and images of a frame, and the record store named jier.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** On the map: J9 walking, J10 building menus, J25 speed, J27 pause, J26 system menu, J3 asset mode, J24 the end. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapTest extends Host {
    @BeforeClass
    public static void boot() {
        start();
        toMenu();
        newGame(0);
    }

    @Test
    public void j09_walksOneTileAStepScrollsAndStopsAtTheEdge() {
        // The view scrolls with the player: LTopX is -1 with the player at x 4 and 0 with the
        // player at x 8.
        walk(RIGHT, 1);
        assertEquals(4, c.playerX);
        assertEquals(-1, c.LTopX);
        walk(RIGHT, 4);
        assertEquals(8, c.playerX);
        assertEquals(0, c.LTopX);
        // Three UPs reach row 0; the later UP there is refused but still turns the player to face
        // direction 2.
        walk(UP, 3);
        walk(RIGHT, 1);
        walk(UP, 1);
        assertEquals(0, c.playerY);
        assertEquals(2, c.playerFaceDirect);
        walkTo(3, 3);
    }

    @Test
    public void j10_buildingMenusOpenWrapAndClose() {
        // Menus wrap: three DOWNs from item 0 come back to 0, so the house has three items, and UP
        // from 0 gives 2.
        walkTo(5, 3);
        key(FIRE);
        assertEquals(1, c.GameSubState);
        // The labels are checked only once slowoutframe reaches 10, when the menu has finished
        // sliding in.
        await("the house menu", () -> c.slowoutframe == 10);
        assertTrue(frame().text.containsAll(Arrays.asList("信箱", "查询", "花匠管理")));
        keys(DOWN, 3);
        assertEquals(0, c.bpitem);
        key(UP);
        assertEquals(2, c.bpitem);
        key(FIRE);
        assertEquals(2, c.StateC);
        key(RSOFT);
        assertEquals(1, c.StateC);
        key(RSOFT);
        assertEquals(0, c.GameSubState);
        // Tiles map to buildings: (7, 3) is building 2, (9, 3) is building 3, and the plot at (9,
        // 6) is building 5.
        walkTo(7, 3);
        key(FIRE);
        assertEquals(2, c.whichBuilding);
        key(RSOFT);
        walkTo(9, 3);
        key(FIRE);
        assertEquals(3, c.whichBuilding);
        await("the market menu", () -> c.slowoutframe == 10);
        assertTrue(frame().text.containsAll(Arrays.asList("花卉市场", "人才市场", "种子市场", "市场比较")));
        key(RSOFT);
        walkTo(9, 6);
        key(FIRE);
        assertEquals(5, c.whichBuilding);
        key(RSOFT);
        walkTo(3, 3);
    }

    @Test
    public void j25_speedIsSetWithFiveAndCancelledWithTheRightSoftKey() {
        // On the map RSOFT opens the speed menu (sub-state 50), and its third item sets
        // timespeedstep to 4.
        key(RSOFT);
        assertEquals(50, c.GameSubState);
        keys(DOWN, 2);
        key(FIRE);
        assertEquals(0, c.GameSubState);
        assertEquals(4, c.timespeedstep);
        int[] t = new int[2];
        // One frame moves GameTime on by the step, wrapping at 60: for example 58 becomes 2 with
        // step 4.
        onGame(() -> {
            t[0] = c.GameTime;
            c.paint(new Screen());
            t[1] = c.GameTime;
        });
        assertEquals((t[0] + 4) % 60, t[1]);
        // RSOFT leaves after the cursor has moved, and the step chosen before, 4, stays.
        key(RSOFT);
        key(UP);
        key(RSOFT);
        assertEquals(0, c.GameSubState);
        assertEquals(0, c.timespeed);
        assertEquals(4, c.timespeedstep);
    }

    @Test
    public void j27_hiddenCanvasPausesUntilAKey() {
        // Showing another Displayable hides the canvas, which then pauses in state 57; any key
        // returns to the map with the player where it stood.
        Display display = Display.getDisplay(nv.instance);
        display.setCurrent(new Form(""));
        await("the pause", () -> c.GameState == 57);
        display.setCurrent(c);
        assertTrue(frame().text.contains("按任意键返回"));
        key(FIRE);
        assertEquals(2, c.GameState);
        assertEquals(0, c.GameSubState);
        assertEquals(3, c.playerX);
    }

    @Test
    public void j26_systemMenuSavesLoadsHelpsAndAsks() throws Exception {
        // Item 0 of the system menu closes it; with no record yet, item 2 (load) shows the no-save
        // text.
        key(LSOFT);
        assertEquals(2, c.GameSubState);
        assertTrue(frame().text.containsAll(Arrays.asList(c.systemMenuString)));
        key(FIRE);
        assertEquals(0, c.GameSubState);
        key(LSOFT);
        keys(DOWN, 2);
        assertTrue(key(FIRE).text.contains("没有进度"));
        key(UP);
        // Known figures are set before item 1 saves, so that j28 can find them; the save leaves
        // one record in jier.
        onGame(() -> {
            c.money = 12345;
            c.famerown[2] = 2;
            c.greadOwn[3] = 4;
            c.itemown[5] = 6;
        });
        assertTrue(key(FIRE).text.contains("保存成功"));
        RecordStore store = RecordStore.openRecordStore("jier", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
        // The load finishes in the game's own frames, so it is awaited until money is back from 7
        // to the saved value.
        int saved = c.money;
        onGame(() -> c.money = 7);
        key(DOWN);
        key(FIRE);
        await("the saved game", () -> c.GameSubState == 0 && c.money == saved);
        // The cursor is kept between openings: from item 2 each DOWN and FIRE opens items 3, 4 and
        // 5, with sub-states 5, 105 and 33, and RSOFT returns from each to the menu (2).
        key(LSOFT);
        key(DOWN);
        key(FIRE);
        assertEquals(5, c.GameSubState);
        key(RSOFT);
        assertEquals(2, c.GameSubState);
        key(DOWN);
        key(FIRE);
        assertEquals(105, c.GameSubState);
        key(RSOFT);
        assertEquals(2, c.GameSubState);
        key(DOWN);
        key(FIRE);
        assertEquals(33, c.GameSubState);
        key(RSOFT);
        assertEquals(2, c.GameSubState);
        key(RSOFT);
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void j28_j04_continueBringsBackTheSavedGame() {
        // Item 4 then LSOFT goes to the main menu. The figures are zeroed there, so only menu item
        // 2 can restore them, along with the date read here.
        int month = c.month, day = c.day;
        system(4);
        key(LSOFT);
        onGame(() -> c.money = c.famerown[2] = c.greadOwn[3] = c.itemown[5] = 0);
        choose(2);
        await("the saved game", () -> c.GameState == 2 && c.GameSubState == 0);
        assertArrayEquals(new int[] {12345, 2, 4, 6, month, day},
            new int[] {c.money, c.famerown[2], c.greadOwn[3], c.itemown[5], c.month, c.day});
        // The restored game is on the 16-wide start map.
        assertEquals(16, c.mapWidth);
    }

    @Test
    public void k1_j03_backToTheMenuThenAnAssetModeGame() {
        // Back to the menu again, and item 1 starts a game of GameKind 1 with money 50000.
        system(4);
        key(LSOFT);
        assertEquals(1, c.GameState);
        assertEquals(0, c.GameSubState);
        newGame(1);
        assertEquals(1, c.GameKind);
        assertEquals(50000, c.money);
        assertEquals(2, c.GameState);
    }

    @Test
    public void k2_j24_aHundredThousandWinsAndFiveGoesToTheMenu() {
        // With 100000 on the last step of the day, the next day shows the win screen (888), and
        // FIRE goes to the main menu.
        onGame(() -> {
            c.money = 100000;
            lastStepOfDay();
        });
        await("the win", () -> c.GameSubState == 888);
        assertTrue(frame().images.contains(c.imgEndwin));
        key(FIRE);
        assertEquals(1, c.GameState);
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void k3_j26_exitFromTheSystemMenuAsksThenEnds() {
        // A new game; system item 5 asks (33), LSOFT confirms to state 106, and a left soft key
        // there both sends the host a request and ends the MIDlet.
        newGame(0);
        system(5);
        assertEquals(33, c.GameSubState);
        key(LSOFT);
        assertEquals(106, c.GameState);
        List<String> urls = requests();
        display().keyPressed(LSOFT);
        await("the request", () -> !urls.isEmpty());
        awaitEnd();
    }
}
