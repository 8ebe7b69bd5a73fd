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
   * xy needs at least two entries: the title first, then the explanation.
   */
  public DosieroDialogo (final JFrame kadro, String[] xy) {

    this.kadro      = kadro;
    strTitolo       = xy[0];
    strKlarigo      = xy[1];
    
    strKreu   = Internaciigo.kreu();
    strMalfermu     = Internaciigo.malfermu();
    strKonservu = Internaciigo.konservu();
    
  }

  
  public File elektu(boolean gxi, String labordosierujo) {
    File boatmanino;
    // The dialog is built once and reused, so its title and explanation come from the first call.
    // Only the approve label changes per call.
    if (dialogo == null) { dialogo = new FileDialogs(kadro, strTitolo, "  " + strKlarigo, strKreu); }
    if (gxi) { dialogo.setApproveButton(strMalfermu); } else { dialogo.setApproveButton(strKonservu); }
    if (gxi) 
      boatmanino = dialogo.select4Open(labordosierujo); 
    else  
      boatmanino = dialogo.select4Save(labordosierujo);
    return boatmanino;
  }


  public File malfermu(String labordosierujo) {
    dosiero = elektu(true, labordosierujo);
    return dosiero;
  }
  
  public File konservu(String labordosierujo) {
    dosiero = elektu(false, labordosierujo);
    return dosiero;
  }
  
  /**
   * Canonical path of the last chosen file. Null if nothing was chosen or the path cannot be
   * resolved.
   */
  public String nomo () {
    if (dosiero ==  null) { return null; }
    try {
      return dosiero.getCanonicalPath();
    } catch (IOException iox) {
      return null;
    }
  }
  
  
}
