import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Panelo por komento.
 * Posedas etikedon, butonon por almeti la komenton
 * kaj tekstkampon por entajpi la komenton.
 */
public class KomentoPanelo extends NomoPanelo {
    
    /** 
     * Konstruilo.
     * @param teksto  La teksto por montru apud la kampo.
     * @param butonTeksto La teksto montrota sur la butono.
     * @param agKomentoAlmetu La komando de la butono.
     */
    public KomentoPanelo(String teksto, 
                         String butonTeksto, 
                         String agKomentoAlmetu) {
        super();
        GridBagConstraints gbc = new GridBagConstraints();
        this.setLayout(new GridBagLayout());
        etikedo = new JLabel(teksto);      
        btnAlmetu = new Butono(butonTeksto);
        kampo = new JTextField("", 18);
        
        // Only vertical spacing: 4 above and below each row, none at the sides.
        gbc.insets = new Insets(4,0,4,0);
        
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(etikedo, gbc);
        
        // The same constraints object is reused, so anchor and fill must be set again here; the
        // button sits at the east edge of column 1, beside the label.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(btnAlmetu, gbc);
        
        gbc.anchor = GridBagConstraints.WEST;
        // The field spans both columns and stretches horizontally, so it is as wide as the label
        // and button together.
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(kampo, gbc);  
        
        // No listener is added here, so the owner of the panel must attach one to react to this
        // command.
        btnAlmetu.setActionCommand(agKomentoAlmetu);
    }
    
    /**
    * Agordas la tekston en la kampo.
    * Linifinoj, taboj kaj reenpaŝoj
    * transformiĝas al la eskapaj kodoj \n, \t kaj \r.
    * @param txt La teksto.
    */
    public void komento(String txt) {
        // A single-line field cannot keep line breaks, so they are shown as two-character escapes
        // that survive editing.
        kampo.setText(Konv.asciiAlEskapkodoj(txt));
    }
    
    /**
     * Redonas la tekston en la kampo.
     * La eskapaj kodoj \n, \t kaj \r
     * transformiĝas al linifinoj, taboj kaj reenpaŝoj.
     * @return La teksto.
     */     
    public String komento() {
        // Typed escapes also become real characters: a backslash followed by n or N gives a line
        // break.
        return Konv.eskapkodojAlAscii(kampo.getText());
    }
}
