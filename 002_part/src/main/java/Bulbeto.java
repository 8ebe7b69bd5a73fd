/**
 * Scales fixed outline tables by a factor and places the result with pozicio(x, y, true). The
 * constructor passes the point count, ten, to the Vojo constructor. grandeco fills punktoX and
 * punktoY from the ten point values, and kurbX and kurbY from the nine curve values, one for each
 * gap between points. LARGHECO and ALTECO equal the largest x and y in the point tables, so a
 * factor of 2 gives 24.375 by 41.875.
 */
class Bulbeto extends Vojo {
    static final float LARGHECO = 12.1875f;
    static final float ALTECO = 20.9375f;

    // Pozicioj de la punktoj de la bulbeto kaj kontrolaj punktoj por la kurboj.
    static final float[] PUNKTO_X = {6.25f, 1.25f, 1.25f, 0.0f, 2.1875f, 10.9375f, 12.1875f,
            10.625f, 10.625f, 6.25f};
    static final float[] PUNKTO_Y = {0.0f, 5.0f, 12.5f, 17.1875f, 20.9375f, 20.9375f, 16.875f,
            12.5f, 5.0f, 0.0f};
    static final float[] KURB_X = {1.875f, 1.25f, 1.5625f, -4.375f, 6.25f, 17.5f, 10.625f, 10.625f, 10.3125f};
    static final float[] KURB_Y = {0.625f, 8.75f, 15.9375f, 21.25f, 20.9375f, 20.9375f, 15.9375f, 9.0625f, 0.625f};

    public Bulbeto(float faktoro, float x, float y) {
        super(PUNKTO_X.length);
        grandeco(faktoro);
        pozicio(x, y, true);
    }

    // -------------------------------------------------------------------------------------

    public void grandeco(float faktoro) {
        for (int i = 0; i < PUNKTO_X.length; i++) {
            punktoX[i] = PUNKTO_X[i]*faktoro;
            punktoY[i] = PUNKTO_Y[i]*faktoro;
        }
        for (int i=0; i<KURB_X.length; i++) {
            kurbX[i] = KURB_X[i]*faktoro;
            kurbY[i] = KURB_Y[i]*faktoro;
        }
    }

    // -------------------------------------------------------------------------------------
}
