/*
 * Builds a heart shape from a fixed source outline: 28 points joined by 27 quadratic curves, each
 * with one control point. ghustigu scales the source coordinates to the current width and height,
 * centred on the origin, and stores them in punktoj and kurbPunktoj. preparuVojon and svgPado then
 * multiply those arrays by the stretch factors and shift them to a given middle. svgPado reads the
 * arrays without refilling them, so it depends on an earlier ghustigu call, either from the
 * constructor or from preparuVojon. svg writes an optional shadow path and then the heart, and
 * rotates both about the middle.
 */
import java.awt.Color;
import java.awt.geom.GeneralPath;

/**
 * Korfiguro 
 */
public class Koro extends Rektangulo {
    
    // grandeco de la fonta korformo
    private static final float LARGHECO = 648.0002f;
    private static final float ALTECO = 598.6758f;
    private static final float MINLARGHECO = 15f;
    /**
     * 598.6758 × 15 / 648.0002 gives 13.858232, so the minimum size keeps the source outline's
     * proportion.
     */
    private static final float MINALTECO = 13.858232f;
    
    // Koordinatoj de la punktoj de la fonta korformo.
    float[] PUNKTO_X = {324.56757f, 504.70276f, 565.5136f,  616.0002f,  641.1893f,  
                        648.0002f,  639.0002f,  611.0002f,  564.1623f,  502.27026f,
                        445.0f,     387.0f,     351.32428f, 324.0f,     323.0f,
                        298.2162f,  259.0f,     204.97298f, 143.48653f, 85.10814f,
                        37.40544f,  9.432472f,  0.0f,       7.0f,       31.0f,
                        83.35141f,  144.0f,     324.0f};
    float[] PUNKTO_Y = {598.6487f,  428.62158f, 367.13507f, 298.6756f,  238.75673f,
                        178.67561f, 118.67561f, 58.675613f, 17.810822f, 0.0f,
                        4.6756134f, 28.675613f, 58.351364f, 92.67561f,  91.67561f,
                        59.45945f,  27.675613f, 4.7297287f, 0.6756973f, 17.135155f,
                        58.783775f, 117.81081f, 177.67561f, 237.67561f, 297.6756f,
                        366.89185f, 427.6756f,  598.6758f };
    // Koordinatoj de la kontrolpunktoj de la kvadrataj kurboj
    // inter la punktoj.
    float[] KURB_X = {416.18915f, 535.1082f, 596.5948f, 632.4056f,  648.62177f,
                      648.62177f, 629.7028f, 591.1893f,  536.45953f, 472.94586f,
                      414.83777f, 368.89185f, 335.37836f, 323.5f,     311.05402f,
                      280.64862f, 232.0f,     174.97298f, 110.10812f, 56.729767f,
                      20.91896f,  0.9189606f, -0.4323883f, 15.783859f, 53.62165f,
                      113.5f,     233.08112f};
    float[] KURB_Y = {514.4325f,   398.2162f,  334.70264f, 271.18915f, 209.027f,
                      146.86484f,  86.05403f,  31.32431f,  2.2702637f, -1.1081161f,
                      13.08107f,   39.43242f,  75.67565f,  92.17561f,  74.99996f,
                      40.54052f,   12.162163f, -2.4594727f, 3.621643f,  32.000008f,
                      84.70271f,   145.9459f,  206.08104f,  270.94592f, 335.13507f,
                      397.6756f,   515.10815f};

    /**
     * Holds one entry per source point; kurbPunktoj has one fewer entry, because the control point
     * at index i-1 leads into point i.
     */
    Punkto[] punktoj;
    Punkto[] kurbPunktoj;
    
    /** Konstruilo por defaŭlta koro. */
    public Koro() {
        super();
        kiaFormo = Speco.KORO;
        // Both arrays are sized from the source arrays, so the loops in ghustigu stay within
        // bounds.
        punktoj = kreuMatriconPunktoj(PUNKTO_X.length);
        kurbPunktoj = kreuMatriconPunktoj(KURB_X.length);
    } // konstruilo

    /** Konstruilo por koro apud la punkton p. */
    public Koro(Punkto p) {
        this();
        // With a null point the heart stays at its default state, with no nodes, size or colours
        // set.
        if (p == null) return;
        nodoj = kreuMatriconPunktoj(4);
        // The heart starts as a 50 by 50 box whose top-left corner is at p, so its middle is at p
        // plus 25 on each axis.
        alteco = 50;
        largheco = 50;
        this.xMin = p.x; 
        this.yMin = p.y;
        this.xMaks = xMin + largheco;
        this.yMaks = yMin + alteco;
        trenMezo.x = mezo.x = p.x + largheco/2f;
        trenMezo.y = mezo.y = p.y + alteco/2f;
        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn(mezo.x, mezo.y,
                largheco + MAR2, alteco + MAR2);
        // adaptu la punktojn al la nova grandeco
        ghustigu();
        koloro(INTERNOKOLORO, Color.red, 1);
        dikecoDeRando = 1.5f;
        farbita = true;
        // Keeps the width-to-height ratio when the shape is resized.
        fiksitajProporcioj(true);
    } // konstruilo
    
