import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * The rectangle, and the base of the shapes drawn in a box around their centre. The four nodes are
 * the corners relative to mezo (see rekalkuluNodojn) and the drawn size is largheco by alteco
 * times the stretch factors.
 */
class Rektangulo extends Formo {

    public Rektangulo() {
        kiaFormo = Speco.REKTANGULO;
    }

    /**
     * punktoj are the two clicked corners, in any order.
     */
    public Rektangulo(Punkto[] punktoj) {
        this();
        nodoj = kreuMatriconPunktoj(4); // la kvar anguloj

        // kalkuluLarAlt keeps both sizes at least MIN.
        kalkuluMaksMinXY(punktoj);
        kalkuluLarAlt();
        trenMezo.x = mezo.x = xMin + largheco / 2f;
        trenMezo.y = mezo.y = yMin + alteco / 2f;

        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn();
        farbita = true;
    }

    /**
     * Builds the outline around (x, y): the nodes scaled by the stretch factors, 0 top-left, 1
     * bottom-left, 2 bottom-right, 3 top-right.
     */
    void preparuVojon(GeneralPath vojo, float x, float y) {
        vojo.reset();
        vojo.moveTo(x + nodoj[0].x * strechFaktoroX, y + nodoj[0].y * strechFaktoroY);
        for (int i = 1; i < nodoj.length; i++) {
            vojo.lineTo(x + nodoj[i].x * strechFaktoroX, y + nodoj[i].y * strechFaktoroY);
        }
        vojo.closePath();
    }

    @Override
    public void desegnu (Graphics2D d, Formo antauxa,  float deltaX, float deltaY, float parXa, float parYa) {
        float mezoXEkr = mezoX()+deltaX;
        float mezoYEkr = mezoY()+deltaY;
        float trenXEkr = trenMezoX() + deltaX;
        float trenYEkr = trenMezoY() + deltaY;
        strechDikeco =  dikecoDeRando*strechFaktoroX();
        d.setStroke(antauxa.peniko());
        AffineTransform oriAfTr = d.getTransform();
        d.rotate(Math.toRadians(angulo()), trenXEkr+parXa, trenYEkr+parYa);
        // The shadow is drawn only in mode 0, offset by the shadow vector un-rotated into the
        // shape's frame.
        if(kielPentri == NORMALE)
            if (antauxa.ombro()) {
                malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
                preparuVojon( vojo, mezoXEkr+parXa+ trans.x, mezoYEkr+parYa+ trans.y);
                d.setPaint(antauxa.koloro(OMBROKOLORO));
                d.fill(vojo);
            }


        preparuVojon(vojo, mezoXEkr+parXa, mezoYEkr+parYa);       
        if(kielPentri == TRAVIDEBLE)  {
            d.setPaint(antauxa.koloro(TRAVIDEBLAKOLORO)); 
            d.fill(vojo); 
        } else if(kielPentri == GRIZE)  {
            d.setPaint(GRIZA); 
            d.fill(vojo); 
        } else if(farbita) {
            d.setPaint(antauxa.koloro(INTERNOKOLORO)); 
            d.fill(vojo); 
        }
        if(antauxa.dikeco()>=0) {
            d.setPaint(antauxa.koloro(RANDOKOLORO)); 
            d.draw(vojo); 
        }
        // Desegnu la strechliniojn de la trafita formo:
        if(trafitaFormo() == this)
            if(jhusTrafita()|| treneblajRegpunktoj())
                desegnuStrechliniojn(d, Color.red);

        // The rotation is undone here so shapes drawn after this one are not rotated.
        d.setTransform(oriAfTr);
    }

    /**
     * Only the stretch ticks are handles. The proportion is taken here, before a drag, except
     * while square, so that malkvadratigu can still restore the one from before kvadratigu.
     */
    @Override
    boolean trafisPunkton(float x, float y) {
        if (!kvadrata) {
            kalkuluProporcion();
        }
        malrotaciigu(x, y, mezo.x, mezo.y, angulo());
        return trafisStrechlinion(trans.x, trans.y);
    }

