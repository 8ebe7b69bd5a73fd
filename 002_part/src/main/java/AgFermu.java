/*
 * Action that closes the Grafikilo through fermu. The label comes from t and the icon is loaded by
 * Bld.akiru from ik.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// fermas la grafikilon

class AgFermu extends AbstractAction {
    Grafikilo grafikilo;
    
    AgFermu(String t, String ik, Grafikilo g) {
        super(t);
        putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
        grafikilo = g;
    }
    
    public void actionPerformed(ActionEvent e) {
        grafikilo.fermu();
    }
}
