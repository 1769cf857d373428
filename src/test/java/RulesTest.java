import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on, called on a game parked on the pause screen: each step runs on the
 * emulator's event thread and leaves the game paused, so its own frames never touch the state.
 */
public class RulesTest extends Host {
    /**
     * hideNotify, called as the host would on hiding, parks the game before the first test.
     */
    @BeforeClass
    public static void boot() {
        start();
        toMenu();
        newGame(0);
        onGame(c::hideNotify);
    }

    /** Runs a rule on the map, out of the game's frames, then parks the game again. */
    static void rule(Runnable r) {
        onGame(() -> {
            // Map state with sub-state 0, and any message left showing by an earlier test is
            // cleared.
            c.GameState = 2;
            c.GameSubState = 0;
            c.StateIsSaying = false;
            try {
                r.run();
            } finally {
                // This sits in finally, so a failed assertion still leaves the game parked for the
                // next test.
                c.GameState = 57;
            }
        });
    }

    /** Ends the day: the game's clock ticks once from the last step of the day. */
    static void nextDay() {
        // drawTime is the clock step: GameTime set to 60 minus timespeedstep reaches 60 in one
        // call, which rolls the day and runs the daily rules.
        c.GameSubState = 0;
        lastStepOfDay();
        c.drawTime(new Screen());
    }

