/**
 * One random event, as NVCanvas.Eventinit sets it up: it may happen from month Canmonth to month
 * m, from day Canday to day d, at most maxNum times, with the chance Canjilv in percent; kind and
 * value say what it does, Name and Intro the message it sends.
 */
public class RandEvent {
    int Canday;
    int d;
    int Canmonth;
    byte m;
    int Canjilv;
    byte HappenNum;
    int maxNum;
    // months the event rests after it happened or was handled
    int safeTime;
    int kind;
    byte value;
    boolean EnableHappen;
    boolean IsHandle;
    String Name;
    String Intro;

    void checkCanHappen(int month, int day) {
        EnableHappen = month >= Canmonth && month <= m && day >= Canday && day <= d && HappenNum < maxNum;
    }

    boolean Happen() {
        // IsTrueByRandom counts per thousand.
        return NVCanvas.IsTrueByRandom(Canjilv * 10);
    }

    void handleWrongMonth() {
        if (Canmonth > 12) {
            Canmonth -= 12;
        }
    }

    // The player settled the event (a raise for the strike).
    void Playerhandle(int month) {
        IsHandle = true;
        Canmonth = safeTime + month;
        handleWrongMonth();
    }
}
