/*
 * Tests of the daily clock, random events and the end of the game, run in name order on one game
 * that boot() starts once from the menu in mode 0. Each test edits fields of c through onGame,
 * calls endOfDay to run Host::lastStepOfDay, then waits for the outcome. The tests share that
 * game, so their order matters: j24a leaves it at the menu, which is why j24b starts a new game
 * before it runs.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** With the game running on the map: J22 time, J23 random events, J24 the end of the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TimeTest extends Host {
    @BeforeClass
    public static void boot() {
        start();
        toMenu();
        newGame(0);
    }

    /** The day ends on the game's next frame. */
    static void endOfDay() {
        onGame(Host::lastStepOfDay);
    }

    @Test
    public void j22_theNewYearPaysSalariesRepricesAndMovesTheRivals() {
        onGame(() -> {
            // With famerown[1] at 2, the new year pays 2 × 1200, as asserted below.
            c.famerown[1] = 2;
            c.year = c.yearbak;
            c.month = 12;
            c.day = 31;
            c.daybak = 30;
            // All prices are zeroed so that the wait below can tell repricing apart by any
            // non-zero value.
            for (int[] prices : c.itemvalue) {
                Arrays.fill(prices, 0);
            }
        });
        int money = c.money, year = c.year;
        endOfDay();
        await("the new year", () -> c.month == 1 && c.day == 1);
        assertEquals(year + 1, c.year);
        assertEquals(money - 2 * 1200, c.money);
        await("new prices", () -> c.itemvalue[3][4] != 0);
        // The new price is 100 × Value / storage in integer division; with a Value of 50 and a
        // storage of 10 it is 500.
        assertEquals(100 * NVCanvas.Value[4] / c.itemstorage[3][4], c.itemvalue[3][4]);
        assertEquals(c.itemstorage[3][4], c.monthdata[4][0][3]);
        for (long funds : c.Enimy) {
            // Each rival must have lost more than 19000 of its starting 50000.
            assertTrue(funds < 50000 - 19000);
        }
    }

    @Test
    public void j23_aStrikeComesTheMonthAfterTheStartWithFivePlots() {
        onGame(() -> {
            // Five plots in a row at x 3 to 7, y 6, each with a result of 30.
            for (int p = 0; p < 5; p++) {
                c.plantX[p] = (byte) (3 + p);
                c.plantY[p] = 6;
                c.plantwh[p] = 0;
                c.plantmatruetime[p] = 29;
                c.plantresult[p] = 30;
                c.plantfamer[p] = new byte[] {0, 0, 0, 0};
            }
            c.howmanyplant = 5;
            Arrays.fill(c.econdition, false);
            // Sets the month after the starting one: monthbak 5 gives 6, and monthbak 12 wraps to
            // 1.
            c.month = c.monthbak % 12 + 1;
            // From day 9, the first end of day reaches day 10 with no event, and the strike comes
            // only on the second.
            c.day = 9;
        });
        endOfDay();
        await("day 10", () -> c.day == 10);
        assertFalse(c.StateIsSaying);
        endOfDay();
        await("the strike", () -> c.StateIsSaying);
        assertEquals(c.e[0].Name, c.Eventtitle[c.howmanymail - 1]);
        assertEquals(1, c.e[0].HappenNum);
        assertFalse(c.e[0].IsHandle);
        // The strike lowers the first plot's result from 30 to 27.
        assertEquals(27, c.plantresult[0]);
        key(RSOFT);
        until("the message closed", () -> !c.StateIsSaying, FIRE);
    }

    @Test
    public void j24a_tenHonoursWinAndFiveGoesToTheMenu() {
        onGame(() -> {
            c.howmanyplant = 0;
            c.horner = 9;
            c.money = 1000000;
            // M is indexed from 0, so this is the last day of the current month, and the end of
            // day closes the month, lifting the honours from 9 to 10.
            c.day = c.M[c.month - 1];
        });
        endOfDay();
        await("the win", () -> c.GameSubState == 888);
        assertEquals(10, c.horner);
        key(FIRE);
        assertEquals(1, c.GameState);
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void j24b_fourteenDaysInDebtLoseAndTheRightSoftKeyGoesToTheMenu() {
        newGame(0);
        onGame(() -> {
            c.money = -1;
            // One more day in debt takes lostday from 13 to the fourteen days that lose.
            c.lostday = 13;
        });
        endOfDay();
        await("the loss", () -> c.GameSubState == 999);
        assertTrue(frame().images.contains(c.imgEndlost));
        key(RSOFT);
        assertEquals(1, c.GameState);
        assertEquals(0, c.GameSubState);
    }
}
