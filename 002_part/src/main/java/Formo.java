/*
 * Abstract base for a drawable shape: it holds the centre, size, rotation, stretch factors,
 * colours, texts and option flags shared by every concrete shape. Around the shape it keeps eight
 * stretch handles, draws short tick marks at them and hit-tests those ticks, the outline and
 * points. Rotation helpers write their result into the shared scratch point trans. The common
 * fields are written to an int array, with floats as raw bits and strings as a length plus packed
 * chars, and read back in the same order. On reading, the node count and nodes come next, and the
 * bounds, size and handles are then derived from the nodes. Static fields record the last hit
 * shape and part, shared by all instances, and the last chosen colours seed new shapes.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.io.DataOutputStream;
import java.io.IOException;

abstract class Formo {
    /**
     * Nine regions: four corners (ANG) alternating with four sides (FLA) in ordinal order, then
     * the centre MEZE last.
     */
    enum Regiono {
        ANG1, FLA1, ANG2, FLA2, ANG3, FLA3, ANG4, FLA4, MEZE;

        public Regiono getNext() {
            int indeks = ordinal() + 1;
            // Wraps after the eighth region, so the sequence cycles corner, side, corner and so
            // on; for example FLA4 (ordinal 7) plus 1 gives 8, which is MEZE's ordinal, so ANG1 is
            // returned.
            if (indeks == MEZE.ordinal()) {
                indeks = ANG1.ordinal();
            }
            return values()[indeks]; // getNext() redonos nur ANG1 - FLA4, ne MEZE.
        }

        public boolean estasFlanko() {
            return this == FLA1 || this == FLA2 || this == FLA3 || this == FLA4;
        }

        public boolean estasAngulo() {
            return this == ANG1 || this == ANG2 || this == ANG3 || this == ANG4;
        }
    }

    /**
     * Its ordinal is written as the third int of the serialized block and selects the subclass
     * when reading back through kreu.
     */
    Speco kiaFormo;  // donas la Specon
    /**
     * Lower limit applied to width and height by kalkuluLarAlt and when reading a shape back.
     */
    public static final int MIN = 5; // minimuma grando en koordinatoj
    public static final float MIN_DIKECO_RANDO = 0f;

    Punkto mezo = new Punkto();
    /**
     * Kept equal to mezo by trenuFormon, novaMezaPunkto and the reader; novaMezaPunkto uses it as
     * the rotation centre.
     */
    Punkto trenMezo = new Punkto(); // la mezo transformata dum tiri formon
    /**
     * Unstretched size; the stretch factors multiply it wherever the handle box or the proportion
     * is computed.
     */
    float largheco;
    float alteco;
    /**
     * The setters largheco(float) and alteco(float) set these to the same value as the current
     * size.
     */
    float antauaLargheco;
    float antauaAlteco;
    /**
     * Bounds of the nodes, filled by kalkuluMaksMinXY and widened by rekalkuluLimojn.
     */
    float xMin, yMin, xMaks, yMaks; // valoroj kun angulo 0
    /**
     * Bounds of points after rotating them by angulo, filled only by kalkuluMaksMinRot.
     */
    float xMinRot, yMinRot, xMaksRot, yMaksRot; // valoroj laux la angulo
    /**
     * Node coordinates; rekalkuluNodojn lays the first four out around the origin, and
     * akiruStrechitajnNodojn scales them about the origin.
     */
    Punkto[] nodoj;
    /**
     * Eight handles set by rekalkuluStrechpunktojn; index 0 is the min-x, min-y corner, and the
     * indices go down the min-x edge, along the max-y edge, up the max-x edge and back along the
     * min-y edge.
     */
    public Punkto[] strechpunktoj;
    public static final int MAR = 5;
    /**
     * Added to the stretched width and height of the handle box, so each handle sits half of it (5
     * units) outside the shape's edge.
     */
    public static final int MAR2 = 10;
    /**
     * Smallest gap minimumaX and minimumaY allow between a dragged handle and the opposite one.
     */
    public static final float MINSTRECH = 15f;
    public static final float STRECH_LONGECO = 6f; // strech-linioj, longeco en pik.
    /**
     * Recomputed by grandecoStrechlinioj before every draw or hit test of the ticks, so both
     * always use the same lengths.
     */
    private float strLonX, strLonY; // la strech-liniolongeco kun zomo
    /**
     * Wide and narrow stroke pairs; grandecoStrechlinioj picks thinner pairs as zoom rises above 2
     * and 3.
     */
    private static BasicStroke strDika1 = new BasicStroke(3f);
    private static BasicStroke strMaldika1 = new BasicStroke(1f);
    private static BasicStroke strDika2 = new BasicStroke(2.1f);
    private static BasicStroke strMaldika2 = new BasicStroke(0.7f);
    private static BasicStroke strDika3 = new BasicStroke(1.5f);
    private static BasicStroke strMaldika3 = new BasicStroke(0.5f);
    private BasicStroke dikaLinio, maldikaLinio;
    /**
     * Twelve tick segments allocated once in the constructor and reset with setLine on every draw.
     */
    private Line2D.Float[] strechlinioj; // strech-linioj
    /**
     * Outline tested by trafisFormon in unrotated coordinates; the non-zero winding rule counts
     * overlapping sub-paths as inside.
     */
    GeneralPath vojo = new GeneralPath(GeneralPath.WIND_NON_ZERO);
    Punkto[] trafitajPunktoj; // kiujn tauxgas kontroli por trovi kiu estas trafita
    /**
     * Set by trafisStrechlinion to the hit handle's index and read by minimumaX and minimumaY.
     */
    int indTrafPunkt; // la indekso de la trafita punkto
    /**
     * Overwritten by every rotaciigu or malrotaciigu call, so the result must be read before the
     * next rotation.
     */
    Punkto trans = new Punkto(); // temporany punktumo
    Patrino patrino;

    int originalaIndekso;
    private String nomo = "";
    private String priskribo = "";
    private String transliterigo = "";
    private String detaloj = "";
    private String teksto = "";
    /**
     * Static, so one painting mode (NORMALE, TRAVIDEBLE or GRIZE below) applies to all shapes at
     * once.
     */
    static int kielPentri;
    static final int NORMALE = 0;
    static final int TRAVIDEBLE = 1;
    static final int GRIZE = 2;
    public static final Color GRIZA = new Color(130, 130, 130);
    public static final Color VERDA = new Color(0, 200, 0);

    /**
     * These three statics are shared by all shapes: the last shape hit, whether a hit has just
     * happened, and which part code below it was.
     */
    private static Formo trafitaFormo; // laste trafita formo
    private static boolean jhusTrafita;
    private static int kioTrafita; // kiu parto de la formo estas trafita
    static final int TUTAFORMO = 0;
    static final int NODO = 1;
    static final int REGPUNKTO = 2;
    static final int STRECHPUNKTO = 3;
    static final int PINTO = 4;
    static final int REGDIKECO = 5;
    static final int REGVOSTO = 6;
    static final int REGVOSTO2 = 7;
    static final int RANDO = 8;
    float ombroX = 5f;
    float ombroY = 5f;
    float tekstOmbroX = 5f;
    float tekstOmbroY = 5f;
    float strechFaktoroX = 1f;
    float strechFaktoroY = 1f;
    private float angulo = 0f;
    private boolean spegulita = false;
    /**
     * kAngulo(float) reduces the start angle modulo 360; the end angle is stored as given.
     */
    float kAngulo = 0f; // komenca angulo de arko
    float eAngulo = 360f; // fina angulo de arko

    /**
     * Rebuilt from the boolean fields by pakuFlagojn each time the shape is written.
     */
    int flagoj;
    /**
     * Each constant is one bit matching one boolean below; pakuFlagojn and malpakuFlagojn map
     * between the bits and the booleans.
     */
    static final int FIKSPOZ = 1;
    static final int FIKSALT = 2;
    static final int FIKSLAR = 4;
    static final int FIKSPROP = 8;
    static final int KURBIGEBLA = 16;
    static final int FERMITA = 32;
    static final int FARBITA = 64;
    static final int SUPERREGU = 128;
    static final int TRENREG = 256;
    static final int OMBRO = 512;
    static final int TEKSTOMBRO = 1024;
    static final int KVADRATA = 2048;
    static final int CENTRIGITA = 4096;
    static final int SPEGULITA = 8192;
    boolean fikspoz;
    boolean fiksalt;
    boolean fikslar;
    boolean fiksprop;
    boolean kurbigebla;
    boolean fermita;
    boolean farbita;
    boolean superregu;
    boolean trenreg;
    boolean ombro;
    boolean tekstOmbro;
    boolean kvadrata, kvadAlteco;
    boolean centrigita;
    /**
     * Height over width, both multiplied by their stretch factors; kalkuluProporcion falls back to
     * 1 when the width is zero.
     */
    float proporcio; // alteco/largheco
    static final int INTERNOKOLORO = 0;
    static final int RANDOKOLORO = 1;
    static final int TEKSTOKOLORO = 2;
    static final int OMBROKOLORO = 3;
    static final int TRAVIDEBLAKOLORO = 4;
    Color koloroDeInterno;
    Color koloroDeRando;
    Color koloroDeTeksto;
    Color koloroDeOmbro;
    Color koloroDeInternoTravid;
    /**
     * Static colours chosen last; the constructor copies any that are set, so they affect only
     * shapes created afterwards.
     */
    static Color lasteSelektitaKoloroInterno;
    static Color lasteSelektitaKoloroRando;
    static Color lasteSelektitaKoloroTeksto;
    static Color lasteSelektitaKoloroOmbro;
    Color trafitaKoloro = Color.yellow;
    float dikecoDeRando = 1.5f;
    float strechDikeco = 1.5f;
    BasicStroke peniko;
    float testX, testY;
    public static final float NORMAGRANDECO = 40f; // se oni desegnas normigan formon
    public static final float NORMAMARGHENO = 8f;
    public float normigaFaktoro;

    public Formo() {
        // The handles and the twelve tick segments are allocated once here so that drawing and hit
        // testing can reuse them.
        strechpunktoj = kreuMatriconPunktoj(8);
        strechlinioj = new Line2D.Float[12];
        for (int i = 0; i < 12; i++) {
            strechlinioj[i] = new Line2D.Float();
        }
        // Each colour comes from the last selection when one exists; otherwise the interior is
        // random, the border and text are black, and the shadow is black with factor 0.25.
        if (lasteSelektitaKoloroInterno != null) {
            koloroDeInterno = lasteSelektitaKoloroInterno;
        } else {
            koloroDeInterno = Koloroj.akiruHazardanKoloron();
        }
        if (lasteSelektitaKoloroRando != null) {
            koloroDeRando = lasteSelektitaKoloroRando;
        } else {
            koloroDeRando = Color.black;
        }
        if (lasteSelektitaKoloroTeksto != null) {
            koloroDeTeksto = lasteSelektitaKoloroTeksto;
        } else {
            koloroDeTeksto = Color.black;
        }
        if (lasteSelektitaKoloroOmbro != null) {
            koloroDeOmbro = lasteSelektitaKoloroOmbro;
        } else {
            koloroDeOmbro = Koloroj.kreuTravideblanKoloron(Color.black, 0.25f);
        }
        // Built from the initial border width of 1.5; dikeco(float) changes the width field but
        // does not rebuild this stroke.
        peniko = new BasicStroke(dikecoDeRando);
        kurbigebla = false;
        trenreg = true;
    }

    public abstract void normigu();

    public void kresku(float faktoro) {
        // Multiplies onto the current factors, so kresku(2) followed by kresku(0.5) restores them.
        strechFaktoroX *= faktoro;
        strechFaktoroY *= faktoro;
    }

    public abstract void grandiguElKatalogo();

    public abstract void desegnu(Graphics2D g2, Formo stilaFormo, float deltaX, float deltaY, float rotacioCentroX, float rotacioCentroY);

    /**
     * Draws each tick twice, first with a wide white stroke and then with a thin stroke in the
     * given colour, so the tick stays visible on any background. Only handles 0, 1, 3 and 4 are
     * read, which assumes the axis-aligned box built by rekalkuluStrechpunktojn.
     */
    public void desegnuStrechliniojn(Graphics2D g2, Color koloro) {
        float x0 = strechpunktoj[0].x;
        float x4 = strechpunktoj[4].x;
        float y0 = strechpunktoj[0].y;
        float y4 = strechpunktoj[4].y;
        float x3 = strechpunktoj[3].x;
        float y1 = strechpunktoj[1].y;

        // Must run before the setLine calls because it sets the tick lengths and the two strokes
        // used below.
        grandecoStrechlinioj(x4 - x0, y4 - y0);
        // Ticks 0 to 2 lie on the min-x edge, 3 to 5 on the max-y edge, 6 to 8 on the max-x edge
        // and 9 to 11 on the min-y edge. Corner ticks run inward from the corner, and middle ticks
        // are centred on the middle handle.
        strechlinioj[0].setLine(x0, y0, x0, y0 + strLonY);
        strechlinioj[1].setLine(x0, y1 - strLonY, x0, y1 + strLonY);
        strechlinioj[2].setLine(x0, y4 - strLonY, x0, y4);
        strechlinioj[3].setLine(x0, y4, x0 + strLonX, y4);
        strechlinioj[4].setLine(x3 - strLonX, y4, x3 + strLonX, y4);
        strechlinioj[5].setLine(x4 - strLonX, y4, x4, y4);
        strechlinioj[6].setLine(x4, y4, x4, y4 - strLonY);
        strechlinioj[7].setLine(x4, y1 + strLonY, x4, y1 - strLonY);
        strechlinioj[8].setLine(x4, y0 + strLonY, x4, y0);
        strechlinioj[9].setLine(x4, y0, x4 - strLonX, y0);
        strechlinioj[10].setLine(x3 + strLonX, y0, x3 - strLonX, y0);
        strechlinioj[11].setLine(x0 + strLonX, y0, x0, y0);

        g2.setStroke(dikaLinio);
        g2.setColor(Color.white);
        for (int i = 0; i < 12; i++) {
            g2.draw(strechlinioj[i]);
        }

        g2.setStroke(maldikaLinio);
        g2.setColor(koloro);
        for (int i = 0; i < 12; i++) {
            g2.draw(strechlinioj[i]);
        }
    }

    /**
     * A tick is a tenth of the box side when the side is below 60 units, otherwise STRECH_LONGECO,
     * never under 2, and then divided by the zoom so it keeps its size on screen. Example: a side
     * of 40 at zoom 2 gives 4, then 2; a side of 15 gives 1.5, raised to 2, then 1.
     */
    private void grandecoStrechlinioj(float lar, float alt) {
        if (lar < 60f) {
            strLonX = lar / 10f;
        } else {
            strLonX = STRECH_LONGECO;
        }
        if (alt < 60f) {
            strLonY = alt / 10f;
        } else {
            strLonY = STRECH_LONGECO;
        }
        if (strLonX < 2) {
            strLonX = 2;
        }
        if (strLonY < 2) {
            strLonY = 2;
        }
        float zomo = Zomo.zomo();
        strLonX /= zomo;
        strLonY /= zomo;
        // The strokes themselves are not divided by zoom; instead thinner pairs are picked when
        // zoom exceeds 2 and again when it exceeds 3.
        if (zomo > 3f) {
            dikaLinio = strDika3;
            maldikaLinio = strMaldika3;
        } else if (zomo > 2f) {
            dikaLinio = strDika2;
            maldikaLinio = strMaldika2;
        } else {
            dikaLinio = strDika1;
            maldikaLinio = strMaldika1;
        }
    }

    /**
     * Returns the colour for a type code; any unknown code gives black.
     */
    public Color koloro(int tipo) {
        if (tipo == INTERNOKOLORO) {
            return koloroDeInterno;
        } else if (tipo == RANDOKOLORO) {
            return koloroDeRando;
        } else if (tipo == TEKSTOKOLORO) {
            return koloroDeTeksto;
        } else if (tipo == OMBROKOLORO) {
            return koloroDeOmbro;
        } else if (tipo == TRAVIDEBLAKOLORO) {
            // The see-through interior colour is built lazily with factor 0.2 and cached until the
            // interior colour changes.
            if (koloroDeInternoTravid == null) {
                koloroDeInternoTravid = Koloroj.kreuTravideblanKoloron(koloroDeInterno, 0.2f);
            }
            return koloroDeInternoTravid;
        }
        return Color.black;
    }

    public void koloro(int tipo, Color koloro) {
        // TRAVIDEBLAKOLORO cannot be set directly and unknown codes are ignored.
        if (tipo == INTERNOKOLORO) {
            koloroDeInterno = koloro;
            // Clears the cache so the next read of TRAVIDEBLAKOLORO is derived from the new
            // interior colour.
            koloroDeInternoTravid = null;
        } else if (tipo == RANDOKOLORO) {
            koloroDeRando = koloro;
        } else if (tipo == TEKSTOKOLORO) {
            koloroDeTeksto = koloro;
        } else if (tipo == OMBROKOLORO) {
            koloroDeOmbro = koloro;
        }
    }

    /**
     * Static: it changes only the colours that later constructors pick up, not those of existing
     * shapes.
     */
    public static void lasteSelektitaKoloro(int tipo, Color koloro) {
        if (tipo == INTERNOKOLORO) {
            lasteSelektitaKoloroInterno = koloro;
        } else if (tipo == RANDOKOLORO) {
            lasteSelektitaKoloroRando = koloro;
        } else if (tipo == TEKSTOKOLORO) {
            lasteSelektitaKoloroTeksto = koloro;
        } else if (tipo == OMBROKOLORO) {
            lasteSelektitaKoloroOmbro = koloro;
        }
    }

    public void koloro(int tipo, Color koloro, float travidebleco) {
        koloro(tipo, Koloroj.kreuTravideblanKoloron(koloro, travidebleco));
    }

    /**
     * Expects at least four components, red, green, blue and alpha, each from 0 to 1;
     * java.awt.Color throws IllegalArgumentException outside that range.
     */
    public void koloro(int tipo, float[] komponentoj) {
        koloro(tipo, new Color(komponentoj[0], komponentoj[1], komponentoj[2], komponentoj[3]));
    }

    public void kiaFormo(Speco kiaFormo) {
        this.kiaFormo = kiaFormo;
    }

    public Speco kiaFormo() {
        return kiaFormo;
    }

    void nodoj(Punkto[] nodoj) {
        this.nodoj = nodoj;
    }

    Punkto[] nodoj() {
        return nodoj;
    }

    public void nomo(String nomo) {
        this.nomo = nomo;
    }

    public String nomo() {
        return nomo;
    }

    public void detaloj(String detaloj) {
        this.detaloj = detaloj;
    }

    public String detaloj() {
        return detaloj;
    }

    public void priskribo(String priskribo) {
        this.priskribo = priskribo;
    }

    public String priskribo() {
        return priskribo;
    }

    public void transliterigo(String transliterigo) {
        this.transliterigo = transliterigo;
    }

    public String transliterigo() {
        return transliterigo;
    }

    public void teksto(String teksto) {
        this.teksto = teksto;
    }

    public String teksto() {
        return teksto;
    }

    public static void kielPentri(int kielPentri) {
        Formo.kielPentri = kielPentri;
    }

    public static int kielPentri() {
        return kielPentri;
    }

    /**
     * Besides storing the shape, it raises jhusTrafita, which stays true until jhusTrafita(false)
     * is called.
     */
    public static void trafitaFormo(Formo forma) {
        trafitaFormo = forma;
        jhusTrafita = true;
    }

    public static Formo trafitaFormo() {
        return trafitaFormo;
    }

    public static void kioTrafita(int i) {
        kioTrafita = i;
    }

    public static int kioTrafita() {
        return kioTrafita;
    }

    public static void jhusTrafita(boolean b) {
        jhusTrafita = b;
    }

    public static boolean jhusTrafita() {
        return jhusTrafita;
    }

    public void patrino(Patrino patrino) {
        this.patrino = patrino;
    }

    public Patrino patrino() {
        return patrino;
    }

    public void strechFaktoroX(float faktor) {
        strechFaktoroX = faktor;
    }

    public float strechFaktoroX() {
        return strechFaktoroX;
    }

    public void strechFaktoroY(float faktor) {
        strechFaktoroY = faktor;
    }

    public float strechFaktoroY() {
        return strechFaktoroY;
    }

    public void ombroX(float dx) {
        ombroX = dx;
    }

    public float ombroX() {
        return ombroX;
    }

    public void ombroY(float dy) {
        ombroY = dy;
    }

    public float ombroY() {
        return ombroY;
    }

    public void tekstOmbroX(float dx) {
        tekstOmbroX = dx;
    }

    public float tekstOmbroX() {
        return tekstOmbroX;
    }

    public void tekstOmbroY(float dy) {
        tekstOmbroY = dy;
    }

    public float tekstOmbroY() {
        return tekstOmbroY;
    }

    public void kvadrata(boolean kv) {
        kvadrata = kv;
    }

    public boolean kvadrata() {
        return kvadrata;
    }

    public void centrigita(boolean ce) {
        centrigita = ce;
    }

    public boolean centrigita() {
        return centrigita;
    }

    public void angulo(float ang) {
        // A single 360 is subtracted, so 370 becomes 10; negative angles are stored as given.
        if (ang >= 360f) {
            ang -= 360f;
        }
        angulo = ang;
    }

    public float angulo() {
        return angulo;
    }

    public void fiksitaPozicio(boolean fiksitaPoz) {
        fikspoz = fiksitaPoz;
    }

    public boolean fiksitaPozicio() {
        return fikspoz;
    }

    public void fiksitaAlteco(boolean fiksit) {
        fiksalt = fiksit;
    }

    public boolean fiksitaAlteco() {
        return fiksalt;
    }

    public void fiksitaLargheco(boolean fiksit) {
        fikslar = fiksit;
    }

    public boolean fiksitaLargheco() {
        return fikslar;
    }

    public void fiksitajProporcioj(boolean fiksit) {
        fiksprop = fiksit;
    }

    public boolean fiksitajProporcioj() {
        return fiksprop;
    }

    public void kurbigebla(boolean kurbigeble) {
        kurbigebla = kurbigeble;
    }

    public boolean kurbigebla() {
        return kurbigebla;
    }

    public void fermita(boolean fermite) {
        fermita = fermite;
    }

    public boolean fermita() {
        return fermita;
    }

    public void farbita(boolean farbite) {
        farbita = farbite;
    }

    public boolean farbita() {
        return farbita;
    }

    public void superregu(boolean superregule) {
        superregu = superregule;
    }

    public boolean superregu() {
        return superregu;
    }

    public void treneblajRegpunktoj(boolean igoblaj) {
        trenreg = igoblaj;
    }

    public boolean treneblajRegpunktoj() {
        return trenreg;
    }

    public void ombro(boolean vicmontru) {
        ombro = vicmontru;
    }

    public boolean ombro() {
        return ombro;
    }

    public void tekstOmbro(boolean vicmontru) {
        tekstOmbro = vicmontru;
    }

    public boolean tekstOmbro() {
        return tekstOmbro;
    }

    public void kAngulo(float k) {
        // k kutime 0-360 gradoj
        kAngulo = k % 360f;
    }

    public float kAngulo() {
        // k kutime 0-360 gradoj
        return kAngulo;
    }

    public void eAngulo(float e) {
        // e kutime 0-360 gradoj
        eAngulo = e;
    }

    public float eAngulo() {
        // e kutime 0-360 gradoj
        return eAngulo;
    }

    public Color trafitaKoloro() {
        return trafitaKoloro;
    }

    public void mezo(float x, float y) {
        mezo.x = x;
        mezo.y = y;
    }

    public void trenMezo(float x, float y) {
        trenMezo.x = x;
        trenMezo.y = y;
    }

    public void mezoDxDy(float dx, float dy) {
        mezo.x += dx;
        mezo.y += dy;
    }

    public void trenMezoDxDy(float dx, float dy) {
        trenMezo.x += dx;
        trenMezo.y += dy;
    }

    public float alteco() {
        return alteco;
    }

    public float largheco() {
        return largheco;
    }

    public void alteco(float a) {
        // Setting the size directly also sets the previous-size field, so the two are equal
        // afterwards.
        alteco = a;
        antauaAlteco = a;
    }

    public void largheco(float l) {
        largheco = l;
        antauaLargheco = l;
    }

    public float mezoX() {
        return mezo.x;
    }

    public float mezoY() {
        return mezo.y;
    }

    public float trenMezoX() {
        return trenMezo.x;
    }

    public float trenMezoY() {
        return trenMezo.y;
    }

    public float transX() {
        return trans.x;
    }

    public float transY() {
        return trans.y;
    }

    public void originalaIndekso(int ind) {
        originalaIndekso = ind;
    }

    public int originalaIndekso() {
        return originalaIndekso;
    }

    public void spegulu() {
        // Only the angle's sign changes, for example 30 becomes -30.
        angulo = -angulo;
    }

    public void dikeco(float din) {
        dikecoDeRando = din;
    }

    public float dikeco() {
        return dikecoDeRando;
    }

    public BasicStroke peniko() {
        // Builds a fresh stroke of width strechDikeco on every call and also stores it in peniko.
        peniko = new BasicStroke(strechDikeco);
        return peniko;
    }

    /**
     * Compares each axis separately, so the tolerance area is a square: ±1 unit at zoom 1.6 or
     * more, ±3 otherwise. Example: at zoom 1, (10,10) against (12,13) differs by 2 and 3, so the
     * result is true.
     */
    static boolean proksimaj(float trafx, float trafy, float x, float y) {
        if (Zomo.zomo() >= 1.6f) {
            if (Math.abs(trafx - x) > 1f) {
                return false;
            }
            if (Math.abs(trafy - y) > 1f) {
                return false;
            }
        } else {
            if (Math.abs(trafx - x) > 3f) {
                return false;
            }
            if (Math.abs(trafy - y) > 3f) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shifts every point in place by (x, y); a null array is ignored, but every element must be
     * non-null.
     */
    public void movuDelta(Punkto[] punktumoj, float x, float y) {
        if (punktumoj == null) {
            return;
        }
        int n = punktumoj.length;
        for (int i = 0; i < n; i++) {
            punktumoj[i].x = punktumoj[i].x + x;
            punktumoj[i].y = punktumoj[i].y + y;
        }
    }

    public void trenu(float x, float y) {
        // Dispatches on the static hit part: a whole-shape or border hit moves the entire shape,
        // and any other part goes to the subclass's trenuPunkton.
        int ktrft = kioTrafita();
        if (ktrft == TUTAFORMO || ktrft == RANDO) {
            trenuFormon(x, y);
        } else {
            trenuPunkton(x, y);
        }
    }

    public void trenuFormon(float x, float y) {
        // The offset is measured from the position Trafita reports. The handles and the centre
        // move by it, and trenMezo is set equal to the moved centre; the nodes are not touched
        // here.
        float dx = x - Trafita.x();
        float dy = y - Trafita.y();
        movuDelta(strechpunktoj, dx, dy);
        trenMezo.x = mezo.x = mezo.x + dx;
        trenMezo.y = mezo.y = mezo.y + dy;
    }

    abstract void trenuPunkton(float x, float y);

    abstract void trenuStrechpunkton(float x, float y);

    /**
     * Keeps the dragged handle's x at least MINSTRECH from the opposite one: handles 0, 1 and 2
     * are left of it, 4, 5 and 6 right. The middle handles 3 and 7 pass unchanged.
     */
    float minimumaX(float trX, float opozito) {
        if (indTrafPunkt == 0 || indTrafPunkt == 1 || indTrafPunkt == 2) {
            // Example: the opposite handle is at 100 and handle 0 is dragged to 90; the gap of 10
            // is below 15, so 85 is returned.
            if (opozito - trX < MINSTRECH) {
                return opozito - MINSTRECH;
            }
        } else if (indTrafPunkt == 4 || indTrafPunkt == 5 || indTrafPunkt == 6) {
            if (trX - opozito < MINSTRECH) {
                return opozito + MINSTRECH;
            }
        }
        return trX;
    }

    /**
     * The same for y: handles 2, 3 and 4 are below the opposite one, 6, 7 and 0 above.
     */
    float minimumaY(float trY, float opozito) {
        if (indTrafPunkt == 2 || indTrafPunkt == 3 || indTrafPunkt == 4) {
            // Example: the opposite handle is at 50 and handle 3 is dragged to 60; the gap of 10
            // is below 15, so 65 is returned.
            if (trY - opozito < MINSTRECH) {
                return opozito + MINSTRECH;
            }
        } else if (indTrafPunkt == 6 || indTrafPunkt == 7 || indTrafPunkt == 0) {
            if (opozito - trY < MINSTRECH) {
                return opozito - MINSTRECH;
            }
        }
        return trY;
    }

    abstract boolean trafisPunkton(float x, float y);

    /**
     * Returns the index of the first point within the proksimaj tolerance, or -1 when none is, so
     * where points overlap the lower index wins.
     */
    int trafisPunkton(Punkto[] punktoj, float x, float y) {
        int n = punktoj.length;
        for (int i = 0; i < n; i++) {
            Punkto punkto = punktoj[i];
            if (proksimaj(x, y, punkto.x, punkto.y)) {
                return i;
            }
        }
        return -1;
    }

    boolean trafisFormon(float x, float y) {
        // On a hit it records this shape and TUTAFORMO in the static hit state and sets the
        // highlight colour to the interior colour.
        if (vojo.contains(x, y)) {
            kioTrafita(TUTAFORMO);
            trafitaFormo(this);
            trafitaKoloro = koloroDeInterno;
            return true;
        }
        return false;
    }

    boolean trafisFormon(float x, float y, float cx, float cy, float angulo) {
        // The outline is kept unrotated, so the point is rotated back by the shape's angle about
        // (cx, cy) before testing.
        malrotaciigu(x, y, cx, cy, angulo);
        return trafisFormon(trans.x, trans.y);
    }

    abstract void kvadratigu();

    abstract void malkvadratigu();

    /**
     * Does nothing here; subclasses may override it.
     */
    public void ghustiguRegpunktojn() {
    }

    static Punkto[] kreuMatriconPunktoj(int n) {
        // Every slot gets a new Punkto, so callers never see null entries.
        Punkto[] punktoj = new Punkto[n];
        for (int i = 0; i < n; i++) {
            punktoj[i] = new Punkto();
        }
        return punktoj;
    }

    /**
     * Returns the direction of (dx, dy) in radians within [0, 2π), given the vector's length dist.
     * A near-zero dx is treated as straight up or down. Example: dx -1, dy 1 gives asin(0.707) =
     * π/4, and dx < 0 turns it into 3π/4. Example: dx 1, dy -1 gives -π/4, shifted to 7π/4.
     */
    static double kalkuluAngulon(float dx, float dy, double dist) {
        double ang;
        if (Math.abs(dx) < 0.001) {
            if (dy >= 0f) {
                ang = Math.PI / 2.0;
            } else {
                ang = Math.PI * 3.0 / 2.0;
            }
        } else {
            ang = Math.asin(dy / dist);
            if (dx < 0.0) {
                ang = Math.PI - ang;
            }
        }
        if (ang < 0.0) {
            ang += 2.0 * Math.PI;
        }
        return ang;
    }

    /**
     * Widens the stored bounds to include (x, y). The else-if is enough once min ≤ max, as holds
     * after seeding from one point.
     */
    void rekalkuluLimojn(float x, float y) {
        if (x < xMin) {
            xMin = x;
        } else if (x > xMaks) {
            xMaks = x;
        }
        if (y < yMin) {
            yMin = y;
        } else if (y > yMaks) {
            yMaks = y;
        }
    }

    /**
     * Converts the point to polar form around (cx, cy), adds or subtracts the angle in degrees,
     * and converts back into trans. Example: (10,0) about (0,0) by 90 gives origAng 0 and a new
     * angle of π/2, so trans is about (0,10).
     */
    private void rot(float x, float y, float cx, float cy, float angulo, boolean estasRotaciigo) {
        // Rotaciigas de angulo gradoj
        // cx, cy estas centro de la rotaciigo
        float dx = x - cx;
        float dy = y - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        double origAng = kalkuluAngulon(dx, dy, dist);
        double radAngulo;
        if (estasRotaciigo) {
            radAngulo = origAng + Math.toRadians(angulo);
        } else { // estasMalrotaciigo
            radAngulo = origAng - Math.toRadians(angulo);
        }
        trans.x = cx + (float) (Math.cos(radAngulo) * dist);
        trans.y = cy + (float) (Math.sin(radAngulo) * dist);
    }

    public void rotaciigu(float x, float y, float cx, float cy, float angulo) {
        // Rotaciigas de angulo gradoj
        // cx, cy estas centro de la rotaciigo
        // la resulto estas en trans.
        boolean estasRotaciigo = true;
        rot(x, y, cx, cy, angulo, estasRotaciigo);
    }

    public void malrotaciigu(float x, float y, float cx, float cy, float angulo) {
        boolean estasRotaciigo = false;
        rot(x, y, cx, cy, angulo, estasRotaciigo);
    }

    static float meza(float a, float b) {
        // Midpoint independent of argument order: meza(8,2) = 2 + 3 = 5.
        float aa = Math.max(a, b);
        float bb = Math.min(a, b);
        return bb + (aa - bb) / 2f;
    }

    /**
     * Rotates the handles about trenMezo, takes the centre of their rotated bounding box as the
     * new centre, and rebuilds an axis-aligned handle box around it. The order matters: the Rot
     * fields must be filled before they are read.
     */
    void novaMezaPunkto() {
        kalkuluMaksMinRot(strechpunktoj, trenMezo.x, trenMezo.y);
        trenMezo.x = mezo.x = (xMaksRot - xMinRot) / 2f + xMinRot;
        trenMezo.y = mezo.y = (yMaksRot - yMinRot) / 2f + yMinRot;
        float lar = largheco * strechFaktoroX + MAR2;
        float alt = alteco * strechFaktoroY + MAR2;
        rekalkuluStrechpunktojn(mezo.x, mezo.y, lar, alt);
    }

    /**
     * Needs at least one point, because p[0] seeds the bounds; it uses the current angulo and the
     * centre (x0, y0).
     */
    public void kalkuluMaksMinRot(Punkto[] p, float x0, float y0) { // kalkulas xMinRot, xMaksRot, yMinRot, yMaksRot
								   // ne auxdonas xMin, yMin, xMaks, yMaks.
        rotaciigu(p[0].x, p[0].y, x0, y0, angulo);
        xMaksRot = xMinRot = trans.x;
        yMaksRot = yMinRot = trans.y;
        for (int i = 1; i < p.length; i++) {
            rotaciigu(p[i].x, p[i].y, x0, y0, angulo);
            if (trans.x < xMinRot) {
                xMinRot = trans.x;
            } else if (trans.x > xMaksRot) {
                xMaksRot = trans.x;
            }
            if (trans.y < yMinRot) {
                yMinRot = trans.y;
            } else if (trans.y > yMaksRot) {
                yMaksRot = trans.y;
            }
        }
    }

    /**
     * These four return the rotated bounds shifted by delta and are valid only after
     * kalkuluMaksMinRot has run.
     */
    public float xMaks(float delta) {
        return xMaksRot + delta;
    }

    public float xMin(float delta) {
        return xMinRot + delta;
    }

    public float yMaks(float delta) {
        return yMaksRot + delta;
    }

    public float yMin(float delta) {
        return yMinRot + delta;
    }

    public float xMaks() {
        return xMaks;
    }

    public float xMin() {
        return xMin;
    }

    public float yMaks() {
        return yMaks;
    }

    public float yMin() {
        return yMin;
    }

    public float xMaksRot() {
        return xMaksRot;
    }

    public float xMinRot() {
        return xMinRot;
    }

    public float yMaksRot() {
        return yMaksRot;
    }

    public float yMinRot() {
        return yMinRot;
    }

    /**
     * Needs at least four nodes. Example: lar 20 and alt 10 give (-10,-5), (-10,5), (10,5) and
     * (10,-5).
     */
    void rekalkuluNodojn(float lar, float alt) { // rekalkulu la nodojn de formo bazita sur la donita grando
        float laru2 = lar / 2f;
        float altu2 = alt / 2f;
        // rektangulo chirkau la mezo
        nodoj[0].x = -laru2;
        nodoj[1].x = -laru2;
        nodoj[2].x = laru2;
        nodoj[3].x = laru2;

        nodoj[0].y = -altu2;
        nodoj[1].y = altu2;
        nodoj[2].y = altu2;
        nodoj[3].y = -altu2;
    }

    void rekalkuluStrechpunktojn() {
        // The handle box uses the stretched size plus the MAR2 margin. Example: width 40 with
        // factor 1.5 gives 60 + 10 = 70, so the handles sit 35 units either side of the centre.
        float lar = largheco * strechFaktoroX + MAR2;
        float alt = alteco * strechFaktoroY + MAR2;
        rekalkuluStrechpunktojn(mezo.x, mezo.y, lar, alt);
    }

    /**
     * Example: centre (100,50), lar 70 and alt 30 put handle 0 at (65,35), handle 3 at (100,65)
     * and handle 5 at (135,50).
     */
    void rekalkuluStrechpunktojn(float x, float y, float lar, float alt) {
        float laru2 = lar / 2f;
        float altu2 = alt / 2f;
        strechpunktoj[0].x = x - laru2;
        strechpunktoj[1].x = x - laru2;
        strechpunktoj[2].x = x - laru2;
        strechpunktoj[3].x = x;
        strechpunktoj[4].x = x + laru2;
        strechpunktoj[5].x = x + laru2;
        strechpunktoj[6].x = x + laru2;
        strechpunktoj[7].x = x;

        strechpunktoj[0].y = y - altu2;
        strechpunktoj[1].y = y;
        strechpunktoj[2].y = y + altu2;
        strechpunktoj[3].y = y + altu2;
        strechpunktoj[4].y = y + altu2;
        strechpunktoj[5].y = y;
        strechpunktoj[6].y = y - altu2;
        strechpunktoj[7].y = y - altu2;
    }

    /**
     * Returns new points scaled by the stretch factors about the origin; the stored nodes stay
     * unchanged.
     */
    Punkto[] akiruStrechitajnNodojn() {
        Punkto[] nodoj1 = new Punkto[nodoj.length];
        for (int i = 0; i < nodoj1.length; i++) {
            nodoj1[i] = new Punkto();
            nodoj1[i].x = nodoj[i].x * strechFaktoroX;
            nodoj1[i].y = nodoj[i].y * strechFaktoroY;
        }
        return nodoj1;
    }

    void kalkuluLarAlt() {
        // The size comes from the unrotated node bounds; a side below MIN is raised to MIN by
        // moving its max edge. Example: xMin 3 and xMaks 5 give width 5 and xMaks 8.
        largheco = xMaks - xMin;
        alteco = yMaks - yMin;
        if (largheco < MIN) {
            largheco = MIN;
            xMaks = xMin + MIN;
        }
        if (alteco < MIN) {
            alteco = MIN;
            yMaks = yMin + MIN;
        }
    }

    void kalkuluMaksMinXY(Punkto[] p) {
        // Seeds all four bounds from p[0], so an empty array throws here.
        xMin = p[0].x;
        yMin = p[0].y;
        xMaks = p[0].x;
        yMaks = p[0].y;
        for (int i = 1; i < p.length; i++) {
            rekalkuluLimojn(p[i].x, p[i].y);
        }
    }

    public void malstrechuFormon() {
        strechFaktoroX = 1f;
        strechFaktoroY = 1f;
    }

    /**
     * Tests the same twelve tick segments that desegnuStrechliniojn draws. Every test runs and a
     * later hit overwrites ind, so where ticks overlap the last matching test decides the handle.
     * On a hit it records the index and marks a STRECHPUNKTO hit on this shape.
     */
    boolean trafisStrechlinion(float x, float y) {
        int ind = -1;
        Punkto[] p = strechpunktoj;
        float x0 = p[0].x;
        float x4 = p[4].x;
        float y0 = p[0].y;
        float y4 = p[4].y;
        // Recomputes the tick lengths so the hit area matches what is drawn at the current zoom.
        grandecoStrechlinioj(x4 - x0, y4 - y0);
	// Vertikalaj flankoj

        // Linio 0
        if (trafisLinion(x, y, p[0].x, p[0].y, p[0].x, p[0].y + strLonY)) {
            ind = 0;
        }
        // Linio 1
        if (trafisLinion(x, y, p[1].x, p[1].y - strLonY, p[1].x, p[1].y + strLonY)) {
            ind = 1;
        }
        // Linio 2
        if (trafisLinion(x, y, p[2].x, p[2].y - strLonY, p[2].x, p[2].y)) {
            ind = 2;
        }
        if (trafisLinion(x, y, p[2].x, p[2].y, p[2].x + strLonX, p[2].y)) {
            ind = 2;
        }
	// Linio 3
        if (trafisLinion(x, y, p[3].x - strLonX, p[3].y, p[3].x + strLonX, p[3].y)) {
            ind = 3;
        }
	// Linio 4
        if (trafisLinion(x, y, p[4].x - strLonX, p[4].y, p[4].x, p[4].y)) {
            ind = 4;
        }
        if (trafisLinion(x, y, p[4].x, p[4].y, p[4].x, p[4].y - strLonY)) {
            ind = 4;
        }
	// Linio 5
        if (trafisLinion(x, y, p[5].x, p[5].y + strLonY, p[5].x, p[5].y - strLonY)) {
            ind = 5;
        }
	// Linio 6
        if (trafisLinion(x, y, p[6].x, p[6].y, p[6].x, p[6].y + strLonY)) {
            ind = 6;
        }
        if (trafisLinion(x, y, p[6].x, p[6].y, p[6].x - strLonX, p[6].y)) {
            ind = 6;
        }
	// Linio 7
        if (trafisLinion(x, y, p[7].x + strLonX, p[7].y, p[7].x - strLonX, p[7].y)) {
            ind = 7;
        }
        // The min-y tick next to handle 0 is tested last and also maps to handle 0.
        if (trafisLinion(x, y, p[0].x + strLonX, p[0].y, p[0].x, p[0].y)) {
            ind = 0;
        }
        if (ind == -1) {
            return false;
        }
        indTrafPunkt = ind;
        kioTrafita(STRECHPUNKTO);
        trafitaFormo(this);
        return true;
    }

    public void kalkuluProporcion() {
        // proporcio = alteco/largheco
        float lar = largheco * strechFaktoroX;
        if (lar != 0f) {
            proporcio = (alteco * strechFaktoroY) / lar;
        } else {
            proporcio = 1f;
        }
    }

    static boolean trafisLinion(float x, float y, float x1, float y1, float x2, float y2) {
        // The tolerance is a fixed 3 units and, unlike proksimaj, does not depend on zoom.
        if (distancoPunktoSegmento(x, y, x1, y1, x2, y2) <= 3f) {
            return true;
        }
        return false;
    }

    /**
     * A segment shorter than 1 unit is treated as a point. Segments within 1 unit of vertical or
     * horizontal use the axis distance when the point lies within their span and the nearer
     * endpoint otherwise. Any other segment uses the foot of the perpendicular from the point.
     */
    static float distancoPunktoSegmento(float x, float y, float x1, float y1, float x2, float y2) {
        if (distancoPunktoj(x1, y1, x2, y2) < 1f) {
            return distancoPunktoj(x, y, x1, y1);
        }
        if (Math.abs(x1 - x2) < 1.) {
            float d = Math.abs(x - x1);
            boolean punktoEnterSegmento = interDuPunktoj(y, y1, y2);
            if (punktoEnterSegmento) {
                return d;
            } else {
                float da = distancoPunktoj(x, y, x1, y1);
                float db = distancoPunktoj(x, y, x2, y2);
                if (da < db) {
                    return da;
                } else {
                    return db;
                }
            }
        }
        if (Math.abs(y1 - y2) < 1.) {
            float d = Math.abs(y - y1);
            boolean punktoEnterSegmento = interDuPunktoj(x, x1, x2);
            if (punktoEnterSegmento) {
                return d;
            } else {
                float da = distancoPunktoj(x, y, x1, y1);
                float db = distancoPunktoj(x, y, x2, y2);
                if (da < db) {
                    return da;
                } else {
                    return db;
                }
            }
        }
        // The line through the segment is y = a·x + b, and the perpendicular through the point has
        // slope -1/a; xx is where they meet. Example: segment (0,0) to (10,10) and point (0,10)
        // give a 1, b 0 and xx 5, so the distance is √50 ≈ 7.07.
        float a = (y1 - y2) / (x1 - x2);
        float b = y1 - a * x1;
        float a1 = -1f / a;
        float xx = (y - a1 * x - b) / (a - a1);
        float yy = a * xx + b;
        boolean punktoEnterSegmento = interDuPunktoj(xx, x1, x2) && interDuPunktoj(yy, y1, y2);
        if (punktoEnterSegmento) {
            return distancoPunktoj(x, y, xx, yy);
        } else {
            float da = distancoPunktoj(x, y, x1, y1);
            float db = distancoPunktoj(x, y, x2, y2);
            if (da < db) {
                return da;
            } else {
                return db;
            }
        }
    }

    static float distancoPunktoj(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Inclusive and order-free: a counts as between b and c when it equals either or lies between
     * them.
     */
    static boolean interDuPunktoj(float a, float b, float c) {
        if ((a > b && a > c) || (a < b && a < c)) {
            return false;
        }
        return true;
    }

    abstract int nEntjeroj(); // nombro de entjeroj por skribi nun

    public int[] akiruMatriconEnt() {
        // The array is sized exactly by the subclass's count, and the subclass fills it from index
        // 0.
        int[] datumoj = new int[nEntjeroj()]; 
        pleniguMatriconEnt(datumoj, 0);
        return datumoj;
    }

    /**
     * Reads g pairs of raw float bits, x before y. The caller must advance its own position by 2·g
     * because pos here is a local copy.
     */
    static Punkto[] leguMatriconDePunktoj(int[] entjeroj, int pos, int g) {
        Punkto[] tabel = new Punkto[g];
        float x, y;
        for (int i = 0; i < g; i++) {
            x = Float.intBitsToFloat(entjeroj[pos]);
            pos++;
            y = Float.intBitsToFloat(entjeroj[pos]);
            pos++;
            tabel[i] = new Punkto(x, y);
        }
        return tabel;
    }

    public abstract int pleniguMatriconEnt(int[] datumoj, int pos);

    int nEntjerojKomunaj() {
        // 25 covers version, count, kind, the five floats for centre, size and angle, the flags,
        // twelve colour floats, the three shadow and border floats, and the first string length.
        // Each further string adds 1 length int, and every string adds (len+1)/2 ints. Example: a
        // three-char nomo takes 1 + 2 ints.
        return 25
               + (nomo.length() + 1) / 2 + 1 + (priskribo.length() + 1) / 2 + 1 + (transliterigo.length() + 1) / 2 + 1 + (detaloj.length() + 1) / 2;
    }

    /**
     * Writes the length, then the characters through Konv, and returns the index after the
     * (len+1)/2 ints reserved, two chars per int.
     */
    private int literchenoAlDatumoj(String txt, int[] datumoj, int pos) {
        datumoj[pos++] = txt.length();
        Konv.movuCharEnt(datumoj, pos, txt);
        return pos + (txt.length() + 1) / 2;
    }

    public int pleniguMatriconKomunaj(int[] datumoj, int versio, int pos) {
	// returnas la indekson je kiu sekvas unua libera entjero.
        if (pos + versio > datumoj.length) {
            System.err.println("Formo, pleniguMatriconKomunaj: matrico estas tro malgranda.");
            return pos;
        }
        // Field order must match kolektuKomunajnParametrojn exactly. The first three ints are read
        // by kreuFormon before that method starts.
        datumoj[pos++] = versio;
        datumoj[pos++] = nEntjerojKomunaj();
        datumoj[pos++] = kiaFormo.ordinal();

        datumoj[pos++] = Float.floatToIntBits(mezo.x);
        datumoj[pos++] = Float.floatToIntBits(mezo.y);
        datumoj[pos++] = Float.floatToIntBits(largheco);
        datumoj[pos++] = Float.floatToIntBits(alteco);
        datumoj[pos++] = Float.floatToIntBits(angulo);

        datumoj[pos++] = pakuFlagojn();

        // getComponents(null) returns the colour's components followed by alpha; exactly four are
        // copied.
        float[] komp = koloroDeInterno.getComponents(null);
        Konv.movuFlosEnt(datumoj, pos, komp, 4);
        pos += 4;
        komp = koloroDeRando.getComponents(null);
        Konv.movuFlosEnt(datumoj, pos, komp, 4);
        pos += 4;
        komp = koloroDeOmbro.getComponents(null);
        Konv.movuFlosEnt(datumoj, pos, komp, 4);
        pos += 4;

        datumoj[pos++] = Float.floatToIntBits(ombroX);
        datumoj[pos++] = Float.floatToIntBits(ombroY);
        datumoj[pos++] = Float.floatToIntBits(dikecoDeRando);

        pos = literchenoAlDatumoj(nomo, datumoj, pos);
        pos = literchenoAlDatumoj(priskribo, datumoj, pos);
        pos = literchenoAlDatumoj(transliterigo, datumoj, pos);
        pos = literchenoAlDatumoj(detaloj, datumoj, pos);
        return pos;
    }

    /**
     * Writes every int with DataOutputStream.writeInt (big-endian). It returns null on success and
     * a message on IOException; the stream is neither flushed nor closed here.
     */
    public String elskribu(DataOutputStream dout) {
        int[] datumoj = akiruMatriconEnt();
        try {
            for (int i = 0; i < datumoj.length; i++) {
                dout.writeInt(datumoj[i]);
            }
        } catch (IOException e) {
            return "Ne povas konservi formon.\n" + e.getMessage();
        }
        return null; // ne eraris
    }

    /**
     * Sets each boolean from its own bit; every bit value is a positive int, so > 0 tests
     * presence.
     */
    void malpakuFlagojn(int iflagoj) {
        if ((iflagoj & FIKSPOZ) > 0) {
            fikspoz = true;
        } else {
            fikspoz = false;
        }
        if ((iflagoj & FIKSALT) > 0) {
            fiksalt = true;
        } else {
            fiksalt = false;
        }
        if ((iflagoj & FIKSLAR) > 0) {
            fikslar = true;
        } else {
            fikslar = false;
        }
        if ((iflagoj & FIKSPROP) > 0) {
            fiksprop = true;
        } else {
            fiksprop = false;
        }
        if ((iflagoj & KURBIGEBLA) > 0) {
            kurbigebla = true;
        } else {
            kurbigebla = false;
        }
        if ((iflagoj & FERMITA) > 0) {
            fermita = true;
        } else {
            fermita = false;
        }
        if ((iflagoj & FARBITA) > 0) {
            farbita = true;
        } else {
            farbita = false;
        }
        if ((iflagoj & SUPERREGU) > 0) {
            superregu = true;
        } else {
            superregu = false;
        }
        if ((iflagoj & TRENREG) > 0) {
            trenreg = true;
        } else {
            trenreg = false;
        }
        if ((iflagoj & OMBRO) > 0) {
            ombro = true;
        } else {
            ombro = false;
        }
        if ((iflagoj & TEKSTOMBRO) > 0) {
            tekstOmbro = true;
        } else {
            tekstOmbro = false;
        }
        if ((iflagoj & KVADRATA) > 0) {
            kvadrata = true;
        } else {
            kvadrata = false;
        }
        if ((iflagoj & CENTRIGITA) > 0) {
            centrigita = true;
        } else {
            centrigita = false;
        }
        if ((iflagoj & SPEGULITA) > 0) {
            spegulita = true;
        } else {
            spegulita = false;
        }
    }

    int pakuFlagojn() {
        // Starts from zero so bits from an earlier call cannot linger; the result is also kept in
        // flagoj.
        flagoj = 0;
        if (fikspoz) {
            flagoj = flagoj | FIKSPOZ;
        }
        if (fiksalt) {
            flagoj = flagoj | FIKSALT;
        }
        if (fikslar) {
            flagoj = flagoj | FIKSLAR;
        }
        if (fiksprop) {
            flagoj = flagoj | FIKSPROP;
        }
        if (kurbigebla) {
            flagoj = flagoj | KURBIGEBLA;
        }
        if (fermita) {
            flagoj = flagoj | FERMITA;
        }
        if (farbita) {
            flagoj = flagoj | FARBITA;
        }
        if (superregu) {
            flagoj = flagoj | SUPERREGU;
        }
        if (trenreg) {
            flagoj = flagoj | TRENREG;
        }
        if (ombro) {
            flagoj = flagoj | OMBRO;
        }
        if (tekstOmbro) {
            flagoj = flagoj | TEKSTOMBRO;
        }
        if (kvadrata) {
            flagoj = flagoj | KVADRATA;
        }
        if (centrigita) {
            flagoj = flagoj | CENTRIGITA;
        }
        if (spegulita) {
            flagoj = flagoj | SPEGULITA;
        }
        return flagoj;
    }

    /**
     * pos must point at the version int. The version, count and kind are read in that order, and
     * the position after them goes to kreu.
     */
    public static Formo kreuFormon(int[] entjeroj, int pos) {
        int versio = entjeroj[pos++];
        int n = entjeroj[pos++];
        int speco = entjeroj[pos++];
        return kreu(entjeroj, pos, speco);
    }

    /**
     * Reads the common block in the order pleniguMatriconKomunaj writes it and returns the index
     * after the fourth string. A NaN centre becomes 0, and a width or height below MIN is raised
     * to MIN.
     */
    public static int kolektuKomunajnParametrojn(int[] e, int pos, Formo f) {
        float mx = Float.intBitsToFloat(e[pos++]);
        float my = Float.intBitsToFloat(e[pos++]);
        if (Double.isNaN(mx)) {
            mx = 0f;
        }
        if (Double.isNaN(my)) {
            my = 0f;
        }
        float l = Float.intBitsToFloat(e[pos++]);
        float a = Float.intBitsToFloat(e[pos++]);
        if (l < MIN) {
            l = MIN;
        }
        if (a < MIN) {
            a = MIN;
        }
        float angulo = Float.intBitsToFloat(e[pos++]);
        int f1 = e[pos++];
        // Each colour takes four float ints, and pos is advanced by hand after each one.
        Color k = kreuKoloron(e, pos);
        pos += 4;
        Color r = kreuKoloron(e, pos);
        pos += 4;
        Color o = kreuKoloron(e, pos);
        pos += 4;
        float ombroX = Float.intBitsToFloat(e[pos++]);
        float ombroY = Float.intBitsToFloat(e[pos++]);
        float dikDelRan = Float.intBitsToFloat(e[pos++]);

        int len = e[pos++];
        String nomo = Konv.entjerojAlLitercheno(e, pos, len);
        pos += (len + 1) / 2;
        len = e[pos++];
        String priskribo = Konv.entjerojAlLitercheno(e, pos, len);
        pos += (len + 1) / 2;
        len = e[pos++];
        String transliterigo = Konv.entjerojAlLitercheno(e, pos, len);
        pos += (len + 1) / 2;
        len = e[pos++];
        String detaloj = Konv.entjerojAlLitercheno(e, pos, len);
        pos += (len + 1) / 2;

        // Sets mezo and trenMezo together so they start equal.
        f.mezo(mx, my);
        f.trenMezo(mx, my);
        f.largheco(l);
        f.alteco(a);
        // Runs after the size is set, so it uses the new size with whatever stretch factors the
        // object already holds.
        f.kalkuluProporcion();
        f.angulo(angulo);
        f.malpakuFlagojn(f1);
        f.koloro(INTERNOKOLORO, k);
        f.koloro(RANDOKOLORO, r);
        f.koloro(OMBROKOLORO, o);
        f.ombroX(ombroX);
        f.ombroY(ombroY);
        f.dikeco(dikDelRan);
        f.nomo(nomo);
        f.priskribo(priskribo);
        f.transliterigo(transliterigo);
        f.detaloj(detaloj);
        return pos;
    }

    /**
     * Builds a colour from four consecutive float ints; java.awt.Color throws if any value lies
     * outside 0 to 1.
     */
    private static Color kreuKoloron(int[] e, int pos) {
        float r = Float.intBitsToFloat(e[pos]);
        float g = Float.intBitsToFloat(e[pos + 1]);
        float b = Float.intBitsToFloat(e[pos + 2]);
        float a = Float.intBitsToFloat(e[pos + 3]);
        return new Color(r, g, b, a);
    }

    /**
     * Returns an empty string here; subclasses may override it, as with the two methods below.
     */
    public String faruMatriconG(String parametroj) {
        return "";
    }

    public String faruMatriconFX(String parametroj) {
        return "";
    }

    public String faruMatriconC(String parametroj) {
        return "";
    }

    /**
     * Speco.specoAlFormo maps the kind code to a shape object; when it yields null, null is
     * returned and nothing is read.
     */
    public static Formo kreu(int[] entjeroj, int pos, int speco) {
        Formo f = Speco.specoAlFormo(speco);
        if (f == null) {
            return null;
        }
        f.preparuFormon(entjeroj, pos);
        return f;
    }

    /**
     * Reads the common block, then the node count and nodes, then derives the bounds, size and
     * handle box in that order. kalkuluLarAlt replaces the width and height read from the header
     * with the node extents, and the handles are built around the stored centre.
     */
    int preparuFormon(int[] entjeroj, int pos) {
        pos = kolektuKomunajnParametrojn(entjeroj, pos, this);
        int n = entjeroj[pos++];
        Punkto[] p = leguMatriconDePunktoj(entjeroj, pos, n);
        pos = pos + 2 * n;
        nodoj(p);
        kalkuluMaksMinXY(p);
        kalkuluLarAlt();
        rekalkuluStrechpunktojn();
        return pos;
    }

    boolean troProks(float x1, float x) {
        // Uses the same fixed 3-unit tolerance as trafisLinion, on a single coordinate.
        if (Math.abs(x1 - x) <= 3f) {
            return true;
        }
        return false;
    }

    abstract String svg();
}
