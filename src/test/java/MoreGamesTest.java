import static org.junit.Assert.*;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J5 more games: the right soft key goes back, the left one asks the host for the address and ends. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MoreGamesTest extends Host {
    @BeforeClass
    public static void boot() {
        start();
        toMenu();
    }

    @Test
    public void j05a_rightSoftKeyGoesBackToTheMenu() {
        choose(3);
        assertEquals(21, c.GameState);
        key(RSOFT);
        assertEquals(1, c.GameState);
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void j05b_leftSoftKeyRequestsTheAddressAndEnds() {
        choose(3);
        List<String> urls = requests();
        display().keyPressed(LSOFT);
        await("the request", () -> !urls.isEmpty());
        assertTrue(urls.get(0).endsWith(c.address));
        awaitEnd();
    }
}