    @Override
    void trenuPunkton(float x, float y) {
        if (kioTrafita() == STRECHPUNKTO) {
            trenuStrechpunkton(x, y);
        }
    }

    /**
     * The handle opposite the dragged one stays where it is and mezo moves to the middle of the
     * new box; trenMezo is left for novaMezaPunkto. A square or fixed-proportion shape derives the
     * other side from the dragged one: from the opposite corner for a corner, about the middle for
     * a side.
     */
    @Override
    void trenuStrechpunkton(float x, float y) {
        float maldekstra = strechpunktoj[0].x;
        float dekstra = strechpunktoj[4].x;
        float supra = strechpunktoj[0].y;
        float malsupra = strechpunktoj[4].y;
        malrotaciigu(x, y, trenMezo.x, trenMezo.y, angulo());
        int i = (indTrafPunkt + 4) % 8; // la oposita strechpunkto
        float oposX = strechpunktoj[i].x;
        float oposY = strechpunktoj[i].y;
        float minX = minimumaX(trans.x, oposX);
        float minY = minimumaY(trans.y, oposY);
        boolean proporcie = kvadrata || fiksprop;
        float prop = kvadrata ? 1f : proporcio; // alteco/largheco sur la ekrano
        float lar, al;

        if (indTrafPunkt % 2 == 0) { // angulo
            maldekstra = Math.min(minX, oposX);
            dekstra = Math.max(minX, oposX);
            if (proporcie) {
                al = (dekstra - maldekstra - MAR2) * prop + MAR2;
                if (indTrafPunkt == 0 || indTrafPunkt == 6) {
                    minY = oposY - al;
                } else {
                    minY = oposY + al;
                }
            }
            supra = Math.min(minY, oposY);
            malsupra = Math.max(minY, oposY);
        } else if (indTrafPunkt == 1 || indTrafPunkt == 5) { // maldekstre aux dekstre
            maldekstra = Math.min(minX, oposX);
            dekstra = Math.max(minX, oposX);
            if (proporcie) {
                al = (dekstra - maldekstra - MAR2) * prop + MAR2;
                supra = mezo.y - al / 2f;
                malsupra = mezo.y + al / 2f;
            }
        } else { // supre aux malsupre
            supra = Math.min(minY, oposY);
            malsupra = Math.max(minY, oposY);
            if (proporcie) {
                lar = (malsupra - supra - MAR2) / prop + MAR2;
                maldekstra = mezo.x - lar / 2f;
                dekstra = mezo.x + lar / 2f;
            }
        }
        lar = dekstra - maldekstra;
        al = malsupra - supra;
        mezo.x = maldekstra + lar / 2f;
        mezo.y = supra + al / 2f;
        // The box is MAR2 larger than the stretched shape.
        largheco = (lar - MAR2) / strechFaktoroX;
        alteco = (al - MAR2) / strechFaktoroY;
        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn(mezo.x, mezo.y, lar, al);
    }

    /**
     * Both sides become the smaller drawn side; kvadAlteco remembers whether that was the height.
     */
    @Override
    void kvadratigu() {
        float lar = largheco * strechFaktoroX;
        float alt = alteco * strechFaktoroY;
        float flanko = Math.min(lar, alt);
        kvadAlteco = (flanko == alt);
        largheco = flanko / strechFaktoroX;
        alteco = flanko / strechFaktoroY;
        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn();
    }

    /**
     * Keeps the side that was kept by kvadratigu and gives the other one back from proporcio.
     */
    @Override
    void malkvadratigu() {
        if (kvadAlteco) {
            largheco = alteco * strechFaktoroY / proporcio / strechFaktoroX;
        } else {
            alteco = largheco * strechFaktoroX * proporcio / strechFaktoroY;
        }
        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn();
    }

