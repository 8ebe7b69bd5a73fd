/*
 * Action that mirrors the selected shape, marks the drawing changed and refocuses. Without a
 * selected shape it does nothing.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// spegulas aktualan formon

class AgSpegulu extends AbstractAction
{
    Grafikilo grafikilo;
    
    AgSpegulu(String t, String ik, Grafikilo g) {
        super(t);
        putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
        grafikilo = g;
    }
    
    public void actionPerformed(ActionEvent e) {
        Formo f = Formo.trafitaFormo();
        
        if(f != null) {
            f.spegulu();
            grafikilo.shanghita();
            grafikilo.requestFocus();
        }
    }
}
