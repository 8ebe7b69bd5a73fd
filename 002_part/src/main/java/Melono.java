/*
 * Draws a melon from two closed outlines, each a chain of 36 quadratic curves through 37 anchor
 * points. The right outline mirrors the left across the vertical center. ghustigu rescales fixed
 * design coordinates to the current size, offset so the center sits at the origin. preparuVojojn
 * then applies stretch factors and a position and rebuilds both GeneralPaths. desegnu builds and
 * paints them inside a rotation about the drag center, and trafisFormon tests points against
 * whatever the last build left.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class Melono extends Rektangulo {


	static final float LARGHECO = 593.27997f;
  static final float ALTECO = 338;
  static final float MINLARGHECO = 17;
  static final float MINALTECO = 9.685142f;

    /**
     * Left-half anchors in design units; the first and last are both (0, 169), so the outline ends
     * where it began.
     */
    float PUNKTO_X[] = {0, 1.5f, 7, 32, 80, 141, 192, 288,
        288, 192, 141, 123.3f, 117.2f, 118.2f, 125, 141, 192, 288,
        288, 288, 192, 141, 125, 118.2f, 117.2f, 123.3f, 141,
        192, 288, 288, 192, 141, 80, 32, 7, 1.5f, 0};
    float PUNKTO_Y[] = {169, 184, 204, 246, 285, 314, 328, 338,
        321, 301, 271.5f, 253, 239, 226, 215, 204, 190, 179, 169,
        159, 148, 134, 123, 112, 99, 85, 66.5f, 37, 17, 0, 10,
        24, 53, 92, 134, 154, 169};
    /**
     * Entry p - 1 is the control point of the curve ending at anchor p, hence one entry fewer than
     * the anchor arrays.
     */
    float KURB_X[] = {0, 4, 15, 53, 107, 170, 235, 288,
        234, 163, 128, 119, 116, 120, 131, 165, 233, 288, 288,
        233, 165, 131, 120, 116, 119, 128, 163, 234, 288, 235,
        170, 107, 53, 15, 4, 0};
    float KURB_Y[] = {176, 196, 226, 269, 302, 324, 337, 330,
        317, 289, 260, 247, 232, 220, 209, 194, 182, 174, 164,
        156, 144, 129, 118, 106, 91, 78, 49, 21, 8, 1, 14,
        36, 69, 112, 142, 162};
    Punkto punktoj[] = new Punkto[PUNKTO_X.length];
    Punkto kurb[] = new Punkto[KURB_X.length];

    GeneralPath maldekstro = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
    GeneralPath dekstro = new GeneralPath(GeneralPath.WIND_EVEN_ODD);

    public Melono() {

        kiaFormo = Speco.MELONO;

        punktoj = kreuMatriconPunktoj(PUNKTO_X.length);
        kurb = kreuMatriconPunktoj(KURB_X.length);
    }

    public Melono(Punkto punkto) {
        this();

        // A null point leaves only what the no-argument constructor set: no nodes, size or colors.
        if (punkto == null) {
            return;
        }

        nodoj = kreuMatriconPunktoj(4);

        largheco = 100;
        // Height keeps the design ratio: 338 / 593.28 * 100 gives about 56.97.
        alteco = (ALTECO / LARGHECO) * largheco;
        xMin = punkto.x;
        yMin = punkto.y;
        xMaks = xMin + largheco;
        yMaks = yMin + alteco;
        trenMezo.x = mezo.x = xMin + largheco / 2;
        trenMezo.y = mezo.y = yMin + alteco / 2;

        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn(mezo.x, mezo.y, largheco + MAR2, alteco + MAR2);
        ghustigu();

        koloro(INTERNOKOLORO, Color.blue, 1);
        dikecoDeRando = 1.5f;
        farbita = true;
        fiksitajProporcioj(true);
        kvadrata(false);
    }

    public boolean trafisFormon(float x, float y, float c_x, float c_y, float angulo) {
        malrotaciigu(x, y, c_x, c_y, angulo);
        // Uses the paths from the most recent preparuVojojn, so the test matches the last drawn
        // position; before any draw they are empty and nothing is hit.
        if (maldekstro.contains(trans.x, trans.y) || dekstro.contains(trans.x, trans.y)) {
            kioTrafita(TUTAFORMO);
            Formo.trafitaFormo(this);
            trafitaKoloro = koloroDeInterno;
            return true;
        }

        return false;
    }


    public void desegnu(Graphics2D g2D, Formo formo,
            float dX, float dY, float aldX, float aldY) {

        strechDikeco = dikecoDeRando * strechFaktoroX();
        g2D.setStroke(formo.peniko());
        float xMezo = mezoX() + dX;
        float yMezo = mezoY() + dY;
        float xTrenMezo = trenMezoX() + dX;
        float yTrenMezo = trenMezoY() + dY;
        AffineTransform af0 = g2D.getTransform();
        g2D.rotate(Math.toRadians(angulo()), xTrenMezo + aldX, yTrenMezo + aldY);

        if (kielPentri == NORMALE && formo.ombro())
        {
            // Turns the shadow offset into the rotated frame so the shadow keeps its screen
            // direction; trans then shifts the shadow copy of the paths.
            malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
            preparuVojojn(xMezo + aldX + trans.x, yMezo + aldY + trans.y);
            g2D.setPaint(formo.koloro(OMBROKOLORO));
            g2D.fill(maldekstro);
            g2D.fill(dekstro);
        }

        // This build must come after the shadow's, because it leaves the real position in the
        // paths for the fills below and for later hit tests.
        preparuVojojn(xMezo + aldX, yMezo + aldY);
        if (kielPentri == TRAVIDEBLE) {
            g2D.setPaint(formo.koloro(TRAVIDEBLAKOLORO));
            g2D.fill(maldekstro);
            g2D.fill(dekstro);
        } else if (kielPentri == GRIZE) {
            g2D.setPaint(GRIZA);
            g2D.fill(maldekstro);
            g2D.fill(dekstro);
        } else if (farbita) {
            g2D.setPaint(formo.koloro(INTERNOKOLORO));
            g2D.fill(maldekstro);
            g2D.fill(dekstro);
        }
        if (formo.dikeco() >= 0) {
            g2D.setPaint(formo.koloro(RANDOKOLORO));
            g2D.draw(maldekstro);
            g2D.draw(dekstro);
        }

        if (trafitaFormo() == this && (jhusTrafita() || treneblajRegpunktoj())) {
            desegnuStrechliniojn(g2D, Color.red);
        }

        g2D.setTransform(af0);
    }

    private void ghustigu() {
        float faktoro_X = largheco / LARGHECO;
        float faktoro_Y = alteco / ALTECO;
        float dX = LARGHECO / 2;
        // The extra shift is 10 percent below a width of 30 and 3 / largheco otherwise; at width
        // 100 dX is 296.64 + 8.90 = 305.54, past the largest design x of 288.
        dX = dX + dX * (largheco < 30 ? .1f : 3 / largheco);
        float dY = ALTECO / 2;
        for (int p = 0; p < PUNKTO_X.length; p++) {
            // Every left-half x comes out negative: at width 100, (288 - 305.54) * 0.1686 is about
            // -2.96, so the mirrored halves leave a gap near 5.9 units at the center.
            punktoj[p].x = (PUNKTO_X[p] - dX) * faktoro_X;
            punktoj[p].y = (PUNKTO_Y[p] - dY) * faktoro_Y;
        }
        for (int p = 0; p < KURB_X.length; p++) {
            kurb[p].x = (KURB_X[p] - dX) * faktoro_X;
            // dY is half of ALTECO, so design y from 0 to 338 maps to the range from minus to plus
            // half of alteco.
            kurb[p].y = (KURB_Y[p] - dY) * faktoro_Y;
        }
    }

    void preparuVojojn(float dX, float dY) {

        // Recomputing first keeps the points in step with the current largheco and alteco before
        // the stretch factors apply.
        ghustigu();

        maldekstro.reset();
        dekstro.reset();

        float px = punktoj[0].x * strechFaktoroX;
        float py = punktoj[0].y * strechFaktoroY;
        maldekstro.moveTo(px + dX, py + dY);
        for (int p = 1; p < punktoj.length; p++) {
            px = punktoj[p].x * strechFaktoroX;
            py = punktoj[p].y * strechFaktoroY;
            float qx = kurb[p - 1].x * strechFaktoroX;
            float qy = kurb[p - 1].y * strechFaktoroY;

            maldekstro.quadTo(qx + dX, qy + dY, px + dX, py + dY);
        }
        maldekstro.closePath();

        // the right half mirrors the left one around the middle
        px = 0 - punktoj[0].x * strechFaktoroX;
        py = punktoj[0].y * strechFaktoroY;
        dekstro.moveTo(px + dX, py + dY);
        for (int p = 1; p < punktoj.length; p++) {
            px = 0 - punktoj[p].x * strechFaktoroX;
            py = punktoj[p].y * strechFaktoroY;
            // The control x is negated along with the anchor x, so each mirrored curve bends the
            // opposite way.
            float qx = 0 - kurb[p - 1].x * strechFaktoroX;
            float qy = kurb[p - 1].y * strechFaktoroY;

            dekstro.quadTo(qx + dX, qy + dY, px + dX, py + dY);
        }
        dekstro.closePath();
    }
}
