/**
 * La x-transliterigo de la Esperantaj literoj dum tajpado.
 */
class Klavoj
{
    private static final String BAZAJ   = "cghjsuCGHJSU";
    private static final String SUPERAJ = "ĉĝĥĵŝŭĈĜĤĴŜŬ";

    /**
     * Se antaua estas c, g, h, j, s aŭ u (ankaŭ majuskla) kaj tajpita estas x aŭ X,
     * rezultas la supersignita litero; alie null (nenio ŝanĝiĝu).
     * @param antaua la antaŭe tajpita signo
     * @param tajpita la ĵus tajpita signo
     * @return la nova signo kiel teksto, aŭ null
     */
    static String konvertu(char antaua, char tajpita)
    {
        if (tajpita != 'x' && tajpita != 'X') return null;
        int i = BAZAJ.indexOf(antaua);
        if (i < 0) return null;
        return SUPERAJ.substring(i, i + 1);
    }
} // Klavoj
