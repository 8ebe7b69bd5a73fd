/*
 * Shows a dialog for turning the shadow and the text shadow of the currently hit shape
 * (Formo.trafitaFormo()) on and off, and its X and Y shadow offsets. montru places the dialog near
 * the Grafikilo window and then calls donuInformojn, which loads the shape's current state into
 * the controls. The malatentuEventojn flag makes the listeners ignore events while the controls
 * are being built or set from code, so loading a shape never writes back into it. Toggling a
 * checkbox changes the shape directly and then calls grafikilo.shanghita().
 */
import java.awt.Container;
import java.awt.Dimension;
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

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class OmbroDialogo extends JDialog
	implements ActionListener, ItemListener
{
	private static int LARGHECO = 270;
	private static int MIN_LARGHECO = 270;
	private static final int MAKS_LARGHECO = 330;
	private static final int ALTECO = 225;
	Grafikilo grafikilo;
	JCheckBox mrkOmbro;
	JCheckBox mrkTekstOmbro;
	GlitOmbroX glitX;
	GlitOmbroY glitY;
	
	private boolean malatentuEventojn;
	
	public OmbroDialogo(Grafikilo grafikilo, boolean modala)
	{
		// The owner is cast to JFrame, so grafikilo must be a JFrame subclass or construction
		// throws ClassCastException.
		super((JFrame)grafikilo,"",modala);
		this.grafikilo = grafikilo;
		// The flag stays set until construction ends, so item events fired while the widgets are
		// built are ignored.
		malatentuEventojn = true;
		
		// Entries 0 to 5 are used: the title, two checkbox labels, two slider labels and a sixth
		// text shared by both sliders, so the array needs at least six entries.
		String[] tekstoj = Internaciigo.akiru("ShadowDia");
		setTitle(" " + tekstoj[0]);
		mrkOmbro = new JCheckBox(" " + tekstoj[1]);
		mrkTekstOmbro = new JCheckBox(" " + tekstoj[2]);
		glitX = new GlitOmbroX(grafikilo,tekstoj[3],tekstoj[5]);
		glitY = new GlitOmbroY(grafikilo,tekstoj[4],tekstoj[5]);
		
		mrkOmbro.addItemListener(this);
		mrkTekstOmbro.addItemListener(this);
		
		String operaciumo = System.getProperty("os.name").toLowerCase();
		// On macOS the width and the minimum width grow by 25, for example from 270 to 295, which
		// is still under the 330 maximum.
		if (operaciumo.startsWith("mac")) {
			LARGHECO += 25;
			MIN_LARGHECO += 25;
		}
		
		setSize(LARGHECO, ALTECO);
		setMinimumSize(new Dimension(MIN_LARGHECO, ALTECO));
		setMaximumSize(new Dimension(MAKS_LARGHECO, ALTECO));
		
		GridBagConstraints c = new GridBagConstraints();
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		
		c.insets = new Insets(4,4,4,4);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		
		c.gridx = 0;
		c.gridy = 0;
		contentPane.add(mrkOmbro,c);
		
		c.gridx = 1;
		c.gridy = 0;
		contentPane.add(mrkTekstOmbro,c);
		
		// Each slider takes its own row and spans both checkbox columns, but keeps its preferred
		// width because fill is NONE.
		c.gridwidth = 2;
		c.fill = GridBagConstraints.NONE;
		c.gridx = 0;
		c.gridy = 1;
		add(glitX,c);
		c.gridx = 0;
		c.gridy = 2;
		add(glitY,c);
		
		malatentuEventojn = false;
	}
	
	/** Reago je la premoj de la butonoj "fermu". */
	public void actionPerformed(ActionEvent evento)
	{
		if (malatentuEventojn) return;
		
		if (evento.getActionCommand().equals("fermu")) {
			setVisible(false);
		}
	}
	
	/** Reago je la premoj de la markbutonoj. */
	public void itemStateChanged(ItemEvent evento)
	{
		// Without this guard, the setSelected calls in donuInformojn would push the values they
		// load back into the shape.
		if (malatentuEventojn) return;
		
		Formo formo = Formo.trafitaFormo();
		// With no hit shape, a checkbox change has no effect.
		if (formo == null) return;
		
		if (evento.getSource() == mrkOmbro) {
			formo.ombro(mrkOmbro.isSelected());
			grafikilo.shanghita();
		}
		else if (evento.getSource() == mrkTekstOmbro) {
			formo.tekstOmbro(mrkTekstOmbro.isSelected());
			grafikilo.shanghita();
		}
	}
	
	/** Montras la dialogon. */
	public void montru()
	{
		Dimension ekrangrando = Toolkit.getDefaultToolkit().getScreenSize();
		
		setVisible(false);
		
		Point pos = grafikilo.getLocationOnScreen();
		Dimension dim = grafikilo.getSize();
		
		// The dialog is first placed 10 points past the lower right corner of the Grafikilo
		// window, then clamped to the screen. For example, with the window at x 300, width 800 and
		// a screen 1280 wide, x0 is 1110; 1110 + 270 exceeds 1280, so x0 becomes 1010.
		int x0 = pos.x + dim.width + 10;
		int y0 = pos.y + dim.height + 10;
		
		if (x0 + LARGHECO > ekrangrando.width)
			x0 = ekrangrando.width - LARGHECO;
		
		// Lasas 25 punktojn libere ĉe la malsupra rando de la ekrano
		int maksY = ekrangrando.height - 25;
		
		if (y0 + ALTECO > maksY)
			y0 = maksY - ALTECO;
		
		setBounds(new Rectangle(x0,y0,LARGHECO,ALTECO));
		
		setVisible(true);
		validate();
		
		// The state is loaded after the dialog is shown; if no shape is hit, null disables the
		// controls.
		donuInformojn(Formo.trafitaFormo());
	}
	
	/** Donas al la dialogo la informojn necesajn, i.e. ĉu la markbutonoj
	estu aktivaj kaj kiuj estu la ombrodistancoj. */
	public void donuInformojn(Formo trafita)
	{	
		// The flag is cleared on both exit paths; otherwise the checkboxes would stop reacting for
		// good.
		malatentuEventojn = true;
		
		if (trafita == null) {
			malaktiviguButonojn();
			malatentuEventojn = false;
			return;
		}
		
		// La markbutono por tekstombro aktivas nur por Teksto.
		if (trafita instanceof Teksto) {mrkTekstOmbro.setEnabled(true);}
		else                           {mrkTekstOmbro.setEnabled(false);}
		mrkOmbro.setEnabled(true);
		glitX.valida(true);
		glitY.valida(true);
		
		if (trafita.ombro) {mrkOmbro.setSelected(true);}
		else               {mrkOmbro.setSelected(false);}
		if (trafita.tekstOmbro) {mrkTekstOmbro.setSelected(true);}
		else                    {mrkTekstOmbro.setSelected(false);}
		
		glitX.valoroAlTekstokampo(trafita.ombroX());
		glitY.valoroAlTekstokampo(trafita.ombroY());
		
		malatentuEventojn = false;
	}
	
	/** Malebligas la du markbutonojn kaj la tekstokampojn por la ombrodistancoj. */
	private void malaktiviguButonojn()
	{
		mrkOmbro.setSelected(false);
		mrkOmbro.setEnabled(false);
		mrkTekstOmbro.setSelected(false);
		mrkTekstOmbro.setEnabled(false);
		
		glitX.valida(false);
		glitY.valida(false);
	}
}
