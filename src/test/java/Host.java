import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the real MIDlet nv in MicroEmulator's Headless host, as ../shared/HOST.md says, and
 * plays its NVCanvas: on the emulator's event thread, between the game's own frames, a key goes to
 * keyPressed, is held for whole frames of the canvas's own paint and let go with keyReleased, and
 * what those frames drew is recorded. Every wait is bounded and polls for the state it wants.
 */
class Host {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = 53, LSOFT = -6, RSOFT = -7;
    static NVCanvas c;

    static void start() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "nv"});
        await("the canvas", () -> NVCanvas.nvc != null);
        c = NVCanvas.nvc;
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

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(nv.instance).getDisplayAccess();
    }

    /** Presses a key, holds it for one frame of the game and lets it go; returns what that frame and the next drew. */
    static Screen key(int code) {
        return hold(code, 1);
    }

    /** Holds a key down for n frames of the game, then lets it go for one; returns what they drew. */
    static Screen hold(int code, int n) {
        Screen s = new Screen();
        onGame(() -> {
            c.keyPressed(code);
            for (int k = 0; k < n; k++) {
                c.paint(s);
            }
            c.keyReleased(code);
            c.paint(s);
        });
        return s;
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
        await("the menu items in place", () -> c.titleframe > 18 && !c.isAnimation);
    }

    /** Picks main-menu item n (the menu showing) and presses 5. */
    static void choose(int item) {
        until("menu item " + item, () -> c.menuMainItem == item, c.menuMainItem > item ? UP : DOWN);
        key(FIRE);
    }

    /** Presses a key until done, at most 20 times. */
    static void until(String what, BooleanSupplier done, int code) {
        for (int k = 0; !done.getAsBoolean(); k++) {
            if (k == 20) {
                fail("no " + what);
            }
            key(code);
        }
    }

    /** One step on the map with an arrow key, or a refused one at the map's edge. */
    static void walk(int code, int steps) {
        for (int k = 0; k < steps; k++) {
            key(code);
            await("the step", () -> c.playerState == 1);
        }
    }

    /** Walks from where the player stands to (x, y). */
    static void walkTo(int x, int y) {
        walk(x < c.playerX ? LEFT : RIGHT, Math.abs(x - c.playerX));
        walk(y < c.playerY ? UP : DOWN, Math.abs(y - c.playerY));
    }

    /** Opens the building menu where the player stands and the screen behind item n. */
    static void open(int item) {
        key(FIRE);
        assertEquals("a building's menu", 1, c.GameSubState);
        until("item " + item, () -> c.bpitem == item, DOWN);
        key(FIRE);
    }

    /** Opens the system menu on the map and picks item n. */
    static void system(int item) {
        key(LSOFT);
        until("item " + item, () -> c.currentSystemSelect == item, DOWN);
        key(FIRE);
    }

    /** Puts the game's clock on the last step of the day: the next tick starts a new day. */
    static void lastStepOfDay() {
        c.GameTime = (byte) (60 - c.timespeedstep);
    }

    /** The end of the game: the run loop stops and the host has destroyed nv. */
    static void awaitEnd() {
        await("the run loop to stop", () -> !NVCanvas.going);
        await("nv to be destroyed", () -> MIDletBridge.getMIDletContext(nv.instance) == null);
    }

    /** The URLs the MIDlet has asked the host to open. */
    static List<String> requests() {
        List<String> urls = new ArrayList<String>();
        Message.addListener((level, title, text, thrown) -> urls.add(text));
        return urls;
    }

    /** From the main menu, a new game in mode item (0 or 1), through its intro, to the map. */
    static void newGame(int item) {
        choose(item);
        until("map", () -> c.GameState == 2, DOWN);
        await("the first tip", () -> c.GameSubState == 6);
        until("end of the tip", () -> c.GameSubState == 0, FIRE);
    }

    /** What one frame drew: its strings, and the images in the order drawn. */
    static class Screen extends Graphics {
        final List<String> text = new ArrayList<String>();
        final List<Image> images = new ArrayList<Image>();
        Font font;

        public void drawString(String s, int x, int y, int anchor) {
            text.add(s);
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            images.add(img);
        }

        public void setFont(Font f) {
            font = f;
        }

        public Font getFont() {
            return font;
        }

        public void setClip(int x, int y, int w, int h) {
        }

        public void clipRect(int x, int y, int w, int h) {
        }

        public void translate(int x, int y) {
        }

        public void setColor(int rgb) {
        }

        public void setColor(int r, int g, int b) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void drawRect(int x, int y, int w, int h) {
        }

        public void fillRect(int x, int y, int w, int h) {
        }

        public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
        }

        public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
        }

        public void drawArc(int x, int y, int w, int h, int s, int a) {
        }

        public void fillArc(int x, int y, int w, int h, int s, int a) {
        }
    }

    /** Plays one frame of the game and returns what it drew. */
    static Screen frame() {
        Screen s = new Screen();
        onGame(() -> c.paint(s));
        return s;
    }

    /** Calls one of NVCanvas's private methods, such as SaveGame, by name. */
    static Object call(String name, Object... args) {
        for (Method m : NVCanvas.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                try {
                    return m.invoke(c, args);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException(name);
    }
}
