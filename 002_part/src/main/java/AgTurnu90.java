/*
 * Action that turns the selected shape by 90 degrees, marks the drawing changed and refocuses.
 * Without a selected shape it does nothing.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// rotaciigas la formon 90 gradojn

class AgTurnu90 extends AbstractAction
{
    Grafikilo grafikilo;
    
    AgTurnu90(String t, String ik, Grafikilo g) {
        super(t);
        putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
        grafikilo = g;
    }
    
    
    public void actionPerformed(ActionEvent e) {
        Formo f = Formo.trafitaFormo();
        float a;
        
        
        if(f != null) {
            a = f.angulo();
            // Adds 90 to the current angle; this code does no wrapping at 360.
            f.angulo(a + 90f);
            grafikilo.shanghita();
            grafikilo.requestFocus();
        }
    }
}
