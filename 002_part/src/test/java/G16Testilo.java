import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** Komunaj helpiloj de la testoj, kiuj uzas la fenestron Grafikilo16 sub Xvfb. */
class G16Testilo
{
	/** Grafikilo16 kun angla lingvo en la donita hejmo, videbla. */
	static Grafikilo16 kreu(Path hejmo) throws Exception
	{
		Files.writeString(hejmo.resolve("lingvo.txt"), "english\r\n");
		Grafikilo16[] g = new Grafikilo16[1];
		SwingUtilities.invokeAndWait(() -> {
			g[0] = new Grafikilo16(hejmo.toString());
			g[0].setVisible(true);
		});
		return g[0];
	}

	static void enEDT(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	static void muso(Grafikilo16 g, int id, int x, int y, int klakoj) throws Exception
	{
		enEDT(() -> g.kanvaso.dispatchEvent(new MouseEvent(g.kanvaso, id, System.currentTimeMillis(),
			id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, klakoj, false, MouseEvent.BUTTON1)));
	}

	static void premu(Grafikilo16 g, int x, int y) throws Exception
	{
		muso(g, MouseEvent.MOUSE_PRESSED, x, y, 1);
	}

	static void trenu(Grafikilo16 g, int x, int y) throws Exception
	{
		muso(g, MouseEvent.MOUSE_DRAGGED, x, y, 0);
	}

	/** Atendas en alia fadeno modalan dialogon de la klaso kaj respondas per ago (en la EDT). */
	static void respondu(Class<? extends Window> kia, Consumer<Window> ago)
	{
		Thread t = new Thread(() -> {
			for (int i = 0; i < 200; i++)
			{
				for (Window w : Window.getWindows())
					if (kia.isInstance(w) && w.isShowing())
					{
						SwingUtilities.invokeLater(() -> ago.accept(w));
						return;
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
