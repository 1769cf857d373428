import static org.junit.Assert.*;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J8 exit from the main menu: no goes back, yes and then the right soft key ends the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitTest extends Host {
    @BeforeClass
    public static void boot() {
        start();
        toMenu();
    }

    @Test
    public void j08a_noGoesBackToTheMenu() {
        choose(6);
        assertEquals(107, c.GameState);
        key(RSOFT);
        assertEquals(1, c.GameState);
        assertEquals(0, c.GameSubState);
    }

    @Test
    public void j08b_yesThenTheRightSoftKeyEndsTheGame() {
        choose(6);
        key(LSOFT);
        assertEquals(106, c.GameState);
        List<String> urls = requests();
        display().keyPressed(RSOFT);
        awaitEnd();
        assertTrue(urls.isEmpty());
    }
}
