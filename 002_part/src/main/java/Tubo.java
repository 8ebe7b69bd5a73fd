/**
 * A six-point tube outline: grandeco scales fixed coordinates, narrowing to x ±1.2 at y 47, by the
 * size (size 2 turns -4.1, 33.7 into -8.2, 67.4), and pozicio traces them as straight closed
 * segments.
 */
class Tubo extends Vojo {
    public Tubo(float aGrandeco, float aX, float aY) {
        super(PUNKTO_X.length);
        grandeco(aGrandeco);
        pozicio(aX, aY, false);
    }

    static final float LARGHECO = 8.0f;
    static final float ALTECO = 40.0f;
    static final float[] PUNKTO_X = {-4.1f, -4.1f, -1.2f, 1.2f, 4.1f, 4.1f};
    static final float[] PUNKTO_Y = {0.0f, 33.7f, 47.0f, 47.0f, 33.7f, 0.0f};

    @Override
    public void grandeco(float aGrandeco) {
        for (int i = 0; i < PUNKTO_X.length; ++i) {
            punktoX[i] = PUNKTO_X[i] * aGrandeco;
            punktoY[i] = PUNKTO_Y[i] * aGrandeco;
        }
    }
}
