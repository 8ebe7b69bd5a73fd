import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/*
    Kartocho() kreas objekton de klaso Kartocho
*/
public class Kartocho extends Rektangulo {
    // kartochoA difinas la unuan (suban) formon
    final static int KARTOCHO_A_N = 30;
    final static float KARTOCHO_A_X = 224.64752f, KARTOCHO_A_Y = 486.3416f;
    final static float KARTOCHO_A_W = 200.05640f, KARTOCHO_A_H = 101.07388f;

    /**
     * Each node table must have exactly KARTOCHO_A_N entries, because ghustigu loops over the
     * table length but writes into arrays of that size. Nodes 0 to 18 run along the outer edge and
     * 19 to 29 along the inner edge, and preparuVojojn depends on that split.
     */
    final static float KARTOCHO_A_N_X[] = { 324.67572f, 321.79040f, 312.9569f, 299.46478f, 281.73883f, 312.54320f,
            324.30792f, 324.30792f, 311.56280f, 221.25848f, 136.64081f, 127.24916f, 126.75894f, 136.56287f, 168.01335f,
            148.52644f, 135.62022f, 128.17342f, 124.61932f, 142.83966f, 146.03938f, 154.67575f, 171.93490f, 192.83965f,
            222.50066f, 251.73793f, 275.28833f, 294.95825f, 303.85657f, 306.82266f };

    final static float KARTOCHO_A_N_Y[] = { 436.33905f, 461.60420f, 483.15973f, 502.60406f, 517.76086f, 517.76086f,
            521.19226f, 532.46680f, 536.87854f, 536.60410f, 536.38820f, 532.46674f, 521.68256f, 518.25116f, 517.76086f,
            499.99228f, 480.22120f, 461.07227f, 435.80470f, 435.80470f, 458.61180f, 478.61180f, 499.62363f, 512.49960f,
            518.85547f, 514.19446f, 501.09427f, 479.02496f, 457.83856f, 436.22840f };

    /**
     * Control point i-1 bends the curve from node i-1 to node i. The closing segment back to node
     * 0 is straight.
     */
    final static float KARTOCHO_A_C_X[] = { 324.44995f, 318.51245f, 307.40130f, 292.32196f, 297.34717f, 321.85693f,
            327.24908f, 322.34717f, 266.47125f, 177.64150f, 128.71976f, 123.32761f, 130.19030f, 148.32756f, 156.24866f,
            141.47128f, 131.89682f, 125.51384f, 133.39340f, 142.83966f, 149.22119f, 161.15059f, 180.97525f, 205.97523f,
            237.75488f, 263.60236f, 288.17860f, 301.31420f, 306.39893f, 316.03934f };

    final static float KARTOCHO_A_C_Y[] = { 451.49780f, 473.23907f, 493.87390f, 511.33423f, 518.25110f, 517.27075f,
            527.56480f, 537.36880f, 536.07220f, 536.60410f, 536.38830f, 527.56476f, 518.25116f, 518.25116f, 509.91776f,
            491.92334f, 473.30630f, 451.49780f, 436.13583f, 446.39790f, 470.42996f, 489.32956f, 506.99110f, 518.00800f,
            518.85547f, 509.95715f, 490.46564f, 468.43176f, 448.09277f, 436.33905f };

    float kartocho_a_n_x[] = new float[KARTOCHO_A_N];
    float kartocho_a_n_y[] = new float[KARTOCHO_A_N];
    float kartocho_a_c_x[] = new float[KARTOCHO_A_N];
    float kartocho_a_c_y[] = new float[KARTOCHO_A_N];

    // kartochoB difinas la duan (supran) formon
    final static int KARTOCHO_B_N = 21;
    final static float KARTOCHO_B_X = 224.83118f, KARTOCHO_B_Y = 385.80470f;
    final static float KARTOCHO_B_W = 199.57623f, KARTOCHO_B_H = 101.694855f;

    /**
     * B nodes 0 to 10 form the outer edge and 11 to 20 the inner edge, matching the indices used
     * for ekstera, interna and the side strips.
     */
    final static float KARTOCHO_B_N_X[] = { 125.04306f, 130.55151f, 146.65321f, 170.38202f, 191.99219f, 219.53456f,
            251.31420f, 277.16165f, 302.16165f, 319.91492f, 324.61930f, 306.82270f, 299.19556f, 283.94130f, 261.05997f,
            239.23474f, 209.46040f, 185.13028f, 163.11536f, 148.18999f, 143.07745f };

