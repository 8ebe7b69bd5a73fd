import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * A speech balloon: the text box with sharp corners plus a tail that ends in pinto. The tail runs
 * from the left foot through the tip to the right foot, both sides bent toward regVosto, and its
 * base sits on the border at regVosto2. pinto and regVosto are kept relative to mezo in the
 * rotated (screen) frame, regVosto2 and the feet relative to mezo in the unrotated frame.
 */
public class Balono extends Teksto {
    Punkto pinto = new Punkto();       // la pinto de la vosto
    Punkto pintoRot = new Punkto();    // malrotaciita pinto
    Punkto bazoVosto = new Punkto();   // kie la vosto renkontas la randon
    Punkto mezoVosto = new Punkto();
    Punkto regVosto = new Punkto();    // regpunkto de la kurboj de la vosto
    Punkto regVostoRot = new Punkto();
    Punkto regVosto2 = new Punkto();   // la bazo de la vosto sur la rando
    Punkto piedoMald = new Punkto();
    Punkto piedoDeks = new Punkto();

    /**
     * Set by a Punkto constructor: the default tail needs largheco and alteco, which exist only
     * after desegnu has measured the text.
     */
    boolean jhusKreita = false;
    float longecoDeVosto;

    // -------------------------------------------------------------------------------------

    public Balono() {
        kiaFormo = Speco.BALONO;
    }

    // -------------------------------------------------------------------------------------

    public Balono(Punkto pozicio, String nomoDeTiparo, int stiloDeTiparo, int grandecoDeTiparo) {
        this();
        jhusKreita = true;
        nodoj = kreuMatriconPunktoj(4);
        nodojTrans = kreuMatriconPunktoj(4);
        mezo.x = pozicio.x;
        mezo.y = pozicio.y;
        teksto(Internaciigo.akiru("DefaultTextString")[0]);
        this.nomoDeTiparo = nomoDeTiparo;
        this.stiloDeTiparo = stiloDeTiparo;
        this.grandecoDeTiparo = grandecoDeTiparo;
        tiparo = new Font(this.nomoDeTiparo, this.stiloDeTiparo, this.grandecoDeTiparo);
        dikecoDeRando = 1.5f;
        farbita = true;
    }

    // -------------------------------------------------------------------------------------

    public Balono(Punkto pozicio) {
        this(pozicio, "Times New Roman", Font.PLAIN, 36);
        koloro(INTERNOKOLORO, Color.white, 1.0f);
        koloro(TEKSTOKOLORO, Color.black, 1.0f);
    }

    // -------------------------------------------------------------------------------------

    @Override
    public boolean trafisPunkton(float x, float y) {
        kalkuluProporcion();
        malrotaciigu(x, y, mezo.x, mezo.y, angulo());

        // The tail handles are tested before the nodes, so a handle lying on a node wins. pinto
        // and regVosto are compared as they lie on screen, regVosto2 rotated back like the nodes.
        if (proksimaj(x - mezo.x, y - mezo.y, pinto.x, pinto.y)) {
            kioTrafita(PINTO);
            Formo.trafitaFormo(this);
            return true;
        }
        if (proksimaj(x - mezo.x, y - mezo.y, regVosto.x, regVosto.y)) {
            kioTrafita(REGVOSTO);
            Formo.trafitaFormo(this);
            return true;
        }
        if (proksimaj(trans.x - mezo.x, trans.y - mezo.y, regVosto2.x, regVosto2.y)) {
            kioTrafita(REGVOSTO2);
            Formo.trafitaFormo(this);
            return true;
        }

        if (montruNodojn) {
            malstrechu(trans.x, trans.y, mezo.x, mezo.y);
            if (trafisNodon(trans.x - mezo.x, trans.y - mezo.y))
                return true;
        }
        else if (trafisStrechlinion(trans.x, trans.y)) {
            return true;
        }

        return false;
    }

    // -------------------------------------------------------------------------------------

    @Override
    public void trenuFormon(float x, float y) {
        float difX = x - Trafita.x();
        float difY = y - Trafita.y();

        trenMezo.x = mezo.x = mezo.x + difX;
        trenMezo.y = mezo.y = mezo.y + difY;

        // pinto is relative to mezo, so it moves the opposite way and stays put on screen. The
        // tail is then laid again from the moved body to that tip.
        pinto.x -= difX;
        pinto.y -= difY;
        kalkuluPozicionDeRegpunktoj();
    }

    // -------------------------------------------------------------------------------------

