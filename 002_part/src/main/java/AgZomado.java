/*
 * Action that passes its fixed integer enel and the Grafikilo to Zomo.zomado.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// zomas la desegnajhon

class AgZomado extends AbstractAction {
    Grafikilo grafikilo;
    int enel;
  
    AgZomado(String t, String ik, Grafikilo g, int i) {
	super(t);
	putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
	grafikilo = g;
	enel = i;
    }
  
    public void actionPerformed(ActionEvent e) {
	Zomo.zomado(enel, grafikilo);
    }
}
