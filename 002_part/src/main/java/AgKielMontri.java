/*
 * Action that cycles Formo's shared drawing mode, then returns focus to the Grafikilo and repaints
 * it.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// ŝanĝas kiel la formoj estas pentrataj

class AgKielMontri extends AbstractAction
{
    Grafikilo grafikilo;
    
    AgKielMontri(String t, String ik, Grafikilo g) {
        super(t);
        putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
        grafikilo = g;
    }
    
    public void actionPerformed(ActionEvent e) {
        int kiel = 0;
        
        kiel = Formo.kielPentri();
        // The mode steps 0 → 1 → 2 and then wraps back to 0.
        if (++kiel>2) kiel = 0;
        Formo.kielPentri(kiel);
        
        grafikilo.requestFocus();
        grafikilo.repaint();
    }
}
