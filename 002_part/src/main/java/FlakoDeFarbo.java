/**
 * Defines a fixed closed outline as a Vojo path, made of twelve rim points and eleven curve points
 * in unscaled coordinates. The constructor passes the rim-point count to Vojo, scales the shape,
 * and then places it. grandeco multiplies every fixed coordinate by the size factor and writes the
 * results into the inherited punktoX/punktoY and kurbX/kurbY arrays.
 */
class FlakoDeFarbo
    extends  Vojo
{
    // La originala grandeco.
    final static float LARGHECO = 57.2222F;
    /**
     * These two constants equal the largest rim coordinates, 57.2222 in x and 32.865875 in y, and
     * the smallest rim coordinates are 0. Together they give the unscaled extent of the rim.
     */
    final static float ALTECO  = 32.865875F;

    // Kunordinatoj de la rando.
    final static float [] PUNKTO_X = {    24.944397F,
                                          25.222198F,
                                          9.722229F,
                                          0.0F,
                                          3.0517578e-05F,
                                          18.055573F,
                                          37.7778F,
                                          56.388885F,
                                          57.2222F,
                                          46.388885F,
                                          31.626984F,
                                          31.333313F
    };

    /**
     * Entry i pairs with PUNKTO_X[i]. Both arrays must keep the same length, because grandeco
     * walks them with a single index.
     */
    final static float [] PUNKTO_Y = {    0.277771F,
                                          15.0F,
                                          17.310333F,
                                          21.19928F,
                                          27.588104F,
                                          32.865875F,
                                          32.588135F,
                                          27.310333F,
                                          20.921478F,
                                          16.754822F,
                                          15.127838F,
                                          0.0F
    };

    // La relativaj kunordinatoj de kurbpunktoj de la rando.
    final static float [] KURB_X = {      24.944397F,
                                          14.7221985F,
                                          4.722229F,
                                         -5.0000305F,
                                          6.6666565F,
                                          28.055573F,
                                          48.611115F,
                                          61.666626F,
                                          52.22226F,
                                          40.2778F,
                                          31.388885F
    };

    /**
     * These curve arrays have one entry fewer than the rim arrays. Some of their values fall
     * outside the rim extent, with x ranging from -5.0000305 to 61.666626 and y reaching 33.97702,
     * so LARGHECO and ALTECO do not bound them.
     */
    final static float [] KURB_Y = {      6.9444275F,
                                          15.643677F,
                                          18.421448F,
                                          25.088165F,
                                          31.199219F,
                                          33.97702F,
                                          31.199219F,
                                          24.254822F,
                                          17.865936F,
                                          15.365875F,
                                          6.754822F
    };


    public FlakoDeFarbo (float grando, float ax, float ay)
    {
        super (PUNKTO_X.length);
        // grandeco fills the coordinates before pozicio is called.
        grandeco (grando);
        pozicio (ax, ay, true);
    }


    /**
     * Skribas la aktualan grandecon de la geometrio.
     */
    @Override
    public void grandeco (float grando)
    {
        // Sxangxu la kunordinatojn de la flakoDeFarbo.
        for (int i = 0; i < PUNKTO_X.length; i++)
        {
            // Each coordinate is its fixed value times grando, with no position offset added here.
            // For example, grando 2 turns the first rim point (24.944397, 0.277771) into about
            // (49.8888, 0.5555).
            punktoX [i] = PUNKTO_X [i] * grando;
            punktoY [i] = PUNKTO_Y [i] * grando;
        }
        // The inherited kurbX and kurbY arrays must hold at least 11 entries each.
        for (int i = 0; i < KURB_X.length; i++)
        {
            kurbX [i] = KURB_X [i] * grando;
            kurbY [i] = KURB_Y [i] * grando;
        }
        return;
    }

}
