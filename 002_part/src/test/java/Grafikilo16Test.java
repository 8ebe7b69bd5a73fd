/*
 * Drives a visible Grafikilo16 window, built in a fresh temporary home by G16Testilo.kreu, through
 * synthetic canvas presses and drags, menu clicks and dialog fields on the EDT. It then reads the
 * window's shape list, selection and flags. Each test gets its own window, which is disposed
 * afterwards. A shape is made by choosing its Speco menu item and pressing at its points. Other
 * tests cover the ordering buttons, the angle slider, the text and colour dialogs, icons loaded
 * from a jar, cancelling a shape, and the files written on close.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Grafikilo16Test
{
	@TempDir
	Path hejmo;

	Grafikilo16 g;

	@BeforeEach
	void komencu() throws Exception
	{
		g = G16Testilo.kreu(hejmo);
	}

	@AfterEach
	void finu() throws Exception
	{
		G16Testilo.enEDT(() -> g.dispose());
	}

	/** Elektas la menueron de la Speco (el unu el la du formo-menuoj). */
	void formo(Speco s) throws Exception
	{
		// Ordinals up to 13, except KUNMETITA, are in mnuFormo at index ordinal - 1, so ordinal 3
		// is item 2. The rest are in mnuFormo2, offset by 14, or by 15 past TEST. KUNMETITA is the
		// last item of mnuFormo2.
		JMenu m = s.ordinal() <= 13 && s != Speco.KUNMETITA ? g.menutrabo.mnuFormo : g.menutrabo.mnuFormo2;
		int i = s == Speco.KUNMETITA ? m.getItemCount() - 1
			: (s.ordinal() <= 13 ? s.ordinal() - 1 : s.ordinal() - (s.ordinal() > Speco.TEST.ordinal() ? 15 : 14));
		G16Testilo.enEDT(() -> m.getItem(i).doClick());
	}

	Formo rektangulo(int x1, int y1, int x2, int y2) throws Exception
	{
		formo(Speco.REKTANGULO);
		G16Testilo.premu(g, x1, y1);
		G16Testilo.premu(g, x2, y2);
		// The second press completes the rectangle from its two corners, so the newest list
		// element is the one just drawn.
		return g.formlisto.lastElement();
	}

	@Test
	void formojElMenuoKajKlakojEstasCheLaKlakitajLokoj() throws Exception
	{
		rektangulo(100, 100, 200, 160);
		formo(Speco.OVALO);
		G16Testilo.premu(g, 300, 100);
		G16Testilo.premu(g, 400, 200);
		formo(Speco.TEKSTO);
		G16Testilo.premu(g, 500, 300);
		formo(Speco.PLURLATERO);
		G16Testilo.premu(g, 100, 300);
		G16Testilo.premu(g, 200, 300);
		G16Testilo.premu(g, 150, 400);
		// A press with click count 2 at the last vertex ends the polygon, which is why it has
		// exactly three nodes.
		G16Testilo.muso(g, MouseEvent.MOUSE_PRESSED, 150, 400, 2);

		Formlisto fl = g.formlisto;
		assertEquals(4, fl.size());
		Speco[] specoj = {Speco.REKTANGULO, Speco.OVALO, Speco.TEKSTO, Speco.PLURLATERO};
		// Expected centres are bounding-box midpoints: (100,100)-(200,160) gives (150,130), and
		// the polygon's x range 100..200 and y range 300..400 give (150,350). The text sits at its
		// click point.
		float[][] mezoj = {{150, 130}, {350, 150}, {500, 300}, {150, 350}};
		for (int i = 0; i < 4; i++)
		{
			assertEquals(specoj[i], fl.get(i).kiaFormo());
			assertEquals(mezoj[i][0], fl.get(i).mezoX(), 1f);
			assertEquals(mezoj[i][1], fl.get(i).mezoY(), 1f);
			assertSame(g, fl.get(i).patrino());
		}
		assertEquals(3, fl.get(3).nodoj().length);
		assertSame(fl.get(3), Formo.trafitaFormo());
	}

	@Test
	void premoElektasLaSupranFormonKajTrenoMovasGhin() throws Exception
	{
		Formo malsupra = rektangulo(100, 100, 200, 200);
		Formo supra = rektangulo(150, 150, 250, 250);
		// A press on empty canvas clears the selection.
		G16Testilo.premu(g, 400, 400);
		assertNull(Formo.trafitaFormo());

		// (175,175) lies inside both rectangles; the later one, drawn on top, is chosen.
		G16Testilo.premu(g, 175, 175);
		assertSame(supra, Formo.trafitaFormo());
		// Each drag moves the shape by the change from the previous pointer position. From
		// (175,175) to (205,195) is +30, +20 in total, so the centre goes from (200,200) to
		// (230,220). The lower rectangle stays put.
		G16Testilo.trenu(g, 185, 180);
		G16Testilo.trenu(g, 205, 195);
		assertEquals(230, supra.mezoX(), 0.01f);
		assertEquals(220, supra.mezoY(), 0.01f);
		assertEquals(150, malsupra.mezoX(), 0.01f);
		assertTrue(g.desegnajhoShanghita);
	}

	@Test
	void ordoButonojMovasLaFormonEnLaListo() throws Exception
	{
		Formo a = rektangulo(10, 10, 60, 60);
		rektangulo(100, 10, 160, 60);
		rektangulo(200, 10, 260, 60);
		// Selects a, the first and so lowest shape, by pressing inside it.
		G16Testilo.premu(g, 30, 30);
		MenutraboG m = g.menutrabo;

		// Minus does nothing at index 0 and Plus does nothing at the top. Sup and Malsup jump to
		// the ends. The list size never changes.
		G16Testilo.enEDT(() -> m.btnOrdoMinus.doClick());   // jam malsupre: nenio
		assertEquals(0, g.formlisto.indexOf(a));
		G16Testilo.enEDT(() -> m.btnOrdoPlus.doClick());
		assertEquals(1, g.formlisto.indexOf(a));
		G16Testilo.enEDT(() -> m.btnOrdoSup.doClick());
		assertEquals(2, g.formlisto.indexOf(a));
		G16Testilo.enEDT(() -> m.btnOrdoPlus.doClick());    // jam supre: nenio
		assertEquals(2, g.formlisto.indexOf(a));
		G16Testilo.enEDT(() -> m.btnOrdoMalsup.doClick());
		assertEquals(0, g.formlisto.indexOf(a));
		assertEquals(3, g.formlisto.size());
	}

	@Test
	void anguloGlitbutonoTurnasLaElektitanFormon() throws Exception
	{
		Formo f = rektangulo(100, 100, 200, 160);
		G16Testilo.enEDT(() -> g.menutrabo.glitAnguloR.glitAngulo.setValue(45));
		// Slider value 45 becomes angle -45, so the slider's sign is opposite to the shape's
		// angle.
		assertEquals(-45f, f.angulo(), 0.01f);
	}

	/** Ŝargata el jar-dosiero (per sia ŝargilo), kiel la agoj de la programo. */
	public static class Ikonilo
	{
	}

	/** Granda bildeto en jar-dosiero, kiun la fluo donas po pecoj, legiĝas tuta. */
	@Test
	void grandaBildetoElJarLegighasTuta() throws Exception
	{
		// Random pixels keep the PNG from compressing to a small file; the fixed seed makes the
		// image repeatable.
		BufferedImage b = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Random r = new Random(1);
		for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) b.setRGB(x, y, r.nextInt());
		Path jar = hejmo.resolve("bildetoj.jar");
		try (JarOutputStream j = new JarOutputStream(Files.newOutputStream(jar)))
		{
			j.putNextEntry(new JarEntry("icons/granda.png"));
			ImageIO.write(b, "png", j);
			// Ikonilo's class bytes go into the jar so it is loaded there. The platform class
			// loader is the parent, so it cannot see the test classpath copy. Bld.akiru is then
			// given an object whose class came from the jar.
			j.putNextEntry(new JarEntry("Grafikilo16Test$Ikonilo.class"));
			j.write(Ikonilo.class.getResourceAsStream("Grafikilo16Test$Ikonilo.class").readAllBytes());
		}
		try (URLClassLoader l = new URLClassLoader(new URL[] {jar.toUri().toURL()}, ClassLoader.getPlatformClassLoader()))
		{
			Object o = l.loadClass("Grafikilo16Test$Ikonilo").getConstructor().newInstance();
			// A width of 200 shows the whole image was decoded, not just the first piece of the
			// stream.
			assertEquals(200, Bld.akiru("granda.png", o).getIconWidth());
		}
	}

	/** La regiloj de la klaso en c, en la ordo de la aranĝo. */
	static <T> List<T> regiloj(Container c, Class<T> kia)
	{
		// Depth-first, in component order. A container that itself matches the class is added but
		// not searched further.
		List<T> l = new ArrayList<>();
		for (Component k : c.getComponents())
		{
			if (kia.isInstance(k)) l.add(kia.cast(k));
			else if (k instanceof Container) l.addAll(regiloj((Container) k, kia));
		}
		return l;
	}

	@Test
	void tiparGrandecoElKampoKunStilo() throws Exception
	{
		formo(Speco.TEKSTO);
		G16Testilo.premu(g, 300, 300);
		Teksto t = (Teksto) Formo.trafitaFormo();
		G16Testilo.enEDT(() -> {
			g.plenumu("dialogo teksto");
			// With a text shape selected, the size typed in the field is applied when the style
			// changes, giving 24; the Almetu button applies 20 the same way.
			g.tekstoDialogo.glitGrandeco.kampo.setText("24.0");
			g.tekstoDialogo.menuStilo.setSelectedIndex(1);
		});
		assertEquals(24, t.akiruGrandecon());
		G16Testilo.enEDT(() -> {
			g.tekstoDialogo.glitGrandeco.kampo.setText("20.0");
			g.tekstoDialogo.glitGrandeco.btnAlmetu.doClick();
		});
		assertEquals(20, t.akiruGrandecon());
	}

	@Test
	void kolorButonoAlmetasLaKampojn() throws Exception
	{
		// With no shape selected, the colour dialog edits the background.
		G16Testilo.enEDT(() -> g.plenumu("dialogo koloro"));   // sen formo: la fono
		List<JTextArea> k = regiloj(g.kolorDialogo.glitKoloro, JTextArea.class);
		G16Testilo.enEDT(() -> {
			// Clicking the first button clamps 300 to 255. The hex field shows ff80 in the red and
			// green places; both colour tests fit an alpha, red, green, blue pair order.
			k.get(0).setText("300");
			k.get(1).setText("128");
			regiloj(g.kolorDialogo.glitKoloro, Butono.class).get(0).doClick();
		});
		assertEquals("255", k.get(0).getText());
		assertEquals("ffff80ff", k.get(4).getText());
	}

	@Test
	void enigoEnKolorKampoShanghasLaKoloron() throws Exception
	{
		GlitButonojRVBA2 p = new GlitButonojRVBA2(390, Internaciigo.akiru("ColourDia"));
		List<JTextArea> k = regiloj(p, JTextArea.class);
		G16Testilo.enEDT(() -> {
			k.get(0).setText("128");
			// Enter in a component field applies it, so 128 gives 128/255. Enter in the hex field
			// ff00ff00 sets red 0 and green 1.
			p.keyPressed(new KeyEvent(k.get(0), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertEquals(128 / 255f, p.koloro()[0], 0.001f);
		G16Testilo.enEDT(() -> {
			k.get(4).setText("ff00ff00");
			p.keyPressed(new KeyEvent(k.get(4), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertEquals(0f, p.koloro()[0], 0.001f);
		assertEquals(1f, p.koloro()[1], 0.001f);
	}

	@Test
	void fermadoSkribasLaListojnKajLaKradon() throws Exception
	{
		boolean[] finita = new boolean[1];
		// finu runs on the EDT and returns true once closing goes through; it must leave the
		// drawing list and the grid file in the home folder.
		G16Testilo.enEDT(() -> finita[0] = g.finu());
		assertTrue(finita[0]);
		assertTrue(Files.exists(hejmo.resolve("desegnajhoj.txt")));
		assertTrue(Files.exists(hejmo.resolve(Grafikilo16.KRADODOSIERO)));
	}

	@Test
	void rezignoFinasLaKolektadonKajKlakoPostePovasElekti() throws Exception
	{
		Formo f = rektangulo(100, 100, 200, 200);
		formo(Speco.REKTANGULO);
		// One press starts collecting a rectangle and holds a single point. The cancel button must
		// clear both the collected kind and the points.
		G16Testilo.premu(g, 300, 300);
		assertEquals(1, g.punktoj.size());
		G16Testilo.enEDT(() -> g.markDialogo.btnRezignu.doClick());
		assertNull(g.kolektataSpeco);
		assertEquals(0, g.punktoj.size());

		// After cancelling, presses select rather than build. Pressing inside f, then on empty
		// canvas, deselects without adding a shape; pressing inside f again selects it.
		G16Testilo.premu(g, 150, 150);
		G16Testilo.premu(g, 400, 400);
		assertEquals(1, g.formlisto.size());
		assertNull(Formo.trafitaFormo());
		G16Testilo.premu(g, 150, 150);
		assertSame(f, Formo.trafitaFormo());
	}
}
