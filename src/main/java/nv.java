import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it builds the one NVCanvas and shows it.
 */
public class nv extends MIDlet {
    static nv instance;
    NVCanvas canvas;

    public nv() {
        instance = this;
    }

    protected void startApp() {
        // Started again after a pause, the game goes on in the same canvas.
        if (canvas == null) {
            canvas = new NVCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
