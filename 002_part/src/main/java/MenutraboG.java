/*
 * Builds the program's menu bar, holding six menus, an angle and thickness slider panel, five
 * shape-flag check boxes and four z-order buttons, and keeps three recent-path lists (drawings,
 * backgrounds, catalogs) that are read from and written to text files in the home directory. The
 * constructor loads the lists and creates the controls. The caller then fills the menus through
 * the preparu…Menuon methods, sets the toolbar, and calls aranghu to place everything. When the
 * selected shape changes, ghustiguRegilojn copies its state into the controls while a guard flag
 * mutes the listeners. Otherwise, user edits go straight to Formo.trafitaFormo() and are reported
 * through grafikilo.shanghita().
 */
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EventListener;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Menubaro, bildtrabo, glitbutonoj k.a.
 */
class MenutraboG
	extends JMenuBar
	implements AdjustmentListener, ItemListener
{
    
    /**
     * The constructor casts this object to EventListener and to ActionListener, so it must
     * implement both or construction throws ClassCastException.
     */
    Grafikilo grafikilo;
    String hejmaDosierujo; // hejmo de la programo, kie estas liston-dosieroj

    /**
     * Each prefix is handed to one ListoMenuo as its third constructor argument: drawings,
     * backgrounds and catalogs respectively.
     */
    static final String remalfermuVek = "remalfermu vektorbildon ";
    static final String remalfermuFon = "remalfermu fonobildon ";
    static final String remalfermuKat = "remalfermu katalogon ";

    String nomoListoDeseg = "desegnajhoj.txt"; // liston-dosiero de vektorbildoj
    Deque<String> listoDesegnajhoj;
    /**
     * Caps the lines read from a list file, not the entries kept. A 20-line file yields at most 16
     * entries, and a 16-line file with two empty lines yields 14.
     */
    public static final int MAKS_LISTO=16;

    String nomoListoFono = "fono.txt"; // liston-dosiero de fonoj
    Deque<String> listoFono;

    String nomoListoKata = "katalogoj.txt"; // liston-dosiero de katalogoj
    Deque<String> listoKatalogoj;

    ListoMenuo mnuDeseg, mnuFono, mnuKata; // menuoj kun listoj
    JMenu mnuFormo, mnuFormo2, mnuKarakt;
    JMenu sbmnuKolor = new JMenu("Ŝanĝu koloron", false);
    JMenuItem fonoElektu, fonoVishu;
    Action krkFormDialogo, krkTekstoDialogo, krkOmbroDialogo, krkKolGlitbutonoj, krkKradoDialogo;

    GlitButonoAngulo glitAnguloR;
    GlitButonoDikeco glitDikeco;
    JPanel pnlGlitbutonoj;

    JPanel pnlOrdo; // ordobutono-panelo
    JLabel etikOrdo;
    ButonoPlus btnOrdoPlus;
    ButonoMinus btnOrdoMinus;
    ButonoSupren btnOrdoSup;
    ButonoMalsupren btnOrdoMalsup;

    JCheckBox mrkKurbigebla, mrkFermita, mrkFarbita, mrkProporcio, mrkKvadrata;
    JPanel pnlFlagoj;

    JToolBar bildtrabo;
    /**
     * True only inside ghustiguRegilojn. Both listener methods return at once while it is set, so
     * the programmatic setSelected and slider updates there are not written back into the shape.
     */
    private boolean malatentuEventojn; // protektas anti traen-reagadon de la flagoj

    /**
     * Konstruilo
     * @param grafikilo la superrigardilo de la tuta programo
     */
    public MenutraboG(Grafikilo grafikilo, String hejmaDosierujo)
    {
		super();
        this.grafikilo = grafikilo;
        this.hejmaDosierujo = hejmaDosierujo;
        System.out.println("hejmo: " + hejmaDosierujo);
		
		// Indices 0-5 are menu titles, 6-7 slider labels and 8-12 check-box labels, so the array
		// needs at least 13 entries.
		String[] tekstoj = Internaciigo.akiru("Menubar");
		
		// krei menuojn
        mnuDeseg = new ListoMenuo(tekstoj[0], (EventListener)grafikilo, remalfermuVek);
        mnuFono  = new ListoMenuo(tekstoj[1], (EventListener)grafikilo, remalfermuFon);
        mnuFormo = new JMenu(tekstoj[2], false);
        mnuFormo2= new JMenu(tekstoj[3],  false);
        mnuKarakt= new JMenu(tekstoj[4],  false);

        // krei katalog-menuon
        mnuKata  = new ListoMenuo(tekstoj[5], (EventListener)grafikilo, remalfermuKat);

        // kontrolu ekzistadon de la liston-dosieroj, legu nur ekzistantajn
        listoDesegnajhoj=akiruListon(hejmaDosierujo, nomoListoDeseg);
        listoFono      = akiruListon(hejmaDosierujo, nomoListoFono);
        listoKatalogoj = akiruListon(hejmaDosierujo, nomoListoKata);

        // krei glitbutonojn
        glitAnguloR = new GlitButonoAngulo(tekstoj[6], -360, 360, 0, 180, 20, 1);
        // Registering this object routes slider movements into adjustmentValueChanged.
        glitAnguloR.aldonuAuskultanton(this);
        glitDikeco     = new GlitButonoDikeco(tekstoj[7]);
        glitDikeco.aldonuAuskultanton(this);

        // krei flagojn
        mrkKurbigebla  = new JCheckBox(tekstoj[8]);
        mrkFermita     = new JCheckBox(tekstoj[9]);
        mrkFarbita     = new JCheckBox(tekstoj[10]);
        mrkProporcio   = new JCheckBox(tekstoj[11]);
        mrkKvadrata    = new JCheckBox(tekstoj[12]);

        // metu flagojn auskultantajn
        mrkKurbigebla.addItemListener(this);
        mrkFermita.addItemListener(this);
        mrkFarbita.addItemListener(this);
        mrkProporcio.addItemListener(this);
        mrkKvadrata.addItemListener(this);

        // preparuOrdoPanelon creates the four order buttons, so it must run before the listener
        // wiring below dereferences them.
        pnlOrdo = preparuOrdoPanelon();

        // krei aŭskultadon por la butonoj en ordo-paneo
		ActionListener butAuskultanto = (ActionListener)grafikilo;
		// Distinct action commands let the single shared listener tell the four buttons apart.
		btnOrdoPlus.setActionCommand("ordo plus");
		btnOrdoPlus.addActionListener(butAuskultanto);
        btnOrdoMinus.setActionCommand("ordo minus");
		btnOrdoMinus.addActionListener(butAuskultanto);
        btnOrdoSup.setActionCommand("ordo plejsupren");
		btnOrdoSup.addActionListener(butAuskultanto);
        btnOrdoMalsup.setActionCommand("ordo plejmalsupren");
		btnOrdoMalsup.addActionListener(butAuskultanto);

        // komandoj por la fonobildmenuo
		preparuFonoMenuon(butAuskultanto);

    }

    /**
     * Aranghu la menubaron horizontale per FlowLayout kun maldekstra justigo,
     * aŭ vertikale (uzante GridBagLayout)
     * @param direkto 1=horizontala, alia=vertikala
     */
    public void aranghu(int direkto)
    {
        // The horizontal layout puts only the menus and the toolbar in a left-aligned row. The
        // slider and flag panels are neither built nor added in this branch.
        if (direkto==1)
        {
        	
            FlowLayout flow = new FlowLayout();
            flow.setAlignment(FlowLayout.LEFT);
            setLayout(flow);
            
            add(mnuDeseg);
            add(mnuFono);
            add(mnuFormo);
            add(mnuFormo2);
            add(mnuKarakt);
            add(mnuKata);
            
            // The toolbar appears only if bildtrabo(...) was called before aranghu.
            if (bildtrabo!=null) add(bildtrabo);
            
        } else // vertikala
        {
            // Grid used here: row 0 holds the six menus in columns 0-5, row 1 the sliders, row 2
            // the flags with the order buttons, and row 3 the toolbar.
            GridBagConstraints gbc = new GridBagConstraints(); // bezonas importi .awt.GridBagConstraints
            GridBagLayout gridbag=new GridBagLayout(); // bezonas importi .awt.GridBagLayout
            setLayout(gridbag);
            int enmarghoSX = 3;

	        gbc.insets = new Insets(5, enmarghoSX, 5, enmarghoSX);
			gbc.fill   = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx  = 0;
			gbc.gridy  = 0;
			gridbag.setConstraints(mnuDeseg, gbc);
			add(mnuDeseg, gbc);

			gbc.gridx  = 1;
			gbc.gridy  = 0;
			gridbag.setConstraints(mnuFono,  gbc);
			add(mnuFono, gbc);
			
			gbc.gridx  = 2;
			gbc.gridy  = 0;
			gridbag.setConstraints(mnuFormo,  gbc);
			add(mnuFormo, gbc);
			
            gbc.gridx  = 3;
            gbc.gridy  = 0;
            gridbag.setConstraints(mnuFormo2,  gbc);
            add(mnuFormo2, gbc);

            gbc.gridx  = 4;
            gbc.gridy  = 0;
            gridbag.setConstraints(mnuKarakt,  gbc);
            add(mnuKarakt, gbc);

            gbc.gridx  = 5;
            gbc.gridy  = 0;
            gridbag.setConstraints(mnuKata,  gbc);
            add(mnuKata, gbc);

			gbc.weightx=0;
            pnlGlitbutonoj = preparuPanelonGlitbutonoj();
			gbc.insets=new Insets(0, 6, 0, 6);
			// Because gbc is reused, gridwidth 6 and weightx 1.0 also stay in effect for the flag
			// panel in row 2, so both panels span all six menu columns.
			gbc.gridx=0; gbc.gridy=1; gbc.weightx=1.0; gbc.gridwidth=6;
			add(pnlGlitbutonoj, gbc);
            
            pnlFlagoj = preparuPanelonFlagoj();
            gbc.gridx=0; gbc.gridy=2;
            add(pnlFlagoj, gbc);
			
            if (bildtrabo!=null)
            {
                gbc.gridx=0; gbc.gridy=3; gbc.gridwidth=6; gbc.weightx=1.0;
    			gridbag.setConstraints(bildtrabo, gbc);
    			add(bildtrabo, gbc);
            }
        }
    }

    /**
     * Passes the field's Deque itself, so the menu and elskribuListojn work on the same list
     * object.
     */
    void preparuDsgMenuon(Action[] komandoj)
	{
        mnuDeseg.preparuMenuon(komandoj, listoDesegnajhoj);
	}

    void preparuKatMenuon(Action[] komandoj)
	{
        mnuKata.preparuMenuon(komandoj, listoKatalogoj);
	}


    void preparuFonoMenuon(ActionListener auskultanto)
	{
		String[] tekstoj = Internaciigo.akiru("BackgroundMenu");
		fonoElektu = new JMenuItem(tekstoj[0]);
		fonoVishu  = new JMenuItem(tekstoj[1]);
		fonoElektu.setActionCommand("malfermu fonobildon");
		fonoElektu.addActionListener(auskultanto);
		fonoVishu.setActionCommand("vishu fonobildon");
		fonoVishu.addActionListener(auskultanto);
		// The two fixed background items are passed as an array together with listoFono, in the
		// same way the other list menus receive their Action arrays.
		JMenuItem itemoj[]       = new JMenuItem[2];
		itemoj[0]     = fonoElektu;
		itemoj[1]     = fonoVishu;
        mnuFono.preparuMenuon(itemoj, listoFono);
	}

    void preparuFormoMenuon(Action[] komandoj)
	{
		for (int i=0; i!=komandoj.length; i++) mnuFormo.add(komandoj[i]);
	}

    void preparuFormoMenuon2(Action[] komandoj)
    {
        for (int i=0; i!=komandoj.length; i++) mnuFormo2.add(komandoj[i]);
    }


    void preparuKarakMenuon(Action[] komandoj, ActionListener auskultanto)
	{
		for (int i=0; i!=komandoj.length; i++)  mnuKarakt.add(komandoj[i]);
	}

    void preparuKielSubmenuon(EventListener auskultanto)
	{

	}

    /**
     * Lays out the five check boxes followed by the order panel in one row. pnlOrdo must already
     * exist, which the constructor ensures.
     */
    private JPanel preparuPanelonFlagoj()
    {
        JPanel panelo1 = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints(); // bezonas importi .awt.GridBagConstraints
        panelo1.setLayout(new GridBagLayout());
        gbc.insets=new Insets(0, 7, 5, 15);
        gbc.gridx=0; gbc.gridy=0;
        panelo1.add(mrkKurbigebla);
        gbc.gridx=1;                  panelo1.add(mrkFermita);
        gbc.gridx=2;                  panelo1.add(mrkFarbita);
        gbc.gridx=3;                  panelo1.add(mrkProporcio);
        gbc.gridx=4;                  panelo1.add(mrkKvadrata);
        gbc.gridx=5;                  panelo1.add(pnlOrdo);
        return panelo1;
    }

    private JPanel preparuOrdoPanelon()
    {
		// The buttons are stored in fields because the constructor wires their listeners and the
		// enable/disable methods toggle them later.
		btnOrdoPlus = new ButonoPlus();
		btnOrdoMinus = new ButonoMinus();
		btnOrdoSup   = new ButonoSupren();
		btnOrdoMalsup= new ButonoMalsupren();

		JPanel pnlOrdo  = new JPanel();
        pnlOrdo.setLayout(new FlowLayout());
        // The visual order matches the commands: topmost, plus, minus, bottommost.
        pnlOrdo.add(btnOrdoSup);
        pnlOrdo.add(btnOrdoPlus);
        pnlOrdo.add(btnOrdoMinus);
        pnlOrdo.add(btnOrdoMalsup);
        return pnlOrdo;
    }

	private JPanel preparuPanelonGlitbutonoj()
	{
        JPanel panelo1 = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints(); // bezonas importi .awt.GridBagConstraints
        panelo1.setLayout(new GridBagLayout());
        gbc.insets=new Insets(0, 7, 0, 7);
        gbc.gridx=0; gbc.gridy=0;
        panelo1.add(glitAnguloR);

		gbc.gridx=1; gbc.gridy=0;
		panelo1.add(glitDikeco);
		
		return panelo1;
	}

	/**
	 * Only stores the toolbar. aranghu adds it, so this must be called first.
	 */
	void bildtrabo(JToolBar bildtrabo)
	{
		this.bildtrabo = bildtrabo;
	}

    /**
     * Legu el liston-dosiero, rulu la tekston linion post linio, ĝustigu ĉiun
     * en variablon dum vi plenigas en ekvivalenta listo
     * @param nomoListo la nomo de la liston-dosiero
     */
    Deque<String> akiruListon(String hejmaDos, String nomoListo)
    {
        // A missing file yields an empty deque, not null, so the lasta… getters and elskribuListon
        // need no null check.
        Deque<String> lst = new ArrayDeque<String>();
        File listFile=new File(hejmaDos, nomoListo);
        if (!listFile.exists()) return lst;
        try {
            InputStreamReader isr = new InputStreamReader(new FileInputStream(listFile), "UTF8");
            BufferedReader in = new BufferedReader(isr);
            String linio = in.readLine();
            if (linio!=null)
            {
				// unua linio
                if (linio.length() > 0) // vidu ĉu la linio estas forforigenda
                {
                    // Only the first line is checked for the mark. A first line that is just the
                    // mark becomes empty and is skipped.
                    if (linio.charAt(0)=='\uFEFF') linio=linio.substring(1);
                    if (linio.length() > 0) lst.add(linio);
                }
                // aliaj linioj
                for (int mlis=1; mlis<MAKS_LISTO; mlis++)
                {
                    linio=in.readLine();
                    if (linio==null) break;
                    if (linio.length() > 0) lst.add(linio);
                }
            }
            in.close();
        } catch (IOException io){}

        return lst;
    }

    /**
     * Elskribu liston en dosiero
     * @param nomoListo nomo de la dosiero
     */
    private void elskribuListon(Deque<String> lst, String hejmaDos, String nomoListo)
    {
        // When Parametroj.kontroluDosierujon returns false, nothing is written and the old file
        // stays.
        if (!Parametroj.kontroluDosierujon(hejmaDos)) return;
        File file=new File(hejmaDos, nomoListo);

        try {
            // The old file is removed and rewritten in deque order, one entry per CRLF-terminated
            // line. The first entry, which the lasta… getters return, is therefore read back first
            // by akiruListon.
            if (file.exists()) file.delete();
            OutputStreamWriter osw =
                new OutputStreamWriter(new FileOutputStream(file), "UTF8");
            for (Iterator<String> it = lst.iterator(); it.hasNext(); )
            {
                String linio = it.next();
                osw.write(linio, 0, linio.length());
                osw.write("\r\n");
            }
            osw.close();
        } catch (IOException e)
		{
			// A write failure is only logged, and the remaining lists are still written by
			// elskribuListojn.
			System.err.println("Eraro dum elskribado de "+nomoListo+" .");
		}
    }

    /**
     * Elskribu la liston-dosierojn
     */
    public void elskribuListojn()
    {
        // Each list is written independently, so a failure on one does not stop the others.
        elskribuListon(listoDesegnajhoj, hejmaDosierujo, nomoListoDeseg);
        elskribuListon(listoFono,        hejmaDosierujo, nomoListoFono);
        elskribuListon(listoKatalogoj,   hejmaDosierujo, nomoListoKata);
    }

	public void alListoDeDesegnajhoj(String vojoNomo)
	{
        // The deque is handed to the menu, so whatever alListo changes there is what
        // elskribuListojn later saves.
        mnuDeseg.alListo(listoDesegnajhoj, vojoNomo);
	}

	public void alListoDeFonoBildoj(String vojoNomo)
	{
        mnuFono.alListo(listoFono, vojoNomo);
	}

	public void alListoDeKatalogoj(String vojoNomo)
	{
        mnuKata.alListo(listoKatalogoj, vojoNomo);
	}

	public void deListoDeKatalogoj(String vojoNomo)
	{
        mnuKata.deListo(listoKatalogoj, vojoNomo);
	}

    public String lastaDesegnajho()
    {
        // ArrayDeque holds no nulls, so this returns either the first path or the empty string,
        // never null.
        if (listoDesegnajhoj.size() > 0) return listoDesegnajhoj.peekFirst();
        else return "";
    }

    public String lastaFonoBildo()
    {
        if (listoFono.size() > 0) return listoFono.peekFirst();
        else return "";
    }

    public String lastaKatalogo()
    {
        if (listoKatalogoj.size() > 0) return listoKatalogoj.peekFirst();
        else return "";
    }

    // glitbutonaj reagoj
	public void adjustmentValueChanged(AdjustmentEvent ae)
	{
        // Slider moves made by ghustiguRegilojn itself are ignored here, as in itemStateChanged.
        if (malatentuEventojn) return;
        // Without a selected shape, slider movements change nothing and trigger no change notice.
        Formo tiu = Formo.trafitaFormo();
        if (tiu!=null)
        {
            // The angle is negated both ways: aktiviguRegilojn shows -angle, and here a slider
            // value of 30 sets the shape to -30. The angle is written only when chuShanghita
            // reports a change, but shanghita is called for every event while a shape is selected.
            if (glitAnguloR.chuShanghita()) tiu.angulo(-glitAnguloR.angulo());
    		grafikilo.shanghita();
        }
	}

    // ŝanĝiĝo de la flagoj
    public void itemStateChanged(ItemEvent ie)
    {
        if (malatentuEventojn) return;

        Formo tiu = Formo.trafitaFormo();
        if (tiu==null) return;

        Object src = ie.getSource();

        if (src==mrkKurbigebla) tiu.kurbigebla(mrkKurbigebla.isSelected());
		else if (src==mrkFermita) tiu.fermita(mrkFermita.isSelected());
		else if (src==mrkFarbita) tiu.farbita(mrkFarbita.isSelected());
		else if (src==mrkProporcio)
        {
			// Proportion and square are coupled. If square was checked, setSelected(false) below
			// fires a nested itemStateChanged for mrkKvadrata, which runs its unchecked branch
			// (malkvadratigu) before kvadrata(false) here.
			boolean tikkita = mrkProporcio.isSelected();
			tiu.fiksitajProporcioj(tikkita);
			if (tikkita) tiu.kalkuluProporcion();
			else
            {
                mrkKvadrata.setSelected(false);
                tiu.kvadrata(false);
            }
        }
		else if (src==mrkKvadrata)
        {
			boolean tikkita = mrkKvadrata.isSelected();
			if (tikkita)
            {
                // If proportion was unchecked, this fires a nested event for mrkProporcio, which
                // already calls fiksitajProporcioj(true), kalkuluProporcion and shanghita before
                // the same steps repeat here.
                mrkProporcio.setSelected(true);
				tiu.fiksitajProporcioj(true);
				tiu.kalkuluProporcion();
				tiu.kvadratigu();
            }
			else
			{
                // Unchecking square also drops fixed proportions. The nested proportion event sets
                // square false again, which is already the case, so no further event follows.
                mrkProporcio.setSelected(false);
				tiu.fiksitajProporcioj(false);
				tiu.malkvadratigu();
			}
            tiu.kvadrata(tikkita);
        }
		// Reached by every source, including ones not matched above, as long as a shape is
		// selected.
		grafikilo.shanghita();
    }
	
	/** 
	 * Ghustigu la regilpanelon kaj konvenaj menueroj, laŭ la trafita objekto
	 * @param tiu la trafita objekto
	 */
	public void ghustiguRegilojn(Formo tiu)
	{
		// The guard is reset right after the sync, so later user edits pass through the listeners
		// again.
		malatentuEventojn=true;           
        if (tiu!=null) aktiviguRegilojn(tiu);
        else malaktiviguRegilojn();
		malatentuEventojn=false;           
	}

    private void aktiviguRegilojn(Formo tiu)
	{
        // Enabling rules by shape kind: curvable for LINIO, PLURLATERO and SAGO; closed for LINIO,
        // PLURLATERO and OVALO; filled for all but KUNMETITA; square when
        // Speco.kvadratigebla(form) is true.
        Speco form    = tiu.kiaFormo();

        btnOrdoSup.setEnabled(true);
        btnOrdoMalsup.setEnabled(true);
        btnOrdoPlus.setEnabled(true);
        btnOrdoMinus.setEnabled(true);
        glitAnguloR.valida(true);
        // The same negation as in adjustmentValueChanged, so a shape angle of -30 shows as 30.
        glitAnguloR.angulo(-tiu.angulo());
        glitDikeco.valida(true);
        glitDikeco.dikeco(tiu.dikeco());

        mrkProporcio.setEnabled(true);
        if (tiu.fiksitajProporcioj())
            mrkProporcio.setSelected(true);
        else mrkProporcio.setSelected(false);

        if (Speco.kvadratigebla(form))
        {
            mrkKvadrata.setEnabled(true);
            if (tiu.kvadrata()) mrkKvadrata.setSelected(true);
            else mrkKvadrata.setSelected(false);
        } else 
		{
			// Disabled boxes are also unchecked so they do not show a previous shape's state.
			mrkKvadrata.setSelected(false);
            mrkKvadrata.setEnabled(false);
		}

        if (form==Speco.LINIO || form==Speco.PLURLATERO || form==Speco.SAGO)
		{
			mrkKurbigebla.setEnabled(true);
			if (tiu.kurbigebla()) mrkKurbigebla.setSelected(true);
			else                   mrkKurbigebla.setSelected(false);
		} else 
		{
			mrkKurbigebla.setSelected(false);
            mrkKurbigebla.setEnabled(false);
		}

        if (form==Speco.LINIO || form==Speco.PLURLATERO || form==Speco.OVALO)
		{
			mrkFermita.setEnabled(true);
			if (tiu.fermita()) mrkFermita.setSelected(true);
			else               mrkFermita.setSelected(false);
		} else 
		{
			mrkFermita.setSelected(false);
            mrkFermita.setEnabled(false);
		}

        if (form != Speco.KUNMETITA)
		{
			mrkFarbita.setEnabled(true);
			if (tiu.farbita()) mrkFarbita.setSelected(true);
			else               mrkFarbita.setSelected(false);
		} else
		{
			mrkFarbita.setSelected(false);
            mrkFarbita.setEnabled(false);
		}
    }

	/**
	 * Malaktivigu ĉiujn regilojn
	 */
    private void malaktiviguRegilojn()
	{
        // Values are reset before the controls are disabled, so the disabled controls show zero
        // and unchecked.
        glitAnguloR.angulo(0.0F);
        glitDikeco.dikeco(0.0F);
        mrkKurbigebla.setSelected(false);
        mrkFermita.setSelected(false);
        mrkFarbita.setSelected(false);

        mrkProporcio.setSelected(false);
        mrkKvadrata.setSelected(false);

        glitAnguloR.valida(false);
        glitDikeco.valida(false);
        mrkKurbigebla.setEnabled(false);
        mrkFermita.setEnabled(false);
        mrkFarbita.setEnabled(false);

        mrkProporcio.setEnabled(false);
        mrkKvadrata.setEnabled(false);

        btnOrdoSup.setEnabled(false);
        btnOrdoMalsup.setEnabled(false);
        btnOrdoPlus.setEnabled(false);
        btnOrdoMinus.setEnabled(false);
	}
}