    final static float KARTOCHO_B_N_Y[] = { 436.65210f, 400.21150f, 371.82166f, 351.05893f, 340.46570f, 334.95724f,
            337.92334f, 348.51654f, 369.27927f, 401.86620f, 435.80470f, 435.80470f, 401.05890f, 377.75385f, 361.65207f,
            354.32217f, 354.13895f, 363.27740f, 380.81473f, 405.81470f, 436.28638f };

    final static float KARTOCHO_B_C_X[] = { 125.46677f, 136.06000f, 158.09389f, 180.55151f, 204.70404f, 235.63623f,
            264.44977f, 291.99216f, 314.87350f, 325.04300f, 316.14474f, 306.39893f, 292.41590f, 272.92438f, 250.42877f,
            224.30948f, 195.20490f, 172.92440f, 152.85754f, 143.07740f, 134.56676f };

    final static float KARTOCHO_B_C_Y[] = { 413.77078f, 384.95720f, 359.10977f, 344.27927f, 336.22842f, 334.10980f,
            340.88947f, 356.99115f, 384.53350f, 417.58435f, 435.80470f, 417.58435f, 386.22840f, 367.16064f, 356.18784f,
            352.08337f, 357.30725f, 369.27920f, 393.22983f, 420.32880f, 436.28622f };

    float kartocho_b_n_x[] = new float[KARTOCHO_B_N];
    float kartocho_b_n_y[] = new float[KARTOCHO_B_N];
    float kartocho_b_c_x[] = new float[KARTOCHO_B_N];
    float kartocho_b_c_y[] = new float[KARTOCHO_B_N];

    GeneralPath subo = new GeneralPath(GeneralPath.WIND_EVEN_ODD); // subo de kartocho A
    GeneralPath supro = new GeneralPath(GeneralPath.WIND_EVEN_ODD); // supro de kartocho B
    GeneralPath maldekstro = new GeneralPath(GeneralPath.WIND_EVEN_ODD); // duondismetaloj maldekstre
    GeneralPath dekstro = new GeneralPath(GeneralPath.WIND_EVEN_ODD); // duondismetaloj dekstre
    GeneralPath ekstera = new GeneralPath(GeneralPath.WIND_EVEN_ODD); // ekstera rando de kartocho A & B
    GeneralPath interna = new GeneralPath(GeneralPath.WIND_EVEN_ODD); // interna rando de kartocho A & B

    /*
        Kartocho() kreas objekton de klaso Kartocho
    */
    public Kartocho() {
        kiaFormo = Speco.KARTOCHO;
    }

    /*
        Kartocho() kreas objekton de klaso Kartocho kun komenco en punkto nove
    */
    public Kartocho(Punkto nove) {
        this();

        // With no start point only the kind is set; no size, nodes or handles are made.
        if (nove == null)
            return;

        nodoj = kreuMatriconPunktoj(4);
        // komence la largheco estas 100, la alteco sekvas la proporcion de la formo
        largheco = 100; // po la X-asko
        // With largheco 100 this gives about 101.36, the height at which the lowest B node and the
        // highest A node meet near the centre.
        alteco = largheco * (KARTOCHO_A_H + KARTOCHO_B_H) / KARTOCHO_A_W;

        xMin = nove.x;
        yMin = nove.y;
        xMaks = xMin + largheco;
        yMaks = yMin + alteco;
        trenMezo.x = mezo.x = xMin + largheco / 2;
        trenMezo.y = mezo.y = yMin + alteco / 2;

        rekalkuluNodojn(largheco, alteco);
        // The handle box is 10 larger than the shape each way, and trenuStrechpunkton subtracts
        // the same 10.
        rekalkuluStrechpunktojn(mezo.x, mezo.y, largheco + MAR2, alteco + MAR2);
        ghustigu();

        koloro(INTERNOKOLORO, new Color(0, 0, 150), 1);
        dikecoDeRando = 1.5f;

        farbita = true;
        fiksitajProporcioj(true);
        kvadrata(false);
    }

    /*
        trafisFormon() kontrolas, cxu muso trafis la formon
    */
    public boolean trafisFormon(float musx, float musy, float cx, float cy, float ang) {
        malrotaciigu(musx, musy, cx, cy, ang);

        // Only the four filled regions count, not the border paths. The paths hold the last
        // painted position and stay empty until the first desegnu, so nothing is hit before then.
        if (subo.contains(trans.x, trans.y) || supro.contains(trans.x, trans.y) || maldekstro.contains(trans.x, trans.y)
                || dekstro.contains(trans.x, trans.y)) {
            kioTrafita(TUTAFORMO);

            trafitaFormo(this); // atentigu pri l'trafita formo
            trafitaKoloro = koloroDeInterno;
            return true;
        }
        return false;
    }

