/*
 * Action that calls sharguKatalogon with null, then gives focus back to the Grafikilo. There is
 * one constructor with an icon and one without.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// malfermas la katalogon

class AgMalfermuKat extends AbstractAction
{
    Grafikilo grafikilo;
    
    AgMalfermuKat(String t, Grafikilo g) {
        super(t);
        grafikilo = g;
    }
    
    AgMalfermuKat(String t, String ik, Grafikilo g) {
        super(t);
        putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
        grafikilo = g;
    }
    
    public void actionPerformed(ActionEvent e) {
        grafikilo.sharguKatalogon(null);
        grafikilo.requestFocus();
    }
}
