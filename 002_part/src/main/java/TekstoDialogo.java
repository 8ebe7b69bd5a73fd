/*
 * Dialog for editing the text, font, style, size and centring of the selected shape. Changes made
 * in its controls reach the selected shape through actionPerformed, keyPressed or
 * itemStateChanged, and each one then calls grafikilo.shanghita(). The donu methods fill the
 * controls from a shape. Some of them set malatentuEventojn, so the events those controls fire do
 * not write values back. dormigu clears and disables the controls; veku enables them again.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TekstoDialogo extends JDialog implements ActionListener, KeyListener,
ItemListener {

	private static final int LARĜECO = 460;
	private static final int MIN_LARĜECO = 460;
	private static final int MAKS_LARĜECO = 640;
	private static final int ALTECO = 260;

	/**
	 * Static and shared by every instance; kalkuluPozicion uses them to keep the dialog on screen.
	 */
	private static int largheco = LARĜECO, 
	                    alteco = ALTECO;
	private String sistemo = System.getProperty("os.name").toLowerCase();

	Grafikilo grafikilo; // grafikilo apartenata
	String[] tekstoj;
	String strAlmetu;
	Butono btnTeksto;
	String strAlmetuTekston;
	JLabel etkSpaco = new JLabel("    "),
			etkSpaco2 = new JLabel("    "),
			etkSpaco3 = new JLabel("    ");
	TiparMenuo menuTiparo;
	JComboBox<String> menuStilo;
	JLabel etkStilo;
	String strStilo, strSimpla, strForta, strItala, strFortaItala;
	String strCentrigu;
	JCheckBox mrkCentrigu;
	String strGrandeco;
	GlitGrandecoTiparo glitGrandeco;
	JTextArea kmpTeksto;
	JScrollPane glitfenestro;
	/**
	 * While true, action and item events are ignored, so filling the controls from a shape does not
	 * write the values back into it.
	 */
	boolean malatentuEventojn;

    public TekstoDialogo(Grafikilo mastrofenestro, boolean modala) {
		// The owner must be a JFrame, or this cast throws ClassCastException.
		super((JFrame) mastrofenestro, "", modala);
		grafikilo = mastrofenestro;
		setMinimumSize(new Dimension(MIN_LARĜECO, ALTECO));
		setMaximumSize(new Dimension(MAKS_LARĜECO, ALTECO));
		// Needs at least ten entries: indices 0 to 9 are read below.
		tekstoj = Internaciigo.akiru("TextDia");
		setTitle(tekstoj[0]);
		strStilo = tekstoj[1];
		strGrandeco = tekstoj[2];
		strAlmetu = tekstoj[3];
		strAlmetuTekston = tekstoj[4];
		strSimpla = tekstoj[5];
		strForta = tekstoj[6];
		strItala = tekstoj[7];
		strFortaItala = tekstoj[8];
		strCentrigu = tekstoj[9];
		etkStilo = new JLabel(strStilo);
		mrkCentrigu = new JCheckBox(" " + strCentrigu);
		glitGrandeco = new GlitGrandecoTiparo(grafikilo, strGrandeco, strAlmetu);
		kmpTeksto = new JTextArea(20, 4);
		glitfenestro = new JScrollPane();
		glitfenestro.getViewport().add(kmpTeksto);

		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		c.add(etkSpaco3, "North");
		c.add(new JPanel(), "East");
		c.add(new JPanel(), "West");
		c.add(glitfenestro, "Center");
		// Runs after the labels, checkbox and size control above exist, because it adds them to
		// panels.
		c.add(preparuRegilojn(), "South");
		
		malatentuEventojn = false;
	} // konstruilo

	private JPanel preparuRegilojn() {
		// This command starts with "tekstodialogo tiparo", so picking a font is handled like a
		// style change in actionPerformed.
		menuTiparo = new TiparMenuo(this, "tekstodialogo tiparo 1");
		// Lets the Enter key commit the text through keyPressed.
		kmpTeksto.addKeyListener(this);

		menuStilo = new JComboBox<String>();
		menuStilo.addItem(strSimpla);
		menuStilo.addItem(strForta);
		menuStilo.addItem(strItala);
		menuStilo.addItem(strFortaItala);
		menuStilo.setPreferredSize(new Dimension(110, 20));
		menuStilo.setActionCommand("tekstodialogo tiparo 3");
		menuStilo.addActionListener(this);

		btnTeksto = new Butono(strAlmetuTekston, 130);
		btnTeksto.setActionCommand("tekstodialogo teksto");
		btnTeksto.addActionListener(this);
		mrkCentrigu.addItemListener(this);

		JPanel p0 = kreuPanelonTiparoTeksto(),
				p1 = kreuPanelonStilo(),
						p2 = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		p2.setLayout(grid);
		GridBagConstraints g = new GridBagConstraints();

		// Three stacked rows: the text button and font menu, then style and centring, then the
		// size control stretched across the width.
		g.insets = new Insets(4, 7, 0, 7);
		g.fill = GridBagConstraints.NONE;
		g.gridx = 0; g.gridy = 0;
		p2.add(p0, g);
		g.insets = new Insets(4, 7, 4, 7);
		g.gridx = 0; g.gridy = 1;
		p2.add(p1, g);
		g.insets = new Insets(4, 0, 14, 0);
		g.gridx = 0; g.gridy = 2;
		g.fill = GridBagConstraints.HORIZONTAL;
		p2.add(glitGrandeco, g);

		return p2;
	} // preparuRegilojn()

	JPanel kreuPanelonStilo() {
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		p.add(etkStilo); p.add(menuStilo); p.add(etkSpaco); p.add(mrkCentrigu);
		return p;
	} // kreuPanelonStilo()

	JPanel kreuPanelonTiparoTeksto() {
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		p.add(btnTeksto); p.add(etkSpaco2); p.add(menuTiparo);
		return p;
	} // kreuPanelonTiparoTeksto()

	public void actionPerformed(ActionEvent evento) {
		String k = evento.getActionCommand();
		// Checked before the suppression flag, so closing works even while the controls are being
		// filled.
		if (k.equals("fermu")) {
			setVisible(false);
			return;
		}
		if (malatentuEventojn) return;
		Formo f = Formo.trafitaFormo();
		if (f == null) return;
		// Only text shapes are changed; with no selection or another kind of shape, the event does
		// nothing.
		if ( !(f instanceof Teksto) ) return;
		Teksto t = (Teksto) f;

		// All three font values are read on every event, so a font or style change also applies
		// the current size.
		String nk = akiruNomonDeTiparo();
		int sk = akiruStilonDeTiparo();
		int s = glitGrandeco.akiruValoronEnt();
		if (k.startsWith("tekstodialogo tiparo")) {
			t.donuTiparon(nk, sk, s);
			grafikilo.shanghita();
		} else if (k.equals("tekstodialogo teksto")) {
			t.teksto(kmpTeksto.getText());
			grafikilo.shanghita();
		}

	} // actionPerformed(ActionEvent)

	public void keyTyped(KeyEvent evento) {}

	public void keyReleased(KeyEvent evento) {}

	public void keyPressed(KeyEvent evento) {
		int k = evento.getKeyCode();
		if (k == KeyEvent.VK_ENTER) {
			Formo f = Formo.trafitaFormo();
			if (f == null || !(f instanceof Teksto)) return;
			((Teksto)f).teksto(kmpTeksto.getText());
			grafikilo.shanghita();
		}
	} // keyPressed(KeyEvent)

	/**
	 * Unlike the other handlers, this accepts any selected shape, not only text shapes.
	 */
	public void itemStateChanged(ItemEvent evento) {
		if (malatentuEventojn) return;
		Formo f = Formo.trafitaFormo();
		if (f == null) return;
		Object kun = evento.getSource();
		if (kun == mrkCentrigu) {
			f.centrigita(mrkCentrigu.isSelected());
		}
		grafikilo.shanghita();
	} // itemStateChanged(ItemEvent)

	/**
	 * Kalkulas la pozicion de la dialogo sur la ekrano
	 */
	private void kalkuluPozicion() {
		// Example: owner at (100, 50), 1000 wide, screen 1280 by 800. x = 100 + 1000 - 230 = 870;
		// 870 + 470 > 1280, so x becomes 810. y stays 50, since 50 + 260 + 20 < 800.
		Point p = grafikilo.getLocationOnScreen();
		Dimension d = grafikilo.getSize(),
		e = Toolkit.getDefaultToolkit().getScreenSize();
		int larĝeco_SXEL = 230,
		bSxulmo_SXEL = 20, // borda sxulmo
		bLarĝeco_SXEL = largheco + 10; // borda_larĝeco
		int x = p.x + d.width - larĝeco_SXEL,
		y = p.y;
		if (x + bLarĝeco_SXEL > e.width) x = e.width - bLarĝeco_SXEL;
		if ( (y + alteco + bSxulmo_SXEL) > e.height) y = e.height-alteco-bSxulmo_SXEL;
		setBounds(new Rectangle(x, y, LARĜECO, ALTECO));
	} // private void kalkuluPozicion()

  public void montru() {
		setVisible(false);
		// setBounds in kalkuluPozicion runs after pack, so the fixed size replaces the packed one.
		pack();
		kalkuluPozicion();
		setVisible(true);
		validate();
	} // montru()

  public String akiruTekston() {
  	return kmpTeksto.getText();
  } // akiruTekston()
  
  public String akiruNomonDeTiparo() {
  	return (String) menuTiparo.getSelectedItem();
  } // akiruNomonDeTiparo()
  
  public int akiruStilonDeTiparo() {
  	// A style string that matches none of the four labels gives Font.PLAIN.
  	int stilTip = Font.PLAIN;
  	String result = (String) menuStilo.getSelectedItem();
  	if (result.equals(strSimpla)) {
  		stilTip = Font.PLAIN;
  	} else if (result.equals(strForta)) {
  		stilTip = Font.BOLD;
  	} else if (result.equals(strItala)) {
  		stilTip = Font.ITALIC;
  	} else if (result.equals(strFortaItala)) {
  		stilTip = Font.ITALIC | Font.BOLD;
  	}
  	return stilTip;
  } // akiruStilonDeTiparo()
  
  public void donuTekston(String str) {
  	kmpTeksto.setText(str);
  } // donuTekston(String)

  public void donuNomonDeTiparo(String tiparnomo) {
  	menuTiparo.setSelectedItem(tiparnomo);
  } // donuNomonDeTiparo(String)

  public void donuStilonDeTiparo(int tparStil) {
  	malatentuEventojn = true;
	// Any value other than bold, italic or bold-italic selects plain.
	if (tparStil == Font.BOLD) {
	menuStilo.setSelectedItem(strForta);
} else if (tparStil==Font.ITALIC) {
	menuStilo.setSelectedItem(strItala);
} else if (tparStil == (Font.ITALIC | Font.BOLD)) {
	menuStilo.setSelectedItem(strFortaItala);
} else menuStilo.setSelectedItem(strSimpla);
	malatentuEventojn = false;
  } // donuStilonDeTiparo(int)

  public void donuGrandeconDeTiparo(int tiparGrand) {
  	glitGrandeco.valoroAlTekstokampo(tiparGrand);
  } // donuGrandeconDeTiparo(int)

  /**
   * Sets the font name, then style, then size.
   */
  public void donuTiparon(String tiparnomo, int tparStil, int tiparGrand) {
  	malatentuEventojn = true;
  	menuTiparo.setSelectedItem(tiparnomo);
  	donuStilonDeTiparo(tparStil);
  	glitGrandeco.valoroAlTekstokampo(tiparGrand);
  	malatentuEventojn = false;
  } // donuTiparon(String, int, int)

  public void donuFlagonCentrigita(boolean centrigita) {
  	malatentuEventojn = true;
  	mrkCentrigu.setSelected(centrigita);
  	malatentuEventojn = false;
  } // donuFlagonCentrigita()

  /**
   * Malplenigas la tekston kaj malvalidigas la regilojn.
   */
  public void dormigu() {
  	// The text is cleared, so re-enabling with veku shows an empty field until donuTekston is
  	// called.
  	kmpTeksto.setText("");
  	kmpTeksto.setEnabled(false);
  	btnTeksto.setEnabled(false);
  	menuTiparo.setEnabled(false);
  	etkStilo.setEnabled(false);
  	menuStilo.setEnabled(false);
  	mrkCentrigu.setEnabled(false);
  	glitGrandeco.valida(false);
  } // dormigu()

  /**
   * Validigas la regilojn.
   */
  public void veku() {
  	kmpTeksto.setEnabled(true);
  	btnTeksto.setEnabled(true);
  	menuTiparo.setEnabled(true);
  	etkStilo.setEnabled(true);
  	menuStilo.setEnabled(true);
  	mrkCentrigu.setEnabled(true);
  	glitGrandeco.valida(true);
  } // veku

} // class TekstoDialogo
