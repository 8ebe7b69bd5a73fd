/*
 * Exercises the catalogue window of a live Grafikilo16. Setup writes an empty catalogue zip into
 * the temporary home, opens it through the reopen command, and adds a rectangle and an oval. The
 * tests store the selected shape under a name, save and reload the catalogue, and place an entry
 * on the canvas. They also delete an entry, overwrite a name only after confirmation, refuse a
 * path without .zip, and group shapes into a composite. Modal dialogs are answered by
 * G16Testilo.respondu, which must be started before the click that opens them.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KatalogoFenestroTest
{
	@TempDir
	Path hejmo;

	Grafikilo16 g;
	String katalogo;

	@BeforeEach
	void komencu() throws Exception
	{
		g = G16Testilo.kreu(hejmo);
		katalogo = hejmo.resolve("kat.zip").toString();
		// An empty catalogue is written first so there is a real file to open.
		assertTrue(new Katalogo(null).elskribu(katalogo));
		G16Testilo.enEDT(() -> {
			// The reopen command prefix plus the path opens the file the same way a recent-files
			// menu entry would.
			g.plenumu(MenutraboG.remalfermuKat + katalogo);
			// The rectangle's centre is (100,85) and the oval's is (250,100); later presses at
			// those points select them.
			g.aldonuFormon(Grafikilo16.kreuFormon(Speco.REKTANGULO, new Punkto[] {new Punkto(50, 50), new Punkto(150, 120)}));
			g.aldonuFormon(Grafikilo16.kreuFormon(Speco.OVALO, new Punkto[] {new Punkto(200, 50), new Punkto(300, 150)}));
		});
	}

	@AfterEach
	void finu() throws Exception
	{
		G16Testilo.enEDT(() -> g.dispose());
	}

	/** La elektita formo en la katalogon sub la nomo, per la menuero kaj GlifoDialogo. */
	void enKatalogon(String nomo) throws Exception
	{
		// The menu item opens GlifoDialogo modally, so invokeAndWait returns only after the dialog
		// closes. The answering thread must already be polling; it fills in the name and clicks
		// Konservu through invokeLater.
		G16Testilo.respondu(GlifoDialogo.class, w -> {
			((GlifoDialogo) w).txtNomo.setText(nomo);
			((GlifoDialogo) w).btnKonservu.doClick();
		});
		G16Testilo.enEDT(() -> g.menutrabo.mnuKata.getItem(3).doClick());
	}

	/** Klako (aŭ duobla klako) sur la unua ĉelo de la katalogo-fenestro. */
	void klakuKatalogon(int klakoj) throws Exception
	{
		// The view of the first scroll pane in the dialog holds the cells; (10,10) falls in the
		// first one.
		Component panelo = ((JScrollPane) g.katalogoDialogo.getContentPane().getComponent(0)).getViewport().getView();
		G16Testilo.enEDT(() -> panelo.dispatchEvent(new MouseEvent(panelo, MouseEvent.MOUSE_CLICKED,
			System.currentTimeMillis(), 0, 10, 10, klakoj, false, MouseEvent.BUTTON1)));
	}

	@Test
	void formoEnKatalogonKonservitaKajRemalfermita() throws Exception
	{
		G16Testilo.premu(g, 100, 85);
		enKatalogon("kvadrato");
		assertTrue(g.katalogoDialogo.katalogo().shanghita());
		// Saving clears the changed flag, which the entry had set.
		G16Testilo.enEDT(() -> g.menutrabo.mnuKata.getItem(1).doClick());   // konservu
		assertFalse(g.katalogoDialogo.katalogo().shanghita());

		// Reloading from disk must bring back the one named rectangle and record this path as the
		// last catalogue.
		G16Testilo.enEDT(() -> g.sharguKatalogon(katalogo));
		Katalogo k = g.katalogoDialogo.katalogo();
		assertEquals(1, k.grandeco());
		assertEquals("kvadrato", k.formo(0).nomo());
		assertEquals(Speco.REKTANGULO, k.formo(0).kiaFormo());
		assertEquals(katalogo, g.menutrabo.lastaKatalogo());
	}

	@Test
	void katalogeroMetitaPerDuoblaKlakoKajKlakoSurKanvaso() throws Exception
	{
		G16Testilo.premu(g, 250, 100);
		enKatalogon("ovalo");
		// A double-click picks the entry, and the next canvas press places a copy centred on the
		// press point. The copy is owned by g and selected, making three shapes.
		klakuKatalogon(2);
		G16Testilo.premu(g, 400, 300);
		assertEquals(3, g.formlisto.size());
		Formo f = g.formlisto.lastElement();
		assertEquals(Speco.OVALO, f.kiaFormo());
		assertEquals(400, f.mezoX(), 0.5f);
		assertEquals(300, f.mezoY(), 0.5f);
		assertSame(g, f.patrino());
		assertSame(f, Formo.trafitaFormo());
	}

	@Test
	void katalogeroForigita() throws Exception
	{
		G16Testilo.premu(g, 100, 85);
		enKatalogon("kvadrato");
		klakuKatalogon(1);
		// Delete asks for confirmation through JesNeDialogo; yes empties the catalogue.
		G16Testilo.respondu(JesNeDialogo.class, w -> ((JesNeDialogo) w).jesButono.doClick());
		G16Testilo.enEDT(() -> g.menutrabo.mnuKata.getItem(4).doClick());
		assertEquals(0, g.katalogoDialogo.katalogo().grandeco());
	}

	@Test
	void kunmetitaFormoMovighasKielUnuKajRestasPostKonservo() throws Exception
	{
		Formo a = g.formlisto.get(0);
		// The last mnuFormo2 item starts picking shapes. Presses at both centres pick them, and
		// btnKreu replaces them with one group whose first child is the rectangle.
		G16Testilo.enEDT(() -> g.menutrabo.mnuFormo2.getItem(g.menutrabo.mnuFormo2.getItemCount() - 1).doClick());
		G16Testilo.premu(g, 100, 85);
		G16Testilo.premu(g, 250, 100);
		G16Testilo.enEDT(() -> g.elektuDialogo.btnKreu.doClick());
		assertEquals(1, g.formlisto.size());
		KunmetitaFormo k = (KunmetitaFormo) g.formlisto.get(0);
		assertEquals(2, k.formlisto().size());
		assertSame(a, k.formlisto().get(0));
		assertSame(k, Formo.trafitaFormo());

		float ax = a.mezoX();
		// Pressing on a child and dragging +20 moves the whole group, so the child's centre shifts
		// by 20.
		G16Testilo.premu(g, 100, 85);
		G16Testilo.trenu(g, 120, 95);
		assertEquals(ax + 20, a.mezoX(), 0.01f);

		String vojo = hejmo.resolve("grupo.g16").toString();
		G16Testilo.enEDT(() -> {
			// Save, clear and reload: the group must come back as a single KUNMETITA with both
			// children.
			g.konservu(vojo);
			g.novaDesegnajho();
			g.leguDesegnajhon(vojo);
		});
		assertEquals(1, g.formlisto.size());
		assertEquals(Speco.KUNMETITA, g.formlisto.get(0).kiaFormo());
		assertEquals(2, ((KunmetitaFormo) g.formlisto.get(0)).formlisto().size());
	}

	@Test
	void nomoSenZipEstasRifuzita() throws Exception
	{
		boolean[] bone = {true};
		// A path not ending in .zip is refused and the open catalogue keeps its path.
		G16Testilo.enEDT(() -> bone[0] = g.malfermuKatalogon(hejmo.resolve("kat.txt").toString(), true));
		assertFalse(bone[0]);
		assertEquals(katalogo, g.katalogoDialogo.katalogo().vojo());
	}

	@Test
	void ekzistantaNomoAnstatauighasNurPostJes() throws Exception
	{
		G16Testilo.premu(g, 100, 85);
		enKatalogon("a");
		G16Testilo.premu(g, 250, 100);
		// The name "a" already exists. Answering no keeps the rectangle; yes replaces it with the
		// oval, and the size stays 1.
		G16Testilo.respondu(JesNeDialogo.class, w -> ((JesNeDialogo) w).neButono.doClick());
		enKatalogon("a");
		Katalogo k = g.katalogoDialogo.katalogo();
		assertEquals(Speco.REKTANGULO, k.formo(0).kiaFormo());
		G16Testilo.respondu(JesNeDialogo.class, w -> ((JesNeDialogo) w).jesButono.doClick());
		enKatalogon("a");
		assertEquals(1, k.grandeco());
		assertEquals(Speco.OVALO, k.formo(0).kiaFormo());
	}

	@Test
	void rezignitaElektadoLasasLaDesegnajhon() throws Exception
	{
		G16Testilo.enEDT(() -> g.menutrabo.mnuFormo2.getItem(g.menutrabo.mnuFormo2.getItemCount() - 1).doClick());
		G16Testilo.premu(g, 100, 85);
		G16Testilo.premu(g, 250, 100);
		// Cancelling leaves both shapes ungrouped and ends picking. A later press neither starts a
		// shape nor adds one.
		G16Testilo.enEDT(() -> g.elektuDialogo.btnRezignu.doClick());
		assertEquals(2, g.formlisto.size());
		assertEquals(Speco.REKTANGULO, g.formlisto.get(0).kiaFormo());
		assertFalse(g.elektasFormojn);
		G16Testilo.premu(g, 100, 85);
		assertEquals(2, g.formlisto.size());
		assertNull(g.kolektataSpeco);
	}
}
