/*
 * Action that gets SVG text from the Grafikilo's current form list and prints it to standard
 * output with blank lines before and after.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

// Produktas SVG-tekston

class AgSVG extends AbstractAction
{
    Grafikilo grafikilo;
    String[] tekstoj;
    Formlisto formlisto;
    
    AgSVG(Icon i, Grafikilo g) {
        super("SVG", i);
        tekstoj = tekstoj;
        grafikilo = g;
    }
    
    public void actionPerformed(ActionEvent e) {
        String teksto = akiruSVG();
        
        System.out.println("\n\n" + teksto + "\n");
    }
    
    String akiruSVG() {
        String s = "";
        
        // The form list is fetched again on each call, so it reflects the current drawing.
        formlisto = grafikilo.formlisto();
        s = formlisto.svg();
        
        
        return s;
    }
}
