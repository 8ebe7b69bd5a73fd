import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * A group of shapes drawn, hit, dragged, rotated, mirrored and saved as one. The children keep
 * their own coordinates in the group's unrotated frame; the group's angle turns them all about
 * its centre when drawn. nodoj are the four corners of the children's bounding box, relative to
 * the centre, so they are never null.
 */
public class KunmetitaFormo extends Formo implements Patrino {

    Formlisto formlisto = new Formlisto(); // la formoj de la grupo

    public KunmetitaFormo() {
        kiaFormo = Speco.KUNMETITA;
        nodoj = kreuMatriconPunktoj(4);
    }

    /**
     * Groups the given shapes. The shapes are copied into the group's own list and each gets the
     * group as its patrino; the caller takes them out of its list and adds the group in their
     * place.
     */
    public KunmetitaFormo(Formlisto formoj) {
        this();
        for (int i = 0; i < formoj.size(); i++) {
            Formo f = formoj.get(i);
            formlisto.add(f);
            f.patrino(this);
        }
        kalkuluLimojn();
        trenMezo(mezo.x, mezo.y);
    }

    // ------------------ Patrino

    public Formlisto formlisto() {
        return formlisto;
    }

    public void forvishuFormon(Formo formo) {
        formlisto.remove(formo);
        kalkuluLimojn();
    }

    // ------------------ limoj

    /**
     * Sets mezo, size, nodes and stretch points from the children's bounding box. trenMezo is
     * left alone, so a stretch drag keeps turning about the old centre until novaMezaPunkto.
     */
    void kalkuluLimojn() {
        formlisto.kalkuluDimensiojn();
        xMin = formlisto.xMin();
        xMaks = formlisto.xMaks();
        yMin = formlisto.yMin();
        yMaks = formlisto.yMaks();
        kalkuluLarAlt();
        mezo.x = xMin + largheco / 2f;
        mezo.y = yMin + alteco / 2f;
        rekalkuluNodojn(largheco, alteco);
        rekalkuluStrechpunktojn();
    }

    /**
     * Moves the group and every child, nested groups included, by dx, dy.
     */
    void movu(float dx, float dy) {
        for (int i = 0; i < formlisto.size(); i++) {
            movuFormon(formlisto.get(i), dx, dy);
        }
        mezoDxDy(dx, dy);
        trenMezoDxDy(dx, dy);
        movuDelta(strechpunktoj, dx, dy);
    }

    static void movuFormon(Formo f, float dx, float dy) {
        if (f instanceof KunmetitaFormo) {
            ((KunmetitaFormo) f).movu(dx, dy);
            return;
        }
        f.mezoDxDy(dx, dy);
        f.trenMezoDxDy(dx, dy);
        f.movuDelta(f.strechpunktoj, dx, dy);
    }

    /**
     * Scales the children about (ankX, ankY): their centres move away from it by the factors and
     * their sizes grow by them, the box shapes' (Rektangulo and those built on it) width and
     * height, which they draw and save, the others' stretch factors. Nested groups scale their own
     * children about the same point. Then the box is rebuilt.
     */
    void skalu(float fx, float fy, float ankX, float ankY) {
        for (int i = 0; i < formlisto.size(); i++) {
            Formo f = formlisto.get(i);
            if (f instanceof KunmetitaFormo) {
                KunmetitaFormo k = (KunmetitaFormo) f;
                k.skalu(fx, fy, ankX, ankY);
                k.trenMezo(k.mezoX(), k.mezoY());
                continue;
            }
            float mx = ankX + (f.mezoX() - ankX) * fx;
            float my = ankY + (f.mezoY() - ankY) * fy;
            f.mezo(mx, my);
            f.trenMezo(mx, my);
            if (f instanceof Rektangulo) {
                f.largheco *= fx;
                f.alteco *= fy;
                f.rekalkuluNodojn(f.largheco, f.alteco);
            } else {
                f.strechFaktoroX(f.strechFaktoroX() * fx);
                f.strechFaktoroY(f.strechFaktoroY() * fy);
            }
            f.rekalkuluStrechpunktojn();
        }
        kalkuluLimojn();
    }