    @Override
    public void trenuPunkton(float x, float y) {
        int ind = kioTrafita();

        // Nodes and stretch points are Teksto's: margins and stretch factors.
        if (!trenreg || (ind != PINTO && ind != REGVOSTO && ind != REGVOSTO2)) {
            super.trenuPunkton(x, y);
            return;
        }

        malrotaciigu(x, y, mezo.x, mezo.y, angulo());

        if (ind == PINTO) {
            // Only the tail follows the tip; the control points start again from it.
            pinto.x = x - mezo.x;
            pinto.y = y - mezo.y;
            kalkuluPozicionDeRegpunktoj();
        }
        else if (ind == REGVOSTO) {
            regVosto.x = x - mezo.x;
            regVosto.y = y - mezo.y;
        }
        else {
            kontroluPozicionDeRegVosto2(new Punkto(trans.x - mezo.x, trans.y - mezo.y));
        }
    }

    // -------------------------------------------------------------------------------------

    @Override
    void desegnuPunktojn(Graphics2D grafiko) {
        if (trafitaFormo() != this || (!jhusTrafita() && !trenreg))
            return;

        if (montruNodojn)
            Desegnu.punktojn(grafiko, nodojTrans, mezo, 4, VERDA);
        else
            desegnuStrechliniojn(grafiko, Color.red);

        // The graphics is already rotated, so the unrotated points are drawn.
        Desegnu.punkton(grafiko, pintoRot.x + mezo.x, pintoRot.y + mezo.y, Color.red);
        Desegnu.punkton(grafiko, regVostoRot.x + mezo.x, regVostoRot.y + mezo.y, Color.blue);
        Desegnu.punkton(grafiko, regVosto2.x + mezo.x, regVosto2.y + mezo.y, Color.blue);
    }

    // -------------------------------------------------------------------------------------

    @Override
    void shanghighoDeGrandeco() {
        // After a resize moves the centre, the tip and regVosto are shifted back by the same
        // amount so they stay put on screen.
        if (largheco != antauaLargheco || alteco != antauaAlteco) {
            float dx = mezo.x - trenMezo.x;
            float dy = mezo.y - trenMezo.y;

            pinto.x -= dx;
            pinto.y -= dy;
            regVosto.x -= dx;
            regVosto.y -= dy;

            trenMezo.x = mezo.x;
            trenMezo.y = mezo.y;
        }
        antauaLargheco = largheco;
        antauaAlteco = alteco;
    }

    // -------------------------------------------------------------------------------------

    @Override
    void preparuVojon(GeneralPath vojo, float x, float y) {
        maldekstro = nodojTrans[0].x;
        dekstro = nodojTrans[2].x;
        supro = nodojTrans[0].y;
        malsupro = nodojTrans[2].y;

        float duondikeco = duondikecoDeVosto();

        if (jhusKreita) {
            // The default tip is 34% of the width in from maldekstro and 1.1 heights past
            // malsupro, as in Balono2.
            pinto.x = maldekstro + 0.34f * largheco;
            pinto.y = malsupro + 1.1f * alteco;
            kalkuluPozicionDeRegpunktoj();
            jhusKreita = false;
        }
        malrotaciigu(pinto, pintoRot);
        malrotaciigu(regVosto, regVostoRot);

        // The box may have changed since the base was set, so the base is put back on the border.
        trovuBazonSurRando(regVosto2, duondikeco, regVosto2);
        regionoD = flankoDeRadio(regVosto2.x, regVosto2.y);
        regionoM = regionoD;

        // Both feet lie on the base's side, duondikeco before and after the base in the order the
        // border is walked below: down the left side, right along the bottom, up the right side,
        // left along the top.
        piedoMald.x = piedoDeks.x = regVosto2.x;
        piedoMald.y = piedoDeks.y = regVosto2.y;
        if (regionoD == Formo.Regiono.FLA1) {
            piedoMald.y -= duondikeco;
            piedoDeks.y += duondikeco;
        } else if (regionoD == Formo.Regiono.FLA2) {
            piedoMald.x -= duondikeco;
            piedoDeks.x += duondikeco;
        } else if (regionoD == Formo.Regiono.FLA3) {
            piedoMald.y += duondikeco;
            piedoDeks.y -= duondikeco;
        } else {
            piedoMald.x += duondikeco;
            piedoDeks.x -= duondikeco;
        }

        longecoDeVosto = distancoPunktoj(pintoRot.x, pintoRot.y, regVosto2.x, regVosto2.y);

        // Faru vojon de la vosto.
        preparuVoston(vojo, pintoRot, regVostoRot, piedoMald, piedoDeks, x, y);

        // From the right foot all four corners follow, and closePath goes back to the left foot.
        int k = unuaAngulo(regionoD);
        for (int i = 0; i < 4; i++)
            vojo.lineTo(nodojTrans[(k + i) % 4].x + x, nodojTrans[(k + i) % 4].y + y);

        vojo.closePath();
    }