    /*
        desegnu() desegnas la formon sur la ekrano. (dx;dy) estas la delokigo de la formo
    */
    public void desegnu(Graphics2D g, Formo g_formo, float dx, float dy, float ecx, float ecy) {
        float x = mezoX() + dx, y = mezoY() + dy;
        // ni uzos transform() por montri la rotacion
        AffineTransform antauaTransformo = null;

        strechDikeco = dikecoDeRando;

        g.setStroke(g_formo.peniko());
        antauaTransformo = g.getTransform();
        // The rotation is about the shape's centre on screen. antauaTransformo restores the transform at the
        // end so later drawing is not turned.
        g.rotate(Math.toRadians(angulo()), x + ecx, y + ecy);

        if (kielPentri == NORMALE && g_formo.ombro()) { // desegnu la ombron
            // The shadow offset is turned back by the angle, so after g.rotate the shadow keeps
            // its offset on screen.
            malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
            preparuVojojn(x + ecx + trans.x, y + ecy + trans.y);

            g.setPaint(g_formo.koloro(OMBROKOLORO));

            g.fill(subo);
            g.fill(supro);
            g.fill(maldekstro);
            g.fill(dekstro);
        }

        // The paths are rebuilt without the shadow offset after the shadow fill, so the paths left
        // for trafisFormon match the visible shape.
        preparuVojojn(x + ecx, y + ecy);

        if (kielPentri == TRAVIDEBLE) { // la objekto aktivas lumon
            g.setPaint(g_formo.koloro(TRAVIDEBLAKOLORO));
            g.fill(subo);
            g.fill(supro);
            g.fill(maldekstro);
            g.fill(dekstro);
        } else if (kielPentri == GRIZE) { // la objekto fariĝis griza
            g.setPaint(GRIZA);
            g.fill(subo);
            g.fill(supro);
            g.fill(maldekstro);
            g.fill(dekstro);
        } else if (farbita) { // farbu per normala koloro
            g.setPaint(g_formo.koloro(INTERNOKOLORO));
            g.fill(subo);
            g.fill(supro);
            g.fill(maldekstro);
            g.fill(dekstro);
        }

        // A negative thickness means no border is drawn.
        if (g_formo.dikeco() >= 0) { // kontrolu, cxu la rando estu pentrita
            g.setPaint(g_formo.koloro(RANDOKOLORO));
            g.draw(ekstera);
            g.draw(interna);
        }
        if (trafitaFormo() == this && (jhusTrafita() || treneblajRegpunktoj()))
            desegnuStrechliniojn(g, Color.red); // la objekto estas trafita

        g.setTransform(antauaTransformo);
    }

    /*
        ghustigu() skalas la originajn koordinatojn de la formo al la nuna
        largheco kaj alteco, rilate al la mezo de la formo
    */
    private void ghustigu() {
        // A single scale taken from the width keeps the aspect, so alteco only moves the two parts
        // apart. With largheco 100 the scale is about 0.49986, and x values from 124.62 to 324.68
        // map to about -50 to +50.
        float proportioX = largheco / KARTOCHO_A_W;
        float proportioY = proportioX;
        float kantoY, kantoY2;

        // Shifting by these puts the lowest A node at +alteco/2 and the highest B node at
        // -alteco/2, on the bottom and top of the box around the centre.
        kantoY = 536.87854f; // KARTOCHO_A_Y + KARTOCHO_A_H / 2, suba rando de A-formo
        kantoY2 = 334.95728f; // KARTOCHO_B_Y - KARTOCHO_B_H / 2, supra rando de B-formo

        for (int i = 0; i < KARTOCHO_A_N_X.length; i++) {
            kartocho_a_n_x[i] = (KARTOCHO_A_N_X[i] - KARTOCHO_A_X) * proportioX;
            kartocho_a_n_y[i] = (KARTOCHO_A_N_Y[i] - kantoY) * proportioY + alteco / 2;
        }
        for (int i = 0; i < KARTOCHO_A_C_X.length; i++) {
            kartocho_a_c_x[i] = (KARTOCHO_A_C_X[i] - KARTOCHO_A_X) * proportioX;
            kartocho_a_c_y[i] = (KARTOCHO_A_C_Y[i] - kantoY) * proportioY + alteco / 2;
        }

        for (int i = 0; i < KARTOCHO_B_N_X.length; i++) {
            kartocho_b_n_x[i] = (KARTOCHO_B_N_X[i] - KARTOCHO_B_X) * proportioX;
            kartocho_b_n_y[i] = (KARTOCHO_B_N_Y[i] - kantoY2) * proportioY - alteco / 2;
        }
        for (int i = 0; i < KARTOCHO_B_C_X.length; i++) {
            kartocho_b_c_x[i] = (KARTOCHO_B_C_X[i] - KARTOCHO_B_X) * proportioX;
            kartocho_b_c_y[i] = (KARTOCHO_B_C_Y[i] - kantoY2) * proportioY - alteco / 2;
        }
    }

