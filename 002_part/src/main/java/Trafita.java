/**
 * Holds one shared last-hit coordinate pair in static fields, so every caller reads and writes the
 * same x and y.
 */
public class Trafita {
    // Havu la informon pri lasta koordinato.
    private static float x;
    private static float y;

    public static float x() {return x;}
    public static void x(float xValoro) {x = xValoro;}
    public static float y() {return y;}
    public static void y(float yValoro) {y = yValoro;}
    public static void xy(float xValoro, float yValoro) {x = xValoro; y = yValoro;}
}
