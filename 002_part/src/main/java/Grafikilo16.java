/*
 * Main window of a vector drawing editor: it builds the menus, toolbar and canvas, then turns
 * mouse input and menu commands into edits of one shape list that is drawn in order, last on top.
 * Mouse presses pass through a small set of modes (collecting points for a new shape, placing a
 * catalog shape, picking a colour, choosing shapes to combine, or plain selection), and
 * statoNORMALA resets all of them. The selected shape is held statically by Formo, and every
 * change goes through elektu and shanghita, which update open dialogs and mark the drawing
 * unsaved. Drawings are read and written as .g16 integer files through DosEnEl or exported as
 * images or SVG. Catalogs are zip files shown in a dialog, and unsaved drawing and catalog changes
 * are confirmed before opening, clearing or closing.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * La ĉefa fenestro de la grafikilo: menuoj, bildtrabo kaj la kanvaso.
 * args[0] estas la hejmo de la programo, args[1] (nedeviga) desegnaĵo malfermota.
 */
public class Grafikilo16
	extends JFrame
	implements Grafikilo, ActionListener, Patrino
{
	static final String TITOLO = "Grafikilo 16";
	static final String KRADODOSIERO = "krado.txt"; // en la hejmo, legata kaj skribata de Parametroj
	static final String SUFIKSO = ".g16";
	static final int HAZARDA_NOMBRO = 76918; // marko de desegnaĵo (DosEnEl)
	static final int KAPO = 6;               // longeco de la kapo de desegnaĵo

	String hejmo;
	Formlisto formlisto = new Formlisto();
	String nomoDeDesegnajho;        // plena vojo, null ĝis la unua konservo
	/**
	 * Set by shanghita and cleared only by a successful .g16 save, a load or a new drawing; an
	 * image export leaves it set.
	 */
	boolean desegnajhoShanghita;

	MenutraboG menutrabo;
	BildtraboG bildtrabo;
	BildtraboF bildtraboF;
	Kanvaso kanvaso;
	/**
	 * Screen size, used as the background size whenever the background is repainted or loaded.
	 */
	Dimension fonoGrandeco;

	// stato de la kanvaso
	Speco kolektataSpeco;           // ne null dum kolektado de punktoj
	/**
	 * Points clicked so far for kolektataSpeco, in drawing coordinates; cleared by statoNORMALA.
	 */
	Vector<Punkto> punktoj = new Vector<Punkto>();
	/**
	 * Number of clicks that completes a shape; ignored for lines and polygons, which end on a
	 * double click.
	 */
	int maksPunktoj;
	Formo atendantaFormo;           // formo el katalogo, atendanta surklakon
	boolean elektasFormojn;         // kolektado de formoj por kunmetita formo
	Formlisto elektitaj = new Formlisto();
	boolean gutigiloAktiva;
	boolean trenita;                // la muso trenis la elektitan formon

	// dialogoj, kreataj unufoje, kiam unue bezonataj
	MarkDialogo2 markDialogo;
	ElektuFormojnDialogo elektuDialogo;
	InformDialogo informDialogo;
	JesNeDialogo jesNeDialogo;
	JesNeRezDialogo jesNeRezDialogo;
	DosieroDialogo dosDialogoDeseg, dosDialogoFono, dosDialogoKat;
	FormDialogo formDialogo;
	AnguloDialogo anguloDialogo;
	OmbroDialogo ombroDialogo;
	TekstoDialogo tekstoDialogo;
	GlitKolorDialogo kolorDialogo;
	KradoDialogo kradoDialogo;
	KatalogoDialogo katalogoDialogo;

	/**
	 * Indices 0 to 3 are read by jesNeRez, kontroluShanghojnDeDesegnajho and
	 * kontroluShanghojnDeKatalogo.
	 */
	String[] demandoj; // tekstoj de la demandoj pri ŝanĝoj

	public static void main(String[] args)
	{
		// Without arguments the home folder defaults to a Grafikilo16 folder in the user's home
		// directory.
		final String hejmo = (args.length > 0) ? args[0]
			: System.getProperty("user.home") + File.separator + "Grafikilo16";
		final String desegnajho = (args.length > 1) ? args[1] : null;
		// The window is built on the Swing event thread, and the optional drawing is loaded only
		// after it is visible, so any error message has a shown parent.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Grafikilo16 g = new Grafikilo16(hejmo);
				g.setVisible(true);
				if (desegnajho != null) g.leguDesegnajhon(desegnajho);
			}
		});
	}

	public Grafikilo16(String hejmo)
	{
		super(TITOLO);
		this.hejmo = hejmo;

		// lingvo: la unuan fojon demandu kaj konservu la respondon
		Internaciigo.pretigu("Grafikilo16");
		Parametroj.kontroluDosierujon(hejmo);
		String lingvo = Parametroj.akiruLingvon(hejmo);
		// An empty stored language means a first run: the user is asked once and the answer is
		// written back, so later starts skip the prompt.
		if (lingvo.length() == 0)
		{
			lingvo = demanduLingvon();
			Parametroj.elskribuLingvon(hejmo, lingvo);
		}
		Internaciigo.lingvoISO(lingvo);
		Parametroj.leguParametrojn(hejmo, KRADODOSIERO);

		// The background starts white at screen size, the zoom is reset, and no shape is selected
		// before any component can paint.
		fonoGrandeco = Toolkit.getDefaultToolkit().getScreenSize();
		Fono.farbu(Color.white, fonoGrandeco);
		Zomo.normala();
		Formo.trafitaFormo(null);

		demandoj = Internaciigo.akiru("G16Questions");
		String[] t = Internaciigo.akiru("G16DrawingMenu");
		String[] f = Internaciigo.akiru("G16FileDia");
		// Each file dialog gets its own pair of texts and keeps its own folder and chosen name,
		// read back later with nomo().
		dosDialogoDeseg = new DosieroDialogo(this, new String[] {f[0], f[1]});
		dosDialogoFono  = new DosieroDialogo(this, new String[] {f[2], f[3]});
		dosDialogoKat   = new DosieroDialogo(this, new String[] {f[4], f[5]});

		menutrabo = new MenutraboG(this, hejmo);

		// Desegnaĵo-menuo
		Action agNova = new AgNova(t[0], "nova.png", this);
		Action agMalfermu = new AgKomando(t[1], "malfermu.png", "malfermu vektorbildon");
		Action agKonservu = new AgKonservu(t[2], "konservu.png", this, false);
		Action agKonservuKiel = new AgKonservu(t[3], "konservukiel.png", this, true);
		// Anonymous subclass that renders offscreen before the SVG export runs.
		Action agSVG = new AgSVG(Bld.akiru("svg.png", this), this) {
			public void actionPerformed(ActionEvent e) {
				pentruUnufoje(); // la svg de la formoj uzas tion, kion la lasta pentrado kalkulis
				super.actionPerformed(e);
			}
		};
		Action agFermu = new AgFermu(t[4], "fermu.png", this);
		menutrabo.preparuDsgMenuon(new Action[] {agNova, agMalfermu, agKonservu, agKonservuKiel, agSVG, agFermu});

		// Formo-menuoj: unu ago por ĉiu Speco
		String[] nomoj = Internaciigo.akiru("G16ShapeNames");
		Speco[] specoj = Speco.values();
		// formoj1 takes Speco indices 1 to 13 in order. formoj2 takes the indices from 14 on,
		// without TEST, and its last slot is the composite shape. The sizes assume TEST lies past
		// index 13: with 26 values, formoj2 has 12 slots, 11 filled from indices 14 to 25 and slot
		// 11 for KUNMETITA.
		Action[] formoj1 = new Action[13];
		Action[] formoj2 = new Action[specoj.length - 14]; // sen TEST, kiu estas por testado
		// Index 0 is skipped here and its name nomoj[0] is reused for the composite entry, so the
		// order of G16ShapeNames has to match Speco.values().
		for (int i = 1, j = 0; i < specoj.length; i++)
		{
			if (specoj[i] == Speco.TEST) continue;
			Action a = new AgFormo(nomoj[i], "formo_" + specoj[i].name().toLowerCase() + ".png", specoj[i], this);
			if (i <= 13) formoj1[i - 1] = a;
			else formoj2[j++] = a;
		}
		formoj2[formoj2.length - 1] = new AgFormo(nomoj[0], "formo_kunmetita.png", Speco.KUNMETITA, this);
		menutrabo.preparuFormoMenuon(formoj1);
		menutrabo.preparuFormoMenuon2(formoj2);

		// Karakterizaĵo-menuo
		String[] k = Internaciigo.akiru("PropertyMenu");
		menutrabo.krkFormDialogo     = new AgKomando(k[0], "formdialogo.png", "dialogo formo");
		Action agAnguloDialogo       = new AgKomando(k[1], "angulo.png", "dialogo angulo");
		menutrabo.krkOmbroDialogo    = new AgKomando(k[2], "ombrodialogo.png", "dialogo ombro");
		menutrabo.krkTekstoDialogo   = new AgKomando(k[3], "tekstodialogo.png", "dialogo teksto");
		menutrabo.krkKolGlitbutonoj  = new AgKomando(k[4], "koloroj.png", "dialogo koloro");
		menutrabo.krkKradoDialogo    = new AgKomando(k[5], "krado.png", "dialogo krado");
		Action agKielMontri = new AgKielMontri(k[6], "kielmontri.png", this);
		Action agSpegulu = new AgSpegulu(k[7], "spegulu.png", this);
		Action agTurnu90 = new AgTurnu90(k[8], "turnu90.png", this);
		Action agZomoPlus = new AgZomado(k[9], "zomoplus.png", this, 1);
		Action agZomoMinus = new AgZomado(k[10], "zomominus.png", this, -1);
		menutrabo.preparuKarakMenuon(new Action[] {menutrabo.krkFormDialogo, agAnguloDialogo,
			menutrabo.krkOmbroDialogo, menutrabo.krkTekstoDialogo, menutrabo.krkKolGlitbutonoj,
			menutrabo.krkKradoDialogo, agKielMontri, agSpegulu, agTurnu90, agZomoPlus, agZomoMinus}, this);

		// Katalogo-menuo
		String[] c = Internaciigo.akiru("G16CatalogMenu");
		menutrabo.preparuKatMenuon(new Action[] {
			new AgMalfermuKat(c[0], "malfermukat.png", this),
			new AgKonservuKat(c[1], "konservukat.png", this, false),
			new AgKonservuKat(c[2], "konservukatkiel.png", this, true),
			new AgEnKatalogon(Internaciigo.akiru("G16PutInCatalog"), Bld.akiru("enkatalogon.png", this), this),
			new AgVishuDeKatalogo(Internaciigo.akiru("G16RemoveFromCatalog"), Bld.akiru("vishudekatalogo.png", this), this)});

		// Bildtrabo: loko 3 estas la gutigilo, loko 4 la kolordialogo
		Action agGutigilo = new AgKomando(Internaciigo.akiru("G16Toolbar")[0], "gutigilo.png", "gutigilo");
		bildtrabo = new BildtraboG(new Action[] {agNova, agMalfermu, agKonservu, agGutigilo,
			menutrabo.krkKolGlitbutonoj, agZomoPlus, agZomoMinus, agSpegulu, agTurnu90});
		bildtraboF = new BildtraboF();
		bildtraboF.add(bildtrabo);

		menutrabo.aranghu(2); // vertikale, kun glitbutonoj kaj flagoj
		menutrabo.ghustiguRegilojn(null);
		setJMenuBar(menutrabo);

		kanvaso = new Kanvaso();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(bildtraboF, BorderLayout.NORTH);
		getContentPane().add(kanvaso, BorderLayout.CENTER);

		// la klavo Delete forviŝas la elektitan formon
		kanvaso.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "forvishu");
		kanvaso.getActionMap().put("forvishu", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				Formo f = Formo.trafitaFormo();
				if (f != null) forvishuFormon(f);
			}
		});

		// The frame never closes by itself; windowClosing calls fermu, which may ask about unsaved
		// work and lets the user cancel.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				fermu();
			}
		});
		setSize(1000, 760);
		setLocationRelativeTo(null); // centre, por ke la dialogoj super la fenestro estu sur la ekrano
	}

	/** Demandas la lingvon el la listo de la tekstoj. */
	String demanduLingvon()
	{
		String[] lingvoj = Internaciigo.akiruLingvojn();
		Object r = JOptionPane.showInputDialog(null, "Language / Lingvo", TITOLO,
			JOptionPane.QUESTION_MESSAGE, null, lingvoj, lingvoj[0]);
		// Cancelling the prompt picks the first listed language, so a language is always stored.
		// The list must not be empty.
		if (r == null) r = lingvoj[0];
		return r.toString().toLowerCase();
	}

	/** Ago, kiu sendas komandon al la grafikilo. */
	class AgKomando extends AbstractAction
	{
		/**
		 * Command string handed to plenumu, the same dispatcher used for menu events.
		 */
		String komando;

		AgKomando(String t, String ik, String komando)
		{
			super(t);
			putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
			this.komando = komando;
		}

		public void actionPerformed(ActionEvent e)
		{
			plenumu(komando);
		}
	}

	/** La kanvaso: fono, formoj kaj kolektitaj punktoj. */
	class Kanvaso extends JPanel
	{
		Kanvaso()
		{
			// One adapter is registered for button, motion and wheel events, so press, drag and
			// release share the window's state.
			MouseAdapter muso = new MouseAdapter() {
				public void mousePressed(MouseEvent e) { premo(e); }
				public void mouseDragged(MouseEvent e) { treno(e); }
				public void mouseReleased(MouseEvent e) { lasu(); }
				// The wheel rotation is negated, so rolling away from the user (negative rotation)
				// zooms in by one step.
				public void mouseWheelMoved(MouseWheelEvent e) { Zomo.zomado(-e.getWheelRotation(), Grafikilo16.this); }
			};
			addMouseListener(muso);
			addMouseMotionListener(muso);
			addMouseWheelListener(muso);
		}

		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			// Live painting includes the selection frame and the collected points; offscreen
			// renders pass false.
			desegnu((Graphics2D) g, true);
		}
	}

	/** Pentras la desegnaĵon, zomitan kaj ŝovitan laŭ Zomo. */
	void desegnu(Graphics2D g2, boolean kunPunktoj)
	{
		// Scaling is applied before translating, so the offset is in drawing units: screen =
		// (drawing + offset) * zoom. xDes and yDes invert this.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		float z = Zomo.zomo();
		g2.scale(z, z);
		g2.translate(Zomo.x(), Zomo.y());
		Fono.desegnu(g2, 0, 0);
		formlisto.desegnu(g2);
		// Without kunPunktoj, only the background and the shapes are drawn.
		if (!kunPunktoj) return;
		if (elektasFormojn && elektitaj.size() > 0)
		{
			elektitaj.kalkuluDimensiojn();
			elektitaj.desegnuKadron(g2);
		}
		// The collected points are drawn in red while a shape is being built.
		if (kolektataSpeco != null) Desegnu.punktojn(g2, punktoj, new Punkto(), Color.red);
	}

	/** Pentras unufoje ekster la ekrano (la formoj kalkulas siajn vojojn dum pentrado). */
	BufferedImage pentruUnufoje()
	{
		// The image is at least 1 by 1, because BufferedImage rejects a zero size, which a canvas
		// has before layout.
		int w = Math.max(1, kanvaso.getWidth());
		int h = Math.max(1, kanvaso.getHeight());
		BufferedImage bildo = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bildo.createGraphics();
		// kiel la kanvaso: ĝia fonkoloro sub ĉio, ĝia malfonkoloro por la krado
		g.setColor(kanvaso.getBackground());
		g.fillRect(0, 0, w, h);
		g.setColor(kanvaso.getForeground());
		// sen la strechlinioj de la elektita formo
		Formo trafita = Formo.trafitaFormo();
		Formo.trafitaFormo(null);
		desegnu(g, false);
		Formo.trafitaFormo(trafita);
		g.dispose();
		return bildo;
	}

	/**
	 * Screen to drawing coordinates. With zoom 2 and offset 10, screen x 100 gives 100/2 - 10 =
	 * 40, and (40 + 10) * 2 returns 100.
	 */
	float xDes(int x) { return x / Zomo.zomo() - Zomo.x(); }
	float yDes(int y) { return y / Zomo.zomo() - Zomo.y(); }

	// ------------------------------------------------------------ muso

	void premo(MouseEvent e)
	{
		float x = xDes(e.getX());
		float y = yDes(e.getY());
		// Focus goes back to the window so that keys such as Delete reach it after a click.
		requestFocus();

		// The modes are checked in a fixed order and each one ends the press, so only one mode
		// handles a click.
		if (kolektataSpeco != null)
		{
			kolektuPunkton(x, y, e.getClickCount());
			return;
		}
		if (atendantaFormo != null)
		{
			// la centro de la formo el la katalogo iru al la surklako
			Formo f = atendantaFormo;
			atendantaFormo = null;
			fermuMarkDialogojn();
			// The reference point is set to the shape's centre before trenuFormon, so the move is
			// measured from the centre to the click.
			Trafita.xy(f.mezoX(), f.mezoY());
			f.trenuFormon(x, y);
			aldonuFormon(f);
			return;
		}
		if (gutigiloAktiva)
		{
			// The dropper works for a single click and is switched off before the colour is read.
			gutigiloAktiva = false;
			// The colour is taken from the background at the drawing position, truncated to whole
			// pixels.
			Color k = Fono.akiruFonoKoloron((int) x, (int) y);
			bildtrabo.koloro(k);
			bildtrabo.repaint();
			Formo f = Formo.trafitaFormo();
			if (f != null)
			{
				f.koloro(Formo.INTERNOKOLORO, k);
				if (kolorDialogo != null && kolorDialogo.isVisible()) kolorDialogo.donuKolorojn(f);
				shanghita();
			}
			else
			{
				// With no selected shape, the colour goes into the colour dialog; montruDialogon
				// creates that dialog, so kolorDialogo is not null on the next line.
				montruDialogon("dialogo koloro");
				kolorDialogo.glitKoloro.koloro(k);
			}
			return;
		}
		if (elektasFormojn)
		{
			// trafisFormon ŝanĝas la trafitan formon; la elekto restu kiel antaŭe
			Formo trafita = Formo.trafitaFormo();
			Formo f = trovuFormon(x, y);
			Formo.trafitaFormo(trafita);
			// A shape clicked twice is added only once; a click on empty space adds nothing.
			if (f != null && !elektitaj.contains(f)) elektitaj.add(f);
			repaint();
			return;
		}

		// unue la regpunktoj de la elektita formo, poste la supra formo sub la muso
		Formo elektita = Formo.trafitaFormo();
		// The selected shape's control points are tested first, so a handle that overlaps another
		// shape still grabs the selected one.
		if (elektita == null || !elektita.trafisPunkton(x, y))
		{
			elektita = trovuFormon(x, y);
			Formo.trafitaFormo(elektita);
		}
		Trafita.xy(x, y);
		elektu(elektita);
	}

	void treno(MouseEvent e)
	{
		// Dragging does nothing in the point-collecting, placing and choosing modes, and shapes
		// with a fixed position are not moved.
		if (kolektataSpeco != null || atendantaFormo != null || elektasFormojn) return;
		Formo f = Formo.trafitaFormo();
		if (f == null || f.fiksitaPozicio()) return;
		float x = xDes(e.getX());
		float y = yDes(e.getY());
		f.trenu(x, y);
		Trafita.xy(x, y);
		// Remembered so that the release can tell a drag from a plain click.
		trenita = true;
		shanghita();
	}

	/** Post streĉado la formo ricevas novan mezon (ankaŭ centron de turnado). */
	void lasu()
	{
		Formo f = Formo.trafitaFormo();
		// Only a drag of a stretch point moves the centre; a plain click or a move of the whole
		// shape keeps it.
		if (trenita && f != null && Formo.kioTrafita() == Formo.STRECHPUNKTO) f.novaMezaPunkto();
		trenita = false;
		Formo.jhusTrafita(false); // la regpunktoj restas nur, se ili estas treneblaj
		repaint();
	}

	/** La supra formo sub la punkto, aŭ null. */
	Formo trovuFormon(float x, float y)
	{
		// Searched from the end because the last shape is drawn on top, so overlapping shapes
		// yield the visible one.
		for (int i = formlisto.size() - 1; i >= 0; i--)
		{
			Formo f = formlisto.get(i);
			if (f.trafisFormon(x, y, f.mezoX(), f.mezoY(), f.angulo())) return f;
		}
		return null;
	}

	/** La regiloj kaj la videblaj dialogoj sekvas la elektitan formon. */
	void elektu(Formo f)
	{
		// A null shape clears the controls, and the colour dialog's buttons are disabled because
		// there is nothing to colour.
		menutrabo.ghustiguRegilojn(f);
		if (formDialogo != null && formDialogo.isVisible()) formDialogo.donuFormInformojn(f);
		if (anguloDialogo != null && anguloDialogo.isVisible()) anguloDialogo.donuAngulojn(f);
		if (ombroDialogo != null && ombroDialogo.isVisible()) ombroDialogo.donuInformojn(f);
		if (tekstoDialogo != null && tekstoDialogo.isVisible()) donuTekstoDialogon(f);
		if (kolorDialogo != null && kolorDialogo.isVisible())
		{
			if (f == null) kolorDialogo.malaktiviguButonojn();
			else kolorDialogo.aktiviguButonojn();
			kolorDialogo.donuKolorojn(f);
		}
		repaint();
	}

	void donuTekstoDialogon(Formo f)
	{
		// Only text shapes fill the text dialog; any other shape, or none, puts it to sleep.
		if (f instanceof Teksto)
		{
			Teksto t = (Teksto) f;
			tekstoDialogo.veku();
			tekstoDialogo.donuTekston(t.teksto());
			tekstoDialogo.donuTiparon(t.akiruTiparon(), t.akiruStilon(), t.akiruGrandecon());
			tekstoDialogo.donuFlagonCentrigita(t.centrigita());
		}
		else tekstoDialogo.dormigu();
	}

	// ------------------------------------------------------------ kolektado de punktoj

	public void komencuKolektadonDePunktoj(String komando, int maksPunktoj)
	{
		// Any earlier mode and its collected points are discarded before the new one starts.
		statoNORMALA();
		fermuMarkDialogojn();
		// The first 6 characters of the command are a prefix and the rest is a Speco name, as in
		// "formo OVALO" giving OVALO; an unknown name makes valueOf throw
		// IllegalArgumentException.
		Speco speco = Speco.valueOf(komando.substring(6));
		// A composite is not drawn from points: the user clicks existing shapes, and the choosing
		// dialog's buttons later send "elektuformojn kreu" or "elektuformojn rezignu".
		if (speco == Speco.KUNMETITA)
		{
			elektasFormojn = true;
			if (elektuDialogo == null) elektuDialogo = new ElektuFormojnDialogo(this, this);
			elektuDialogo.montru(Internaciigo.kreu());
			return;
		}
		kolektataSpeco = speco;
		this.maksPunktoj = maksPunktoj;
		if (markDialogo == null) markDialogo = new MarkDialogo2(this);
		markDialogo.montru(komando, maksPunktoj);
	}

	void kolektuPunkton(float x, float y, int klakoj)
	{
		// Lines and polygons take any number of points; every other kind completes as soon as
		// maksPunktoj points are in.
		boolean linio = (kolektataSpeco == Speco.LINIO || kolektataSpeco == Speco.PLURLATERO);
		if (linio)
		{
			// duobla klako finas la linion
			if (klakoj >= 2)
			{
				if (punktoj.size() >= 2) kreuFormon();
				return;
			}
		}
		punktoj.add(new Punkto(x, y));
		if (!linio && punktoj.size() >= maksPunktoj) kreuFormon();
		else repaint();
	}

	void kreuFormon()
	{
		// The points are copied before statoNORMALA clears the vector; in the other order the new
		// shape would receive no points.
		Punkto[] p = punktoj.toArray(new Punkto[punktoj.size()]);
		Formo f = kreuFormon(kolektataSpeco, p);
		statoNORMALA();
		fermuMarkDialogojn();
		// Kinds without a case in the switch yield null, and then nothing is added.
		if (f != null) aldonuFormon(f);
	}

	static Formo kreuFormon(Speco speco, Punkto[] p)
	{
		// The kinds with several points get the whole array; all the others are placed from the
		// first point only.
		switch (speco)
		{
		case REKTANGULO : return new Rektangulo(p);
		case OVALO : return new Ovalo(p);
		case LINIO : return new LiniaFormo(p);
		case PLURLATERO : return new Plurlatero(p);
		case SAGO : return new Sago(p);
		case KOJNO : return new Kojno(p);
		case KOLUMNOAPARTIGILO : return new KolumnoApartigilo(p);
		case TEKSTO : return new Teksto(p[0]);
		case TEKSTO2 : return new Teksto2(p[0]);
		case BALONO : return new Balono(p[0]);
		case BALONO2 : return new Balono2(p[0]);
		case SAGOSKATOLO : return new SagoSkatolo(p[0]);
		case SAGOSKATOLO2 : return new SagoSkatolo2(p[0]);
		case NUBO : return new Nubo(p[0]);
		case NUBO2 : return new Nubo2(p[0]);
		case EKSPLODO : return new Eksplodo(p[0]);
		case STELO : return new Stelo(p[0]);
		case KORO : return new Koro(p[0]);
		case MELONO : return new Melono(p[0]);
		case KARTOCHO : return new Kartocho(p[0]);
		case SEREHHO : return new Serehho(p[0]);
		case ACERO : return new Acero(p[0]);
		case ANGULHOKO : return new Angulhoko(p[0]);
		default : return null;
		}
	}

	/** Nova formo eniras la desegnaĵon kaj fariĝas la elektita. */
	void aldonuFormon(Formo f)
	{
		// The parent is set before the shape joins the list, which puts it on top and makes it the
		// selected shape.
		f.patrino(this);
		formlisto.add(f);
		Formo.trafitaFormo(f);
		elektu(f);
		shanghita();
	}

	public void atendasPozicion(Formo formo)
	{
		statoNORMALA();
		fermuMarkDialogojn();
		// The catalog shape waits here until the next canvas press places it there.
		atendantaFormo = formo;
		if (markDialogo == null) markDialogo = new MarkDialogo2(this);
		markDialogo.montru("formo " + formo.kiaFormo().name(), 1);
	}

	public void statoNORMALA()
	{
		// Returns every mouse mode to plain selection; the drawing and its selection are kept.
		kolektataSpeco = null;
		punktoj.clear();
		atendantaFormo = null;
		elektasFormojn = false;
		elektitaj.clear();
		gutigiloAktiva = false;
		repaint();
	}

	public void fermuMarkDialogojn()
	{
		if (markDialogo != null) markDialogo.setVisible(false);
		if (elektuDialogo != null) elektuDialogo.setVisible(false);
	}

	/** Kunmetas la elektitajn formojn, en ilia ordo en la desegnaĵo. */
	void kunmetu()
	{
		// Fewer than two chosen shapes cannot form a composite: the mode ends and a note is shown
		// for 3 seconds.
		if (elektitaj.size() < 2)
		{
			statoNORMALA();
			informo(InformDialogo.NENIUJ_ALIAJ_FORMOJ, "", 3000);
			return;
		}
		Formlisto idoj = new Formlisto();
		// The children are collected by scanning the drawing, not the click order, so their
		// stacking order is kept.
		for (int i = 0; i < formlisto.size(); i++)
			if (elektitaj.contains(formlisto.get(i))) idoj.add(formlisto.get(i));
		// The children leave the drawing and the new composite takes the top position.
		formlisto.removeAll(idoj);
		statoNORMALA();
		aldonuFormon(new KunmetitaFormo(idoj));
	}

	// ------------------------------------------------------------ komandoj

	public void actionPerformed(ActionEvent e)
	{
		String komando = e.getActionCommand();
		if (komando != null) plenumu(komando);
	}

	void plenumu(String komando)
	{
		// Commands that match no branch are ignored. The reopen prefixes are tested with
		// startsWith because the file path follows them.
		if (komando.startsWith("ordo ")) ordo(komando.substring(5));
		else if (komando.equals("markdialogo rezignu")) statoNORMALA();
		else if (komando.equals("elektuformojn kreu")) kunmetu();
		else if (komando.equals("elektuformojn rezignu")) statoNORMALA();
		else if (komando.equals("malfermu vektorbildon")) malfermuDesegnajhon();
		else if (komando.startsWith(MenutraboG.remalfermuVek))
		{
			// A recent drawing is opened only if unsaved changes were saved or discarded.
			if (kontroluShanghojnDeDesegnajho())
				leguDesegnajhon(komando.substring(MenutraboG.remalfermuVek.length()));
		}
		else if (komando.equals("malfermu fonobildon"))
		{
			File f = dosDialogoFono.malfermu(menutrabo.lastaFonoBildo());
			if (f == null) informo(InformDialogo.NENIU_DOS_ELEKTITA, "", 2000);
			else sharguFonon(dosDialogoFono.nomo());
		}
		else if (komando.equals("vishu fonobildon"))
		{
			Fono.vishuBildon();
			repaint();
		}
		else if (komando.startsWith(MenutraboG.remalfermuFon))
			sharguFonon(komando.substring(MenutraboG.remalfermuFon.length()));
		else if (komando.startsWith(MenutraboG.remalfermuKat))
			sharguKatalogon(komando.substring(MenutraboG.remalfermuKat.length()));
		else if (komando.equals("gutigilo"))
		{
			statoNORMALA();
			gutigiloAktiva = true;
		}
		else if (komando.startsWith("dialogo ")) montruDialogon(komando);
		// Focus returns to the window after every command.
		requestFocus();
	}

	/** Movas la elektitan formon en la listo (la lasta estas supre). */
	void ordo(String kien)
	{
		Formo f = Formo.trafitaFormo();
		// Shapes move one step or to an end, clamped: with 5 shapes, "plus" at index 4 gives
		// min(5, 4) = 4, so nothing changes and nothing is marked as changed.
		int i = formlisto.indexOf(f);
		if (i < 0) return;
		int n = formlisto.size();
		int nova = i;
		if (kien.equals("plus")) nova = Math.min(i + 1, n - 1);
		else if (kien.equals("minus")) nova = Math.max(i - 1, 0);
		else if (kien.equals("plejsupren")) nova = n - 1;
		else if (kien.equals("plejmalsupren")) nova = 0;
		// An unknown direction also leaves nova equal to i and returns here.
		if (nova == i) return;
		formlisto.remove(i);
		formlisto.add(nova, f);
		// The form dialog shows the position counted from 1.
		if (formDialogo != null && formDialogo.isVisible()) formDialogo.donuOrdonDeFormo(nova + 1, n);
		shanghita();
	}

	void montruDialogon(String komando)
	{
		// Each dialog is created on first use and then reused, and the form, angle and text
		// dialogs are filled from the current selection when shown.
		Formo f = Formo.trafitaFormo();
		if (komando.equals("dialogo formo"))
		{
			if (formDialogo == null) formDialogo = new FormDialogo(this, false);
			formDialogo.montru();
			formDialogo.donuFormInformojn(f);
		}
		else if (komando.equals("dialogo angulo"))
		{
			if (anguloDialogo == null) anguloDialogo = new AnguloDialogo(this, false);
			anguloDialogo.montru();
			anguloDialogo.donuAngulojn(f);
		}
		else if (komando.equals("dialogo ombro"))
		{
			if (ombroDialogo == null) ombroDialogo = new OmbroDialogo(this, false);
			ombroDialogo.montru();
		}
		else if (komando.equals("dialogo teksto"))
		{
			if (tekstoDialogo == null) tekstoDialogo = new TekstoDialogo(this, false);
			tekstoDialogo.montru();
			donuTekstoDialogon(f);
		}
		else if (komando.equals("dialogo koloro"))
		{
			if (kolorDialogo == null) kolorDialogo = new GlitKolorDialogo(this, false);
			kolorDialogo.montru();
		}
		else if (komando.equals("dialogo krado"))
		{
			if (kradoDialogo == null) kradoDialogo = new KradoDialogo(this);
			kradoDialogo.montru();
		}
	}

	// ------------------------------------------------------------ Patrino

	public Formlisto formlisto()
	{
		return formlisto;
	}

	public void forvishuFormon(Formo formo)
	{
		formlisto.remove(formo);
		// Deleting the selected shape also clears the selection, so the dialogs and controls stop
		// showing it.
		if (Formo.trafitaFormo() == formo)
		{
			Formo.trafitaFormo(null);
			elektu(null);
		}
		shanghita();
	}

	public Speco kiaFormo()
	{
		return null; // la fenestro mem ne estas formo
	}

	// ------------------------------------------------------------ Grafikilo

	public void shanghita()
	{
		// Every edit comes through here. While the colour dialog is open, the toolbar colour
		// follows its current colour.
		desegnajhoShanghita = true;
		if (kolorDialogo != null && kolorDialogo.isVisible())
		{
			bildtrabo.koloro(kolorDialogo.akiruKoloron());
			bildtrabo.repaint();
		}
		repaint();
	}

	public String pozicioDeBildtrabo()
	{
		return bildtraboF.pozicio();
	}

	public void informo(int tekstIndekso, String aldono, int daueco)
	{
		if (informDialogo == null) informDialogo = new InformDialogo(this);
		informDialogo.montru(tekstIndekso, aldono, daueco);
	}

	public char jesAuNe(String teksto, String jesButono, String neButono)
	{
		if (jesNeDialogo == null) jesNeDialogo = new JesNeDialogo(this, this);
		jesNeDialogo.montru(teksto, jesButono, neButono);
		// Returns the answer the dialog recorded after montru.
		return jesNeDialogo.akiruRespondon();
	}

	/** Demandas: konservi, forĵeti aŭ rezigni. Redonas 'j', 'n' aŭ 'r'. */
	char jesNeRez(String linio1, String linio2)
	{
		if (jesNeRezDialogo == null) jesNeRezDialogo = new JesNeRezDialogo(demandoj[0], this, this);
		jesNeRezDialogo.montru(linio1, linio2);
		return jesNeRezDialogo.akiruRespondon();
	}

	/** Falsa, se la uzanto rezignis. */
	boolean kontroluShanghojnDeDesegnajho()
	{
		// A drawing without changes needs no question. Answer 'j' saves, and a failed or cancelled
		// save counts as cancelling. 'n' discards, and any other answer cancels.
		if (!desegnajhoShanghita) return true;
		char r = jesNeRez(demandoj[1], demandoj[2]);
		if (r == 'j') return konservuAlDisko(false);
		return r == 'n';
	}

	public boolean kontroluShanghojnDeKatalogo()
	{
		// No catalog dialog, no loaded catalog, or no changes means nothing to confirm; the
		// answers work as for drawings.
		if (katalogoDialogo == null) return true;
		Katalogo k = katalogoDialogo.katalogo();
		if (k == null || !k.shanghita()) return true;
		char r = jesNeRez(demandoj[3] + k.nomoSenPado(), demandoj[2]);
		if (r == 'j') return konservuKatalogon(false);
		return r == 'n';
	}

	public void novaDesegnajho()
	{
		// The background is reset to white at screen size and the drawing loses its file name, so
		// the next save asks for one.
		if (!kontroluShanghojnDeDesegnajho()) return;
		statoNORMALA();
		formlisto = new Formlisto();
		Fono.farbu(Color.white, fonoGrandeco);
		nomoDeDesegnajho = null;
		desegnajhoShanghita = false;
		setTitle(TITOLO);
		Formo.trafitaFormo(null);
		elektu(null);
	}

	public void fermu()
	{
		// The program exits only if finu succeeds.
		if (finu()) System.exit(0);
	}

	/** Ĉio de fermu() krom la eliro; falsa, se la uzanto rezignis. */
	boolean finu()
	{
		// The drawing is checked before the catalog. The recent lists and grid settings are
		// written only when neither check was cancelled.
		if (!kontroluShanghojnDeDesegnajho()) return false;
		if (!kontroluShanghojnDeKatalogo()) return false;
		menutrabo.elskribuListojn();
		Parametroj.elskribuParametrojn(hejmo, KRADODOSIERO);
		return true;
	}

	// ------------------------------------------------------------ desegnaĵoj

	public boolean konservuAlDisko(boolean petiNomon)
	{
		String vojo = nomoDeDesegnajho;
		// A name is asked for when saving as, or when the drawing has never been saved.
		if (petiNomon || vojo == null)
		{
			File f = dosDialogoDeseg.konservu(menutrabo.lastaDesegnajho());
			if (f == null)
			{
				informo(InformDialogo.NENIU_DOS_ELEKTITA, "", 2000);
				return false;
			}
			vojo = dosDialogoDeseg.nomo();
		}
		return konservu(vojo);
	}

	/** Konservas la desegnaĵon, aŭ bildon de ĝi, se la sufikso estas de bildo. */
	boolean konservu(String vojo)
	{
		// An image suffix exports a picture and leaves the drawing's name and unsaved flag as they
		// were.
		if (Suf.bildmapaSufikso(vojo))
		{
			String sufikso = Suf.akiruSufiksonDeBildo(vojo);
			boolean bone;
			if (sufikso.equals("svg")) bone = skribuSVG(vojo);
			else
			{
				try {
					// ImageIO.write returns false when no writer exists for the suffix, and this
					// is reported like an I/O error.
					bone = ImageIO.write(pentruUnufoje(), sufikso, new File(vojo));
				} catch (IOException e) {
					bone = false;
				}
			}
			if (bone) informo(InformDialogo.BILDO_KONSERVITA, vojo, 2000);
			else informo(InformDialogo.NP_KONSERVI, vojo, 3000);
			return bone;
		}
		// The suffix check ignores case: "plano" becomes "plano.g16", while "PLANO.G16" is kept as
		// it is.
		if (!vojo.toLowerCase().endsWith(SUFIKSO)) vojo = vojo + SUFIKSO;
		if (!DosEnEl.elskribuDesegnajhon(vojo, formlisto))
		{
			informo(InformDialogo.NP_KONSERVI_DESEG, vojo, 3000);
			return false;
		}
		nomoDeDesegnajho = vojo;
		desegnajhoShanghita = false;
		setTitle(TITOLO + " - " + Suf.nurNomo(vojo));
		menutrabo.alListoDeDesegnajhoj(vojo);
		informo(InformDialogo.DESEGNAJHO_KONSERVITA, vojo, 2000);
		return true;
	}

	boolean skribuSVG(String vojo)
	{
		// Rendering first gives the SVG size the canvas size and lets the shapes compute the paths
		// that formlisto.svg() writes.
		BufferedImage b = pentruUnufoje();
		PrintWriter pw = DosEnEl.malfermuPW(vojo, "UTF8");
		if (pw == null) return false;
		pw.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		pw.print("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + b.getWidth()
			+ "\" height=\"" + b.getHeight() + "\" fill=\"none\">\n"); // nur farbitaj formoj pleniĝas
		pw.print(formlisto.svg());
		pw.print("</svg>\n");
		pw.close();
		// A PrintWriter does not throw on write errors, so checkError after close reports whether
		// every write succeeded.
		return !pw.checkError();
	}

	void malfermuDesegnajhon()
	{
		if (!kontroluShanghojnDeDesegnajho()) return;
		File f = dosDialogoDeseg.malfermu(menutrabo.lastaDesegnajho());
		if (f == null)
		{
			informo(InformDialogo.NENIU_DOS_ELEKTITA, "", 2000);
			return;
		}
		leguDesegnajhon(dosDialogoDeseg.nomo());
	}

	/** Legas desegnaĵon el dosiero; falsa, se ne eblis. */
	boolean leguDesegnajhon(String vojo)
	{
		File f = new File(vojo);
		// A missing file is also removed from the recent-drawings list, so a stale entry is not
		// offered again.
		if (!f.exists())
		{
			informo(InformDialogo.NE_TROVEBLA, vojo, 3000);
			menutrabo.mnuDeseg.deListo(menutrabo.listoDesegnajhoj, vojo);
			return false;
		}
		if (!vojo.toLowerCase().endsWith(SUFIKSO))
		{
			if (informDialogo == null) informDialogo = new InformDialogo(this);
			informDialogo.montru(InformDialogo.DEVAS_ESTI_G12_A, f.getName(), InformDialogo.DEVAS_ESTI_G12_B, 3000);
			return false;
		}
		// The file is read as integers. Index 0 must hold the marker and index 1 the header
		// length, and the length check makes sure the header indices exist.
		int[] e = DosEnEl.enleguEnt(f, vojo);
		if (e == null || e.length < KAPO || e[0] != HAZARDA_NOMBRO || e[1] != KAPO)
		{
			informo(InformDialogo.NE_VALIDA, vojo, 3000);
			return false;
		}
		// The old state is cleared only after the header is valid, so a bad file leaves the
		// current drawing untouched. The background is read from index 2 and the shapes from index
		// KAPO.
		statoNORMALA();
		Fono.farbu(e, 2, fonoGrandeco);
		formlisto = Formlisto.kreu(e, KAPO, this);
		Formo.trafitaFormo(null);
		nomoDeDesegnajho = vojo;
		desegnajhoShanghita = false;
		setTitle(TITOLO + " - " + Suf.nurNomo(vojo));
		menutrabo.alListoDeDesegnajhoj(vojo);
		elektu(null);
		return true;
	}

	// ------------------------------------------------------------ fono

	void sharguFonon(String vojo)
	{
		// Two failures give two messages: the file could not be opened, or it was opened but left
		// no image.
		if (!Fono.sharguBildon(vojo))
		{
			informo(InformDialogo.NP_MALFERMI_BILDON, vojo, 3000);
			return;
		}
		if (Fono.fonoBildo == null)
		{
			informo(InformDialogo.NP_SHARGHI_BILDON, vojo, 3000);
			return;
		}
		menutrabo.alListoDeFonoBildoj(vojo);
		repaint();
	}

	// ------------------------------------------------------------ katalogoj

	public KatalogoDialogo katalogoDialogo()
	{
		return katalogoDialogo;
	}

	public void sharguKatalogon(String nomo)
	{
		if (!kontroluShanghojnDeKatalogo()) return;
		// A null name opens the file dialog and allows a new catalog; a name from the recent list
		// must already exist.
		if (nomo == null)
		{
			File f = dosDialogoKat.malfermu(menutrabo.lastaKatalogo());
			if (f == null)
			{
				informo(InformDialogo.NENIU_DOS_ELEKTITA, "", 2000);
				return;
			}
			malfermuKatalogon(dosDialogoKat.nomo(), true);
		}
		else malfermuKatalogon(nomo, false);
	}

	/** Malfermas katalogon; nova, se la dosiero ankoraŭ ne ekzistas kaj novaPermesita. */
	boolean malfermuKatalogon(String vojo, boolean novaPermesita)
	{
		if (!vojo.toLowerCase().endsWith(".zip"))
		{
			informo(InformDialogo.DEVAS_ESTI_ZIP, vojo, 3000);
			return false;
		}
		// A catalog whose file does not exist yet, when a new one is allowed, is shown empty
		// without being read.
		Katalogo k = new Katalogo(vojo);
		if (new File(vojo).exists())
		{
			if (!k.enlegu())
			{
				informo(InformDialogo.NP_SHARGHI_KATALOGON, vojo, 3000);
				return false;
			}
		}
		else if (!novaPermesita)
		{
			informo(InformDialogo.NE_TROVEBLA, vojo, 3000);
			menutrabo.deListoDeKatalogoj(vojo);
			return false;
		}
		if (katalogoDialogo == null)
		{
			katalogoDialogo = new KatalogoDialogo(this);
			// apud la fenestro, ne sur la menuoj, sed ene de la ekrano
			int x = Math.min(getX() + getWidth() + 10, Toolkit.getDefaultToolkit().getScreenSize().width - katalogoDialogo.getWidth());
			katalogoDialogo.setLocation(Math.max(0, x), getY() + getHeight() / 2);
		}
		katalogoDialogo.montru(k);
		menutrabo.alListoDeKatalogoj(vojo);
		return true;
	}

	public boolean konservuKatalogon(boolean prompti)
	{
		Katalogo k = (katalogoDialogo == null) ? null : katalogoDialogo.katalogo();
		if (k == null)
		{
			informo(InformDialogo.NENIU_KATALOGO, "", 3000);
			return false;
		}
		String vojo = k.vojo();
		// A name is asked for when saving as, or when the catalog has no path; the chosen name
		// must end in .zip and is not extended as drawing names are.
		if (prompti || vojo == null)
		{
			File f = dosDialogoKat.konservu(vojo);
			if (f == null)
			{
				informo(InformDialogo.NENIU_DOS_ELEKTITA, "", 2000);
				return false;
			}
			vojo = dosDialogoKat.nomo();
			if (!vojo.toLowerCase().endsWith(".zip"))
			{
				informo(InformDialogo.DEVAS_ESTI_ZIP, vojo, 3000);
				return false;
			}
		}
		if (!k.elskribu(vojo))
		{
			informo(InformDialogo.NP_KONSERVI_KATALOGON, vojo, 3000);
			return false;
		}
		// After a successful write the dialog title shows the file name and the path joins the
		// recent catalogs.
		katalogoDialogo.setTitle(k.nomoSenPado());
		menutrabo.alListoDeKatalogoj(vojo);
		return true;
	}
}
