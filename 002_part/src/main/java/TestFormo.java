/*
 * Builds a fixed nine-node test shape: node and control coordinates are scaled by 1.3 into
 * instance arrays and traced as a closed quadratic-curve path around the centre mezo. Drawing
 * rotates the graphics context about the centre, rebuilds vojo, fills and outlines it in black,
 * then restores the transform. Hit testing un-rotates the mouse point into trans and tests it
 * against vojo; failing that, it un-stretches the point and tests the node segments. Eight handles
 * ring the scaled bounds, and dragging one recomputes the stretch factors against the opposite
 * handle.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

// Arbitrema formo por testoj
class TestFormo extends LiniaFormo {
    static final int POINTS_N = 9;
    static final float POINTS_X = -93.5f;
    static final float POINTS_Y = -71.5f;
    static final float POINTS_W = POINTS_X+280.5f;
    static final float POINTS_H = POINTS_Y+214.5f;

    /**
     * Entry i of the node tables is node i; entry i of the control tables is the control point
     * from node i to node i+1, the last one closing back to node 0.
     */
    static final float[] POINTS_N_X = {144.0f, 129.0f, 78.0f, 93.0f, 100.0f, 165.0f, 265.0f, 198.0f, 195.0f};
    static final float[] POINTS_N_Y = {59.0f, 115.0f, 115.0f, 154.0f, 202.0f, 149.0f, 138.0f, 106.0f, 61.0f};
    static final float[] POINTS_C_X = {136.5f, 103.5f, 85.5f, 96.5f, 132.5f, 215.0f, 231.5f, 196.5f, 169.5f};
    static final float[] POINTS_C_Y = {87.0f, 115.0f, 134.5f, 178.0f, 175.5f, 143.5f, 122.0f, 83.5f, 60.0f};

    float[] points_n_x = new float[POINTS_N];
    float[] points_n_y = new float[POINTS_N];
    float[] points_c_x = new float[POINTS_N];
    float[] points_c_y = new float[POINTS_N];

    /**
     * Both tables keep the order node x, node y, control x, control y, so stretchPoints scales
     * POINTS[i] into points[i].
     */
    float[][] POINTS = {POINTS_N_X, POINTS_N_Y, POINTS_C_X, POINTS_C_Y};
    float[][] points = {points_n_x, points_n_y, points_c_x, points_c_y};
    float thickness1, thickness2;

    Arc2D.Float circle = new Arc2D.Float(0.0f, 0.0f, 40.0f, 40.0f, 0.0f, 300.0f, Arc2D.CHORD);

    // Krei novan formon.
    public TestFormo() {
        kiaFormo = Speco.TEST;
    }

    // Jen la inicialigilo.
    public TestFormo(Punkto[] punktoj) {
        this();
        stretchPoints();

        kurbigebla = true;
        fermita = true;

        nodoj = kreuMatriconPunktoj(4);

        // Bounds -93.5..93.5 by -71.5..71.5 give largheco 187 and alteco 143 before the MIN clamp.
        xMin = POINTS_X;
        yMin = POINTS_Y;
        xMaks = 93.5f;
        yMaks = 71.5f;
        largheco = xMaks-xMin;
        alteco = yMaks-yMin;

        // Minimuma grandeco
        if (largheco < MIN) {largheco = MIN;}
        if (alteco < MIN) {alteco = MIN;}

        // Centred after clamping, so -93.5 + 187/2 = 0 unless MIN enlarged that side; trenMezo
        // starts equal because trenuStrechpunkton un-rotates the mouse around it.
        mezo.x = xMin+largheco/2.0f;
        mezo.y = yMin+alteco/2.0f;
        trenMezo.x = mezo.x;
        trenMezo.y = mezo.y;
        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn(mezo.x, mezo.y, largheco+MAR2, alteco+MAR2);

        strechFaktoroX = 0.3f;
        strechFaktoroY = 0.3f;
        kiaFormo = Speco.TEST;

        farbita = true;
    }


    // Create the new points
    void stretchPoints() {
        // Scales every table about zero; the first node x becomes 144.0 * 1.3 = 187.2.
        float ratio = 1.3f;
        for (int i = 0; i < POINTS.length; i++) {
            stretchPoints(points[i], POINTS[i], 0.0f, ratio);
        }
        thickness1 = 5.6f * ratio;
        thickness2 = 9.0f * ratio;
    }


    /**
     * zero is the fixed point of new = zero + (old - zero) * ratio; newPoints must be at least as
     * long as oldPoints.
     */
    void stretchPoints(float[] newPoints, float[] oldPoints, float zero, float ratio) {
        for (int i = 0; i < oldPoints.length; i++) {
            newPoints[i] = zero + (oldPoints[i]-zero) * ratio;
        }
    }


    public void transformuFormon(Formo formo) {
        float transformRatioX = formo.strechFaktoroX();
        float transformRatioY = formo.strechFaktoroY();
        // Geometric mean of the given shape's factors: 4 and 1 give 2, doubling dikecoDeRando into
        // strechDikeco; a negative product gives NaN.
        float mezaFaktoro = (float)Math.sqrt(transformRatioX*transformRatioY);
        strechDikeco = dikecoDeRando*mezaFaktoro;
    }


    @Override
    public boolean trafisPunkton(float x, float y) {
        return false;
    }


    // Ĉu ni trafis formon?
    // Revenos vero ĉu jes kaj malvero ĉu ne.
    @Override
    public boolean trafisFormon(float x, float y, float cx, float cy, float angulo) {
        boolean trafita = false;
        int nNodoj = nodoj.length;

        // malrotaciigu leaves the un-rotated point in trans, which both the containment test and
        // the segment search read.
        malrotaciigu(x, y, cx, cy, angulo);

        if (vojo.contains(trans.x, trans.y)) {
            trafita = true;
            trafitaKoloro = koloroDeInterno;
        }

        if (! trafita) {
            // Do ni serĉu segmenton por segmento...
            // kaj unue malstrechu la formon.
            malstrechu(trans.x, trans.y, mezo.x, mezo.y);
            // Nodes are relative to mezo, hence the shifted point; starting at 1 gives n-1
            // segments for n nodes and none below two.
            for (int i = 1; i < nNodoj; i++) {
                Punkto p1 = nodoj[i-1];
                Punkto p2 = nodoj[i];
                if (trafisLinion(trans.x-mezo.x, trans.y-mezo.y, p1.x, p1.y, p2.x, p2.y)) {
                    trafitaKoloro = koloroDeRando;
                    trafita = true;
                    break;
                }
            }
        }

        if (trafita) {
            kioTrafita(TUTAFORMO);
            trafitaFormo(this);
            return true;
        }
        else {
            return false;
        }
    }


    // Malstrechu (mallozvastigu) la formon.
    @Override
    void malstrechu(float x, float y, float cx, float cy) {
        // With centre 0, x = 30 and factor 0.3, trans.x becomes 100; a zero factor gives infinity.
        float dx = x-cx;
        float dy = y-cy;

        trans.x = cx+dx/strechFaktoroX();
        trans.y = cy+dy/strechFaktoroY();
    }


    @Override
    void strechpunktojMaksMin() {
        // Handles run 0 min corner, 1 min-x middle, 2 min-x/max-y corner, 3 max-y middle, 4 max
        // corner, 5 max-x middle, 6 max-x/min-y corner, 7 min-y middle, so i faces (i+4) % 8. At
        // factor 0.3, lf = -28.05 and mx = 28.05.
        float lf = xMin*strechFaktoroX;
        float dk = xMaks*strechFaktoroX;
        float mx = (dk-lf)/2.0f;
        float sp = yMin*strechFaktoroY;
        float ms = yMaks*strechFaktoroY;
        float my = (ms-sp)/2.0f;
        strechpunktoj[0].x = lf-MAR;
        strechpunktoj[0].y = sp-MAR;
        strechpunktoj[1].x = lf-MAR;
        strechpunktoj[1].y = sp+my;
        strechpunktoj[2].x = lf-MAR;
        strechpunktoj[2].y = ms+MAR;
        strechpunktoj[3].x = lf+mx;
        strechpunktoj[3].y = ms+MAR;
        strechpunktoj[4].x = dk+MAR;
        strechpunktoj[4].y = ms+MAR;
        strechpunktoj[5].x = dk+MAR;
        strechpunktoj[5].y = sp+my;
        strechpunktoj[6].x = dk+MAR;
        strechpunktoj[6].y = sp-MAR;
        strechpunktoj[7].x = lf+mx;
        strechpunktoj[7].y = sp-MAR;
    }


    // Kiam la uzanto prenis strechpunkton
    @Override
    void trenuStrechpunkton(float mus_x, float mus_y) {
        float lf = strechpunktoj[0].x;
        float dk = strechpunktoj[4].x;
        float sp = strechpunktoj[0].y;
        float ms = strechpunktoj[4].y;

        malrotaciigu(mus_x, mus_y, trenMezo.x, trenMezo.y, angulo());
        float mus_x_rot = trans.x;
        float mus_y_rot = trans.y;

        // The opposite handle is the reference: dragging 2 measures against 6.
        int indFixPunkt = (indTrafPunkt+4) % 8;
        float fixX = strechpunktoj[indFixPunkt].x;
        float fixY = strechpunktoj[indFixPunkt].y;

        // Ne malvastigu tro:
        if (indTrafPunkt == 0 || indTrafPunkt == 1 || indTrafPunkt == 2) {
            // Handles 0 to 2 keep the mouse x at least MINSTRECH less than the reference, 4 to 6
            // at least that much greater.
            if (fixX-mus_x_rot < MINSTRECH) {
                mus_x_rot = fixX-MINSTRECH;
            }
        }
        else if (indTrafPunkt == 4 || indTrafPunkt == 5 || indTrafPunkt == 6) {
            if (mus_x_rot-fixX < MINSTRECH) {
                mus_x_rot = fixX+MINSTRECH;
            }
        }
        if (indTrafPunkt == 2 || indTrafPunkt == 3 || indTrafPunkt == 4) {
            // In y, handles 2 to 4 stay at least MINSTRECH greater than the reference, and 6, 7
            // and 0 at least that much less.
            if (mus_y_rot-fixY < MINSTRECH) {
                mus_y_rot = fixY+MINSTRECH;
            }
        }
        else if (indTrafPunkt == 6 || indTrafPunkt == 7 || indTrafPunkt == 0) {
            if (fixY-mus_y_rot < MINSTRECH) {
                mus_y_rot = fixY-MINSTRECH;
            }
        }

        // Corners change both factors: span minus MAR2 over the unscaled size, so a net width of
        // 93.5 gives 93.5 / 187 = 0.5; kvadrata and fiksprop derive the vertical factor instead.
        if (indTrafPunkt%2 == 0) {
            // angula punkto
            float x_min = Math.min(mus_x_rot, fixX);
            float x_maks = Math.max(mus_x_rot, fixX);
            float y_min = Math.min(mus_y_rot, fixY);
            float y_maks = Math.max(mus_y_rot, fixY);
            strechFaktoroX = (x_maks-x_min-MAR2)/largheco;
            if (kvadrata) {
                strechFaktoroY = (largheco*strechFaktoroX)/alteco;
            }
            else if (fiksprop) {
                strechFaktoroY = (largheco*strechFaktoroX*proporcio)/alteco;
            }
            else {
                strechFaktoroY = (y_maks-y_min-MAR2)/alteco;
            }
        }
        else if (indTrafPunkt != 1 && indTrafPunkt != 5) {
            // nordo aû sudo
            float y_min = Math.min(mus_y_rot, fixY);
            float y_maks = Math.max(mus_y_rot, fixY);
            // Reached for handles 3 and 7; the horizontal factor follows only under kvadrata or
            // fiksprop.
            strechFaktoroY = (y_maks-y_min-MAR2)/alteco;
            if (kvadrata) {
                strechFaktoroX = (alteco*strechFaktoroY)/largheco;
            }
            else if (fiksprop) {
                strechFaktoroX = (alteco*strechFaktoroY)/largheco/proporcio;
            }
        }
        else {
            // oriento aû okcidento
            float x_min = Math.min(mus_x_rot, fixX);
            float x_maks = Math.max(mus_x_rot, fixX);
            strechFaktoroX = (x_maks-x_min-MAR2)/largheco;
            if (kvadrata) {
                strechFaktoroY = (largheco*strechFaktoroX)/alteco;
            }
            else if (fiksprop) {
                strechFaktoroY = (largheco*strechFaktoroX*proporcio)/alteco;
            }
        }
        float l = largheco*strechFaktoroX+MAR2;
        float a = alteco*strechFaktoroY+MAR2;
        rekalkuluStrechpunktojn(mezo.x, mezo.y, l, a);
    }


    void preparePoints(GeneralPath gp, float mezox, float mezoy, int ind) {
        // Takes four consecutive tables from ind * 4; points holds four, so only ind 0 is in
        // range.
        int i = ind*4;
        preparePoints2(gp, mezox, mezoy, points[i], points[i+1], points[i+2], points[i+3]);
    }


    void preparePoints2(GeneralPath gp, float mezox, float mezoy, float[] points_x, float[] points_y, float[] pc_x, float[] pc_y) {
        gp.reset();
        // Every coordinate is the table value plus mezo plus the caller's offset.
        gp.moveTo(points_x[0]+mezo.x+mezox, points_y[0]+mezo.y+mezoy);
        int nPoints = points_x.length;
        // Curve i-1 runs from node i-1 to node i through control i-1; a closed path adds a last
        // curve back to node 0 through the last control point, so control tables must match the
        // node count.
        if (kurbigebla && pc_x != null) {
            for (int i = 1; i < nPoints; i++) {
                gp.quadTo(pc_x[i-1]+mezo.x+mezox, pc_y[i-1]+mezo.y+mezoy,
                    points_x[i]+mezo.x+mezox, points_y[i]+mezo.y+mezoy);
            }
            if (fermita) {
                if (nPoints > 2) {
                    gp.quadTo(pc_x[nPoints-1]+mezo.x+mezox, pc_y[nPoints-1]+mezo.y+mezoy,
                        points_x[0]+mezo.x+mezox, points_y[0]+mezo.y+mezoy);
                }
                gp.closePath();
            }
        }
        else {
            for (int i = 1; i < nPoints; i++) {
                gp.lineTo(points_x[i]+mezo.x+mezox, points_y[i]+mezo.y+mezoy);
            }
            if (fermita) {
                if (nPoints > 2) {gp.closePath();}
            }
        }
    }


    void prepareCircle(Arc2D.Float arc, float mezox, float mezoy, float[] md) {
        arc.setArc(md[0]+mezo.x+mezox, md[1]+mezo.y+mezoy, md[2], md[3], 0.0, 360.0, Arc2D.CHORD);
    }


    // Desegnu la formon.
    @Override
    public void desegnu(Graphics2D aG, Formo prepropra, float x, float y, float mx, float my) {
        aG.setStroke(prepropra.peniko());

        float trans_x = mezoX()+x;
        float trans_y = mezoY()+y;

        AffineTransform atRota = aG.getTransform();
        aG.rotate(Math.toRadians(angulo()), trans_x+mx, trans_y+my);

        // preparu
        fermita = true;
        farbita = true;

        // A zero-width BasicStroke draws the thinnest line the device can show, replacing the
        // stroke from prepropra.
        aG.setStroke(new BasicStroke(0.0f));

        // Rebuilding vojo here also refreshes the outline that trafisFormon tests. preparePoints
        // adds mezo itself, so only the offset is passed.
        preparePoints(vojo, x+mx, y+my, 0);
        // Fill and outline are black whatever koloroDeInterno and koloroDeRando hold.
        desegnuFormon(aG, vojo, Color.black, Color.black);

        aG.setTransform(atRota);
    }


    @Override
    void desegnuFormon(Graphics2D aG, Shape vojo, Color plenaKoloro, Color randoKoloro) {
        // A null colour skips its pass; the outline is also skipped when dikecoDeRando is below
        // 0.1.
        if (plenaKoloro != null) {
            aG.setPaint(plenaKoloro);
            aG.fill(vojo);
        }
        if (randoKoloro != null && dikecoDeRando >= 0.1f) {
            aG.setPaint(randoKoloro);
            aG.draw(vojo);
        }
    }


    @Override
    int nEntjeroj() {
        // Common integers, two stretch factors and two reserved slots, matching the four writes in
        // pleniguMatriconEnt.
        return nEntjerojKomunaj()+2+1+1;
    }


    @Override
    public int pleniguMatriconEnt(int[] io, int komenco) {
        int nEnt = nEntjeroj();

        // Ni unue kontrolu, ĉu eĉ ekzistas sufiĉe da spaco ĉi-matricene.
        if (komenco + nEnt > io.length) {
            // Too little room writes nothing and returns komenco unchanged.
            System.err.println("Test-Formo, pleniguMatriconEnt: matrico estas tro malgranda.");
            return komenco;
        }

        int rez = pleniguMatriconKomunaj(io, nEnt, komenco);
        // Factors are stored as raw float bits, recoverable with Float.intBitsToFloat; the return
        // is the index after the last write.
        io[rez++] = Float.floatToIntBits(strechFaktoroX);
        io[rez++] = Float.floatToIntBits(strechFaktoroY);
        io[rez++] = 0;
        io[rez++] = 0;
        return rez;
    }




    @Override
    void kvadratigu() {
    }

    @Override
    void malkvadratigu() {
    }

    @Override
    public void normigu() {
        // LiniaFormo tion faras; ni por nun evitu ĝin
    }

    @Override
    public void grandiguElKatalogo() {
        // LiniaFormo tion faras; ni por nun evitu ĝin
    }
}
