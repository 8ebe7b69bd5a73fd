import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uzata en ordigo de Formo-objektoj bazita 
 * sur la nomo de la formoj.
 */
class Komparanto implements Comparator<Formo> {

    /**
     * Group 1 is the leading letters, group 2 the optional digits, and group 3 the optional
     * trailing letters.
     */
    Pattern p = Pattern.compile("([a-zA-Z]+)(\\d*)([a-zA-Z]*)");
    Matcher m;
    
    
    public Komparanto() {
    }
    
    /** 
     * Transformas la formnomon al nomo ordigebla per simpla tekstkomparo.
     * <p>
     * La nomo konsistas el literoj, eventuala numero kaj eventuala
     * finliteraro. Unucifera numero ricevas antaŭan nulon, kaj
     * plurlitera komenco ricevas la prefikson Z, por ke ĝi
     * ordiĝu post la unuliteraj.
     * 
     * @param nomo por transformi
     * @return la ĝustigita nomo
     */
    private String ghustigitaNomo(String nomo) {
        String kernnomo, sufikso;
        String numero;
        m = p.matcher(nomo);
        // A name with no ASCII letter sorts as it is.
        if (!m.find()) return nomo;
        kernnomo = m.group(1);
        numero = m.group(2);
        sufikso = m.group(3);
        // "R5" becomes "R05", so it sorts before "R10". Only one-digit numbers are padded.
        if (numero.length() == 1) {
            numero = "0" + numero;
        }
        // "Ab3" becomes "ZAb03", which sorts after single-letter names that start with an
        // uppercase letter.
        if (kernnomo.length() > 1) {
            kernnomo = "Z" + kernnomo;
        }
        return(kernnomo + numero + sufikso);
    }

    /** 
     * Komparas du formojn laŭ iliaj ĝustigitaj nomoj.
     * @param objA unua formo
     * @param objB dua formo
     * @return <,=,> 0 se (nomo de unua)<,=,>(nomo de dua). 
     */
    @Override
    public int compare(Formo objA, Formo objB) {
        String A, B;
        A = ghustigitaNomo(objA.nomo());
        B = ghustigitaNomo(objB.nomo());
        return A.compareTo(B);
    }
    
} //klaso Komparanto