    @Test
    public void mapReaderFollowsRunsAndReadsSizesUnsigned() {
        rule(() -> {
            // The 16 by 16 start map has plot tiles (pass 2) on row 6 from x 3 to 10, eight of
            // them to match plantX's eight slots, and building tiles (pass 1) at x 5, 7 and 9 of
            // row 3. mapNPC holds 2, 0 and 5 on those three building tiles and -1 elsewhere.
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    boolean plot = y == 6 && x >= 3 && x <= 10;
                    boolean building = y == 3 && (x == 5 || x == 7 || x == 9);
                    assertEquals(plot ? 2 : building ? 1 : 0, c.mapPass[x][y]);
                    assertEquals(x == 5 && y == 3 ? 2 : x == 9 && y == 3 ? 5 : building ? 0 : -1, c.mapNPC[x][y]);
                }
            }
            assertEquals(8, c.plantX.length);
            // loadMapState is set to 1 before each load. Map 2 is 200 by 2: a width above 127
            // reads as 200 only as an unsigned byte, and its 400 tiles resize the plant arrays.
            c.loadMapState = 1;
            c.loadMap(2);
            assertEquals(200, c.mapWidth);
            assertEquals(2, c.mapHeight);
            assertEquals(5, c.mapPic[199][1]);
            assertEquals(2, c.mapPass[199][1]);
            assertEquals(400, c.plantX.length);
            c.loadMapState = 1;
            // Map 1 is loaded back so that later tests find the 16-wide start map.
            c.loadMap(1);
            assertEquals(16, c.mapWidth);
        });
    }

    @Test
    public void walkingStopsAtEveryEdge() {
        rule(() -> {
            // Both corners pass, and one step past any side fails.
            assertTrue(c.checkMoveable(0, 0));
            assertTrue(c.checkMoveable(15, 15));
            assertFalse(c.checkMoveable(-1, 5));
            assertFalse(c.checkMoveable(16, 5));
            assertFalse(c.checkMoveable(5, -1));
            assertFalse(c.checkMoveable(5, 16));
        });
    }

    @Test
    public void aPlotIsPlantedOnceAndOnlyWithASeed() {
        rule(() -> {
            // A slot with plantwh 0 at the player's tile refuses planting. plantwh -1 marks the
            // slot empty and allows it, and off the plot row (y 3) planting is refused.
            c.howmanyplant = 1;
            c.plantX[0] = 3;
            c.plantY[0] = 6;
            c.plantwh[0] = 0;
            c.playerX = 3;
            c.playerY = 6;
            assertFalse(c.checkCanPlant());
            c.plantwh[0] = -1;
            assertTrue(c.checkCanPlant());
            c.playerY = 3;
            assertFalse(c.checkCanPlant());
            c.howmanyplant = 0;
            // With no seeds at all, the build step on a plot (building 5, StateC 2) draws the
            // refusal text, closes to the map and leaves nothing pending.
            Arrays.fill(c.greadOwn, 0);
            c.GameSubState = 1;
            c.StateC = 2;
            c.whichBuilding = 5;
            c.StateBuild = 0;
            c.havegread = true;
            Screen shown = new Screen();
            c.paint(shown);
            assertTrue(shown.text.contains("没有足够的种子！"));
            assertEquals(0, c.GameSubState);
            assertEquals(-1, c.willbuilditem);
        });
    }

    @Test
    public void aPlotRipeningWhileAPlantingIsPendingWaitsUntilThePlantIsPlaced() {
        rule(() -> {
            // Gardeners: none of kind 0 and two each of kinds 1 and 2, with one seed of kind 5.
            // Slot 0 holds a plant whose frame count 20 * 60 is exactly ripe for a time of 20.
            Arrays.fill(c.famerown, 0);
            c.famerown[1] = 2;
            c.famerown[2] = 2;
            Arrays.fill(c.greadOwn, 0);
            c.greadOwn[5] = 1;
            c.onlyone[1] = c.onlyone[2] = false;
            c.howmanyplant = 1;
            c.plantX[0] = 3;
            c.plantY[0] = 6;
            c.plantwh[0] = 0;
            c.plantfamer[0] = new byte[] {0, 0, 0, 0};
            c.plantmatruetime[0] = 20;
            c.plantframe[0] = 20 * 60;
            c.GameSubState = 1;
            c.StateC = 2;
            c.whichBuilding = 5;
            c.StateBuild = 0;
            c.havegread = true;
            // Five FIREs take the seed and four gardeners and leave kind 5 pending. The next frame
            // must not harvest slot 0 while that planting waits.
            for (int k = 0; k < 5; k++) {
                c.keyPressed(FIRE);
                c.paint(new Screen());
            }
            assertEquals(0, c.GameSubState);
            assertEquals(5, c.willbuilditem);
            c.paint(new Screen());
            assertEquals(1, c.howmanyplant);
            // Placing at (4, 6) leaves one plant, in slot 0, with gardeners 1, 1, 2, 2. Its
            // harvest returns them, and together with the first plant's four of kind 0 the pool
            // reads 4, 2, 2, 0.
            c.playerX = 4;
            c.playerY = 6;
            c.playerState = 1;
            c.keyPressed(FIRE);
            c.paint(new Screen());
            assertEquals(1, c.howmanyplant);
            assertEquals(4, c.plantX[0]);
            assertArrayEquals(new byte[] {1, 1, 2, 2}, c.plantfamer[0]);
            c.plantframe[0] = c.plantmatruetime[0] * 60;
            c.paint(new Screen());
            assertEquals(0, c.howmanyplant);
            assertArrayEquals(new int[] {4, 2, 2, 0}, c.famerown);
        });
    }

    @Test
    public void aSaleIsBoundedByWhatIsHeld() {
        rule(() -> {
            // The sale screen at village 2 for flower 4, with two held: FIRE with amount 0 changes
            // nothing, and five frames of RIGHT stop the amount at 2, the count held.
            c.GameSubState = 100;
            c.whmarket = 2;
            c.itemselect = 4;
            c.itemown[4] = 2;
            c.business = 0;
            int money = c.money;
            c.keyPressed(FIRE);
            c.paint(new Screen());
            assertEquals(money, c.money);
            c.keyPressed(RIGHT);
            for (int k = 0; k < 5; k++) {
                c.paint(new Screen());
            }
            assertEquals(2, c.business);
            c.keyPressed(FIRE);
            c.paint(new Screen());
            int gross = 2 * c.itemvalue[2][4];
            // Village 2 keeps 13 percent of the gross, rounded down: at a price of 100, 200 - 26 =
            // 174.
            assertEquals(money + gross - gross * 13 / 100, c.money);
            assertEquals(0, c.itemown[4]);
            // Once nothing is held, the amount drops back to 0.
            c.keyPressed(LEFT);
            c.paint(new Screen());
            assertEquals(0, c.business);
        });
    }

    @Test
    public void hiringNeedsTheSalaryInHand() {
        rule(() -> {
            // A kind 3 gardener costs 2000: 1999 in hand hires nobody and charges nothing, while
            // exactly 2000 hires one and leaves 0.
            c.GameSubState = 1;
            c.StateC = 2;
            c.whichBuilding = 3;
            c.bpitem = 1;
            c.famerselect = 3;
            c.famerown[3] = 0;
            c.money = 1999;
            c.keyPressed(FIRE);
            c.paint(new Screen());
            assertEquals(0, c.famerown[3]);
            assertEquals(1999, c.money);
            c.money = 2000;
            c.keyPressed(FIRE);
            c.paint(new Screen());
            assertEquals(1, c.famerown[3]);
            assertEquals(0, c.money);
            // The hire is undone and the screen set back to the building menu.
            c.famerown[3] = 0;
            c.StateC = 1;
        });
    }

    @Test
    public void aRaiseAboveTheSalaryLoweredByOneStaysARaise() {
        rule(() -> {
            // On the raise screen, LEFT lowers 897 to 896, still positive, so FIRE adds it to kind
            // 0's salary of 800, giving 1696.
            c.GameSubState = 1;
            c.StateC = 2;
            c.whichBuilding = 1;
            c.bpitem = 2;
            c.StateWork = 1;
            c.whworkitem = 1;
            c.whwork = 0;
            c.fireworker = 897;
            c.keyPressed(LEFT);
            c.paint(new Screen());
            assertEquals(896, c.fireworker);
            c.keyPressed(FIRE);
            c.paint(new Screen());
            assertEquals(800 + 896, c.famermoney[0]);
            // The salary goes back to 800, which the month-end test counts on.
            c.famermoney[0] = 800;
            c.StateC = 1;
        });
    }

    @Test
    public void daysRollIntoMonthsLeapYearsAndYearsWithSalariesAndPricesOnTheFirst() {
        rule(() -> {
            // February 28 rolls to 29 only in a leap year: 2028 and 2000 are leap years, while
            // 2100 (divisible by 100, not by 400) and 2027 go to March 1.
            int[][] leap = {{2028, 29}, {2100, 1}, {2000, 29}, {2027, 1}};
            for (int[] y : leap) {
                c.year = y[0];
                c.month = 2;
                c.day = 28;
                nextDay();
                assertEquals(y[0] + " February", y[1], c.day);
            }
            // December 31 rolls to January 1 of the next year.
            c.year = 2027;
            c.month = 12;
            c.day = 31;
            nextDay();
            assertArrayEquals(new int[] {2028, 1, 1}, new int[] {c.year, c.month, c.day});
            // Salaries are paid only on the first of the month. Day 15 to 16 leaves money alone.
            // Day 31 to the first of month 2 pays three idle kind 2 gardeners at 1500 each, plus
            // one each of kinds 0 to 3 working on slot 0 at 800, 1200, 1500 and 2000: 100000 -
            // 4500 - 5500 = 90000.
            Arrays.fill(c.famerown, 0);
            c.famerown[2] = 3;
            c.howmanyplant = 1;
            c.plantfamer[0] = new byte[] {0, 1, 2, 3};
            c.money = 100000;
            c.day = 15;
            nextDay();
            assertEquals(100000, c.money);
            c.itemstorage[1][7] = 50;
            c.day = 31;
            nextDay();
            assertEquals(2, c.month);
            assertEquals(100000 - 3 * 1500 - (800 + 1200 + 1500 + 2000), c.money);
            // On the first, each village's stock of a flower is logged for the month just begun,
            // and its price is set to 100 * Value / stock; for example, a Value of 40 over a stock
            // of 50 gives 80.
            assertEquals(c.itemstorage[1][7], c.monthdata[7][1][1]);
            assertEquals(100 * NVCanvas.Value[7] / c.itemstorage[1][7], c.itemvalue[1][7]);
            c.howmanyplant = 0;
        });
    }

    @Test
    public void aRivalsIncomeDayStaysBelowTheThirtieth() {
        rule(() -> {
            // Put on a rival's income day 1000 times, handleEnimymoney must always pick a next day
            // below 30; funds are set back to 50000 afterwards.
            for (int k = 0; k < 1000; k++) {
                c.month = c.enimymonth;
                c.day = c.enimyday;
                call("handleEnimymoney");
                assertTrue(c.enimyday + " of " + c.enimymonth, c.enimyday < 30);
            }
            Arrays.fill(c.Enimy, 50000);
        });
    }

    @Test
    public void theHarvestYieldLosesEightByTheGardenersChance() {
        rule(() -> {
            // famerdo is copied first and restored at the end. A yield of 35 with famerdo[0] at 0
            // is added in full; at 125 the loss of 8 comes, adding 35 - 8 = 27; a yield of 5 must
            // end within 0 to 9, not below 0.
            byte[] kinds = c.famerdo.clone();
            c.plantfamer[0] = new byte[] {0, 0, 0, 0};
            c.plantwh[0] = 3;
            c.itemown[3] = 0;
            c.famerdo[0] = 0;
            c.plantresult[0] = 35;
            c.handlePlantResult(0);
            assertEquals(35, c.itemown[3]);
            c.famerdo[0] = 125;
            c.plantresult[0] = 35;
            c.handlePlantResult(0);
            assertEquals(35 + 27, c.itemown[3]);
            c.plantresult[0] = 5;
            c.handlePlantResult(0);
            assertTrue(c.plantresult[0] >= 0 && c.plantresult[0] <= 9);
            System.arraycopy(kinds, 0, c.famerdo, 0, kinds.length);
        });
    }

    @Test
    public void everyHarvestShowsWhatItAdds() {
        rule(() -> {
            // A ripe plot harvested while warningframe1 is 16 must still draw the + amount that it
            // added.
            c.warningframe1 = 16;
            c.howmanyplant = 1;
            c.plantwh[0] = 2;
            c.plantfamer[0] = new byte[] {0, 0, 0, 0};
            c.plantmatruetime[0] = 20;
            c.plantframe[0] = 20 * 60;
            int held = c.itemown[2];
            Screen shown = new Screen();
            c.paint(shown);
            assertEquals(0, c.howmanyplant);
            assertTrue(shown.text.contains("+" + (c.itemown[2] - held)));
            // Takes away the four gardeners that the harvest returned.
            c.famerown[0] -= 4;
        });
    }

    @Test
    public void eventsKeepTheirWindowsChancesAndRestMonths() {
        // The window is inclusive at both ends: March 5 and October 20 pass. A month outside 3 to
        // 10, a day outside 5 to 20, or HappenNum reaching maxNum fails.
        RandEvent e = new RandEvent();
        e.Canmonth = 3;
        e.m = 10;
        e.Canday = 5;
        e.d = 20;
        e.maxNum = 2;
        e.checkCanHappen(3, 5);
        assertTrue(e.EnableHappen);
        e.checkCanHappen(10, 20);
        assertTrue(e.EnableHappen);
        int[][] outside = {{2, 10}, {11, 10}, {5, 4}, {5, 21}};
        for (int[] date : outside) {
            e.checkCanHappen(date[0], date[1]);
            assertFalse(date[0] + "/" + date[1], e.EnableHappen);
        }
        e.HappenNum = 2;
        e.checkCanHappen(5, 10);
        assertFalse(e.EnableHappen);
        // Canjilv is a percent: over 200 tries, 0 never fires and 100 always does.
        for (int k = 0; k < 200; k++) {
            e.Canjilv = 0;
            assertFalse(e.Happen());
            e.Canjilv = 100;
            assertTrue(e.Happen());
        }
        // Handled in month 11 with 3 months' rest gives 14, which handleWrongMonth wraps to 2.
        e.safeTime = 3;
        e.Playerhandle(11);
        assertTrue(e.IsHandle);
        assertEquals(2, e.Canmonth);
    }

    @Test
    public void aGameStartedInDecemberHasEventsFromJanuary() {
        rule(() -> {
            // With monthbak 12, econditioninit leaves condition 0 false in February and sets
            // condition 14 true in January.
            Arrays.fill(c.econdition, false);
            c.monthbak = 12;
            c.month = 2;
            call("econditioninit");
            assertFalse(c.econdition[0]);
            c.month = 1;
            call("econditioninit");
            assertTrue(c.econdition[14]);
        });
    }

    @Test
    public void oneEventADayWithItsEffectAndMessage() {
        rule(() -> {
            // Eventinit rebuilds the events, and every chance is then zeroed so that only those
            // set to 100 can fire; all conditions are true, with five plants and no gardeners, on
            // July 10.
            call("Eventinit");
            for (RandEvent e : c.e) {
                e.Canjilv = 0;
            }
            Arrays.fill(c.famerown, 0);
            c.howmanyplant = 5;
            c.month = 7;
            c.day = 10;
            c.money = 10000;
            c.howmanymail = 0;
            // With events 11 and 14 both certain, one call fires only event 11: money goes from
            // 10000 to 15000, one mail carries its name, and its next month becomes 12, five after
            // July.
            c.e[11].Canjilv = 100;
            c.e[14].Canjilv = 100;
            Arrays.fill(c.econdition, true);
            call("handleRandEvent");
            assertEquals(15000, c.money);
            assertEquals(1, c.howmanymail);
            assertEquals(c.e[11].Name, c.Eventtitle[0]);
            assertEquals(12, c.e[11].Canmonth);
            c.e[11].Canjilv = 0;
            c.e[10].Canjilv = 100;
            // Event 10 takes 2 of the 40 flowers of kind 6.
            c.itemown[6] = 40;
            call("handleRandEvent");
            assertEquals(38, c.itemown[6]);
            assertEquals(12, c.e[10].Canmonth);
            c.e[10].Canjilv = 0;
            c.e[3].Canjilv = 100;
            // Event 3 cuts plot 1's yield from 30 to 21, 70 percent, and rests until month 9.
            c.plantresult[1] = 30;
            call("handleRandEvent");
            assertEquals(21, c.plantresult[1]);
            assertEquals(9, c.e[3].Canmonth);
            c.e[3].Canjilv = 0;
            // Event 0 clears IsHandle, so a raise is owed again, and its month wraps past December
            // to 1.
            c.e[0].Canjilv = 100;
            c.e[0].IsHandle = true;
            call("handleRandEvent");
            assertFalse(c.e[0].IsHandle);
            assertEquals(1, c.e[0].Canmonth);
            c.howmanyplant = 3;
            c.e[0].HappenNum = 0;
            call("handleRandEvent");
            assertEquals(4, c.howmanymail);
            // Plants, mail and events are reset, so other tests start from Eventinit's values.
            c.howmanyplant = 0;
            c.howmanymail = 0;
            call("Eventinit");
        });
    }

    @Test
    public void aStarGardenerAndMusicRaiseEveryYieldByFivePercent() {
        rule(() -> {
            call("Eventinit");
            for (RandEvent e : c.e) {
                e.Canjilv = 0;
            }
            Arrays.fill(c.famerown, 0);
            Arrays.fill(c.econdition, true);
            c.howmanyplant = 5;
            c.month = 7;
            c.day = 10;
            c.howmanymail = 0;
            // Events 8 and 9 each raise every one of the five plots by 5 percent, rounded down,
            // from 40 to 42, and the newest mail carries the event's name.
            for (int event = 8; event <= 9; event++) {
                Arrays.fill(c.plantresult, (short) 40);
                c.e[event].Canjilv = 100;
                call("handleRandEvent");
                c.e[event].Canjilv = 0;
                assertEquals(c.e[event].Name, c.Eventtitle[c.howmanymail - 1]);
                for (int p = 0; p < 5; p++) {
                    assertEquals(42, c.plantresult[p]);
                }
            }
            c.howmanyplant = 0;
            c.howmanymail = 0;
            call("Eventinit");
        });
    }

    @Test
    public void aSavedGameComesBackFieldByField() {
        rule(() -> {
            // Each field SaveGame writes gets a distinct value, then is saved, overwritten and
            // loaded back; SaveGame returns true, and loadGame returns 1.
            c.GameTime = 17;
            c.money = 123456;
            c.daybak = 3;
            c.day = 28;
            c.monthbak = 4;
            c.month = 9;
            c.yearbak = 2026;
            c.year = 2031;
            c.horner = 6;
            c.onlyone[1] = false;
            c.onlyone[2] = true;
            c.GameKind = 1;
            c.famerown[2] = 5;
            c.itemown[9] = 77;
            c.greadOwn[8] = 4;
            c.howmanyplant = 2;
            c.plantfamer[1] = new byte[] {3, 2, 1, 0};
            c.plantframe[1] = 1234;
            c.plantmatruetime[1] = 25;
            c.plantresult[1] = 33;
            c.plantwh[1] = 7;
            c.plantX[1] = 8;
            c.plantY[1] = 6;
            c.itemstorage[3][9] = 321;
            c.itemvalue[3][9] = 654;
            c.e[12].Canmonth = 11;
            c.e[12].m = 10;
            c.e[12].HappenNum = 1;
            c.e[12].IsHandle = true;
            c.monthdata[9][11][3] = 999;
            assertEquals(Boolean.TRUE, call("SaveGame"));
            c.GameTime = 0;
            c.money = 0;
            c.day = c.daybak = c.month = c.monthbak = c.year = c.yearbak = 1;
            c.horner = 0;
            c.onlyone[1] = true;
            c.onlyone[2] = false;
            c.GameKind = 0;
            c.famerown[2] = 0;
            c.itemown[9] = c.greadOwn[8] = 0;
            c.howmanyplant = 0;
            c.plantfamer[1] = new byte[] {-1, -1, -1, -1};
            c.plantframe[1] = c.plantresult[1] = c.plantmatruetime[1] = c.plantwh[1] = c.plantX[1] = c.plantY[1] = 0;
            c.itemstorage[3][9] = c.itemvalue[3][9] = c.monthdata[9][11][3] = 0;
            c.e[12].Canmonth = c.e[12].m = c.e[12].HappenNum = 0;
            c.e[12].IsHandle = false;
            assertEquals(1, c.loadGame());
            assertArrayEquals(new int[] {17, 123456, 3, 28, 4, 9, 2026, 2031, 6, 1, 5, 77, 4, 2},
                new int[] {c.GameTime, c.money, c.daybak, c.day, c.monthbak, c.month, c.yearbak, c.year, c.horner,
                    c.GameKind, c.famerown[2], c.itemown[9], c.greadOwn[8], c.howmanyplant});
            assertFalse(c.onlyone[1]);
            assertTrue(c.onlyone[2]);
            assertArrayEquals(new byte[] {3, 2, 1, 0}, c.plantfamer[1]);
            assertArrayEquals(new int[] {1234, 25, 33, 7, 8, 6},
                new int[] {c.plantframe[1], c.plantmatruetime[1], c.plantresult[1], c.plantwh[1], c.plantX[1], c.plantY[1]});
            assertArrayEquals(new int[] {321, 654, 999, 11, 10, 1},
                new int[] {c.itemstorage[3][9], c.itemvalue[3][9], c.monthdata[9][11][3], c.e[12].Canmonth, c.e[12].m, c.e[12].HappenNum});
            assertTrue(c.e[12].IsHandle);
            // GameKind and the plant count are reset for other tests.
            c.howmanyplant = 0;
            c.GameKind = 0;
        });
    }

    @Test
    public void aPlantingPendingAtASaveComesBackAsItsSeedAndGardenersAndAnUnreadableRecordIsNoLoad() {
        rule(() -> {
            // A kind 5 planting with gardeners 1, 1, 2, 2 is pending at the save. After the load
            // nothing is pending, the seed is back in greadOwn[5], and the gardeners are back in
            // the pool as 0, 2, 2, 0.
            c.howmanyplant = 0;
            Arrays.fill(c.famerown, 0);
            Arrays.fill(c.greadOwn, 0);
            c.willbuilditem = 5;
            c.plantfamer[0] = new byte[] {1, 1, 2, 2};
            assertEquals(Boolean.TRUE, call("SaveGame"));
            c.loadMapState = 1;
            c.loadMap(1);
            assertEquals(1, c.loadGame());
            assertEquals(-1, c.willbuilditem);
            assertArrayEquals(new int[] {0, 2, 2, 0}, c.famerown);
            assertEquals(1, c.greadOwn[5]);
            // Overwriting record 1 with three bytes makes loadGame return 0.
            try {
                RecordStore store = RecordStore.openRecordStore("jier", true);
                store.setRecord(1, new byte[] {1, 2, 3}, 0, 3);
                store.closeRecordStore();
            } catch (RecordStoreException e) {
                throw new RuntimeException(e);
            }
            assertEquals(0, c.loadGame());
            Arrays.fill(c.famerown, 0);
        });
    }

    @Test
    public void winsAndLossesComeAtTheirThresholds() {
        rule(() -> {
            // In gameWinMoney, 99999 is no win and 100000 wins (888); a rival at 100000 still lets
            // the player win, while a rival at 100001 makes it a loss (999).
            Arrays.fill(c.Enimy, 50000);
            c.money = 99999;
            call("gameWinMoney");
            assertEquals(0, c.GameSubState);
            c.money = 100000;
            call("gameWinMoney");
            assertEquals(888, c.GameSubState);
            c.GameSubState = 0;
            c.Enimy[1] = 100000;
            call("gameWinMoney");
            assertEquals(888, c.GameSubState);
            c.Enimy[1] = 100001;
            call("gameWinMoney");
            assertEquals(999, c.GameSubState);
            c.GameSubState = 0;
            // In gameWinHorner on day 1, money of 50000, equal to the rivals', leaves horner at 9
            // and gives rival 0 one point; 50001 wins.
            c.Enimy[1] = 50000;
            c.day = 1;
            c.horner = 9;
            c.money = 50000;
            call("gameWinHorner");
            assertEquals(9, c.horner);
            assertEquals(1, c.enimyhorner[0]);
            c.money = 50001;
            call("gameWinHorner");
            assertEquals(888, c.GameSubState);
            c.GameSubState = 0;
            // lostday counts days below 0: from 12, one more day is not yet a loss, money of 0
            // resets the count to 0, and from 13 one more day is a loss (999).
            c.money = -1;
            c.lostday = 12;
            call("gameLost");
            assertEquals(0, c.GameSubState);
            c.money = 0;
            call("gameLost");
            assertEquals(0, c.lostday);
            c.money = -1;
            c.lostday = 13;
            call("gameLost");
            assertEquals(999, c.GameSubState);
            // A rival below 0 at lostday 8 survives one call and drops out on the next with one
            // mail; a third call sends no further mail.
            c.money = 0;
            c.howmanymail = 0;
            c.Enimy[2] = -1;
            c.enimylostday[2] = 8;
            call("gameLost");
            assertTrue(c.enimylive[2]);
            call("gameLost");
            assertFalse(c.enimylive[2]);
            assertEquals(1, c.howmanymail);
            call("gameLost");
            assertEquals(1, c.howmanymail);
            c.howmanymail = 0;
        });
    }

    @Test
    public void theMailboxKeepsTwentyAndDeletesInPlace() {
        rule(() -> {
            // 21 messages go into a box of 20: the count stays 20, and once the box is full each
            // newest message takes slot 19, so t19 gives way to t20.
            c.howmanymail = 0;
            for (int k = 0; k < 21; k++) {
                c.sayOut("t" + k, "i" + k);
            }
            assertEquals(20, c.howmanymail);
            assertEquals("t18", c.Eventtitle[18]);
            assertEquals("t20", c.Eventtitle[19]);
            // Deleting slot 1 shifts later titles and texts down one and blanks slot 19. Deleting
            // slot 18 when it is the last moves whEvent back to the new last slot, 17.
            c.whEvent = 1;
            call("deleteMessage");
            assertEquals(19, c.howmanymail);
            assertEquals("t2", c.Eventtitle[1]);
            assertEquals("i2", c.Eventintro[1]);
            assertEquals("", c.Eventtitle[19]);
            c.whEvent = 18;
            call("deleteMessage");
            assertEquals(17, c.whEvent);
            c.howmanymail = 0;
        });
    }
}
