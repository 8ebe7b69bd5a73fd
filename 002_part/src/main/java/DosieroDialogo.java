/*
 * Wraps a FileDialogs instance for choosing files to open or save, with a localized title,
 * explanation and button labels taken from Internaciigo. The dialog is created on first use and
 * reused afterwards. Whatever malfermu or konservu gets back replaces the remembered file that
 * nomo reports.
 */
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

public class DosieroDialogo {


  private FileDialogs dialogo;
  JFrame kadro;
  String strTitolo;
  String strKlarigo;
  String strKreu;
  String strMalfermu;
  String strKonservu;
  File dosiero;


  /**
   * tekstoj needs at least two entries: the title first, then the explanation.
   */
  public DosieroDialogo (final JFrame kadro, String[] tekstoj) {

    this.kadro      = kadro;
    strTitolo       = tekstoj[0];
    strKlarigo      = tekstoj[1];
    
    strKreu   = Internaciigo.kreu();
    strMalfermu     = Internaciigo.malfermu();
    strKonservu = Internaciigo.konservu();
    
  }

  
  public File elektu(boolean malfermi, String labordosierujo) {
    File elektita;
    if (dialogo == null) { dialogo = new FileDialogs(kadro, strTitolo, "  " + strKlarigo, strKreu); }
    // The approve label is set on every call because a single dialog serves both opening and
    // saving.
    if (malfermi) { dialogo.setApproveButton(strMalfermu); } else { dialogo.setApproveButton(strKonservu); }
    if (malfermi) 
      elektita = dialogo.select4Open(labordosierujo); 
    else  
      elektita = dialogo.select4Save(labordosierujo);
    return elektita;
  }


  public File malfermu(String labordosierujo) {
    dosiero = elektu(true, labordosierujo);
    return dosiero;
  }
  
  public File konservu(String labordosierujo) {
    dosiero = elektu(false, labordosierujo);
    return dosiero;
  }
  
  public String nomo () {
    // Null when no file has been chosen or when its canonical path cannot be resolved.
    if (dosiero ==  null) { return null; }
    try {
      return dosiero.getCanonicalPath();
    } catch (IOException iox) {
      return null;
    }
  }
  
  
}
