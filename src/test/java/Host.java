import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet nv in MicroEmulator's Headless host, as ../shared/HOST.md says, and
 * plays its NVCanvas: keys go through the emulator's display, like a player's, and every wait is
 * bounded and polls for the state it wants.
 */
class Host {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = 53, LSOFT = -6, RSOFT = -7;
    static NVCanvas c;

    static NVCanvas start() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "nv"});
        await("the canvas", () -> NVCanvas.nvc != null);
        c = NVCanvas.nvc;
        return c;
    }

    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the game loop has drawn n more frames. */
    static void frames(int n) {
        for (int k = 0; k <= n; k++) {
            long t = c.lastTime;
            await("a frame", () -> c.lastTime != t);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(nv.instance).getDisplayAccess();
    }

    /** Presses a key, holds it for a frame and lets it go. */
    static void key(int code) {
        display().keyPressed(code);
        frames(1);
        display().keyReleased(code);
        frames(0);
    }

    static void keys(int code, int times) {
        for (int k = 0; k < times; k++) {
            key(code);
        }
    }

    /** Runs r on the emulator's event thread, between two frames of the game. */
    static void onGame(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failed = new Throwable[1];
        Display.getDisplay(nv.instance).callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failed[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS)) {
                fail("the event thread did not run the step");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (failed[0] instanceof Error) {
            throw (Error) failed[0];
        }
        if (failed[0] != null) {
            throw new RuntimeException(failed[0]);
        }
    }

    /** From the loading screen to the main menu, its items in place. */
    static void toMenu() {
        await("the press-any-key screen", () -> c.GameState == 1 && c.GameSubState == 88);
        key(FIRE);
        await("the main menu", () -> c.GameSubState == 0 && !c.isAnimation);
    }

    /** Picks main-menu item n (the menu showing) and presses 5. */
    static void choose(int item) {
        while (c.menuMainItem != item) {
            key(DOWN);
        }
        key(FIRE);
    }

    /** From the main menu, a new game in mode item (0 or 1), through its intro, to the map. */
    static void newGame(int item) {
        choose(item);
        while (c.GameState == 1) {
            key(DOWN);
        }
        await("the map", () -> c.GameSubState == 6);
        while (c.GameSubState == 6) {
            key(FIRE);
        }
    }
}
