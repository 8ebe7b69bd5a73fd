/*
 * Action that starts a new drawing by calling novaDesegnajho on the stored Grafikilo.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// komencas novan desegnajhon

class AgNova extends AbstractAction
{
    Grafikilo grafikilo;
    
    AgNova(String t, String ik, Grafikilo g) {
        super(t);
        putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
        grafikilo = g;
    }
    
    public void actionPerformed(ActionEvent e) {
        grafikilo.novaDesegnajho();
    }
}
