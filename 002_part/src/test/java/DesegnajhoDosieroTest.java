/*
 * Tests saving, reopening and exporting a drawing through a real Grafikilo16 window that
 * G16Testilo builds in a temporary home folder. Every action that touches the window runs through
 * G16Testilo.enEDT, and clicks go through G16Testilo.premu. Most tests start from desegnu(), which
 * paints a blue background and adds a red rectangle, an oval and a star. They then check the shape
 * list, the background, the recent-file lists and the desegnajhoShanghita flag after each step.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DesegnajhoDosieroTest
{
	/**
	 * Gives each test a fresh home folder, so saved drawings and remembered settings do not carry
	 * over from one test to the next.
	 */
	@TempDir
	Path hejmo;

	Grafikilo16 g;

	@BeforeEach
	void komencu() throws Exception
	{
		// A new window is built before each test and disposed after it.
		g = G16Testilo.kreu(hejmo);
	}

	@AfterEach
	void finu() throws Exception
	{
		G16Testilo.enEDT(() -> g.dispose());
	}

	/** Tri formoj kaj blua fono. */
	void desegnu() throws Exception
	{
		G16Testilo.enEDT(() -> {
			Fono.farbu(Color.blue, g.fonoGrandeco);
			g.aldonuFormon(Grafikilo16.kreuFormon(Speco.REKTANGULO, new Punkto[] {new Punkto(50, 50), new Punkto(150, 120)}));
			g.formlisto.lastElement().koloro(Formo.INTERNOKOLORO, Color.red);
			g.aldonuFormon(Grafikilo16.kreuFormon(Speco.OVALO, new Punkto[] {new Punkto(200, 50), new Punkto(300, 150)}));
			g.aldonuFormon(Grafikilo16.kreuFormon(Speco.STELO, new Punkto[] {new Punkto(400, 100)}));
			// Clears the hit shape, so a test starts with nothing selected.
			Formo.trafitaFormo(null);
		});
	}

	String konservu(String nomo) throws Exception
	{
		String vojo = hejmo.resolve(nomo).toString();
		// One-element array, because a lambda cannot assign to a local variable; the result of
		// konservu is carried out through it.
		boolean[] bone = new boolean[1];
		G16Testilo.enEDT(() -> bone[0] = g.konservu(vojo));
		assertTrue(bone[0]);
		return vojo;
	}

	@Test
	void konservitaDesegnajhoRemalfermitaHavasLaSamajnFormojnKajFonon() throws Exception
	{
		desegnu();
		String vojo = konservu("bildo");   // la sufikso .g16 aldoniĝas
		assertTrue(new File(vojo + ".g16").exists());
		assertFalse(g.desegnajhoShanghita);

		G16Testilo.enEDT(() -> g.novaDesegnajho());
		assertEquals(0, g.formlisto.size());
		assertEquals(Color.white, Fono.akiruFonoKoloron());

		// The command string is MenutraboG.remalfermuVek followed by the file path, and it loads
		// that file.
		G16Testilo.enEDT(() -> g.plenumu(MenutraboG.remalfermuVek + vojo + ".g16"));
		assertEquals(3, g.formlisto.size());
		assertEquals(Speco.REKTANGULO, g.formlisto.get(0).kiaFormo());
		assertEquals(Speco.OVALO, g.formlisto.get(1).kiaFormo());
		assertEquals(Speco.STELO, g.formlisto.get(2).kiaFormo());
		// The oval spans x 200 to 300, so its centre reads back as 250.
		assertEquals(250, g.formlisto.get(1).mezoX(), 0.01f);
		assertEquals(Color.red, g.formlisto.get(0).koloro(Formo.INTERNOKOLORO));
		assertSame(g, g.formlisto.get(2).patrino());
		assertEquals(Color.blue.getRGB(), Fono.akiruFonoKoloron().getRGB());
		assertEquals(vojo + ".g16", g.menutrabo.lastaDesegnajho());
	}

	@Test
	void elektoEnMalfermitaDesegnajhoNeShanghasGhin() throws Exception
	{
		desegnu();
		String vojo = konservu("bildo.g16");
		G16Testilo.enEDT(() -> {
			g.leguDesegnajhon(vojo);
			g.plenumu("dialogo koloro");
			g.plenumu("dialogo formo");
		});
		// (100, 85) lies inside the rectangle (50..150, 50..120), and (250, 100) lies inside the
		// oval. Merely selecting them must not mark the drawing as changed.
		G16Testilo.premu(g, 100, 85);
		G16Testilo.premu(g, 250, 100);
		assertNotNull(Formo.trafitaFormo());
		assertFalse(g.desegnajhoShanghita);
		// Changing the thickness slider while a shape is selected counts as a change.
		G16Testilo.enEDT(() -> g.menutrabo.glitDikeco.glitDikeco.setValue(40));
		assertTrue(g.desegnajhoShanghita);
	}

	@Test
	void bildojPngKajSvg() throws Exception
	{
		desegnu();
		BufferedImage b = ImageIO.read(new File(konservu("bildo.png")));
		assertEquals(g.kanvaso.getWidth(), b.getWidth());
		assertEquals(g.kanvaso.getHeight(), b.getHeight());
		// (100, 85) is inside the red rectangle, and (5, 5) lies outside every shape, so it shows
		// the blue background.
		assertEquals(Color.red.getRGB(), b.getRGB(100, 85));
		assertEquals(Color.blue.getRGB(), b.getRGB(5, 5));

		File svg = new File(konservu("bildo.svg"));
		String teksto = Files.readString(svg.toPath());
		// The saved SVG file must contain the exact text of the shape list's svg(), and its root
		// element must be svg.
		assertTrue(teksto.contains(g.formlisto.svg()));
		assertEquals("svg", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(svg)
			.getDocumentElement().getNodeName());
		assertNull(g.nomoDeDesegnajho);   // bildo ne estas la desegnaĵo
	}

	@Test
	void fonobildoElektitaKajForigita() throws Exception
	{
		File bildo = hejmo.resolve("fono.png").toFile();
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", bildo);
		G16Testilo.enEDT(() -> g.plenumu(MenutraboG.remalfermuFon + bildo.getPath()));
		assertNotNull(Fono.fonoBildo);
		assertEquals(bildo.getPath(), g.menutrabo.lastaFonoBildo());
		G16Testilo.enEDT(() -> g.menutrabo.fonoVishu.doClick());
		assertNull(Fono.fonoBildo);
	}

	@Test
	void kolorDialogoShanghasLaInternanKoloron() throws Exception
	{
		desegnu();
		Formo f = g.formlisto.get(1);
		G16Testilo.premu(g, 250, 100);
		assertSame(f, Formo.trafitaFormo());
		// The bucket button opens the colour dialog, and a colour set there goes straight to the
		// selected oval's interior.
		G16Testilo.enEDT(() -> g.bildtrabo.btnSitelo.doClick());
		assertTrue(g.kolorDialogo.isVisible());
		G16Testilo.enEDT(() -> g.kolorDialogo.glitKoloro.koloro(Color.green));
		assertEquals(Color.green.getRGB(), f.koloro(Formo.INTERNOKOLORO).getRGB());
	}

	@Test
	void kradoRestasPostRekomenco() throws Exception
	{
		G16Testilo.enEDT(() -> {
			g.menutrabo.krkKradoDialogo.actionPerformed(null);
			g.kradoDialogo.kmpHoriz.setText("25");
			g.kradoDialogo.kmpVert.setText("30");
			g.kradoDialogo.btnMontru.doClick();
			g.finu();
			g.dispose();
			// The grid values in Parametroj are reset to 0 before the new window is made. The 25
			// and 30 read back afterwards therefore cannot come from values left in memory. They
			// show as 25.0 and 30.0 because they are printed as floats.
			Parametroj.kradoHoriz(0f);
			Parametroj.kradoVert(0f);
		});
		g = G16Testilo.kreu(hejmo);
		G16Testilo.enEDT(() -> g.menutrabo.krkKradoDialogo.actionPerformed(null));
		assertEquals("25.0", g.kradoDialogo.kmpHoriz.getText());
		assertEquals("30.0", g.kradoDialogo.kmpVert.getText());
	}

	@Test
	void dosieroKiuNeEstasDesegnajhoEstasRifuzita() throws Exception
	{
		desegnu();
		Path falsa = hejmo.resolve("falsa.g16");
		Files.writeString(falsa, "ne desegnaĵo, nur teksto");
		// Starts as true, so assertFalse proves that leguDesegnajhon returned false.
		boolean[] bone = {true};
		G16Testilo.enEDT(() -> bone[0] = g.leguDesegnajhon(falsa.toString()));
		assertFalse(bone[0]);
		// A refused file leaves the current three shapes in place.
		assertEquals(3, g.formlisto.size());
	}

	@Test
	void mankantaRimedoDonasNull()
	{
		assertNull(DosEnEl.elJAR(DosEnEl.class, "nenio.g16"));
	}

	@Test
	void mankantaDosieroForlasasLaListon() throws Exception
	{
		String vojo = hejmo.resolve("for.g16").toString();
		G16Testilo.enEDT(() -> {
			// The path is first put in the recent-drawings list; reopening the missing file must
			// then remove it.
			g.menutrabo.alListoDeDesegnajhoj(vojo);
			g.plenumu(MenutraboG.remalfermuVek + vojo);
		});
		assertFalse(g.menutrabo.listoDesegnajhoj.contains(vojo));
	}

	@Test
	void rezignitaKonservoShanghasNenion() throws Exception
	{
		desegnu();
		// Hides the file chooser as soon as it appears, which acts as a cancel.
		G16Testilo.respondu(javax.swing.JDialog.class, w -> w.setVisible(false)); // la dosierelektilo
		boolean[] bone = {true};
		G16Testilo.enEDT(() -> bone[0] = g.konservuAlDisko(true));
		assertFalse(bone[0]);
		assertNull(g.nomoDeDesegnajho);
		assertTrue(g.desegnajhoShanghita);
		// After the cancel, no name, no saved state and no last-drawing entry are recorded.
		assertEquals("", g.menutrabo.lastaDesegnajho());
	}
}