    // -------------------------------------------------------------------------------------

    void preparuVoston(GeneralPath vojo, Punkto pintoRot, Punkto regVostoRot, Punkto piedoMald,
                       Punkto piedoDeks, float x, float y) {
        vojo.reset();
        vojo.moveTo(piedoMald.x + x, piedoMald.y + y);

        // A tail of 2 or less is only its base line; svgVosto uses the same threshold.
        if (longecoDeVosto <= 2) {
            vojo.lineTo(piedoDeks.x + x, piedoDeks.y + y);
            return;
        }

        vojo.quadTo(regVostoRot.x + x, regVostoRot.y + y, pintoRot.x + x, pintoRot.y + y);
        vojo.quadTo(regVostoRot.x + x, regVostoRot.y + y, piedoDeks.x + x, piedoDeks.y + y);
    }

    // -------------------------------------------------------------------------------------

    void kalkuluPozicionDeRegpunktoj() {
        // Resets both tail control points from the current tip. regVosto2 goes to the border
        // base, and regVosto to the midpoint turned back into the rotated frame.
        malrotaciigu(pinto, pintoRot);

        trovuBazonSurRando(pintoRot, duondikecoDeVosto(), bazoVosto);

        regVosto2.x = bazoVosto.x;
        regVosto2.y = bazoVosto.y;

        trovuMezanPunkton(pintoRot, regVosto2, mezoVosto);
        rotaciigu(mezoVosto, regVosto);
    }

    // -------------------------------------------------------------------------------------

    void kontroluPozicionDeRegVosto2(Punkto realaPozicio) {
        // La bazo de la vosto glitas laŭ la rando.
        trovuBazonSurRando(realaPozicio, duondikecoDeVosto(), regVosto2);
        trovuMezanPunkton(pintoRot, regVosto2, mezoVosto);
        rotaciigu(mezoVosto, regVosto);
    }

    // -------------------------------------------------------------------------------------

    void trovuMezanPunkton(Punkto a, Punkto b, Punkto rez) {
        rez.x = (a.x + b.x) / 2;
        rez.y = (a.y + b.y) / 2;
    }

    // -------------------------------------------------------------------------------------

    float duondikecoDeVosto() {
        // Half the tail's base follows the capital height: 24 with factor 1 gives 6.
        return altecoMajusklo / 4.0f * strechFaktoroX;
    }

    // -------------------------------------------------------------------------------------

    Formo.Regiono flankoDeRadio(float x, float y) {
        // The side met by the ray from the centre through (x, y). The box is centred on 0, so
        // comparing |y| / alteco with |x| / largheco decides between top/bottom and the sides.
        if (Math.abs(y) * (dekstro - maldekstro) >= Math.abs(x) * (malsupro - supro))
            return (y > 0) ? Formo.Regiono.FLA2 : Formo.Regiono.FLA4;
        return (x < 0) ? Formo.Regiono.FLA1 : Formo.Regiono.FLA3;
    }

    // -------------------------------------------------------------------------------------

    void trovuBazonSurRando(Punkto pozicio, float apudeco, Punkto surRando) {
        // The point on the side that flankoDeRadio picks, kept at least apudeco from both of its
        // corners so the feet fit on that side. pozicio and surRando may be the same Punkto.
        Formo.Regiono flanko = flankoDeRadio(pozicio.x, pozicio.y);

        if (flanko == Formo.Regiono.FLA2 || flanko == Formo.Regiono.FLA4) {
            surRando.x = limigu(pozicio.x, maldekstro + apudeco, dekstro - apudeco);
            surRando.y = (flanko == Formo.Regiono.FLA2) ? malsupro : supro;
        } else {
            surRando.y = limigu(pozicio.y, supro + apudeco, malsupro - apudeco);
            surRando.x = (flanko == Formo.Regiono.FLA1) ? maldekstro : dekstro;
        }
    }

    // -------------------------------------------------------------------------------------

