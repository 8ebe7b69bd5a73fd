/*
 * A horizontal, non-focusable Swing toolbar that registers itself as its own property-change
 * listener and reports its place in its container as a single letter. pozicio reads the parent, so
 * the bar must be added to a container before it is called.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToolBar;

// Flosanta klaso por butonoj sur bildtrabo
class BildtraboF extends JToolBar implements PropertyChangeListener {
    static final int ALTLAR = 38;
    
    // -------------------------------------------------------------------------------------

    public BildtraboF() { 
        setOrientation(JToolBar.HORIZONTAL);
        setFocusable(false);
        addPropertyChangeListener(this);
    }
    
    // -------------------------------------------------------------------------------------
    
    // Reagu al ŝanĝo de orientiĝo; nuntempe nenio fariĝas.
    public void propertyChange(PropertyChangeEvent e) {
        if ("orientation".equals(e.getPropertyName()))
            if ((Integer)e.getNewValue() == JToolBar.HORIZONTAL) {
            }
    }
    
    // -------------------------------------------------------------------------------------

    // String donita laŭ la komponanto estas flosanta au ne:
    // N|S|E|W|X
    public String pozicio() {
        if (getParent().getComponentCount() < 2) return "X"; // Sola en la bildtrabo.
        
        // The location in the parent decides the letter: at (0, 0) the orientation picks N or W, x
        // > 0 on the top row gives E, y > 0 on the left column gives S, and any other spot gives
        // W.
        int x = getLocation().x;
        int y = getLocation().y;
        int orientigho = getOrientation();

        if (x == 0 && y == 0)
            if (orientigho == JToolBar.HORIZONTAL)
                return "N";
            else
                return "W";
        if (x > 0 && y == 0)
            return "E";
        if (x == 0 && y > 0)
            return "S";
                
        return "W";
    }

    // -------------------------------------------------------------------------------------
}
