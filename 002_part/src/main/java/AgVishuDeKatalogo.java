/*
 * Action that removes the entry chosen in a visible catalogue dialog after a yes/no confirmation.
 * It first resets the Grafikilo's state and closes the mark dialogs. A hidden or absent dialog, or
 * no chosen name, gives a 3-second message instead.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

// forigas la elektitan formon el la katalogo post konfirmo

class AgVishuDeKatalogo extends AbstractAction
{
    Grafikilo grafikilo;
    String[] tekstoj;
    KatalogoDialogo kd;
    NomoDialogo nomoDialogo;
    
    AgVishuDeKatalogo(String[] t, Icon i, Grafikilo g) {
        super(t[0], i);
        tekstoj = t;
        grafikilo = g;
    }
    
    
    public void actionPerformed(ActionEvent e) {
        grafikilo.statoNORMALA();
        grafikilo.fermuMarkDialogojn();
        
        kd = grafikilo.katalogoDialogo();
        if(kd != null && kd.isVisible()) {
            String nomo = kd.akiruNomon();
            if(nomo == null) {
                grafikilo.informo(InformDialogo.BV_ELEKTI_FORMON, "", 3000);
                return;
            }
        
            // tekstoj[1] and tekstoj[2] surround the name in the question; only 'j' deletes the
            // entry and repaints.
            if(grafikilo.jesAuNe("", tekstoj[1] + nomo + tekstoj[2], "")=='j') {
                kd.forvishuFormon();
                kd.repaint();
            }
        } else
            grafikilo.informo(InformDialogo.MALFERMU_KATALOGON, "", 3000);
    }
}