    static float limigu(float v, float min, float maks) {
        // A side shorter than both limits keeps its middle.
        if (min > maks) return (min + maks) / 2;
        if (v < min) return min;
        if (v > maks) return maks;
        return v;
    }

    // -------------------------------------------------------------------------------------

    static int unuaAngulo(Formo.Regiono flanko) {
        // The node that ends the side in the walking order: 1 bottom left after the left side, 2
        // bottom right, 3 top right, 0 top left after the top.
        if (flanko == Formo.Regiono.FLA1) return 1;
        if (flanko == Formo.Regiono.FLA2) return 2;
        if (flanko == Formo.Regiono.FLA3) return 3;
        return 0;
    }

    // -------------------------------------------------------------------------------------

    /**
     * Three points of two floats each: the tip, regVosto and regVosto2. This count must match what
     * pleniguMatriconEnt writes and what preparuFormon reads back, in the same order.
     */
    @Override
    int nEntjeroj() {
        return super.nEntjeroj() + 2 + 2 + 2;
    }

    // -------------------------------------------------------------------------------------

    @Override
    public int pleniguMatriconEnt(int[] valoroj, int i) {
        i = super.pleniguMatriconEnt(valoroj, i);
        valoroj[i++] = Float.floatToIntBits(pinto.x);
        valoroj[i++] = Float.floatToIntBits(pinto.y);
        valoroj[i++] = Float.floatToIntBits(regVosto.x);
        valoroj[i++] = Float.floatToIntBits(regVosto.y);
        valoroj[i++] = Float.floatToIntBits(regVosto2.x);
        valoroj[i++] = Float.floatToIntBits(regVosto2.y);
        return i;
    }

    // -------------------------------------------------------------------------------------

    @Override
    int preparuFormon(int[] valoroj, int i) {
        // Teksto's record comes first; the tail follows in the order pleniguMatriconEnt wrote it.
        i = super.preparuFormon(valoroj, i);
        pinto.x = Float.intBitsToFloat(valoroj[i++]);
        pinto.y = Float.intBitsToFloat(valoroj[i++]);
        regVosto.x = Float.intBitsToFloat(valoroj[i++]);
        regVosto.y = Float.intBitsToFloat(valoroj[i++]);
        regVosto2.x = Float.intBitsToFloat(valoroj[i++]);
        regVosto2.y = Float.intBitsToFloat(valoroj[i++]);
        return i;
    }

    // -------------------------------------------------------------------------------------

    @Override
    public void normigu() {
        super.normigu();
        // The tail is scaled by the same factor so it keeps its place on the resized body.
        normiguVoston(normigaFaktoro);
    }

    // -------------------------------------------------------------------------------------

    void normiguVoston(float faktoro) {
        pinto.x *= faktoro;
        pinto.y *= faktoro;
        regVosto.x *= faktoro;
        regVosto.y *= faktoro;
        regVosto2.x *= faktoro;
        regVosto2.y *= faktoro;
    }

    // -------------------------------------------------------------------------------------

    @Override
    public void grandiguElKatalogo() {
        // The body and the tail grow by the same factor.
        kresku(4);
        normiguVoston(4);
    }

    // -------------------------------------------------------------------------------------

    String svgVosto(float dx, float dy) {
        // The SVG twin of preparuVoston: from the left foot through the tip to the right foot.
        Punkto punkto = new Punkto(mezo.x + dx, mezo.y + dy);
        String komenco = SVG.move(piedoMald, punkto);

        if (longecoDeVosto <= 2)
            return komenco + SVG.line(piedoDeks, punkto);

        return komenco
               + SVG.quad(regVostoRot.x, regVostoRot.y, pintoRot.x, pintoRot.y, punkto)
               + SVG.quad(regVostoRot.x, regVostoRot.y, piedoDeks.x, piedoDeks.y, punkto);
    }

    // -------------------------------------------------------------------------------------

    /**
     * regionoD and the feet are set only in preparuVojon, so this must run after it.
     */
    @Override
    String svgPado(float dx, float dy) {
        Punkto punkto = new Punkto(mezo.x + dx, mezo.y + dy);
        StringBuilder bld = new StringBuilder(svgVosto(dx, dy));

        int k = unuaAngulo(regionoD);
        for (int i = 0; i < 4; i++)
            bld.append(SVG.line(nodojTrans[(k + i) % 4], punkto));
        bld.append(SVG.line(piedoMald, punkto));

        return bld.toString();
    }

    // -------------------------------------------------------------------------------------
}
