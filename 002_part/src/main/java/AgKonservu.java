import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// konservas la desegnajhon

class AgKonservu extends AbstractAction
{
    Grafikilo grafikilo;
    /**
     * Fixed when the action is built, so asking for a name and plain saving need separate
     * instances.
     */
    boolean devasPetiNomon;
    
    AgKonservu(String t, String ik, Grafikilo g, boolean b) {
        super(t);
        putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
        grafikilo = g;
        devasPetiNomon = b;
    }
    
    public void actionPerformed(ActionEvent e) {
        // The flag decides whether a file name is requested even if one is already known.
        grafikilo.konservuAlDisko(devasPetiNomon);	// se la desegnajho antaue jam estis nomita, oni ne devas plu peti nomon
        grafikilo.requestFocus();
    }
}
