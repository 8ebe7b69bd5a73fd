import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipOutputStream;

/**
 * Katalogo: nomita kolekto de formoj, konservata en zip-arkivo, po unu eniro por ĉiu formo.
 * La formoj estas kopioj, normigitaj unufoje kaj ordigitaj laŭ Komparanto.
 */
class Katalogo
{
    private String vojo;
    private List<Formo> formoj = new ArrayList<Formo>();
    private boolean shanghita = false;
    private Komparanto komparanto = new Komparanto();

    /**
     * Malplena katalogo kun la donita vojo; ankoraŭ ne legita.
     */
    Katalogo(String vojo)
    {
        this.vojo = vojo;
    }

    /**
     * Legas la formojn el la arkivo ĉe vojo(). Eroj, kiuj ne estas formoj, estas preterlasataj.
     * @return false, se la arkivo ne estas legebla
     */
    boolean enlegu()
    {
        List<int[]> datumoj = FormoEnEl.akiruChionDeArkivo(vojo);
        if (datumoj == null) return false;
        formoj.clear();
        for (int[] d : datumoj)
        {
            if (d == null) continue;           // ne formo
            Formo f = Formo.kreuFormon(d, 0);
            if (f != null) formoj.add(f);
        }
        shanghita = false;
        return true;
    }

    /**
     * Skribas ĉiun formon sub ĝia akceptebla nomo en la arkivon ĉe la donita vojo,
     * kiu fariĝas la vojo de la katalogo.
     * @return false, se la arkivo ne estas skribebla
     */
    boolean elskribu(String vojo)
    {
        ZipOutputStream arkivo = FormoEnEl.malfermuZipSkribado(vojo);
        if (arkivo == null) return false;
        boolean bone = true;
        for (Formo f : formoj)
            if (!FormoEnEl.enArkivon(arkivo, faruNomonAkceptebla(f.nomo()), f.akiruMatriconEnt())) bone = false;
        FormoEnEl.fermuZiparkivon(arkivo);
        if (!bone) return false;
        this.vojo = vojo;
        shanghita = false;
        return true;
    }

    /**
     * Literoj kaj ciferoj restas, ĉiu alia signo fariĝas '_'.
     */
    static String faruNomonAkceptebla(String nomo)
    {
        StringBuilder sb = new StringBuilder(nomo.length());
        for (int i = 0; i < nomo.length(); i++)
        {
            char c = nomo.charAt(i);
            sb.append(Character.isLetterOrDigit(c) ? c : '_');
        }
        return sb.toString();
    }

    /**
     * @param nomo akceptebla nomo
     * @return la indekso de la formo, kies akceptebla nomo egalas nomo; -1 se mankas
     */
    int indeksoDeNomo(String nomo)
    {
        for (int i = 0; i < formoj.size(); i++)
            if (faruNomonAkceptebla(formoj.get(i).nomo()).equals(nomo)) return i;
        return -1;
    }

    void enmetuFormon(Formo f)
    {
        formoj.add(kopiu(f));
        Collections.sort(formoj, komparanto);
        shanghita = true;
    }

    void anstatauiguFormon(Formo f, int i)
    {
        formoj.set(i, kopiu(f));
        Collections.sort(formoj, komparanto);
        shanghita = true;
    }

    void forvishuFormon(int i)
    {
        formoj.remove(i);
        shanghita = true;
    }

    /**
     * Kopio de la formo, grandigita reen por la desegnaĵo.
     */
    Formo kopiuPorDesegnajho(int i)
    {
        Formo f = Formo.kreuFormon(formoj.get(i).akiruMatriconEnt(), 0);
        f.grandiguElKatalogo();
        return f;
    }

    // normigita kopio por la katalogo
    private Formo kopiu(Formo f)
    {
        Formo kopio = Formo.kreuFormon(f.akiruMatriconEnt(), 0);
        kopio.normigu();
        return kopio;
    }

    Formo formo(int i) { return formoj.get(i); }

    int grandeco() { return formoj.size(); }

    String vojo() { return vojo; }

    boolean shanghita() { return shanghita; }

    /** La nomo de la dosiero sen dosierujo kaj sufikso. */
    String nomoSenPado()
    {
        return Suf.nurNomo(vojo);
    }
} // Katalogo