    // ------------------ trenado

    @Override
    public void trenuFormon(float x, float y) {
        movu(x - Trafita.x(), y - Trafita.y());
    }

    @Override
    void trenuPunkton(float x, float y) {
        if (kioTrafita() == STRECHPUNKTO) {
            trenuStrechpunkton(x, y);
        }
    }

    /**
     * The opposite handle stays put and the children are scaled about it. A handle is kept at
     * least MINSTRECH from the opposite one. With fixed proportions or a square the group scales
     * the same both ways.
     */
    @Override
    void trenuStrechpunkton(float x, float y) {
        malrotaciigu(x, y, trenMezo.x, trenMezo.y, angulo());
        float tx = trans.x;
        float ty = trans.y;
        int i = (indTrafPunkt + 4) % 8; // la oposita strechpunkto
        float oposX = strechpunktoj[i].x;
        float oposY = strechpunktoj[i].y;
        float lar = strechpunktoj[4].x - strechpunktoj[0].x;
        float alt = strechpunktoj[4].y - strechpunktoj[0].y;

        if (indTrafPunkt != 3 && indTrafPunkt != 7) { // ne la supra aux la suba mezo
            lar = Math.abs(minimumaX(tx, oposX) - oposX);
        }
        if (indTrafPunkt != 1 && indTrafPunkt != 5) { // ne la maldekstra aux la dekstra mezo
            alt = Math.abs(minimumaY(ty, oposY) - oposY);
        }
        // The handles lie MAR outside the box on each side.
        float fx = (lar - MAR2) / largheco;
        float fy = (alt - MAR2) / alteco;
        if (kvadrata || fiksprop) {
            if (indTrafPunkt == 3 || indTrafPunkt == 7) {
                fx = fy;
            } else {
                fy = fx;
            }
        }
        skalu(fx, fy, oposX, oposY);
    }

    /**
     * After a stretch the centre moves to the middle of the turned box; the children move with it
     * so the group stays where it is on screen.
     */
    @Override
    void novaMezaPunkto() {
        float x0 = mezo.x;
        float y0 = mezo.y;
        super.novaMezaPunkto();
        float dx = mezo.x - x0;
        float dy = mezo.y - y0;
        for (int i = 0; i < formlisto.size(); i++) {
            movuFormon(formlisto.get(i), dx, dy);
        }
        kalkuluLimojn();
        trenMezo(mezo.x, mezo.y);
    }

    /**
     * Mirrors the children about the group's vertical axis: each child's centre goes to the other
     * side and the child mirrors itself.
     */
    @Override
    public void spegulu() {
        super.spegulu();
        for (int i = 0; i < formlisto.size(); i++) {
            Formo f = formlisto.get(i);
            movuFormon(f, 2f * (mezo.x - f.mezoX()), 0f);
            f.spegulu();
        }
        kalkuluLimojn();
        trenMezo(mezo.x, mezo.y);
    }

    // ------------------ trafado

    @Override
    boolean trafisPunkton(float x, float y) {
        malrotaciigu(x, y, mezo.x, mezo.y, angulo());
        return trafisStrechlinion(trans.x, trans.y);
    }

    /**
     * A hit on any child, the topmost tried first, is a hit on the whole group.
     */
    @Override
    public boolean trafisFormon(float x, float y, float cx, float cy, float angulo) {
        malrotaciigu(x, y, cx, cy, angulo);
        float x0 = trans.x;
        float y0 = trans.y;
        for (int i = formlisto.size() - 1; i >= 0; i--) {
            Formo f = formlisto.get(i);
            if (f.trafisFormon(x0, y0, f.mezoX(), f.mezoY(), f.angulo())) {
                kioTrafita(TUTAFORMO);
                trafitaFormo(this);
                trafitaKoloro = koloroDeInterno;
                return true;
            }
        }
        return false;
    }

    // ------------------ kvadrata

    @Override
    void kvadratigu() {
        float lado = Math.min(largheco, alteco);
        kvadAlteco = (lado == alteco);
        skalu(lado / largheco, lado / alteco, mezo.x, mezo.y);
        trenMezo(mezo.x, mezo.y);
    }

