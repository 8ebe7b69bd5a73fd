import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** The speech balloon: dragging its tail, saving it and painting it. */
class BalonoTest {

    @BeforeAll
    static void tekstoj() {
        Internaciigo.pretigu("Grafikilo16");
        Internaciigo.lingvoISO("english");
    }

    @BeforeEach
    void zomo() {
        Zomo.zomo(1f);
    }

    /** Paints the shape as the drawing area does, which lays out its box and tail. */
    static void pentru(Formo f) {
        BufferedImage bildo = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bildo.createGraphics();
        f.desegnu(g, f, 0, 0, 0, 0);
        g.dispose();
    }

    /** Grabs the handle at the screen point p and drags it to (x, y). */
    static void trenu(Balono b, int kodo, Punkto p, float x, float y) {
        assertTrue(b.trafisPunkton(b.mezoX() + p.x, b.mezoY() + p.y));
        assertEquals(kodo, Formo.kioTrafita());
        b.trenu(x, y);
    }

    @Test
    void pintoTrenitaMovasNurLaVoston() {
        for (Balono b : new Balono[] { new Balono(new Punkto(200, 150)), new Balono2(new Punkto(200, 150)) }) {
            b.angulo(30);
            pentru(b);
            float lar = b.largheco(), alt = b.alteco();
            float supro = b.supro, malsupro = b.malsupro;

            // on screen where (0, 100) below the centre lies in the balloon's own frame
            float pintoX = 200 - 100 * (float) Math.sin(Math.toRadians(30));
            float pintoY = 150 + 100 * (float) Math.cos(Math.toRadians(30));
            trenu(b, Formo.PINTO, b.pinto, pintoX, pintoY);
            pentru(b);

            // la korpo restas
            assertEquals(200f, b.mezoX(), 1e-4);
            assertEquals(150f, b.mezoY(), 1e-4);
            assertEquals(lar, b.largheco(), 1e-4);
            assertEquals(alt, b.alteco(), 1e-4);
            assertEquals(supro, b.supro, 1e-4);
            assertEquals(malsupro, b.malsupro, 1e-4);
            // la pinto sekvas la muson, kaj la vosto atingas ĝin
            assertEquals(pintoX - 200, b.pinto.x, 1e-3);
            assertEquals(pintoY - 150, b.pinto.y, 1e-3);
            assertEquals(0f, b.pintoRot.x, 1e-2);
            assertEquals(100f, b.pintoRot.y, 1e-2);
            Rectangle2D limoj = b.vojo.getBounds2D();
            assertEquals(250f, limoj.getMaxY(), 0.5);
            // la bazo de la vosto sur la malsupra rando sub la pinto, regVosto inter ili
            assertEquals(0f, b.regVosto2.x, 1e-2);
            assertEquals(malsupro, b.regVosto2.y, 1e-3);
            b.malrotaciigu(b.regVosto, b.regVostoRot);
            assertEquals((b.pintoRot.x + b.regVosto2.x) / 2, b.regVostoRot.x, 1e-2);
            assertEquals((b.pintoRot.y + b.regVosto2.y) / 2, b.regVostoRot.y, 1e-2);
        }
    }

    @Test
    void konservitaBalonoRelegighasKunVosto() {
        Balono b = new Balono(new Punkto(200, 150));
        pentru(b);
        // the control point is dragged off its default place, so it must come from the record
        trenu(b, Formo.REGVOSTO2, b.regVosto2, b.mezoX() + b.regVosto2.x + 20, b.mezoY() + b.regVosto2.y);
        trenu(b, Formo.REGVOSTO, b.regVosto, b.mezoX() + b.regVosto.x - 30, b.mezoY() + b.regVosto.y + 10);

        int[] datumoj = b.akiruMatriconEnt();
        Formo f = Formo.kreuFormon(datumoj, 0);
        assertEquals(Speco.BALONO, f.kiaFormo());
        Balono r = (Balono) f;
        for (Punkto[] p : new Punkto[][] { { b.pinto, r.pinto }, { b.regVosto, r.regVosto },
                                           { b.regVosto2, r.regVosto2 } }) {
            assertEquals(p[0].x, p[1].x, 0f);
            assertEquals(p[0].y, p[1].y, 0f);
        }
        assertEquals(b.teksto(), r.teksto());
        // the record is read to its end, as long as nEntjeroj counted it
        assertEquals(datumoj.length, new Balono().preparuFormon(datumoj, 3));
    }

    @Test
    void svgEstasBonformaKajHavasLaVoston() throws Exception {
        Balono b = new Balono(new Punkto(200, 150));
        b.ombro(true);
        pentru(b);
        String svg = b.svg();

        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
            new ByteArrayInputStream(("<svg>" + svg + "</svg>").getBytes(StandardCharsets.UTF_8)));
        // shadow, balloon, then the text
        assertEquals(2, d.getElementsByTagName("path").getLength());
        String pado = d.getElementsByTagName("path").item(1).getAttributes().getNamedItem("d").getNodeValue();
        // the tail's two curves, the four corners and the closing line
        assertTrue(pado.startsWith("M "));
        assertEquals(2, pado.split("Q ").length - 1);
        assertEquals(5, pado.split("L ").length - 1);
    }
}
