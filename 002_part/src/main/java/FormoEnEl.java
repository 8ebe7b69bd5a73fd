/*
 * Stores shapes as entries of a zip archive and reads them back as int arrays. Each entry holds a
 * 4-byte shape code followed by every node as a big-endian 4-byte int. enArkivon writes one such
 * entry into an open ZipOutputStream. akiruChionDeArkivo opens the archive with ZipFile and
 * decodes every entry through leguBitokojn. Failures are printed to System.err and reported as
 * null or false rather than thrown, so callers must check the returned value.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FormoEnEl {
  // Cxi tie estas funkcioj, kiuj koncernas la  formojn
  // en la zipita arkivo (enpakigita arkivo).

  static Calendar kalendaro = Calendar.getInstance();

  /* ---------------------------------------------
                          arkivo
  */

  static ZipInputStream malfermuZipLegado(String nomo){
    // Any failure, including a missing file, yields null.
    try{
        return new ZipInputStream(new FileInputStream(nomo));
    }catch(Exception e){
        System.err.println("malfermuZipLegado: Ne povis malfermi "+nomo+" .");
        return null;
    }
  }

  static ZipOutputStream malfermuZipSkribado(String nomo){
    try{
        return new ZipOutputStream(new FileOutputStream(nomo));
    }catch(Exception e){
        System.err.println("malfermuZipSkribado: Ne povis malfermi "+nomo+" .");
        return null;
    }
  }

  /**
   * Objects of other types, including null, are silently ignored.
   */
  static void fermuZiparkivon(Object zipArkivo){
     try{
         if ( zipArkivo instanceof ZipOutputStream )
              ((ZipOutputStream)zipArkivo).close();
         else
         if ( zipArkivo instanceof ZipInputStream )
              ((ZipInputStream)zipArkivo).close();
     }catch(Exception e){
         System.err.println(
                    "fermuZiparkivon: Ne povis fermi ziparkivon.");
     }

  }

  /* -----------------------------------------------------
              INPUT-OUTPUT  en  arkivon
  */

  private static int[]leguBitokojn(InputStream eniro,int dosgrandeco){ 
  // Legas bitokojn el enirfluo kaj kunmetas po kvar al unu int.
  // La unua int estas la formokodo; poste sekvas la nodoj.
    int[] cifTab;
    int bitokodo,ceterajBitokoj;
    // Four reads are joined high byte first, the order enArkivon writes; the bytes 00 00 01 02
    // give 258.
    try { 
      // unue la formokodo
      bitokodo  = ((eniro.read() << 24) & 0xff000000)
                + ((eniro.read() << 16) & 0x00ff0000)
                + ((eniro.read() << 8)  & 0x0000ff00)
                + (eniro.read()         & 0x000000ff);
      // An entry that does not start with Kodoj.FORMOKODO is rejected as a whole.
      if (bitokodo != Kodoj.FORMOKODO) return null;

      // The size comes from the zip entry; an unknown size of -1 makes this negative, so the entry
      // is rejected by the next check.
      ceterajBitokoj = dosgrandeco - 4;

      // tro malgranda por esti formo
      if( ceterajBitokoj < 12 ) return null;

      // Example: a 44-byte entry leaves 40 bytes, which is 10 ints; any remainder below 4 bytes is
      // not read.
      int ceterajEntjeroj = ceterajBitokoj / 4;  
      // The array starts at no more than 1024 slots and doubles up to the declared count, so 3000
      // ints grow 1024, 2048, 3000.
      cifTab = new int[Math.min(ceterajEntjeroj, 1024)];

      int i = 0;
      while (i < ceterajEntjeroj){
        int b0 = eniro.read();
        // Reading stops at end of stream; the array is then trimmed to the ints actually read.
        if (b0 < 0) break;
        if (i == cifTab.length){
          cifTab = Arrays.copyOf(cifTab,
                   (int) Math.min((long) cifTab.length * 2, ceterajEntjeroj));
        }
        cifTab[i++] = ((b0 << 24) & 0xff000000)
                    + ((eniro.read() << 16) & 0x00ff0000)
                    + ((eniro.read() << 8)  & 0x0000ff00)
                    + (eniro.read()         & 0x000000ff);
      }
      if (i < cifTab.length) cifTab = Arrays.copyOf(cifTab, i);

      return  cifTab;

    }catch(IOException e){
      System.err.println("leguBitokojn: Eraro dum legado de ziparkivo.");
      return null;
    }
  }

  static boolean enArkivon(ZipOutputStream arkivo, String arknomo,int[] nodoj){
      // Refuses null arguments by returning false without writing anything.
      if (arkivo == null || arknomo == null || nodoj == null) return false;

      int n = nodoj.length;
      // Five nodes need 5*4+4 = 24 bytes.
      int oktetnombro = n * 4 + 4;
                    // kvar bitokoj por ĉiu nodo plus la formokodo

      int pozicio = 0;
      byte[] buf = new byte[oktetnombro];

      // The shape code occupies the first four bytes, where leguBitokojn expects it.
      Kodoj.enmetuFormokodon(buf,pozicio );
      pozicio += 4;


      int a;
      for(int i = 0; i < n; i++){
          a = nodoj[i];
          buf[pozicio++] = (byte) (a >> 24  & 0xff);
          buf[pozicio++] = (byte) (a >> 16  & 0xff);
          buf[pozicio++] = (byte) (a >> 8   & 0xff);
          buf[pozicio++] = (byte) (a        & 0xff);
      }

      try {
            ZipEntry zipEro = new ZipEntry(arknomo);

            // The declared size is what ZipFile later reports through getSize, which leguBitokojn
            // uses as the entry length.
            zipEro.setSize( oktetnombro );

            arkivo.putNextEntry( zipEro );
            arkivo.write(buf, 0, oktetnombro );
            arkivo.closeEntry();
      }
  // -----------------------------------------
      catch(FileNotFoundException e){
            System.err.println("enArkivon: Dosiero ne troveblas: "+arknomo);
            return false;
      }
  // -----------------------------------------
      catch(IOException e){
            System.err.println("enArkivon: Ne povas enskribi en arkivon.");
            return false;
      }
      return true;
  }

  // -----------------------------------------
  //   Serĉas eniron kun la donita nomo en la arkivo
  // -----------------------------------------
  public static ZipEntry akiruZipinformojn(ZipInputStream arkivo,
                                             String formarknomo){
  // Revenos nulo, dum okazas finaĵo de la arkivo.

        ZipEntry zipEro  = null;
        // Scans forward from the stream's current position; an entry already passed is not found
        // again. On a match the stream is left at that entry's data.
        try{
          while(arkivo.available() != 0){
             zipEro = arkivo.getNextEntry();
             if ( zipEro == null ) return null;

             if(  zipEro.getName().equals(formarknomo) ){
                  return  zipEro;
             }
          }
          return  null;
        }catch(Exception e){
          System.err.println(
                    "akiruZipinformojn: Eraro dum legado de ziparkivo.");
          return null;
        }
  }

  // -----------------------------------------
  //  Listigas la formnomojn de la arkivo
  // -----------------------------------------
  public static boolean listiguEnhavonDeArkivo(String arknomo){

      ZipInputStream arkivo;
          
      try{
          arkivo = new ZipInputStream(
                         new FileInputStream(arknomo));
      }catch(Exception e){
          System.err.println(
                    "listiguEnhavonDeArkivo: Ne povis malfermi "+arknomo+" .");
          return false;
      }

      String     formarknomo;
      ZipEntry   zipEro  = null;
      int grandeco;
      try(arkivo){
          for(;;){

             if (arkivo.available() == 0) break;

             zipEro = arkivo.getNextEntry();
             if ( zipEro != null ){
                  formarknomo = zipEro.getName();
                  // For entries read from a stream, getSize can be -1 when the local header does
                  // not record the size.
                  grandeco =  (int) zipEro.getSize();
                  System.out.println("> "+formarknomo+"  "+grandeco);
             }else
                  break;
          }
          System.out.println("---\n");
          arkivo.closeEntry();
          arkivo.close();
          return true;
      }catch(Exception e){
          System.err.println(
                    "listiguEnhavonDeArkivo: Eraro dum legado de ziparkivo.");
          return false;
      }
  }

  // ---------------------------------------------------
  //           Legas ĉiujn formojn el la arkivo
  // ---------------------------------------------------

  public static List<int[]> akiruChionDeArkivo(String arknomo){

      List<int[]> cifkoDatumoj = new ArrayList<int[]>(400);
      ZipFile arkivo;

      try{
        arkivo = new ZipFile(arknomo);
      }catch(Exception e){
        System.err.println(
                 "akiruChionDeArkivo: Ne povis malfermi "+arknomo+" .");
        return null;
      }

      InputStream eniro;

      Enumeration<? extends ZipEntry> eroj;
      ZipEntry zipEro = null;
      String formnomo;
      int grandeco;
      int[] cifoj;
      int nombroDeFormoj = 0;
      eroj = arkivo.entries();

      while(eroj.hasMoreElements()){
        // Entries come from ZipFile's central directory, so each one is visited once, in archive
        // order.
        zipEro = eroj.nextElement();
        if (zipEro != null){
            formnomo = zipEro.getName();
            grandeco = (int) zipEro.getSize();
            System.out.println("-> "+formnomo+"  "+grandeco);

           nombroDeFormoj++;

           try{
            eniro  = arkivo.getInputStream(zipEro);
            // A rejected entry gives null, and that null is still added, so list positions follow
            // entry order.
            cifoj  = leguBitokojn(eniro,grandeco);
            eniro.close();
            cifkoDatumoj.add(cifoj);

           }catch(IOException e){
            System.err.println(
                   "akiruChionDeArkivo: Eraro dum legado de ziparkivo.");
            // A read error closes the archive and discards everything read so far.
            try{ arkivo.close(); }catch(IOException x){}
            return null;

           }

        }
      }
      System.out.println("nombro: "+nombroDeFormoj);

    try{
          arkivo.close();
    }catch(Exception e){
          System.err.println(
                     "akiruChionDeArkivo: Ne povis fermi ziparkivon.");
          // Data already read is discarded if closing fails.
          return null;
    }

  return cifkoDatumoj;

  }

}