    /**
     * Restores the proportion saved before kvadratigu, keeping the side that was kept then.
     */
    @Override
    void malkvadratigu() {
        if (kvadAlteco) {
            skalu(alteco / proporcio / largheco, 1f, mezo.x, mezo.y);
        } else {
            skalu(1f, largheco * proporcio / alteco, mezo.x, mezo.y);
        }
        trenMezo(mezo.x, mezo.y);
    }

    // ------------------ katalogo

    @Override
    public void normigu() {
        normigaFaktoro = NORMAGRANDECO / Math.max(largheco, alteco);
        skalu(normigaFaktoro, normigaFaktoro, mezo.x, mezo.y);
        float c = NORMAGRANDECO / 2f + NORMAMARGHENO;
        movu(c - mezo.x, c - mezo.y);
        trenMezo(mezo.x, mezo.y);
    }

    @Override
    public void grandiguElKatalogo() {
        skalu(2f, 2f, mezo.x, mezo.y);
        trenMezo(mezo.x, mezo.y);
    }

    // ------------------ desegnu

    /**
     * Turns the graphics about the group's centre and draws the children in it. With superregu
     * the group's pen and colours rule the children.
     */
    @Override
    public void desegnu(Graphics2D g2, Formo antauxa, float deltaX, float deltaY, float parXa, float parYa) {
        strechDikeco = dikecoDeRando;
        AffineTransform oriAfTr = g2.getTransform();
        g2.rotate(Math.toRadians(angulo()), trenMezo.x + deltaX + parXa, trenMezo.y + deltaY + parYa);
        for (int i = 0; i < formlisto.size(); i++) {
            Formo f = formlisto.get(i);
            f.desegnu(g2, superregu() ? this : f, deltaX, deltaY, parXa, parYa);
        }
        if (trafitaFormo() == this) {
            if (jhusTrafita() || treneblajRegpunktoj()) {
                desegnuStrechliniojn(g2, Color.red);
            }
        }
        g2.setTransform(oriAfTr);
    }

    // ------------------ konservado

    /**
     * The common block, the number of children and each child's whole record. Slot 0 (written by
     * pleniguMatriconKomunaj) is this total, so a reader skips the group as one shape.
     */
    @Override
    int nEntjeroj() {
        int n = nEntjerojKomunaj() + 1;
        for (int i = 0; i < formlisto.size(); i++) {
            n += formlisto.get(i).nEntjeroj();
        }
        return n;
    }

    @Override
    public int pleniguMatriconEnt(int[] datumoj, int pos) {
        int nEnt = nEntjeroj();
        if (pos + nEnt > datumoj.length) {
            System.err.println("KunmetitaFormo, pleniguMatriconEnt: matrico estas tro malgranda.");
            return pos;
        }
        pos = pleniguMatriconKomunaj(datumoj, nEnt, pos);
        datumoj[pos++] = formlisto.size();
        for (int i = 0; i < formlisto.size(); i++) {
            pos = formlisto.get(i).pleniguMatriconEnt(datumoj, pos);
        }
        return pos;
    }

    /**
     * Reads in the order pleniguMatriconEnt writes. Each child is rebuilt by Formo.kreuFormon and
     * skipped by its own slot 0; the box then comes from the children.
     */
    @Override
    int preparuFormon(int[] entjeroj, int pos) {
        pos = kolektuKomunajnParametrojn(entjeroj, pos, this);
        int n = entjeroj[pos++];
        for (int i = 0; i < n; i++) {
            Formo f = Formo.kreuFormon(entjeroj, pos);
            pos += entjeroj[pos];
            if (f != null) {
                formlisto.add(f);
                f.patrino(this);
            }
        }
        kalkuluLimojn();
        trenMezo(mezo.x, mezo.y);
        return pos;
    }

    // ------------------ svg

    @Override
    String svg() {
        return SVG.rotate("<g>\n" + formlisto.svg() + "</g>\n", mezo, angulo());
    }
}
