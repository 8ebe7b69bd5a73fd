/*
 * Builds a closed outline of 51 points joined by quadratic curves. Only the left half and the axis
 * are stored, in the drawing's own units; the right half is made by mirroring. ghustigu rescales
 * these tables to the current largheco and alteco, centred on the origin. preparuVojon calls it,
 * then applies the stretch factors and the xA/yA offset to fill a GeneralPath. The Punkto
 * constructor places a 40-unit-high, red, painted shape at the given point.
 */
import java.awt.Color;
import java.awt.geom.GeneralPath;

// Mi konservas kelkajn valorojn kiuj estas nereferenceblaj de la interna programo, sed tamen utilaj por plia konado
// pri la formo.


public class Acero extends Rektangulo
{
    /**
     * 51 = 26 stored points (slots 0–25) plus 25 mirrored ones (slots 26–50).
     */
    private static final int PUNKTOJ_N = 51;
    
    // La promenantaj valoroj taŭgas por kalkuli la grandecrilatoj kaj alĝustiĝi.
    private static final float
        PUNKTO_X = 203.2674f, PUNKTO_Y = 199.9116f,
        LARGHECO = 297.80554f, ALTECO = 324.54535f;
    
    /**
     * 15 : 16.346842 is the same ratio as LARGHECO : ALTECO (about 0.9176), so these minimums keep
     * the shape's proportions.
     */
    private static final float MINLARGHECO = 15f, MINALTECO  = 16.346842f;
    
    // ĉi tio estas la originala formo
    static final float[] PUNKTOJ_X = {
        203.2674f, 178.21515f, 174.19214f, 168.2674f, 143.44504f, 159.53699f, 157.35828f, 148.61746f, 114.996765f, 109.82437f, 105.51404f,
        99.47955f, 90.85886f, 58.96231f, 69.307144f, 71.03128f, 67.87036f, 54.364624f, 123.46402f, 128.21515f, 128.21512f, 120.76132f,
        190.57147f, 197.7554f, 199.47949f, 196.44919f, 203.2674f
    };
    
    /**
     * The Y values run from 37.63893 to 362.1843, a span of exactly ALTECO, and PUNKTO_Y is their
     * midpoint. So after scaling, y runs from -alteco/2 to +alteco/2.
     */
    static final float[] PUNKTOJ_Y = {
        37.63893f, 87.173904f, 93.20839f, 92.63891f, 77.97851f, 159.87503f, 167.18434f, 164.18536f, 126.25435f, 138.32335f, 146.08194f,
        149.24286f, 148.09344f, 140.04747f, 175.967f, 188.3233f, 195.79457f, 201.82906f, 259.16223f, 265.9095f, 274.24283f, 292.94598f,
        283.4382f, 283.7256f, 289.76004f, 362.1843f, 362.1843f
    };
    
    // ĉi tio estas la originala formo de la kurboj
    static final float[] KURB_X = {
        190.39273f, 176.491f, 171.44922f, 155.22665f, 151.68265f, 160.1117f, 153.78989f, 131.9508f, 112.41058f, 108.10022f, 103.50253f,
        96.03128f, 75.62898f, 64.63108f, 70.74393f, 71.318634f, 61.97754f, 89.3424f, 127.065704f, 129.9393f, 124.47952f, 156.23428f,
        194.88177f, 199.76685f, 198.47011f, 199.85829f, 203.2674f
    };
    
    /**
     * Entry j is the control point of the curve from point j to point j+1.
     */
    static final float[] KURB_Y = {
        63.603302f, 90.62218f, 94.45708f, 85.44977f, 119.00254f, 165.33481f, 169.9325f, 146.65665f, 133.15091f, 142.05898f, 149.53024f,
        148.9555f, 144.64517f, 157.64503f, 182.28883f, 193.49573f, 199.70279f, 230.78387f, 262.4612f, 269.35776f, 282.86353f, 288.21628f,
        282.5761f, 285.4497f, 325.87598f, 362.1843f, 199.9116f
    };
    
    /**
     * These hold scaled coordinates relative to the shape's centre; every ghustigu call overwrites
     * them.
     */
    Punkto[] punktoj, kurbPunktoj;
    
    // ---------------------------------------------------------------------------------
    // krea etvaloran aceron
    
