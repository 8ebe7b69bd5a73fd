import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.JToolBar;

// Grafika klaso por butonoj sur bildtrabo
class BildtraboG extends JToolBar {
    Sitelo btnSitelo;
    Gutigilo btnGutigilo;
    
    // -------------------------------------------------------------------------------------

    // Konstruu kun la donita agoj.
    public BildtraboG(Action[] agoj) { 
        // One row, with one cell per action.
        setLayout(new GridLayout(1, agoj.length));

        for (int i = 0; i < agoj.length; i++) 
            add(agoj[i]);
        
        setFloatable(false);        
        
        // Forigu la butonon por gutigilo kaj metu gutigilon en ĝian lokon.
        btnGutigilo = new Gutigilo(agoj[3]);
        // agoj must hold at least five actions. Slots 3 and 4 are removed first so the replacement
        // takes the same place.
        remove(3);
        add(btnGutigilo, 3);
        
        // Forigu la butonon por koloroj kaj metu butonon sitelo en ĝian lokon.
        btnSitelo = new Sitelo(agoj[4]);
        remove(4);
        add(btnSitelo, 4);
    }
    
    // -------------------------------------------------------------------------------------

    public void koloro(Color k) {
        // Both replacement buttons show the same colour.
        btnGutigilo.koloro(k);
        btnSitelo.koloro(k);
    }
    
    // -------------------------------------------------------------------------------------
}