    /**
     * The larger drawn side becomes NORMAGRANDECO and the centre goes to NORMAGRANDECO / 2 +
     * NORMAMARGHENO on both axes.
     */
    @Override
    public void normigu() {
        float lar = largheco * strechFaktoroX;
        float alt = alteco * strechFaktoroY;
        if (lar > alt) {
            normigaFaktoro = NORMAGRANDECO / lar;
        } else {
            normigaFaktoro = NORMAGRANDECO / alt;
        }
        largheco *= normigaFaktoro;
        alteco *= normigaFaktoro;
        trenMezo.x = mezo.x = NORMAGRANDECO / 2f + NORMAMARGHENO;
        trenMezo.y = mezo.y = NORMAGRANDECO / 2f + NORMAMARGHENO;
        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn();
    }

    @Override
    public void grandiguElKatalogo() {
        largheco *= 2f;
        alteco *= 2f;
        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn();
    }

    /**
     * The common part, the node count and two ints per node, the layout Formo.preparuFormon
     * reads.
     */
    @Override
    int nEntjeroj() {
        return nEntjerojKomunaj() + 1 + nodoj.length * 2;
    }

    @Override
    public int pleniguMatriconEnt(int[] datumoj, int pos) {
        int nEnt = nEntjeroj();
        // Too small an array writes nothing and returns pos unchanged.
        if (pos + nEnt > datumoj.length) {
            System.err.println("Rektangulo, pleniguMatriconEnt: matrico estas tro malgranda.");
            return pos;
        }
        pos = pleniguMatriconKomunaj(datumoj, nEnt, pos);
        datumoj[pos++] = nodoj.length;
        for (int i = 0; i < nodoj.length; i++) {
            datumoj[pos++] = Float.floatToIntBits(nodoj[i].x);
            datumoj[pos++] = Float.floatToIntBits(nodoj[i].y);
        }
        return pos;
    }

    /**
     * The path data of the outline that preparuVojon builds around (dx, dy).
     */
    String svgVojo(float dx, float dy) {
        GeneralPath pado = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        preparuVojon(pado, dx, dy);
        float[] k = new float[6];
        StringBuilder res = new StringBuilder("");
        for (PathIterator it = pado.getPathIterator(null); !it.isDone(); it.next()) {
            int tipo = it.currentSegment(k);
            if (tipo == PathIterator.SEG_MOVETO) {
                res.append(SVG.move(k[0], k[1]));
            } else if (tipo == PathIterator.SEG_LINETO) {
                res.append(SVG.line(k[0], k[1]));
            } else if (tipo == PathIterator.SEG_QUADTO) {
                res.append(SVG.quad(k[0], k[1], k[2], k[3]));
            } else if (tipo == PathIterator.SEG_CLOSE) {
                res.append("Z ");
            }
        }
        return res.toString();
    }

    @Override
    public String svg() {
        String svgAg = "<path d=\"";
        String fino = "/>\n";
        StringBuilder str = new StringBuilder("");

        // The shadow comes first, so the shape is painted over it.
        if (ombro) {
            String fill = farbita ? SVG.fill(koloroDeOmbro) : "";
            malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
            str.append(svgAg);
            str.append(svgVojo(mezo.x + trans.x, mezo.y + trans.y));
            str.append("\" ");
            str.append(fill);
            str.append(fino);
        }

        String fill = farbita ? SVG.fill(koloroDeInterno) : "";
        str.append(svgAg);
        str.append(svgVojo(mezo.x, mezo.y));
        str.append("\" ");
        str.append(fill);
        str.append(SVG.cap("square"));
        str.append(SVG.stroke(koloroDeRando, strechDikeco));
        str.append(fino);
        // The shadow and the shape are rotated together about mezo.
        return SVG.rotate(str.toString(), mezo, angulo());
    }
}
