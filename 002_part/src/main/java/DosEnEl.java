/*
 * Static file helpers for three jobs: saving a drawing as a stream of big-endian ints, loading a
 * whole file or classpath resource back as an int array, and opening a text writer with a chosen
 * encoding. Failures are reported on the console and signaled by a false or null result rather
 * than by an exception.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class DosEnEl {
  

  public static boolean elskribuDesegnajhon(
    String adreso,
    Formlisto formlisto
  ) {
    
    File dosiero = new File(adreso);
    DataOutputStream kanalo = null;
    String msg;
    int[] fono;
    
    try (FileOutputStream eliro = new FileOutputStream(dosiero)) {
      kanalo = new DataOutputStream(eliro);
      
      if (kanalo == null) {
        System.err.println(
          "DosEnEl (1) - Ne povas konservi: "
          + adreso
        );
        return false;
      }
      // This order fixes the layout: the two header ints, then four background ints from Fono,
      // then whatever the shape list writes.
      kanalo.writeInt(Grafikilo16.HAZARDA_NOMBRO);
      kanalo.writeInt(Grafikilo16.KAPO);
      fono = Fono.akiruRVBA();
      for (int i = 0; i < 4; i++) {
        kanalo.writeInt(fono[i]);
      }
      // elskribu returns null on success and an error message otherwise, and the message turns
      // into a false result.
      msg = formlisto.elskribu(kanalo);
      if (msg != null) {
        System.err.println(
          "DosEnEl (2) - Ne povas konservi: "
          + adreso
        );
        System.err.println(msg);        
        kanalo.close();
        return false;
      }
      
      kanalo.close();

      // The file is closed before its length is read, so the reported size covers all written
      // data.
      System.out.print(
        "Konservita: "
        + adreso
      );
      System.out.println(
        "  grandeco: "
        + (int) dosiero.length()
      );      
    } catch (IOException iox) {
      System.err.println(
        "DosEnEl (3) - Ne povas konservi: "
        + adreso
        + "\n"
        + iox.getMessage()
      );
      return false;
    }
    return true;
  }
  

  public static int[] enleguEnt(File dosiero, String titolo) {
    
    int i = 0;
    
    DataInputStream kanalo = null;
    
    // A null title only affects the error messages, which then show three dashes.
    if (titolo == null) titolo = "---";
    
    try (FileInputStream eniro = new FileInputStream(dosiero)) {
      int n = (int) dosiero.length();
      kanalo = new DataInputStream(eniro);
      
      if (kanalo == null) {
        System.err.println(
          "DosEnEl (4) - Ne povas legi: "
          + titolo
        );
        return null;
      }
            
      // Reads length / 4 ints, so an 18-byte file gives 4 ints and its last 2 bytes are skipped; a
      // read failure yields null.
      int[] enigo = new int[n / 4];
      for (i = 0; i < enigo.length; i++) {
        enigo[i] = kanalo.readInt();
      }
      
      kanalo.close();
      
      return enigo;
      
    } catch (IOException iox) {
      System.err.println(
        "DosEnEl (5) - Eraro dum legado: "
        + titolo
      );
    }
    
    return null;    
  }


  public static int[] elJAR(Class klaso, String adreso) {
            
    if (klaso == null) {
      return null;
    }
    if (adreso == null) {
      return null;
    }
            
    int i = 0;
    DataInputStream kanalo = null;

    try (InputStream eniro = klaso.getResourceAsStream(adreso)) {
      kanalo = new DataInputStream(
        eniro
      );
      if (eniro == null) {
        System.err.println(
          "DosEnEl (6) - elJAR, Ne povas malfermi: "
          + adreso
        );
        return null;
      }

      // The byte count comes from available(); zero is treated as unreadable and gives null,
      // otherwise available() / 4 ints are read.
      int n = kanalo.available();
      if (n == 0) {
        System.err.println(
          "DosEnEl (7) - elJAR, Ne povas legi: "
          + adreso
        );
        return null;
      }
      
      int[] matrico = new int[n / 4];
      for (i = 0; i < matrico.length; i++) {
        matrico[i] = kanalo.readInt();
      }
      
      kanalo.close();
      return matrico;
      
    } catch (IOException iox) {
      System.err.println(
        "DosEnEl (8) - elJAR - iox: "
        + adreso
      );
      return null;
    }
  }


  public static PrintWriter malfermuPW (
    String adreso,
    String kodigo
  ) {
    
    File dosiero;
    PrintWriter skribilo = null;
    
    try {
      dosiero = new File(adreso);
      // An existing file is deleted first; an unknown encoding or an open failure prints a message
      // and returns null, and the caller owns the writer and must close it.
      if (dosiero.exists()) dosiero.delete();
      skribilo = new PrintWriter(
        new OutputStreamWriter(
          new FileOutputStream(dosiero),
          kodigo
        )
      );
    } catch (Exception e) {
      System.out.println(
        "Ne povas malfermi dosieron "
        + adreso
        + " . "
      );
    }
    
    return skribilo;
  }
  
  
}
