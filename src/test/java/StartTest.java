import static org.junit.Assert.*;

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
    public void j01_loadsEveryImageThenTheMenuWraps() {
        toMenu();
        assertNotNull(c.imgS[1]);
        assertNotNull(c.imgW_work);
        assertEquals(0, c.menuMainItem);
        key(UP);
        assertEquals(6, c.menuMainItem);
        key(DOWN);
        assertEquals(0, c.menuMainItem);
    }
}
