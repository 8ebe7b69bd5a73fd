import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// konservas la katalogon

class AgKonservuKat extends AbstractAction
{
    Grafikilo grafikilo;
    boolean devasPetiNomon;
    
    /**
     * This variant has no icon. Otherwise it is identical to the constructor below.
     */
    AgKonservuKat(String t, Grafikilo g, boolean b) {
        super(t);
        grafikilo = g;
        devasPetiNomon = b;
    }
    
    AgKonservuKat(String t, String ik, Grafikilo g, boolean b) {
        super(t);
        putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
        grafikilo = g;
        devasPetiNomon = b;
    }
    
    
    
    public void actionPerformed(ActionEvent e) {
        // The flag is set at construction. The "save as" and "save" actions differ only in it.
        grafikilo.konservuKatalogon(devasPetiNomon);      // se la katalogo antaue jam estis nomita, oni ne devas plu peti nomon
        grafikilo.requestFocus();
    }
}
