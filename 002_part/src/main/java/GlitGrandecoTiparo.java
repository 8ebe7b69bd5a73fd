/*
 * A whole-number font-size control built on the shared slider-and-field panel, with scale 1, range
 * 8..46 and start 32. It lays the label, field and button out in one row with the slider beside
 * them. Every value it applies goes to the selected shape, cast to Teksto, through donuGrandecon.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;

import javax.swing.JPanel;

//  <<<<<<<<<<<<<<<<<<<<<<<  class  <<<<<<<<<<<<<<<<<<<<<<<<<<<<<

public class GlitGrandecoTiparo extends GlitButonoKampo {
    //===========================================================

    public GlitGrandecoTiparo(Grafikilo ctr, String etkTeksto, String sEtk) {
        // With denom 1, the bar value equals the font size directly.
        super(ctr, etkTeksto, sEtk, 32, 46, 8, 1);
    }

    //===========================================================
    void aranĝuRegilojn() {
        // Replaces the base layout with a single row, field group in column 0 and slider in column
        // 1. This runs during the base constructor.
        GridBagConstraints konstrContr = new GridBagConstraints();
        this.setLayout(new GridBagLayout());
        JPanel p1EKB = new JPanel();
        p1EKB.add(etikedo);
        p1EKB.add(kampo);
        p1EKB.add(btnAlmetu);
        konstrContr.insets = new Insets(0, 5, 0, 5);
        konstrContr.fill = GridBagConstraints.NONE;
        konstrContr.anchor = GridBagConstraints.WEST;
        konstrContr.gridx = 0;
        konstrContr.gridy = 0;
        add(p1EKB, konstrContr);
        // Only the slider gets weightx, so it takes the extra width.
        konstrContr.weightx = 0.6;
        konstrContr.gridx = 1;
        konstrContr.fill = GridBagConstraints.HORIZONTAL;
        add(glitbutono, konstrContr);
    }   // fino function aranĝuRegilojn
    //===========================================================

    public void adjustmentValueChanged(AdjustmentEvent ev) {
        if (malatentuEventojn) {
            return;
        }
        // Dividing by denom 1 leaves the value unchanged, and the field shows it as integer text.
        int bv = glitbutono.getValue() / denom;
        kampo.setText(Integer.toString(bv));
        tekstokampoAlFormo();
        grafikilo.shanghita();
    }   // fino function adjustmentValueChanged
    //===========================================================

    public void valoroAlTekstokampo(float dv) {
        // The cast truncates, so 12.9 gives 12. The bar's model keeps its own value within its
        // range, but the field and shape receive iv as it is.
        int iv = (int) dv;
        malatentuEventojn = true;
        glitbutono.setValue(iv);
        kampo.setText(Integer.toString(iv));
        Formo f = Formo.trafitaFormo();
        // The selected shape must be a Teksto, or the cast throws ClassCastException.
        if (f != null) {
            ((Teksto) f).donuGrandecon(iv);
        }
        malatentuEventojn = false;
    }   // fino function valoroAlTekstokampo

    //===========================================================

    public void tekstokampoAlFormo() {
        malatentuEventojn = true;
        // Float text such as "24.0" is truncated; unparseable text leaves iv at 32.
        int iv = 32;
        try {
            iv = (int) Float.parseFloat(kampo.getText());
        } catch (NumberFormatException ex) {
        }
        glitbutono.setValue(iv);
        Formo f = Formo.trafitaFormo();
        if (f != null) {
            ((Teksto) f).donuGrandecon(iv);
        }
        malatentuEventojn = false;
    }   // fino function tekstokampoAlFormo

}