    /** Ni adaptas la punktaron al la vera grandeco, centrita ĉirkaŭ la mezo  */
    private void ghustigu() {
        // For example, with a width of 50, strX is about 0.0772. The source x of 648.0002 becomes
        // (648.0002 − 324.0001) × 0.0772, about 25, which is half the width right of the middle.
        float strX = largheco / LARGHECO;
        float offX = LARGHECO / 2;
        float strY = alteco / ALTECO;
        float offY = ALTECO / 2;
        for (int i = 0; i < PUNKTO_X.length; i++) {
            punktoj[i].x = (PUNKTO_X[i] - offX) * strX;
            punktoj[i].y = (PUNKTO_Y[i] - offY) * strY;
        }
        for (int i = 0; i < KURB_X.length; i++) {
            kurbPunktoj[i].x = (KURB_X[i] - offX) * strX;
            kurbPunktoj[i].y = (KURB_Y[i] - offY) * strY;
        }
    } // ghustigu()
    
    /** Skribas la adaptitan korformon al la donita formvojo */
    @Override
    void preparuVojon (GeneralPath vojo, float deltaX, float deltaY) {
        // Recomputes the points first, so any width or height change since the last call shows up
        // in the path.
        ghustigu();
        // ricevu formon
        vojo.reset();
        // deltaX and deltaY are where the middle goes. strechFaktoroX and strechFaktoroY scale on top
        // of ghustigu.
        vojo.moveTo(deltaX + punktoj[0].x * strechFaktoroX,
                deltaY + punktoj[0].y * strechFaktoroY);
        // Starts at 1 because point 0 was already placed by moveTo; each segment uses the control
        // point one index lower.
        for (int i = 1; i < punktoj.length; i++) {
            float x = punktoj[i].x * strechFaktoroX;
            float y = punktoj[i].y * strechFaktoroY;
            vojo.quadTo(kurbPunktoj[i-1].x * strechFaktoroX + deltaX,
                    kurbPunktoj[i-1].y * strechFaktoroY + deltaY,
                    x + deltaX, y + deltaY);
        }
        // Closes the path back to point 0, which is also the bottom tip of the outline.
        vojo.closePath();
    } // preparuVojon()
    
    /** 
     * Redonas la SVG-padon de la korformo, movitan
     * al la punkto (bx, by): unu movo al la unua punkto
     * kaj poste kvadrataj kurboj al la sekvaj punktoj.
     */
    String svgPado (float bx, float by){
        // Uses the points exactly as ghustigu last left them, without recomputing them here.
        float x0 = punktoj[0].x * strechFaktoroX;
        float y0 = punktoj[0].y * strechFaktoroY;
        StringBuilder ret = new StringBuilder("");
        ret.append(SVG.move(x0+bx, y0+by));
        for (int i = 1; i < punktoj.length; i++) {
            float x = punktoj[i].x * strechFaktoroX;
            float y = punktoj[i].y * strechFaktoroY;
            ret.append(SVG.quad(kurbPunktoj[i-1].x * strechFaktoroX + bx,
                    kurbPunktoj[i-1].y * strechFaktoroY + by,
                    x + bx, y + by));
        }
        return ret.toString();
    } // svgPado()
    
    @Override
    public String svg() {
        String voj = "<path d=\"", fino = "/>\n";
        StringBuilder ret = new StringBuilder("");
        // The shadow is written first, so the heart is drawn over it in the SVG output.
        if (ombro) {       // unue la ombro
            String ombr = (farbita ? SVG.fill(koloroDeOmbro) : "");
            ret.append(voj);
            malrotaciigu(this.ombroX(), this.ombroY(), 0, 0, this.angulo());
            // The shadow path is placed at the middle shifted by trans, whereas the heart itself
            // is placed at the plain middle.
            ret.append(svgPado(mezo.x + trans.x, mezo.y + trans.y));
            ret.append("\" ");
            ret.append(ombr);
            ret.append(fino);
        }
        // poste la koro mem
        String kap = SVG.cap("square"), fil = (farbita ? SVG.fill(koloroDeInterno) : "");
        // The outline uses the edge colour at the stretched line width.
        String stre = SVG.stroke(koloroDeRando, strechDikeco);
        ret.append(voj);
        ret.append(svgPado(mezo.x, mezo.y));
        ret.append("\" ");
        ret.append(fil);
        ret.append(kap);
        ret.append(stre);
        ret.append(fino);
        // Rotates the whole string, shadow included, about mezo by the shape's angle.
        return SVG.rotate(ret.toString(), mezo, this.angulo());
    } // svg

} // klaso Koro
