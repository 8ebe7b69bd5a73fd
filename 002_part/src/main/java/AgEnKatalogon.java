/*
 * Adds the selected shape to the catalogue held by the catalogue dialog. It checks, in order, the
 * dialog, its catalogue and the selected shape; each missing one shows a 3-second message and
 * stops. A name comes from the glyph dialog. If the cleaned-up name already exists, the entry is
 * replaced only after a yes answer; otherwise the shape is inserted.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

// La "aldonu al katalogo"-reago.


class AgEnKatalogon extends AbstractAction
{
    Grafikilo grafikilo;
    String[] tekstoj;
    KatalogoDialogo kata;
    GlifoDialogo glifoDialogo;
    
    AgEnKatalogon(String[] t, Icon i, Grafikilo g) {
        // t[0] is the action's label. Entries 2 to 4 are read later, so t needs at least five
        // strings.
        super(t[0], i);
        tekstoj = t;
        grafikilo = g;
    }
    
    public void actionPerformed(ActionEvent e) {
        int kode;
        Formo f;
        boolean sxangxiteKatalogon = false;
        
        
        // akiru la aktualan katalogon
        kata = grafikilo.katalogoDialogo();
        if(kata == null) {
            grafikilo.informo(InformDialogo.SHARGU_KATALOGON, "", 3000);
            return;
        }
        Katalogo k = kata.katalogo();
        if(k == null) {
            grafikilo.informo(InformDialogo.NENIU_KATALOGO, "", 3000);
            return;
        }
        
        
        // akiru la formon
        f = Formo.trafitaFormo();
        if(f == null) {
            // ne estas formo
            grafikilo.informo(InformDialogo.BV_ELEKTI_FORMON, "", 3000);
            return;
        }
        
        // montri la glifo-dialogon kaj akiri la nomon
        if(glifoDialogo == null)
            glifoDialogo = new GlifoDialogo(grafikilo, true);
        
        glifoDialogo.montru(f);
        
        String nomo = glifoDialogo.akiruNomon();
        // A null name means the dialog was cancelled, and nothing else happens.
        if(nomo == null) return;                  // nuligita
        if(nomo.length() == 0) {
            grafikilo.informo(InformDialogo.FORMO_SEN_NOMO, "", 3000);              // nomo ne povas esti malplena
            return;
        }
        
        // enmeti la formon en la katalogon
        f.nomo(nomo);
        // The shape keeps the name as typed, but the lookup and duplicate test use the form
        // returned by faruNomonAkceptebla.
        nomo = Katalogo.faruNomonAkceptebla(nomo);
        // A negative index means no entry has this name.
        kode = k.indeksoDeNomo(nomo);
        if(kode >= 0) {
            if(grafikilo.jesAuNe("", tekstoj[2] + nomo + tekstoj[3], tekstoj[4])=='j') {
                k.anstatauiguFormon(f, kode);
                sxangxiteKatalogon = true;
            }
        } else {
            k.enmetuFormon(f);
            sxangxiteKatalogon = true;
        }
        
        // A visible dialog is just repainted; otherwise the user gets a message instead.
        if(sxangxiteKatalogon) {
            if(kata.isVisible())
                kata.repaint();
            else {
                k.nomoSenPado();
                grafikilo.informo(InformDialogo.FORMO_EN_KATALOGON, "", 3000);
            }
        }
    }
}