    /*
        preparuVojojn() ghustigas la formon kun rilato al (dx;dy) sur la ekrano kaj
        preparas la vojojn por pentri la formon
    */
    void preparuVojojn(float dx, float dy) {
        float kantoX, kantoY;

        // Coordinates are rescaled from largheco and alteco on every call, so a size change shows
        // at the next paint.
        ghustigu(); // ghustigu la formon
        subo.reset(); // restarigu la vojojn
        supro.reset();
        maldekstro.reset();
        dekstro.reset();
        ekstera.reset();
        interna.reset();
        // tiele ni preparas la vojojn por KartochoA
        kantoX = kartocho_a_n_x[0];
        kantoY = kartocho_a_n_y[0];
        subo.moveTo(kantoX + dx, kantoY + dy);

        for (int i = 1; i < KARTOCHO_A_N; i++) {
            kantoX = kartocho_a_n_x[i];
            kantoY = kartocho_a_n_y[i];

            float c2X = kartocho_a_c_x[i - 1];
            float c2Y = kartocho_a_c_y[i - 1];

            subo.quadTo(c2X + dx, c2Y + dy, kantoX + dx, kantoY + dy);
        }
        subo.closePath(); // fermu la vojon

        // tiele ni preparas la vojojn por KartochoB
        kantoX = kartocho_b_n_x[0];
        kantoY = kartocho_b_n_y[0];
        supro.moveTo(kantoX + dx, kantoY + dy);

        for (int i = 1; i < KARTOCHO_B_N; i++) {
            kantoX = kartocho_b_n_x[i];
            kantoY = kartocho_b_n_y[i];

            float c2X = kartocho_b_c_x[i - 1];
            float c2Y = kartocho_b_c_y[i - 1];

            supro.quadTo(c2X + dx, c2Y + dy, kantoX + dx, kantoY + dy);
        }
        supro.closePath(); // fermu la vojon

        // tiele ni preparas la vojojn por la duondismetaloj de la formoj
        maldekstro.moveTo(kartocho_b_n_x[0] + dx, kartocho_b_n_y[0] + dy - 1F);
        maldekstro.lineTo(kartocho_a_n_x[18] + dx, kartocho_a_n_y[18] + dy + 1F);
        maldekstro.lineTo(kartocho_a_n_x[19] + dx, kartocho_a_n_y[19] + dy + 1F);
        maldekstro.lineTo(kartocho_b_n_x[20] + dx, kartocho_b_n_y[20] + dy - 1F);

        // Both side strips reach 1 unit into B and 1 into A, so no seam shows between the fills.
        // When alteco exceeds the natural height, the strips bridge the gap between the parts.
        dekstro.moveTo(kartocho_b_n_x[10] + dx, kartocho_b_n_y[10] + dy - 1F);
        dekstro.lineTo(kartocho_a_n_x[0] + dx, kartocho_a_n_y[0] + dy + 1F);
        dekstro.lineTo(kartocho_a_n_x[29] + dx, kartocho_a_n_y[29] + dy + 1F);
        dekstro.lineTo(kartocho_b_n_x[11] + dx, kartocho_b_n_y[11] + dy - 1F);

        // ni difinas la randvojojn
        kantoX = kartocho_a_n_x[0];
        // The outer edge follows A nodes 0 to 18, a line to B node 0, B nodes 1 to 10, then
        // straight back to A node 0.
        kantoY = kartocho_a_n_y[0];
        ekstera.moveTo(kantoX + dx, kantoY + dy);

        for (int i = 1; i < 19; i++) {
            kantoX = kartocho_a_n_x[i];
            kantoY = kartocho_a_n_y[i];

            float c2X = kartocho_a_c_x[i - 1];
            float c2Y = kartocho_a_c_y[i - 1];

            ekstera.quadTo(c2X + dx, c2Y + dy, kantoX + dx, kantoY + dy);
        }

        kantoX = kartocho_b_n_x[0];
        kantoY = kartocho_b_n_y[0];
        ekstera.lineTo(kantoX + dx, kantoY + dy);

        for (int i = 1; i < 11; i++) {
            kantoX = kartocho_b_n_x[i];
            kantoY = kartocho_b_n_y[i];

            float c2X = kartocho_b_c_x[i - 1];
            float c2Y = kartocho_b_c_y[i - 1];

            ekstera.quadTo(c2X + dx, c2Y + dy, kantoX + dx, kantoY + dy);
        }

        kantoX = kartocho_a_n_x[0];
        kantoY = kartocho_a_n_y[0];
        ekstera.lineTo(kantoX + dx, kantoY + dy);

        // la interna randlinio
        kantoX = kartocho_a_n_x[19];
        // The inner edge follows A nodes 19 to 29, a line to B node 11, B nodes 12 to 20, then
        // back to A node 19.
        kantoY = kartocho_a_n_y[19];
        interna.moveTo(kantoX + dx, kantoY + dy);

        for (int i = 20; i < 30; i++) {
            kantoX = kartocho_a_n_x[i];
            kantoY = kartocho_a_n_y[i];

            float c2X = kartocho_a_c_x[i - 1];
            float c2Y = kartocho_a_c_y[i - 1];

            interna.quadTo(c2X + dx, c2Y + dy, kantoX + dx, kantoY + dy);
        }

        kantoX = kartocho_b_n_x[11];
        kantoY = kartocho_b_n_y[11];
        interna.lineTo(kantoX + dx, kantoY + dy);

        for (int i = 12; i < 21; i++) {
            kantoX = kartocho_b_n_x[i];
            kantoY = kartocho_b_n_y[i];

            float c2X = kartocho_b_c_x[i - 1];
            float c2Y = kartocho_b_c_y[i - 1];

            interna.quadTo(c2X + dx, c2Y + dy, kantoX + dx, kantoY + dy);
        }

        kantoX = kartocho_a_n_x[19];
        kantoY = kartocho_a_n_y[19];
        interna.lineTo(kantoX + dx, kantoY + dy);
    }

