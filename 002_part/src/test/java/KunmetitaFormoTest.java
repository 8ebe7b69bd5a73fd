/*
 * Unit tests of KunmetitaFormo without a window, built from a Formlisto of child shapes. Dragging
 * the whole group moves each child by the pointer's movement. The int-array form is read back by
 * Formlisto.kreu, followed by another shape. A right-handle stretch must survive saving as scaled
 * child sizes. A hit test must work on a turned group.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The composite shape: dragged, saved and hit as one. */
class KunmetitaFormoTest {

    static LiniaFormo linio(float x1, float y1, float x2, float y2) {
        return new LiniaFormo(new Punkto[] { new Punkto(x1, y1), new Punkto(x2, y2) });
    }

    /**
     * Children keep the order given, which later index checks rely on.
     */
    static KunmetitaFormo grupo(Formo... formoj) {
        Formlisto fl = new Formlisto();
        for (Formo f : formoj) {
            fl.add(f);
        }
        return new KunmetitaFormo(fl);
    }

    @Test
    void trenitaGrupoMovasChiujnInfanojn() {
        LiniaFormo a = linio(0, 0, 100, 0);
        LiniaFormo b = linio(0, 50, 100, 50);
        KunmetitaFormo k = grupo(a, b);
        float ax = a.mezoX(), ay = a.mezoY(), bx = b.mezoX(), by = b.mezoY();

        // Marks the whole shape as the grabbed part and sets the grab point to (10,10). Dragging
        // to (25,40) is then a move of (+15,+30).
        Formo.kioTrafita(Formo.TUTAFORMO);
        Trafita.xy(10, 10);
        k.trenu(25, 40);

        assertEquals(ax + 15, a.mezoX(), 1e-4);
        assertEquals(ay + 30, a.mezoY(), 1e-4);
        assertEquals(bx + 15, b.mezoX(), 1e-4);
        assertEquals(by + 30, b.mezoY(), 1e-4);
    }

    @Test
    void konservitaGrupoRelegighasKunSekvaFormo() {
        KunmetitaFormo k = grupo(linio(0, 0, 100, 0), linio(0, 50, 100, 50));
        LiniaFormo sekva = linio(200, 200, 260, 230);
        // The two int arrays are joined. Formlisto.kreu must consume exactly the group's ints for
        // the following line to be read intact as a second element.
        int[] g = k.akiruMatriconEnt();
        int[] s = sekva.akiruMatriconEnt();
        int[] chio = new int[g.length + s.length];
        System.arraycopy(g, 0, chio, 0, g.length);
        System.arraycopy(s, 0, chio, g.length, s.length);

        Formlisto fl = Formlisto.kreu(chio, 0, null);

        assertEquals(2, fl.size());
        KunmetitaFormo k2 = (KunmetitaFormo) fl.get(0);
        assertEquals(2, k2.formlisto().size());
        // Rebuilt children point back to the rebuilt group as their owner.
        assertSame(k2, k2.formlisto().get(1).patrino());
        assertEquals(50f, k2.formlisto().get(1).mezoY(), 3f);
        assertEquals(k.mezoX(), k2.mezoX(), 1e-4);
        assertEquals(k.mezoY(), k2.mezoY(), 1e-4);
        assertEquals(Speco.LINIO, fl.get(1).kiaFormo());
        assertEquals(sekva.mezoX(), fl.get(1).mezoX(), 1e-4);
        assertEquals(sekva.mezoY(), fl.get(1).mezoY(), 1e-4);
    }

    @Test
    void strechitaGrupoGardasLaGrandecojnDeSiajFormojPostKonservo() {
        Rektangulo r = new Rektangulo(new Punkto[] { new Punkto(0, 0), new Punkto(100, 60) });
        Ovalo o = new Ovalo(new Punkto[] { new Punkto(200, 0), new Punkto(300, 100) });
        KunmetitaFormo k = grupo(r, o);
        // Handle 5 is on the right edge. The group spans x 0..300, so dragging it 150 to the right
        // scales widths by 1.5. That gives 100 to 150 for both children and 450 for the group,
        // while heights keep 60 and 100.
        Punkto dekstra = k.strechpunktoj[5];
        assertTrue(k.trafisPunkton(dekstra.x, dekstra.y));
        k.trenu(dekstra.x + 150, dekstra.y);   // 300 larĝa grupo: 1,5-oble

        KunmetitaFormo k2 = (KunmetitaFormo) Formlisto.kreu(k.akiruMatriconEnt(), 0, null).get(0);
        Formo r2 = k2.formlisto().get(0);
        Formo o2 = k2.formlisto().get(1);
        assertEquals(150f, r2.largheco, 0.5f);
        assertEquals(60f, r2.alteco, 0.5f);
        assertEquals(150f, o2.largheco, 0.5f);
        assertEquals(100f, o2.alteco, 0.5f);
        assertEquals(450f, k2.largheco, 1f);
    }

    @Test
    void trafoSurInfanoTrafasLaTurnitanGrupon() {
        KunmetitaFormo k = grupo(linio(0, 0, 100, 0), linio(0, 50, 100, 50));
        // The group is turned 90 degrees, the selection cleared, and the group drawn once before
        // hit testing.
        k.angulo(90f);
        Formo.trafitaFormo(null);
        Graphics2D g = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB).createGraphics();
        k.desegnu(g, k, 0f, 0f, 0f, 0f);

        // (50, 50) lies on the second line before the turn; on screen it is turned about the centre.
        k.rotaciigu(50, 50, k.mezoX(), k.mezoY(), 90f);
        // rotaciigu leaves the turned image of (50,50) in transX/transY. A hit there succeeds and
        // selects the group, while the unturned (50,50) misses.
        assertTrue(k.trafisFormon(k.transX(), k.transY(), k.mezoX(), k.mezoY(), k.angulo()));
        assertSame(k, Formo.trafitaFormo());
        assertFalse(k.trafisFormon(50, 50, k.mezoX(), k.mezoY(), k.angulo()));
    }
}