    public Acero() {
        kiaFormo = Speco.ACERO;
        punktoj = kreuMatriconPunktoj(PUNKTOJ_N);
        kurbPunktoj = kreuMatriconPunktoj(PUNKTOJ_N);
    }
    // krea aceron ĉe la donita punkto
    public Acero(Punkto p) {
        this();
        
        // With a null point only the empty arrays from this() exist; no bounds, nodes or colour
        // are set.
        if(p == null)  return;
               
        nodoj = kreuMatriconPunktoj(4);
        
        xMin = p.x;
        yMin = p.y;
        xMaks = p.x + LARGHECO;
        yMaks = p.y + ALTECO;
        
        alteco = 40f;
        // The width keeps the original aspect ratio: 40 * 297.80554 / 324.54535 ≈ 36.70.
        largheco = alteco * LARGHECO / ALTECO;
        
        trenMezo.x = mezo.x = xMin + largheco / 2;
        trenMezo.y = mezo.y = yMin + alteco / 2;
        
        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn(mezo.x, mezo.y, largheco + MAR2, alteco + MAR2);
        
        // This must come after alteco and largheco are set, because the scale factors are derived
        // from them.
        ghustigu();
        koloro(INTERNOKOLORO, Color.red, 1f);
        dikecoDeRando = 1f;
        farbita = true;
        fiksitajProporcioj(true);
    }
    
    // fiksigas la punktojn de la originala formo al la nuna grandeco; la dekstra duono estas spegulita de la maldekstra
    private void ghustigu() {
        float faktoroX, faktoroY;
        int i, k;
        faktoroX = largheco / LARGHECO;
        
        faktoroY = alteco / ALTECO;
        
        // Copies slots 0–25 from the tables, shifted so the centre is the origin. Example: Y[0] =
        // 37.63893 gives (37.639 - 199.912) * 40/324.545 ≈ -20, the top edge.
        for(i = 0; i < PUNKTOJ_X.length - 1; i++) {
            punktoj[i].x = (PUNKTOJ_X[i] - PUNKTO_X) * faktoroX;
            punktoj[i].y = (PUNKTOJ_Y[i] - PUNKTO_Y) * faktoroY;
        }
        
        for(i = 0; i < KURB_X.length - 1; i++) {
            kurbPunktoj[i].x = (KURB_X[i] - PUNKTO_X) * faktoroX;
            kurbPunktoj[i].y = (KURB_Y[i] - PUNKTO_Y) * faktoroY;
        }
        
        // Mirrors across the vertical axis in reverse order: slot 26 gets point 25, and so on
        // until slot 50 gets point 1. Point 0 is not repeated, because the closing curve returns
        // to it.
        for(i = PUNKTOJ_X.length - 1, k = PUNKTOJ_X.length - 2; k > 0; k--) {
            punktoj[i].x = (PUNKTO_X - PUNKTOJ_X[k]) * faktoroX;
            punktoj[i].y = (PUNKTOJ_Y[k] - PUNKTO_Y) * faktoroY;
            i++;
        }
        
        for(i = KURB_X.length - 1, k = KURB_X.length - 2; k > 0; k--) {
            // The index is k-1 because curves are walked backwards. Slot 26 takes control 24,
            // which lies between points 24 and 25, and so bends the curve from mirrored 25 (slot
            // 26) to mirrored 24 (slot 27).
            kurbPunktoj[i].x = (PUNKTO_X - KURB_X[k - 1]) * faktoroX;
            kurbPunktoj[i].y = (KURB_Y[k - 1] - PUNKTO_Y) * faktoroY;
            i++;
        }
    }
    
    // ---------------------------------------------------------------------------------
    
    // redesegnas la jam ekzistantan formon lau la strechpunktoj-trenado
    
    void preparuVojon(GeneralPath v, float xA, float yA) {
        int n = PUNKTOJ_N;
        
        // Recomputed on every call so that the current largheco and alteco are used.
        ghustigu();
        
        v.reset();
        v.moveTo(xA + punktoj[0].x * strechFaktoroX, yA + punktoj[0].y * strechFaktoroY);
        
        for(int i = 1; i < n; i++) {
            float
            x =  punktoj[i].x * strechFaktoroX,
                y = punktoj[i].y * strechFaktoroY;
            
            // The curve ending at point i is shaped by control i-1.
            v.quadTo(kurbPunktoj[i - 1].x * strechFaktoroX + xA, kurbPunktoj[i - 1].y * strechFaktoroY + yA, x+xA, y+yA);
        }
        // The closing edge from point 50 back to point 0 bends by control point 50, the mirror of
        // the first one.
        v.quadTo(kurbPunktoj[n - 1].x * strechFaktoroX + xA, kurbPunktoj[n - 1].y * strechFaktoroY + yA,
                xA + punktoj[0].x * strechFaktoroX, yA + punktoj[0].y * strechFaktoroY);
        v.closePath();
    }
}