    /*
        trenuStrechpunkton() trenas la strechpunkton indTrafPunkt kaj
        kalkulas la novan grandecon de la formo
    */
    void trenuStrechpunkton(float musx, float musy) {
        float grandecoX, grandecoY;

        malrotaciigu(musx, musy, trenMezo.x, trenMezo.y, angulo());
        float transX = trans.x, transY = trans.y;
        // There are eight handles with the even ones at the corners; dragging 0 measures against
        // 4, 1 against 5, and so on.
        int k = (indTrafPunkt + 4) % 8; // la kontraŭa strechpunkto restas fiksita
        float strechX = strechpunktoj[k].x, strechY = strechpunktoj[k].y;
        float senMinX = minimumaX(transX, strechX);
        float senMinY = minimumaY(transY, strechY);

        // tiele ni fiksas la novan grandecon de la formo
        if (indTrafPunkt % 2 == 0) { // angula strechpunkto
            // A corner drag sets the width from the mouse and derives the height from proporcio,
            // so grandecoX 210 gives largheco 200 and alteco 200 * proporcio.
            float minX = Math.min(senMinX, strechX), maksX = Math.max(senMinX, strechX);

            grandecoX = maksX - minX; // la grandeco po la X-asko
            largheco = grandecoX - MAR2; // ni reduktas la grandecon per 10
            grandecoY = largheco * proporcio + MAR2;
        } else {
            if (indTrafPunkt == 1 || indTrafPunkt == 5) {
                float minX = Math.min(senMinX, strechX), maksX = Math.max(senMinX, strechX);

                grandecoX = maksX - minX; // la grandeco po la X-asko
                // The height follows the new width, which is set again further down.
                alteco = (grandecoX - MAR2) * proporcio;
                grandecoY = alteco + MAR2;
            } else {
                float minY = Math.min(senMinY, strechY), maksY = Math.max(senMinY, strechY);

                grandecoY = maksY - minY; // la grandeco po la Y-asko
                grandecoX = largheco + MAR2;
                // The height never falls below the width: with largheco 100, grandecoX is 110, so
                // dragging to grandecoY 80 still yields alteco 100.
                if (grandecoY < grandecoX)
                    grandecoY = grandecoX;
            }
        }
        // Removing the 10-unit handle margin gives the shape size again.
        largheco = grandecoX - MAR2; // ni reduktas la grandecon per 10
        alteco = grandecoY - MAR2;

        rekalkuluNodojn(largheco, alteco); // preparu la novan liston de nodoj
        // The box is rebuilt around the unchanged mezo; handle k serves only as the reference for
        // measuring the new size.
        rekalkuluStrechpunktojn(mezo.x, mezo.y, grandecoX, grandecoY); // rekalkulu la strechpunktojn
    }
}
