import java.awt.geom.GeneralPath;

abstract class Vojo {
    // La koordinatoj de la punktoj kaj de la kurbaj kontrolpunktoj.
    public GeneralPath formo = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
    float[] punktoX;
    float[] punktoY;
    float[] kurbX;
    float[] kurbY;

    /**
     * aNombro is the number of points. At least one is needed, because pozicio reads index 0.
     */
    public Vojo(int aNombro) {
        punktoX = new float[aNombro];
        punktoY = new float[aNombro];
        kurbX = new float[aNombro];
        kurbY = new float[aNombro];
    }

    abstract void grandeco(float aGrandeco);

    /**
     * The path is rebuilt from scratch, shifted by aX and aY. It is always closed, and the closing
     * side is a straight line.
     */
    public void pozicio(float aX, float aY, boolean kurbigu) {
        formo.reset();
        int nPunkto = punktoX.length;
        formo.moveTo(aX+punktoX[0], aY+punktoY[0]);
        if (kurbigu) {
            for (int i = 1; i < nPunkto; ++i) {
                // Control i-1 bends the segment that ends at point i.
                formo.quadTo(aX+kurbX[i-1], aY+kurbY[i-1], aX+punktoX[i], aY+punktoY[i]);
            }
        }
        else {
            for (int i = 1; i < nPunkto; ++i) {
                formo.lineTo(aX+punktoX[i], aY+punktoY[i]);
            }
        }
        formo.closePath();
    }
}
