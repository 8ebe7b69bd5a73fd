/*
 * Draws and edits a rounded-rectangle shape holding centred text, with a tail of three ellipses
 * that grow from a free tip point toward the rectangle's edge. The tip (nubetoPunkto1) and the
 * middle handle (nubetoPunkto3) are stored relative to mezo. The base point on the edge and the
 * third ellipse (nubetoPunkto2) are derived from them by pozicioBazoVosto, pozicioNubeto3 and
 * pozicioNubeto2. desegnu measures the text, sizes the body, rebuilds the path and the ellipse
 * frames, then paints. Hit tests, the SVG export and pleniguMatriconEnt/preparuFormon reuse that
 * state, so the save and load code must read and write the same four tail floats in the same
 * order.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

public class Nubo2 extends Teksto{

    /**
     * Three ellipse shapes reused on every draw: preparuNubetojn resets their frames, and
     * trafisFormon hit-tests them in canvas coordinates.
     */
    Ellipse2D.Float nubeto1 = new Ellipse2D.Float(0f, 0f, 4f, 4f),
                    nubeto2 = new Ellipse2D.Float(0f, 0f, 4f, 4f),
                    nubeto3 = new Ellipse2D.Float(0f, 0f, 4f, 4f);
    float larNubeto1, altNubeto1, larNubeto2, altNubeto2, larNubeto3, altNubeto3;
    float longecoDeVosto;
    /**
     * Codes stored through kioTrafita() when a tail handle is hit and compared again in
     * trenuPunkton.
     */
    final static int NUBETO1 = 4, NUBETO3 = 6;

    //
    // La voston kondukas du punktoj.
    //
    Punkto
        nubetoPunkto1 = new Punkto()
        , nubetoPunkto2 = new Punkto()
        , nubetoPunkto3 = new Punkto()
        , mezoVosto = new Punkto()
        , bazoVosto = new Punkto()
        , bazoVostoR = new Punkto()
        , testPunkto = new Punkto()
        , tranchPunkto = new Punkto()
        , centro = new Punkto()
    ;

    /**
     * Filled from the unsuffixed points by malrotaciigu; drawing and handle markers use these,
     * always offset by mezo.
     */
    Punkto
        nubetoPunkto1R = new Punkto()
        , nubetoPunkto2R = new Punkto()
        , nubetoPunkto3R = new Punkto()
        ;

    /**
     * Top-left frame corners from the last preparuNubetojn call, cached so svgNubetoj can emit the
     * same ellipses without recomputing them.
     */
    float lastX1, lastY1, lastX2, lastY2, lastX3, lastY3;

    /**
     * The tail cannot be placed here because largheco and alteco come from font metrics that are
     * only measured inside desegnu, so preparuNubon places it on the first draw.
     */
    boolean jhusKreita = false;

    public Nubo2(){
        // Eight corner points for the rounded body, two per corner, consumed in pairs by the path
        // loop in preparuNubon.
        this.rondaRekt = kreuMatriconPunktoj(8);
        kiaFormo = Speco.NUBO2;
    }

    public Nubo2(Punkto loko, String nomoDeTiparo, int stiloDeTiparo, int grandecoDeTiparo){
        this();
        jhusKreita = true; // La voston oni instalas ĉe la unua desegno.
        nodoj = kreuMatriconPunktoj(4);
        nodojTrans = kreuMatriconPunktoj(nodoj.length);

        mezo.x = loko.x;
        mezo.y = loko.y;

        teksto (Internaciigo.akiru("DefaultTextString")[0]);
        this.nomoDeTiparo = nomoDeTiparo;
        this.stiloDeTiparo = stiloDeTiparo;
        this.grandecoDeTiparo = grandecoDeTiparo;
        this.tiparo = new Font(this.nomoDeTiparo, this.stiloDeTiparo, this.grandecoDeTiparo);

        dikecoDeRando = 1.5f;
        farbita = true;
    }

    public Nubo2(Punkto posicio){
        this(posicio, "Times New Roman", Font.PLAIN, 36);
        koloro(INTERNOKOLORO, Color.white, 1f);
        koloro(TEKSTOKOLORO, Color.black, 1f);
    }

    @Override
    public boolean trafisPunkton(float x, float y) {
        kalkuluProporcion();
        malrotaciigu(x, y, mezo.x, mezo.y, angulo());
        x -= mezo.x;
        y -= mezo.y;
        // Tail handles are tested before nodes and stretch lines, so a handle lying over a node
        // takes precedence.
        if(proksimaj(x, y, nubetoPunkto1.x, nubetoPunkto1.y)){
            kioTrafita(NUBETO1);
            Formo.trafitaFormo(this);
            return true;
        }
        if(proksimaj(x, y, nubetoPunkto3.x, nubetoPunkto3.y)){
            kioTrafita(NUBETO3);
            Formo.trafitaFormo(this);
            return true;
        }
        // montruNodojn, toggled by trafisFormon, chooses whether the four corner nodes or the
        // stretch lines are the active handles.
        if(montruNodojn) {
            malstrechu(trans.x, trans.y, mezo.x, mezo.y);
            if(trafisNodon(trans.x - mezo.x, trans.y - mezo.y)) return true;
        }
        else{
            if(trafisStrechlinion(trans.x, trans.y)) return true;
        }

        return false;
    }

    @Override
    public void trenuFormon(float x, float y){
        float deltaX = x - Trafita.x();
        float deltaY = y - Trafita.y();

        trenMezo.x = mezo.x += deltaX;
        trenMezo.y = mezo.y += deltaY;
        // The tip is relative to mezo, so subtracting the move keeps the tail tip fixed on the
        // canvas while the body moves.
        nubetoPunkto1.x -= deltaX;
        nubetoPunkto1.y -= deltaY;
        kalkuluPoziciojnDeNubetoj();
    }

    @Override
    public void trenuPunkton(float x, float y) {
        if(!trenreg) return;
        int kioTrafita = kioTrafita();
        // Stretch handles take the raw pointer coordinates, so they are handled before the point
        // is unrotated.
        if(kioTrafita == STRECHPUNKTO){
            trenuStrechpunkton(x, y);
            pozicioBazoVosto(nubetoPunkto1R, bazoVosto);
            return;
        }

        malrotaciigu(x, y, mezo.x, mezo.y, angulo());

        if(kioTrafita == NUBETO1){
            nubetoPunkto1.x = x - mezo.x;
            nubetoPunkto1.y = y - mezo.y;
            kalkuluPoziciojnDeNubetoj();
            return;
        }
        else {
            // After moving the middle handle the method returns, because any code other than NODO
            // leaves the margins unchanged.
            if (kioTrafita == NUBETO3) {
                trenuNubeton3(x, y);
            }
            if (kioTrafita != NODO) {
                return;
            }
        }

        //
        // La marĝenoj kalkuliĝas el la distanco al la kontraŭa nodo.
        malstrechu(trans.x, trans.y, mezo.x, mezo.y);
        x = trans.x - mezo.x;
        y = trans.y - mezo.y;

        // Nodes are numbered around the rectangle, so the opposite corner is two steps on: 0 pairs
        // with 2 and 1 with 3, and (3 + 2) % 4 = 1.
        int kontrauaNodo = (indTrafPunkt + 2) % 4;
        // Extra width beyond the text minimum becomes the margin: dragging to x = -80 with the
        // opposite node at 60 and minLargheco 100 gives 140 - 100 = 40, and a drag inside the
        // minimum clamps to 0.
        float margLarg = Math.abs(x - nodoj[kontrauaNodo].x) - minLargheco;
        if(margLarg < 0) margLarg = 0;
        marghenoX = margLarg;
        float margAlt = Math.abs(y - nodoj[kontrauaNodo].y) - minAlteco;
        if(margAlt < 0) margAlt = 0;
        marghenoY = margAlt;
    }

    /**
     * Moves the middle tail handle but limits how far it may sit from the base point on the body
     * edge.
     */
    void trenuNubeton3(float x, float y){
        testPunkto.x = x - mezo.x;
        testPunkto.y = y - mezo.y;
        rotaciigu(bazoVosto, bazoVostoR);
        float distanco = distancoPunktoj(testPunkto.x, testPunkto.y, bazoVostoR.x, bazoVostoR.y);
        // With altecoLinio 20, alt and diam are both 40, so any point more than 20 from the base
        // is replaced by the XY.tranchuElipson result, computed relative to the base and shifted
        // back.
        float alt = altecoLinio * 2f;
        float diam = alt;
        if(distanco > diam / 2){
            testPunkto.x -= bazoVostoR.x;
            testPunkto.y -= bazoVostoR.y;
            XY.tranchuElipson(diam, alt, testPunkto, tranchPunkto);
            testPunkto.x = tranchPunkto.x + bazoVostoR.x;
            testPunkto.y = tranchPunkto.y + bazoVostoR.y;
        }
        nubetoPunkto3.x = testPunkto.x;
        nubetoPunkto3.y = testPunkto.y;
        // The third ellipse always sits between the middle handle and the tip, so it is recomputed
        // after each move.
        pozicioNubeto2();
    }


    @Override
    public boolean trafisFormon(float x, float y, float rotacioCentroX, float rotacioCentroY, float deltaAngulo){
        // Unrotates the point about the given centre, then tests the body path and each ellipse as
        // last drawn; a hit on any of them flips between node and stretch-line editing.
        malrotaciigu(x, y, rotacioCentroX, rotacioCentroY, deltaAngulo);
        if(vojo.contains(trans.x, trans.y)) {
            Formo.trafitaFormo(this);
            kioTrafita(TUTAFORMO);
            montruNodojn = !montruNodojn;
            trafitaKoloro = koloroDeInterno;
            return true;
        }
        else{
            if(nubeto1.contains(trans.x, trans.y)
                    || nubeto2.contains(trans.x, trans.y)
                    || nubeto3.contains(trans.x, trans.y)){
                Formo.trafitaFormo(this);
                kioTrafita(TUTAFORMO);
                montruNodojn = !montruNodojn;
                trafitaKoloro = koloroDeInterno;
                return true;
            }
        }
        return false;
    }

    //
    // Uzata dum legado de konservita formo.
    //
    public void difinuVoston(Punkto nubeto1, Punkto nubeto3){
        // Takes the passed Punkto objects themselves as the tip and middle handle, then derives
        // the base and the third ellipse from them.
        nubetoPunkto1 = nubeto1;
        pozicioBazoVosto(nubetoPunkto1, bazoVosto);
        nubetoPunkto3 = nubeto3;
        pozicioNubeto2();
    }

    @Override
    public void desegnu(Graphics2D grafiko, Formo aplik, float deltaX, float deltaY,
                        float fokusX, float fokusY){
        Color internaKoloro = null, randaKoloro = null;
        // Order matters: text size gives largheco and alteco, these give the nodes and stretch
        // points, and only then are the path and ellipses built.
        float strechX = strechFaktoroX();
        float strechY = strechFaktoroY();
        // Border width scales with the geometric mean of the stretch factors, so 1.5 with factors
        // 4 and 1 gives 1.5 * 2 = 3.
        strechDikeco = dikecoDeRando * (float)Math.sqrt(strechX * strechY);
        int nLinioj = splititaTeksto.length;
        // Only up to MAKS_LINIOJ lines are drawn.
        if(nLinioj > MAKS_LINIOJ) nLinioj = MAKS_LINIOJ;
        larghecoAltecoTeksto(grafiko, tiparo, splititaTeksto);
        altecoMajusklo = altecoLinio * ALTECOMAJUSKLO;
        altecoTeksto = altecoLinio * splititaTeksto.length;
        minLargheco = maksLarghecoLinio + minMarghenoX();
        minAlteco = altecoTeksto + minMarghenoY();
        largheco = minLargheco + marghenoX;
        alteco = minAlteco + marghenoY;

        //
        // Unue la nodoj kaj la streĉpunktoj, poste la rotacio ĉirkaŭ la mezo.
        rekalkuluNodojn(largheco, alteco);
        strechuPunktojn(mezo.x, mezo.y, strechX, strechY);
        // Must run after rekalkuluNodojn so the size change is compared against the freshly
        // computed largheco and alteco.
        shanghighoDeGrandeco();
        grafiko.setStroke(aplik.peniko());
        float platX = largheco * this.strechFaktoroX, platY = alteco * this.strechFaktoroY;
        // Stretch handles sit 10 units outside the stretched body.
        rekalkuluStrechpunktojn(mezo.x, mezo.y, platX + 10f, platY + 10f);

        AffineTransform afinaj = grafiko.getTransform();
        // Everything below is drawn in a frame rotated about the shape's centre; afinaj restores
        // the caller's transform at the end.
        grafiko.rotate(Math.toRadians(angulo()), mezo.x + fokusX, mezo.y + fokusY);

        if (kielPentri == 0 && aplik.ombro() && farbita) {

            Color ombroKoloro = aplik.koloro(OMBROKOLORO);
            // The graphics are already rotated, so the shadow offset is unrotated first to keep
            // the shadow in the same screen direction at any angle.
            malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
            float posX = mezo.x + fokusX + trans.x, posY = mezo.y + fokusY + trans.y;

            preparuNubon(vojo, deltaX + posX, deltaY + posY);
            preparuNubetojn(nubeto1, nubeto2, nubeto3, deltaX, deltaY, posX, posY);
            grafiko.setPaint(ombroKoloro);
            grafiko.fill(vojo);
            grafiko.fill(nubeto1);
            grafiko.fill(nubeto2);
            grafiko.fill(nubeto3);
        }
        // Rebuilds the path and ellipses at the real position, overwriting the shadow geometry;
        // hit tests later use this last build.
        preparuNubon(vojo, deltaX + mezo.x + fokusX, deltaY + mezo.y + fokusY);
        preparuNubetojn(nubeto1, nubeto2, nubeto3, deltaX, deltaY, mezo.x + fokusX, mezo.y + fokusY);

        // Mode 2 fills grey, mode 1 uses TRAVIDEBLAKOLORO, and mode 0 fills only when farbita; in
        // every other case the interior colour stays null.
        if (kielPentri == 2) {
            internaKoloro = GRIZA;
        } else {
            if (kielPentri == 1) {
                internaKoloro = aplik.koloro(TRAVIDEBLAKOLORO);
            } else if (kielPentri == 0 && farbita) {
                internaKoloro = aplik.koloro(INTERNOKOLORO);
            }
        }
        if (aplik.dikeco() >= 0) {
            randaKoloro = aplik.koloro(RANDOKOLORO);
        }

        // Body first, then the ellipses from largest to smallest, so each smaller ellipse is
        // painted over the larger one.
        desegnuFormon(grafiko, vojo, internaKoloro, randaKoloro);
        desegnuFormon(grafiko, nubeto3, internaKoloro, randaKoloro);
        desegnuFormon(grafiko, nubeto2, internaKoloro, randaKoloro);
        desegnuFormon(grafiko, nubeto1, internaKoloro, randaKoloro);

        grafiko.setFont(tiparo);
        grafiko.setPaint(aplik.koloro(RANDOKOLORO));
        AffineTransform antauSkalo = grafiko.getTransform();
        // Text is drawn in stretched space, so positions below are divided by the stretch factors
        // to land at the right place after scaling.
        grafiko.scale(strechX, strechY);

        // Starts at the centre minus half the widest line and half the text block, plus the
        // capital height to move from the top of the block to the first baseline.
        float tekstX = (mezo.x + fokusX) / this.strechFaktoroX - maksLarghecoLinio / 2,
                tekstY = (mezo.y + fokusY) / this.strechFaktoroY - altecoTeksto / 2 + altecoMajusklo;

        tekstX += deltaX;
        tekstY += deltaY;

        //
        // Ombroj de teksto.
        if(kielPentri == 0 && aplik.tekstOmbro()) {
            // Inside the scaled frame the shadow offset must be unrotated and also unstretched to
            // keep its on-screen length.
            malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
            malstrechu(trans.x, trans.y, 0, 0);
            grafiko.setPaint(aplik.koloro(OMBROKOLORO));
            for(int i = 0; i < nLinioj; i++){
                float linLargh = larghecoLinio(grafiko, tiparo, splititaTeksto[i]);
                String shanghenda = tranchuLinion(splititaTeksto[i], linLargh);
                spacoAntau[i] = centriguLinion(linLargh);
                grafiko.drawString(shanghenda,
                        tekstX + trans.x + spacoAntau[i], tekstY + trans.y + i * altecoLinio);
            }
        }
        grafiko.setPaint(aplik.koloro(TEKSTOKOLORO));
        for(int i = 0; i < nLinioj; i++){
            float linLargh = larghecoLinio(grafiko, tiparo, splititaTeksto[i]);
            String shanghenda = tranchuLinion(splititaTeksto[i], linLargh);
            spacoAntau[i] = centriguLinion(linLargh);
            grafiko.drawString(shanghenda, tekstX + spacoAntau[i], tekstY + i * altecoLinio);
        }
        // Handle markers are drawn after the scale is removed but while the rotation still
        // applies.
        grafiko.setTransform(antauSkalo);
        desegnuPunktojn(grafiko);
        grafiko.setTransform(afinaj);
    }

    @Override
    void desegnuPunktojn(Graphics2D grafiko){
        // Handles show only for the currently selected shape, and only while it was just hit or
        // while dragging is allowed.
        if(trafitaFormo() == this && (jhusTrafita() || trenreg)){
            if(montruNodojn) {
                Desegnu.punktojn(grafiko, nodojTrans, mezo, 4, VERDA);
            }
            else{
                desegnuStrechliniojn(grafiko, Color.red);
            }
            Desegnu.punkton(grafiko, nubetoPunkto1R.x + mezo.x, nubetoPunkto1R.y + mezo.y, Color.red);
            Desegnu.punkton(grafiko, nubetoPunkto3R.x + mezo.x, nubetoPunkto3R.y + mezo.y, Color.red);
        }
    }

    void defaultaPozicioVosto(){
        // With largheco 200, alteco 100 and altecoLinio 30 the tip starts at (100, 110) relative
        // to mezo.
        nubetoPunkto1.x = largheco / 2;
        nubetoPunkto1.y = alteco + altecoLinio / 3;
        nubetoPunkto1R.x = nubetoPunkto1.x;
        nubetoPunkto1R.y = nubetoPunkto1.y;
        pozicioBazoVosto(nubetoPunkto1R, bazoVosto);

        // The middle handle starts 10 units left of and 10 below the base point; pozicioNubeto2
        // then places the third ellipse between it and the tip.
        nubetoPunkto3.x = bazoVosto.x - 10;
        nubetoPunkto3.y = bazoVosto.y + 10;
        pozicioNubeto2();
    }


    void kalkuluPoziciojnDeNubetoj(){
        // Recomputes the whole tail from the tip: unrotated tip, edge base, middle handle, then
        // the third ellipse.
        malrotaciigu(nubetoPunkto1, nubetoPunkto1R);
        pozicioBazoVosto(nubetoPunkto1R, bazoVosto);
        pozicioNubeto3();
        pozicioNubeto2();
    }

    // Kiam la grandeco ŝanĝiĝas, la diferenco inter mezo kaj trenMezo
    // korektas la pozicion de la vosto.
    @Override
    void shanghighoDeGrandeco(){
        // When the size changed while mezo drifted from trenMezo, the tip is shifted back by that
        // drift so it stays put on the canvas; trenMezo is then resynchronised.
        if(largheco != antauaLargheco || alteco != antauaAlteco) {
            float deltaX = mezo.x - trenMezo.x, deltaY = mezo.y - trenMezo.y;
            if (deltaX != 0 || deltaY != 0) {
                nubetoPunkto1.x -= deltaX;
                nubetoPunkto1.y -= deltaY;
                kalkuluPoziciojnDeNubetoj();
            }
            trenMezo.x = mezo.x;
            trenMezo.y = mezo.y;
        }
        // Always recorded, so the next call compares against this draw's size.
        antauaLargheco = largheco;
        antauaAlteco = alteco;
    }

    void pozicioBazoVosto(Punkto nubeto1, Punkto bazoVosto){

        // Corner radius of the rounded body, used both for finding the region and for locating the
        // corner arc centre.
        float rado = radiusoDeAngulo();

        //
        // Se la punkto kuŝas en la rektangulo, oni trovu la randpunkton al la mezo;
        // alie oni trovu ĝin laŭ la regiono.
        if(enRektangulo(nubeto1.x, nubeto1.y)){
            // A tip inside the body gets its base from the edge crossing toward the centre.
            tranchPunktoDeMezo(nubeto1, bazoVosto);
            return;
        }
        // FLA regions are beside one edge, so the base keeps one tip coordinate and takes the
        // edge's other: FLA1 left, FLA2 bottom, FLA3 right, FLA4 top.
        Formo.Regiono regiono = trovuRegionon(nubeto1.x, nubeto1.y, rado);
        if(regiono == Formo.Regiono.FLA1){
            bazoVosto.x = maldekstro;
            bazoVosto.y = nubeto1.y;
        }
        else{
            if(regiono == Formo.Regiono.FLA2){
                bazoVosto.x = nubeto1.x;
                bazoVosto.y = malsupro;
            }
            else{
                if(regiono == Formo.Regiono.FLA3){
                    bazoVosto.x = dekstro;
                    bazoVosto.y = nubeto1.y;
                }
                else{
                    if(regiono == Formo.Regiono.FLA4){
                        bazoVosto.x = nubeto1.x;
                        bazoVosto.y = supro;
                    }
                    else {
                        // Corner regions: the line from the corner arc centre through the tip is
                        // crossed with one of the corner's two edges.
                        trovuCentronDeAngulo(regiono, rado, centro);
                        XY.linio1(centro, nubeto1);
                        // When XY.orient1 is 0 the base keeps the tip's x; ANG1 and ANG4 use the
                        // top edge and the other corners the bottom edge.
                        if (XY.orient1 == 0) {
                            bazoVosto.x = nubeto1.x;
                            if (regiono == Formo.Regiono.ANG1 || regiono == Formo.Regiono.ANG4) {
                                bazoVosto.y = supro;
                            } else {
                                bazoVosto.y = malsupro;
                            }
                        } else {
                            // Comparing XY.m1 with 1 or -1 chooses which of the corner's two edges
                            // is crossed: for ANG1, above 1 gives the top edge, otherwise the left
                            // edge.
                            if (regiono == Formo.Regiono.ANG1)                    {
                                if (XY.m1 > 1) {
                                    bazoVosto.y = supro;
                                    bazoVosto.x = XY.linio1X(bazoVosto.y);
                                } else {
                                    bazoVosto.x = maldekstro;
                                    bazoVosto.y = XY.linio1Y(bazoVosto.x);
                                }
                            } else {
                                if (regiono == Formo.Regiono.ANG2) {
                                    if (XY.m1 > -1) {
                                        bazoVosto.x = maldekstro;
                                        bazoVosto.y = XY.linio1Y(bazoVosto.x);
                                    } else {
                                        bazoVosto.y = malsupro;
                                        bazoVosto.x = XY.linio1X(bazoVosto.y);
                                    }
                                } else {
                                    if (regiono == Formo.Regiono.ANG3) {
                                        if (XY.m1 > 1) {
                                            bazoVosto.y = malsupro;
                                            bazoVosto.x = XY.linio1X(bazoVosto.y);
                                        } else {
                                            bazoVosto.x = dekstro;
                                            bazoVosto.y = XY.linio1Y(bazoVosto.x);
                                        }
                                    } else {
                                        if (regiono == Formo.Regiono.ANG4) {
                                            if (XY.m1 > -1) {
                                                bazoVosto.x = dekstro;
                                                bazoVosto.y = XY.linio1Y(bazoVosto.x);
                                            } else {
                                                bazoVosto.y = supro;
                                                bazoVosto.x = XY.linio1X(bazoVosto.y);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Places the middle handle a quarter of the stretched tail length from the base toward the
     * tip, then rotates it back in place.
     */
    void pozicioNubeto3(){
        longecoDeVosto = XY.distanco(nubetoPunkto1R, bazoVosto);
        longecoDeVosto *= strechFaktoroX;
        // A tip-to-base distance of 80 with strechFaktoroX 1 gives 20.
        float dist4 = longecoDeVosto / 4;
        XY.linio1(bazoVosto, nubetoPunkto1R);
        XY.punktoSurLinio(bazoVosto, nubetoPunkto1R, dist4, nubetoPunkto3);
        rotaciigu(nubetoPunkto3, nubetoPunkto3);
    }

    void pozicioNubeto2(){
        // The third ellipse sits 55% of the way from the middle handle to the tip; with those 100
        // apart it is 55 from the middle handle.
        float dist55 = XY.distanco(nubetoPunkto3, nubetoPunkto1) * 0.55f;
        XY.linio1(nubetoPunkto3, nubetoPunkto1);
        XY.punktoSurLinio(nubetoPunkto3, nubetoPunkto1, dist55, nubetoPunkto2);
    }

    void preparuNubon(GeneralPath vojo, float x, float y){

        // Node 0 and node 2 are opposite corners, and these edge values are read by
        // pozicioBazoVosto, so they are set before the tail is placed.
        maldekstro = nodojTrans[0].x;
        dekstro = nodojTrans[2].x;
        supro =  nodojTrans[0].y;
        malsupro =  nodojTrans[2].y;
        float rado = radiusoDeAngulo();

        // Places the default tail once, on the first draw, when the body size is finally known.
        if(jhusKreita) {
            defaultaPozicioVosto();
            jhusKreita = false;
        }
        malrotaciigu(nubetoPunkto1, nubetoPunkto1R);
        malrotaciigu(nubetoPunkto2, nubetoPunkto2R);
        malrotaciigu(nubetoPunkto3, nubetoPunkto3R);
        pozicioBazoVosto(nubetoPunkto1R, bazoVosto);

        // Fills rondaRekt from the corner radius before the path uses it.
        preparuRondanRektangulon(rado);
        vojo.reset();
        vojo.moveTo(rondaRekt[0].x + x, rondaRekt[0].y + y);

        // Ĉiu angulo: kurbo tra la nodo, poste rekta linio ĝis la sekva angulo.
        int ithSeg = 1;
        // Walking the eight points: i = 0 curves through node 0 to point 1 and lines to 2; i = 1
        // to 3 and 4; i = 2 to 5 and 6; i = 3 to 7, then the wrap sets ithSeg to -1 so the last
        // line reaches point 0.
        for(int i = 0; i < 4; i++){
            vojo.quadTo(nodojTrans[i].x + x, nodojTrans[i].y + y, rondaRekt[ithSeg].x + x, rondaRekt[ithSeg].y + y);
            // Without the wrap the final line would read point 8, past the end of the eight-point
            // array.
            if(ithSeg + 1 >= 8) ithSeg = - 1;
            vojo.lineTo(rondaRekt[ithSeg + 1].x + x, rondaRekt[ithSeg + 1].y + y);
            ithSeg += 2;
        }
        vojo.closePath();
    }

    //
    // La nubetoj de la strekangulo havas relativa radiuso de 1.35 inter li.
    private void preparuNubetojn(
            Ellipse2D.Float nubeto1, Ellipse2D.Float nubeto2, Ellipse2D.Float nubeto3,
            float ombroX, float ombroY, float malrotX, float malrotY
    ){
        // Recomputes and stores longecoDeVosto as pozicioNubeto3 does, since preparuNubon may have
        // moved the base.
        longecoDeVosto = XY.distanco(nubetoPunkto1R, bazoVosto);
        longecoDeVosto *= strechFaktoroX;
        // Each ellipse frame is 2 * rad wide and 1.5 * rad high, with its top-left corner rad
        // above and left of the tail point.
        float rad = radNubeto(1);
        float lar = rad * 2, alt = rad * 1.5f;
        lastX1 = nubetoPunkto1R.x - rad + malrotX;
        lastY1 = nubetoPunkto1R.y - rad + malrotY;
        // ombroX and ombroY shift only the painted frame, while lastX and lastY keep the position
        // passed in as malrotX and malrotY.
        nubeto1.setFrame(ombroX + lastX1, ombroY + lastY1, lar, alt);
        rad = radNubeto(2);
        lar = rad * 2; alt = rad * 1.5f;
        lastX2 = nubetoPunkto2R.x - rad + malrotX;
        lastY2 = nubetoPunkto2R.y - rad + malrotY;
        nubeto2.setFrame(ombroX + lastX2, ombroY + lastY2, lar, alt);
        rad = radNubeto(3);
        lar = rad * 2; alt = rad * 1.5f;
        lastX3 = nubetoPunkto3R.x - rad + malrotX;
        lastY3 = nubetoPunkto3R.y - rad + malrotY;
        nubeto3.setFrame(ombroX + lastX3, ombroY + lastY3, lar, alt);
    }

    float radNubeto(int nubeto){
        // Radius is a thirtieth of the body's diagonal, clamped to 3..12 and then stretched: a 300
        // by 400 body gives 500 / 30 ≈ 16.7, clamped to 12, and ellipses 2 and 3 get 16.2 and
        // about 21.9.
        float dia = (float)Math.sqrt(largheco * largheco + alteco * alteco), rad = dia / 30;
        if(rad < 3f) rad = 3f;
        if(rad > 12f) rad = 12f;
        rad *= strechFaktoroX;
        if(nubeto == 1) return rad;
        if(nubeto == 2) return rad * 1.35f;
        else return rad * 1.35f * 1.35f;
    }

    @Override
    public void angulo(float angulo){
        super.angulo(angulo);
        // The tail points depend on the angle, so they are recomputed whenever it changes.
        kalkuluPoziciojnDeNubetoj();
    }

    @Override
    int nEntjeroj(){
        // Four extra ints, the float bits of the tip and the middle handle, written by
        // pleniguMatriconEnt and read back at the end of preparuFormon.
        return super.nEntjeroj() + 2 + 2;
    }

    @Override
    public int pleniguMatriconEnt(int[]matriconEnt, int entier){
        int ent = super.pleniguMatriconEnt(matriconEnt, entier);
        // Order must match preparuFormon: tip x, tip y, middle x, middle y.
        matriconEnt[ent++] = Float.floatToIntBits(nubetoPunkto1.x);
        matriconEnt[ent++] = Float.floatToIntBits(nubetoPunkto1.y);
        matriconEnt[ent++] = Float.floatToIntBits(nubetoPunkto3.x);
        matriconEnt[ent++] = Float.floatToIntBits(nubetoPunkto3.y);
        return ent;
    }

    @Override
    public void normigu() {
        super.normigu();
        // The tail is stored relative to mezo, so it is scaled by the same factor as the body.
        normiguVoston(normigaFaktoro);
    }

    // Skalas la punktojn de la vosto.
    public void normiguVoston(float faktoro) {
        // nubetoPunkto2 is scaled as well, though it is recomputed from the other two whenever the
        // tail moves.
        nubetoPunkto1.x *= faktoro;
        nubetoPunkto1.y *= faktoro;
        nubetoPunkto2.x *= faktoro;
        nubetoPunkto2.y *= faktoro;
        nubetoPunkto3.x *= faktoro;
        nubetoPunkto3.y *= faktoro;
    }

    @Override
    public void grandiguElKatalogo(){
        // Body and tail grow by the same factor 4 so the tail keeps its place relative to the
        // body.
        kresku(4);
        normiguVoston(4);
    }

    @Override
    int preparuFormon(int[] matrico, int ent){
        // Reads fields in the order they were written: common values, margins, position, stretch
        // factors, font, four colour ints, text, then the four tail floats.
        ent = kolektuKomunajnParametrojn(matrico, ent, this);
        nodoj(kreuMatriconPunktoj(4));
        // Java evaluates arguments left to right, so the first int is the x margin and the second
        // the y margin.
        marghenoj(Float.intBitsToFloat(matrico[ent++]), Float.intBitsToFloat(matrico[ent++]));
        Punkto posicio = new Punkto();
        posicio.x = Float.intBitsToFloat(matrico[ent++]);
        posicio.y = Float.intBitsToFloat(matrico[ent++]);
        pozicio(posicio);
        strechFaktoroX(Float.intBitsToFloat(matrico[ent++]));
        strechFaktoroY(Float.intBitsToFloat(matrico[ent++]));
        ent = akiruTiparon(this, matrico, ent);
        Color koloro = Koloroj.kreuKoloron(matrico, ent);
        ent += 4;
        koloro(TEKSTOKOLORO, koloro);
        // Teksto.
        ent = akiruTekston(this, matrico, ent);
        // The tail is restored last, after size and stretch, because difinuVoston derives the base
        // and third ellipse from them.
        Punkto nube1 = new Punkto();
        nube1.x = Float.intBitsToFloat(matrico[ent++]);
        nube1.y = Float.intBitsToFloat(matrico[ent++]);
        Punkto nube3 = new Punkto();
        nube3.x = Float.intBitsToFloat(matrico[ent++]);
        nube3.y = Float.intBitsToFloat(matrico[ent++]);
        difinuVoston(nube1, nube3);
        return ent;
    }

    /**
     * Uses the frames cached by the last preparuNubetojn call, so the export matches what was last
     * drawn. Shadow ellipses get a fill only, and the others also get a stroke.
     */
    String svgNubetoj(float ombroX, float ombroY, boolean ombro){
        String ombroAtribs, protoTipo;
        if(ombro){
            protoTipo = farbita ? SVG.fill(koloroDeOmbro) : "fill=\"none\" ";
            ombroAtribs = " " + protoTipo + "/>\n";
        }
        else{
            protoTipo = farbita ? SVG.fill(koloroDeInterno) : "fill=\"none\" ";
            String stroke = SVG.stroke(koloroDeRando, strechDikeco);
            ombroAtribs = " " + protoTipo + stroke + "/>\n";
        }
        StringBuilder xml = new StringBuilder("");
        protoTipo = svgElipso(1, lastX1 + ombroX, lastY1 + ombroY);
        xml.append("<ellipse "+protoTipo+ombroAtribs);

        protoTipo = svgElipso(2, lastX2 + ombroX, lastY2 + ombroY);
        xml.append("<ellipse "+protoTipo+ombroAtribs);

        protoTipo = svgElipso(3, lastX3 + ombroX, lastY3 + ombroY);
        xml.append("<ellipse "+protoTipo+ombroAtribs);

        return xml.toString();
    }

    /**
     * Converts a frame's top-left corner to an SVG centre: with rad 12 the ellipse is 24 by 18,
     * centred at x + 12, y + 9.
     */
    String svgElipso(int nubeto, float x, float y){
        float rad, lar, alt;
        rad = radNubeto(nubeto);
        lar = rad * 2;
        alt = rad * 1.5f;

        return SVG.parametrojElipso(rad + x, alt / 2 + y, lar, alt);
    }

    String svgNubo(float ombroX, float ombroY, boolean ombro){
        StringBuilder xml = new StringBuilder("<path d=\"");
        Punkto posicio = new Punkto(mezo.x + ombroX, mezo.y + ombroY);
        // Writes the rounded body from the same nodes and corner points as the painted path,
        // shifted by the centre plus any shadow offset.
        xml.append(SVG.parametrojRondajAnguloj(nodojTrans, rondaRekt, posicio));
        xml.append("\" ");

        String stilo;
        if(ombro){
            stilo = farbita ? SVG.fill(koloroDeOmbro) : "fill=\"none\" ";
            xml.append(stilo);
        }
        else {
            stilo = farbita ? SVG.fill(koloroDeInterno) : "fill=\"none\" ";
            String stroke = SVG.stroke(koloroDeRando, strechDikeco);
            xml.append(stilo);
            xml.append(stroke);
        }

        xml.append("/>\n");
        return xml.toString();
    }

    @Override
    public String svg(){
        StringBuilder xml = new StringBuilder("");
        // The shadow is emitted before the body so the body covers it.
        if(ombro) {
            // The whole group is rotated at the end, so the shadow offset is unrotated first to
            // land in the same direction as on screen.
            malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
            xml.append(svgNubo(trans.x, trans.y, true));
            xml.append(svgNubetoj(trans.x, trans.y, true));
        }
        xml.append(svgNubo(0, 0, false));
        xml.append(svgNubetoj(0, 0, false));
        // The text shadow offset is unrotated and unstretched, as in desegnu.
        if(tekstOmbro) {
            malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
            malstrechu(trans.x, trans.y, 0, 0);
            xml.append(svgTeksto(trans.x, trans.y, true));
        }
        xml.append(svgTeksto(0, 0, false));
        // One rotation about mezo by the shape's angle applies to body, tail and text together.
        return SVG.rotate(xml.toString(), mezo, angulo());
    }
}
