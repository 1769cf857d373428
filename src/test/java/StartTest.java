/*
 * JUnit checks of the title flow, run in name order against one game booted once in boot(). The
 * tests share that game's state, so the order matters: j01 reaches the main menu, j04, j06 and j07
 * each return to it, and j10 leaves the game on the map. Each test reads fields of c directly, and
 * the rendered frame is checked for menu and message text.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J1 start, J6 help, J7 about, J4 with no record, J2 a new game in honour mode. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends Host {
    @BeforeClass
    public static void boot() {
        start();
    }

    @Test
    public void j01_loadingGivesWayToTheMenuWhoseItemsDropInAndWrap() {
        await("the press-any-key screen", () -> c.GameState == 1 && c.GameSubState == 88);
        boolean prompted = false;
        // Tries up to five frames rather than one, so a single frame without the prompt does not
        // fail the test.
        for (int k = 0; k < 5 && !prompted; k++) {
            prompted = frame().text.contains("按任意键开始");
        }
        assertTrue(prompted);
        key(LEFT);
        // Any key starts the drop-in animation of the items; the wait below lasts until it has
        // finished and titleframe has passed 18.
        assertTrue(c.isAnimation);
        await("the items in place", () -> c.titleframe > 18 && !c.isAnimation);
        assertTrue(frame().text.containsAll(Arrays.asList(c.mainMenuString)));
        assertEquals(0, c.menuMainItem);
        // UP from item 0 wraps to the last index, 6, and DOWN from 6 wraps back to 0.
        key(UP);
        assertEquals(6, c.menuMainItem);
        key(DOWN);
        assertEquals(0, c.menuMainItem);
    }

    @Test
    public void j06_helpTurnsItsPagesAndGoesBack() {
        choose(4);
        assertEquals(5, c.GameSubState);
        assertTrue(frame().text.contains("女孩在自己家后花园，"));
        key(DOWN);
        // DOWN turns the help to page 1 and UP back to 0, with outWWhf holding the page index.
        assertEquals(1, c.outWWhf);
        key(UP);
        assertEquals(0, c.outWWhf);
        // The right soft key leaves help for the main menu state (1, 0).
        key(RSOFT);
        assertEquals(0, c.GameSubState);
        assertEquals(1, c.GameState);
    }

    @Test
    public void j07_aboutShowsItsTextAndGoesBack() {
        choose(5);
        assertEquals(6, c.GameSubState);
        assertTrue(frame().text.contains("[关于]"));
        key(RSOFT);
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void j04_continueWithNoRecordSaysSoAndStays() {
        // Starting from item 0, UP wraps through 6, 5, 4 and 3 before it reaches item 2.
        until("item 2", () -> c.menuMainItem == 2, UP);
        assertTrue(hold(FIRE, 2).text.contains("没有进度"));
        assertEquals(1, c.GameState);
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void j10_j02_honourModeStartsANewGameOnTheMap() {
        choose(0);
        assertEquals(0, c.GameKind);
        key(FIRE);
        assertEquals(1, c.page);
        key(DOWN);
        key(RSOFT);
        // FIRE moves to page 1, and DOWN then the right soft key reaches page 3.
        assertEquals(3, c.page);
        until("the map", () -> c.GameState == 2, DOWN);
        await("the first tip", () -> c.GameSubState == 6);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), c.year);
        // Calendar.MONTH counts from 0, so one is added to match the game's month.
        assertEquals(now.get(Calendar.MONTH) + 1, c.month);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), c.day);
        assertEquals(50000, c.money);
        // Each of the three rivals starts with the same funds as the player.
        assertArrayEquals(new long[] {50000, 50000, 50000}, c.Enimy);
        assertEquals(16, c.mapWidth);
        assertEquals(3, c.playerX);
        assertEquals(3, c.playerY);
        assertTrue(c.tip[0]);
        assertTrue(frame().text.contains("首先，您可以去"));
    }
}
