/*
 * Plays one game, started from main-menu item 0, through tests that run in name order. Each test
 * starts where the previous one left the shared canvas: s01 buys the seeds that s03 plants, s05
 * harvests the flowers that s06 sells, and s10 changes gardener counts and salaries. Every step
 * goes through Host's key, hold, walkTo and open, which drive the real NVCanvas on the emulator's
 * event thread. Assertions read canvas fields, or the strings and images that one frame drew.
 * Renaming or skipping a test breaks the tests after it, because money, stock and gardeners carry
 * over between them.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One honour-mode game played as a player would: J17 seeds, J16 hiring, J19 planting, J20
 * watching, J21 harvest, J15 selling, J18 the chart, J14 storage, J12 rivals, J13 gardeners, J11
 * the mailbox.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BusinessTest extends Host {
    /**
     * Runs once for the class, so every test shares one game; s01 takes its starting money of
     * 50000 as given.
     */
    @BeforeClass
    public static void boot() {
        start();
        toMenu();
        newGame(0);
    }

    /**
     * Waits for the map or a tip, then presses FIRE until the sub-state is 0, failing after 20
     * presses; used after steps that may raise tips.
     */
    static void closeTips() {
        await("the map or a tip", () -> c.GameSubState == 0 || c.GameSubState == 6);
        until("end of the tips", () -> c.GameSubState == 0, FIRE);
    }

    @Test
    public void s01_j17_seedMarketSellsOneSeedAtItsPrice() {
        // (9, 3) is the market building, and its item 2 sells seeds; each FIRE buys one of the
        // highlighted kind: the first costs 2 and the second 3, hence the totals 50000 - 2 and
        // 50000 - 5.
        walkTo(9, 3);
        open(2);
        key(FIRE);
        assertEquals(1, c.greadOwn[0]);
        assertEquals(50000 - 2, c.money);
        key(DOWN);
        key(FIRE);
        assertEquals(1, c.greadOwn[1]);
        assertEquals(50000 - 5, c.money);
        // The first RSOFT steps back to the building's menu (StateC 1) and the second closes it to
        // the map.
        key(RSOFT);
        assertEquals(1, c.StateC);
        key(RSOFT);
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void s02_j16_hiringChargesTheSalary() {
        // No walk here: the player still stands on the market from s01, so item 1 is the hiring
        // screen.
        open(1);
        int money = c.money;
        // DOWN then UP puts the cursor back on kind 0, whose salary the assertion takes as 800.
        key(DOWN);
        key(UP);
        // Each FIRE hires one and charges the salary at once, so four hires cost 3200.
        keys(FIRE, 4);
        assertEquals(4, c.famerown[0]);
        assertEquals(money - 4 * 800, c.money);
        key(RSOFT);
        key(RSOFT);
        closeTips();
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void s03_j19_plantingTakesASeedAndFourGardeners() {
        // (3, 6) is the first plot tile; whitem picks the seed kind, and RIGHT then LEFT must come
        // back to kind 1, wherever RIGHT went.
        walkTo(3, 6);
        open(0);
        assertEquals(0, c.whitem);
        key(RIGHT);
        assertEquals(1, c.whitem);
        key(RIGHT);
        key(LEFT);
        assertEquals(1, c.whitem);
        // FIRE takes the seed at once (count 0) and enters the build step; RSOFT cancels and gives
        // it back (count 1).
        key(FIRE);
        assertEquals(1, c.StateBuild);
        assertEquals(0, c.greadOwn[1]);
        key(RSOFT);
        assertEquals(0, c.StateBuild);
        assertEquals(1, c.greadOwn[1]);
        assertEquals(4, c.famerown[0]);
        // FIRE and four more take the seed and all four gardeners of kind 0 (4 to 0), leaving kind
        // 1 pending in willbuilditem until the plot is placed.
        key(FIRE);
        keys(FIRE, 4);
        assertEquals(0, c.GameSubState);
        assertEquals(0, c.famerown[0]);
        assertEquals(1, c.willbuilditem);
        // One more FIRE plants at the player's tile in slot 0 and clears willbuilditem to -1.
        key(FIRE);
        assertEquals(1, c.howmanyplant);
        assertEquals(3, c.plantX[0]);
        assertEquals(6, c.plantY[0]);
        assertEquals(1, c.plantwh[0]);
        // Ripening time and yield are drawn per planting, so only their ranges, 20 to 29 and 30 to
        // 39, can be asserted.
        assertTrue(c.plantmatruetime[0] >= 20 && c.plantmatruetime[0] <= 29);
        assertTrue(c.plantresult[0] >= 30 && c.plantresult[0] <= 39);
        assertEquals(-1, c.willbuilditem);
        closeTips();
        // The next plot has no gardeners left, so the refusal text must show on each of 20 frames;
        // FIRE then leaves the build step with the kind 0 seed still held.
        walkTo(4, 6);
        open(0);
        key(FIRE);
        for (int k = 0; k < 20; k++) {
            assertTrue(frame().text.contains("没有足够的花匠"));
        }
        key(FIRE);
        assertEquals(0, c.StateBuild);
        assertEquals(1, c.greadOwn[0]);
        key(RSOFT);
        key(RSOFT);
    }

    @Test
    public void s04_j20_watchingAPlotGetsTheGardenersToWork() {
        // A plot reads as building 4; its first frame shows the gardeners either resting or
        // working.
        walkTo(3, 6);
        open(0);
        assertEquals(4, c.whichBuilding);
        Screen shown = frame();
        assertTrue(shown.images.contains(c.imgW_rest) || shown.images.contains(c.imgW_work));
        // Each FIRE frame must show the label of the chosen work kind and the working image.
        for (int k = 0; k < 20; k++) {
            shown = key(FIRE);
            assertTrue(shown.text.contains(c.workerkindstr[c.workerkind]));
            assertTrue(shown.images.contains(c.imgW_work));
        }
        key(RSOFT);
        key(RSOFT);
    }

    @Test
    public void s05_j21_plotsGrowInTwoStagesAndTheHarvestIsStored() {
        // Growth compares plantframe with plantmatruetime: for a time of 20, frame 600 (20 * 30)
        // shows imgPlant_0 and frame 1200 (20 * 60) ripens the plot.
        assertTrue(frame().images.contains(c.imgPlant));
        onGame(() -> c.plantframe[0] = c.plantmatruetime[0] * 30);
        assertTrue(frame().images.contains(c.imgPlant_0));
        Screen harvest = new Screen();
        // Setting the ripe count and painting in one event-thread step means this paint is the one
        // that harvests, so harvest holds that frame's strings.
        onGame(() -> {
            c.plantframe[0] = c.plantmatruetime[0] * 60;
            c.paint(harvest);
        });
        // The harvest frees the slot, returns the four gardeners, and adds the yield (at least 30,
        // less a possible loss of 8) to itemown[1], drawn as a + string.
        assertEquals(0, c.howmanyplant);
        assertEquals(4, c.famerown[0]);
        assertTrue(c.itemown[1] >= 30 - 8);
        assertTrue(harvest.text.contains("+" + c.itemown[1]));
    }

    @Test
    public void s06_j15_aSaleCreditsThePriceLessTransport() {
        // Item 0 is the flower market; whmarket picks the village, and RIGHT then LEFT return to
        // village 0.
        walkTo(9, 3);
        open(0);
        key(RIGHT);
        assertEquals(1, c.whmarket);
        key(LEFT);
        key(FIRE);
        // Sub-state 100 is the sale screen; DOWN moves to the amount, and three frames of RIGHT
        // raise business to 3.
        assertEquals(100, c.GameSubState);
        key(DOWN);
        hold(RIGHT, 3);
        assertEquals(3, c.business);
        // Read before the sale: gross is 3 times village 0's price for flower kind 1.
        int money = c.money, held = c.itemown[1], stock = c.itemstorage[0][1], gross = 3 * c.itemvalue[0][1];
        key(FIRE);
        // The seller gets gross less itemtransport[0] percent, rounded down: for example, 300 at
        // 13 percent gives 300 - 39 = 261. The three flowers move into that village's itemstorage.
        assertEquals(money + gross - gross * c.itemtransport[0] / 100, c.money);
        assertEquals(held - 3, c.itemown[1]);
        assertEquals(stock + 3, c.itemstorage[0][1]);
        key(RSOFT);
        key(RSOFT);
        key(RSOFT);
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void s07_j18_chartShowsEachVillageByMonthForOneFlower() {
        // Still on the market; item 3 is the comparison chart, which names every village.
        open(3);
        assertTrue(frame().text.containsAll(Arrays.asList(c.villageName)));
        // monthdata is indexed [flower][month - 1][village]; this month's entry for flower 0 in
        // village 2 equals that village's stock.
        assertEquals(c.itemstorage[2][0], c.monthdata[0][c.month - 1][2]);
        // DOWN from 0 gives 1, and two UPs wrap from 1 past 0 to 9, the last flower index.
        key(DOWN);
        assertEquals(1, c.dia_whitem);
        keys(UP, 2);
        assertEquals(9, c.dia_whitem);
        key(RSOFT);
        key(RSOFT);
    }

    @Test
    public void s08_j14_storageListsTheFlowersHeldAndScrolls() {
        // (7, 3) is the storage building; its list shows the count held of kind 1.
        walkTo(7, 3);
        open(0);
        assertTrue(frame().text.contains(String.valueOf(c.itemown[1])));
        // Ten DOWNs stop rollitem at 9, and leaving the list resets it to 0.
        keys(DOWN, 10);
        assertEquals(9, c.rollitem);
        key(RSOFT);
        assertEquals(0, c.rollitem);
        key(RSOFT);
    }

    @Test
    public void s09_j12_queryShowsALivingRivalsFundsAndOneOfItsLines() {
        // (5, 3) is the house; whenimy picks the rival, and two UPs from 1 wrap past 0 to 2, the
        // last index.
        walkTo(5, 3);
        open(1);
        key(DOWN);
        assertEquals(1, c.whenimy);
        keys(UP, 2);
        assertEquals(2, c.whenimy);
        key(FIRE);
        assertEquals(1, c.StateE);
        Screen shown = frame();
        // The funds line ends in a full-width colon and the rival's money. The quoted line is the
        // rival's second when its funds exceed 30000, else its first; only its first 7 characters
        // are compared.
        assertTrue(shown.text.stream().anyMatch(s -> s.endsWith("\uff1a" + c.Enimy[2])));
        assertTrue(shown.text.contains(c.enimySay[2][c.Enimy[2] > 30000 ? 1 : 0].substring(0, 7)));
        key(RSOFT);
        assertEquals(0, c.StateE);
        // While the rival is marked dead, FIRE opens no query (StateE stays 0); it is made alive
        // again for s11.
        onGame(() -> c.enimylive[2] = false);
        key(FIRE);
        assertEquals(0, c.StateE);
        onGame(() -> c.enimylive[2] = true);
        key(RSOFT);
        key(RSOFT);
    }

    @Test
    public void s10_j13_gardenersAreDismissedAndTheirSalaryRaised() {
        // From the house, item 2 manages gardeners; whwork 0 is dismissal, reached back by RIGHT
        // then LEFT.
        open(2);
        key(RIGHT);
        assertEquals(1, c.whwork);
        key(LEFT);
        key(FIRE);
        // Six frames of RIGHT stop at 4, the number held of kind 0, and LEFT brings the count to
        // 3.
        hold(RIGHT, 6);
        assertEquals(4, c.fireworker);
        key(LEFT);
        int money = c.money;
        // Dismissing three leaves one and charges 800 for each of them.
        key(FIRE);
        assertEquals(1, c.famerown[0]);
        assertEquals(money - 3 * 800, c.money);
        // UP and FIRE open the raise; event 0 is marked unhandled first, so the raise must be seen
        // to mark it handled.
        key(UP);
        key(FIRE);
        onGame(() -> c.e[0].IsHandle = false);
        // 21 frames of RIGHT raise the amount by 21, so the salary becomes 800 + 21 = 821.
        hold(RIGHT, 21);
        key(FIRE);
        assertEquals(821, c.famermoney[0]);
        assertTrue(c.e[0].IsHandle);
        key(FIRE);
        // With a negative amount forced in, LEFT must leave -821 unchanged, and FIRE then takes
        // the salary to 821 - 821 = 0.
        onGame(() -> c.fireworker = -821);
        key(LEFT);
        assertEquals(-821, c.fireworker);
        key(FIRE);
        assertEquals(0, c.famermoney[0]);
        key(RSOFT);
        key(RSOFT);
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void s11_j11_aMessageArrivesIsReadKeptAndDeleted() {
        // Rival 0 is deep in debt on its ninth lost day and the clock is on the last step, so the
        // next day's checks drop it and mail the player.
        onGame(() -> {
            c.Enimy[0] = -1000000;
            c.enimylostday[0] = 9;
            lastStepOfDay();
        });
        // The arriving mail sets StateIsSaying and shows imgMail; RSOFT opens it at once
        // (StateEvent 2) with its title.
        await("the message", () -> c.StateIsSaying);
        assertEquals(1, c.howmanymail);
        assertTrue(frame().images.contains(c.imgMail));
        key(RSOFT);
        assertEquals(2, c.StateEvent);
        assertTrue(frame().text.contains(c.Eventtitle[0]));
        key(FIRE);
        assertFalse(c.StateIsSaying);
        // House item 0 is the mailbox, which lists the title; FIRE reads it and FIRE again goes
        // back to the list (StateEvent 1).
        open(0);
        assertTrue(frame().text.contains(c.Eventtitle[0]));
        key(FIRE);
        assertEquals(2, c.StateEvent);
        key(FIRE);
        assertEquals(1, c.StateEvent);
        // Two RIGHTs and FIRE reach the question in StateC 1, and the following keys delete the
        // one message, leaving the box empty.
        keys(RIGHT, 2);
        key(FIRE);
        assertEquals(1, c.StateC);
        key(FIRE);
        key(LEFT);
        key(FIRE);
        assertEquals(0, c.howmanymail);
        key(RSOFT);
        key(RSOFT);
        assertEquals(0, c.GameSubState);
    }
}
