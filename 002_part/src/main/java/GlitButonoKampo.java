/*
 * An abstract panel that edits one numeric value through two linked controls: a text field with a
 * label and an apply button, and a horizontal scroll bar below them. The bar stores the value
 * multiplied by denom as an int, while the field stores it as plain float text. When the bar
 * moves, the field is rewritten first; then the subclass's tekstokampoAlFormo applies the value
 * and grafikilo.shanghita() is called. Pressing Enter in the field or clicking the button runs
 * only those last two steps. While malatentuEventojn is set, the bar and button listeners return
 * at once.
 */
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

//  <<<<<<<<<<<<<<<<<<<<<<<  class  <<<<<<<<<<<<<<<<<<<<<<<<<<<<<

abstract class GlitButonoKampo extends JPanel implements
        AdjustmentListener, ActionListener, KeyListener {

    JLabel etikedo;
    JTextField kampo;
    Butono btnAlmetu;
    JLabel spaco;
    JScrollBar glitbutono;
    Grafikilo grafikilo;
    /**
     * Both bounds are in scaled units. For example, bMax 20 with denom 10 gives maksimumo 200, so
     * a denom of 10 lets the bar step in tenths.
     */
    int maksimumo, minimumo, denom;
    /**
     * This starts true so that setValues and layout in the constructor cannot reach the listeners,
     * and the last constructor line clears it.
     */
    boolean malatentuEventojn = true;

    //  <<<<<<<<<<<<<<<<<  construisto  <<<<<<<<<<<<<<<<<<<<<<
    public GlitButonoKampo(Grafikilo ctr, String etkTeksto, String sEtk, float komencaValoro, int bMax, int bMin, int denom) {
        grafikilo = ctr;
        etikedo = new JLabel(etkTeksto);
        btnAlmetu = new Butono(sEtk, 80);
        spaco = new JLabel("  ");
        this.denom = denom;
        maksimumo = bMax * this.denom;
        minimumo = bMin * this.denom;
        kampo = new JTextField(Float.toString(komencaValoro), 4);
        // The cast truncates: a start value of 1.5 with denom 10 gives bar value 15.
        int komen = (int) (komencaValoro * this.denom);
        glitbutono = new JScrollBar(JScrollBar.HORIZONTAL);
        // The extent is 0 so the bar can reach maksimumo itself, since a JScrollBar's highest
        // value is maximum minus extent.
        glitbutono.setValues(komen, 0, minimumo, maksimumo);
        // This runs inside the base constructor, so an override can use only the fields assigned
        // above this line.
        aranĝuRegilojn();
        glitbutono.addAdjustmentListener(this);
        kampo.addKeyListener(this);
        btnAlmetu.setActionCommand("repentru");
        btnAlmetu.addActionListener(this);
        valida(true);
        malatentuEventojn = false;
    }   //  fino konstruanto

    //  <<<<<<<<<<<<<<<<<<<<<<< aranĝi regilojn <<<<<<<<<<<<<<<<<<
    void aranĝuRegilojn() {
        JPanel paneloEKB = new JPanel(new FlowLayout());

        paneloEKB.add(etikedo);
        paneloEKB.add(kampo);
        paneloEKB.add(spaco);
        paneloEKB.add(btnAlmetu);

        GridBagConstraints konstrContr = new GridBagConstraints();

        this.setLayout(new GridBagLayout());
        konstrContr.insets = new Insets(8, 10, 0, 10);
        konstrContr.fill = GridBagConstraints.NONE;
        konstrContr.anchor = GridBagConstraints.WEST;
        konstrContr.weightx = 0.2f;
        konstrContr.gridx = 0;
        konstrContr.gridy = 0;
        add(paneloEKB, konstrContr);
        konstrContr.gridx = 0;
        konstrContr.gridy = 1;
        konstrContr.fill = GridBagConstraints.HORIZONTAL;
        add(glitbutono, konstrContr);
    }

    //  <<<<<<<<<  reagi al glitbutono  <<<<<<<<<<<<<
    public void adjustmentValueChanged(AdjustmentEvent ev) {
        if (malatentuEventojn) {
            return;
        }
        int bv = glitbutono.getValue();
        // Float division scales back: bar value 15 with denom 10 gives 1.5.
        float dv = (float) bv / denom;
        kampo.setText(Float.toString(dv));	//  redonu la valoron al formo
        // The field must be written first, because tekstokampoAlFormo reads its value from kampo.
        tekstokampoAlFormo();
        grafikilo.shanghita();
    }   // fino adjustmentValueChanged
//===========================================================

    public void actionPerformed(ActionEvent ev) {
        if (malatentuEventojn) {
            return;
        }
        String sAk = ev.getActionCommand();
        if (sAk.equals("repentru")) {
            tekstokampoAlFormo();
            grafikilo.shanghita();
        }
    }   // fino actionPerformed

//===========================================================

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Only Enter commits the typed text; other keys just edit the field.
     */
    public void keyPressed(KeyEvent e) {
        int kodo = e.getKeyCode();
        if (kodo == KeyEvent.VK_ENTER) {
            tekstokampoAlFormo();
            grafikilo.shanghita();
        }
    }   // fino keyPressed

//===========================================================
    abstract void valoroAlTekstokampo(float dv);

    /**
     * Every input path calls this only after kampo holds the value to apply.
     */
    abstract void tekstokampoAlFormo();

    public void valida(boolean stato) {
        etikedo.setEnabled(stato);
        kampo.setEnabled(stato);
        btnAlmetu.setEnabled(stato);
        glitbutono.setEnabled(stato);
    }

    //===========================================================
    int flosAlEnt(float dv) {
        // Truncates and then clamps. With denom 10 and bounds 0..200, 2.57 becomes 25 and 30.0
        // becomes 200.
        int fv = (int) (dv * denom);
        if (fv > maksimumo) {
            fv = maksimumo;
        } else {
            if (fv < minimumo) {
                fv = minimumo;
            }
        }
        return fv;
    }

//==============  akiri valoron int ============================

    public int akiruValoronEnt() {
        int x;
        try {
            x = (int) Float.parseFloat(kampo.getText());
        } catch (NumberFormatException ex) {
            // The float text written by the constructor and the slider is truncated, so "1.5"
            // gives 1; unparseable text yields 32.
            x = 32;
        }
        return x;
    }

}
