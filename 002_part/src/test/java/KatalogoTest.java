/*
 * Tests Katalogo without a window. It covers the zip round trip and entry order, name sanitising
 * and lookup by sanitised name. It also checks that a failed write returns false and that entries
 * which are not shapes are skipped on read.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KatalogoTest {

    @TempDir
    Path dosierujo;

    /**
     * Sets the name and returns the same shape so it can be passed inline.
     */
    private static Formo formo(Formo f, String nomo) {
        f.nomo(nomo);
        return f;
    }

    private static Punkto[] punktoj() {
        return new Punkto[] { new Punkto(10, 10), new Punkto(90, 30), new Punkto(50, 70) };
    }

    @Test
    void konservitaKajRelegitaKatalogoHavasLaSamajnFormojnLauKomparanto() {
        Katalogo k = new Katalogo(null);
        k.enmetuFormon(formo(new LiniaFormo(punktoj()), "R10"));
        k.enmetuFormon(formo(new Plurlatero(punktoj()), "A"));
        k.enmetuFormon(formo(new Rektangulo(punktoj()), "R5"));
        k.enmetuFormon(formo(new Rektangulo(punktoj()), "ŝŭ"));   // nomoj sen latina litero
        k.enmetuFormon(formo(new Rektangulo(punktoj()), "42"));
        String vojo = dosierujo.resolve("kat.zip").toString();
        // nomoSenPado drops the folder and the .zip ending, leaving "kat".
        assertTrue(k.elskribu(vojo));
        assertEquals("kat", k.nomoSenPado());

        Katalogo relegita = new Katalogo(vojo);
        assertTrue(relegita.enlegu());
        assertEquals(5, relegita.grandeco());
        // Entries come back sorted: "R5" before "R10" shows digit runs compared by value. Matching
        // kinds index by index against k shows the in-memory catalogue keeps the same order.
        String[] nomoj = { "42", "A", "R5", "R10", "ŝŭ" };
        for (int i = 0; i < 5; i++) {
            assertEquals(nomoj[i], relegita.formo(i).nomo());
            assertEquals(k.formo(i).kiaFormo(), relegita.formo(i).kiaFormo());
        }
        assertEquals(Speco.PLURLATERO, relegita.formo(1).kiaFormo());
    }

    @Test
    void akceptebleNomoAnstatauigasNeliterojnKajEstasStabila() {
        // Space, slash and backslash become "_", accented letters stay, and sanitising twice
        // changes nothing.
        assertEquals("a_b_c", Katalogo.faruNomonAkceptebla("a b/c"));
        assertEquals("ĉapelo_ŭ", Katalogo.faruNomonAkceptebla("ĉapelo\\ŭ"));
        assertEquals("_", Katalogo.faruNomonAkceptebla("/"));
        assertEquals("a_b_c", Katalogo.faruNomonAkceptebla(Katalogo.faruNomonAkceptebla("a b/c")));
    }

    @Test
    void indeksoDeNomoTrovasNomonLauAkceptebla() {
        Katalogo k = new Katalogo(null);
        k.enmetuFormon(formo(new LiniaFormo(punktoj()), "mia formo"));
        // The stored name "mia formo" is found by its sanitised form "mia_formo"; an unknown name
        // gives -1.
        assertEquals(0, k.indeksoDeNomo(Katalogo.faruNomonAkceptebla("mia/formo")));
        assertEquals(-1, k.indeksoDeNomo("alia"));
    }

    @Test
    void plenaDiskoNeEstasKonservo() {
        // Every write to /dev/full fails for lack of space. The test is skipped where that device
        // is absent.
        assumeTrue(new File("/dev/full").exists());   // ĉiu skribo tie trovas plenan diskon
        Katalogo k = new Katalogo(null);
        k.enmetuFormon(formo(new Rektangulo(punktoj()), "R"));
        assertFalse(k.elskribu("/dev/full"));
    }

    @Test
    void eroKiuNeEstasFormoEstasPreterlasata() throws Exception {
        File zip = dosierujo.resolve("miksita.zip").toFile();
        ZipOutputStream arkivo = new ZipOutputStream(new FileOutputStream(zip));
        arkivo.putNextEntry(new ZipEntry("legumin.txt"));
        arkivo.write("Ĉi tio ne estas formo, sed teksto.".getBytes("UTF-8"));
        arkivo.closeEntry();
        // The shape's int array is written as entry "L" next to a plain text entry; reading must
        // keep only the shape.
        FormoEnEl.enArkivon(arkivo, "L", formo(new LiniaFormo(punktoj()), "L").akiruMatriconEnt());
        arkivo.close();

        Katalogo k = new Katalogo(zip.getPath());
        assertTrue(k.enlegu());
        assertEquals(1, k.grandeco());
        assertEquals("L", k.formo(0).nomo());
    }
}
