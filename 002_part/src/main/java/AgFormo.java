import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// komenci desegnadon iun el la formoj

class AgFormo extends AbstractAction
{
    Speco kia;       // speco de la formo
    String komando = "";
    Grafikilo grafikilo;
    
    AgFormo(String t, String ik, Speco k, Grafikilo g) {
        super(t);
        putValue(AbstractAction.SMALL_ICON, Bld.akiru(ik, this));
        kia = k;
        // The command string carries the enum name, for example "formo OVALO".
        komando = "formo " + k.name();
        grafikilo = g;
    }
    
    public void actionPerformed(ActionEvent e) {
        // ĉu devas esti unu, du au plur da musklakoj?
        if(kia == Speco.LINIO || kia == Speco.PLURLATERO)
            grafikilo.komencuKolektadonDePunktoj(komando, 3);
        else {
            if(Speco.unuSurklako(kia))
                grafikilo.komencuKolektadonDePunktoj(komando, 1);
            else
                grafikilo.komencuKolektadonDePunktoj(komando, 2);
        }
    }
}
