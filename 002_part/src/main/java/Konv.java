/**
 Kelkaj konvertproceduroj bezonataj de la programo.
 Traktas tekstojn kaj entjerojn.
 Estas statikaj proceduroj.
 */
public class Konv
{
    
    /**
     * Transformas Escape kodojn al ASCII.
     */
   public static String eskapkodojAlAscii(String txt) {
      int i = 0;
      int j = 0;
      int len = txt.length();
      // The output is never longer than the input, because each escape pair shrinks to one
      // character.
      char[] output = new char[len];
      char c, d;
      // d is the previous input character. After an escape it is set to 'a', so a backslash that
      // has been used up cannot start another escape.
      d = '\0';
      while (i < len){
           c = txt.charAt(i++);
           if (d == '\\') {
                switch (c) {
                case 'n':
                case 'N':
                     // The backslash was already copied to j-1. It is overwritten and j is not
                     // advanced.
                     output[j-1] = '\n';
                     d = 'a';
                     break;
                 case 't':
                 case 'T':
                      output[j-1] = '\t';
                      d = 'a';
                      break;
                 case 'r':
                 case 'R':
                      output[j-1] = '\r';
                      d = 'a';
                      break;
                 case '\\':
                      output[j-1] = '\\';
                      d = 'a';
                      break;
                 default:
                     // An unknown escape keeps both characters, and the next character stays
                     // literal.
                     output[j++] = c;
                     d = 'a';
                 }
            }
            else {
                output[j++] = c;
                d = c;
           }
      }
      return new String(output, 0, j);
   }
    
   /**
    *Transformas ASCII al Escape kodoj.
    */
   public static String asciiAlEskapkodoj(String txt) {
      int i = 0;
      int j = 0;
      int len = txt.length();
      // The worst case is that every character becomes two.
      char[] output = new char[len * 2];
      char c;
      while (i < len) {
         c = txt.charAt(i++);
         if (c == '\n') {
            output[j++] = '\\';
            output[j++] = 'n';
         }
         else if (c == '\t') {
            output[j++] = '\\';
            output[j++] = 't';
         }
         else if (c == '\r') {
            output[j++] = '\\';
            output[j++] = 'r';
         }
         else if (c == '\\') {
            output[j++] = '\\';
            output[j++] = '\\';
         }
         else output[j++] = c;
      }
      return new String(output, 0, j);
   }
   // asciiAlEskapkodoj()
    
    
    /**
     * Konvertas tabelon de entjeroj, ĉiu enhavanta du
     * 16-bitajn signojn, al literĉeno.
     * @param enteroj  la tabelo de entjeroj
     * @param offset   de kie komenci en la tabelo
     * @param longeco  la longeco de la ĉeno
     * @return La ĉeno el la entjeroj
     */
    public static String entjerojAlLitercheno(int[] enteroj, int offset,
                                                                int longeco) {
        int N;
        // There is one spare slot for an odd length. With longeco 5, N is 3 ints giving 6
        // characters, and only 5 are returned.
        char[] ch = new char[longeco+1];
        N = (longeco+1)/2;
        for (int i = 0; i < N; i++) {
            // The high 16 bits hold the first character and the low 16 bits the second. This reads
            // enteroj[offset] to enteroj[offset+N-1].
            ch[2*i] =     (char) (enteroj[offset+i] >> 16);
            ch[2*i+1] =   (char) (enteroj[offset+i] & 0xffff);
        }
        return new String(ch, 0, longeco);
    }
    
    
    /**
     * Konvertas tabelon de floats al iliaj bitaj prezentoj
     * kiel entjeroj.
     * @param tab La tabelo de entjeroj
     * @param offset La komenco en la tabelo de kie komenci
     * @param flo La tabelo de floats
     * @param nombro La nombro da konvertotaj floats
     */
    public static void movuFlosEnt(int[] tab, int offset,
                                             float[] flo, int nombro) {
        for (int i = 0; i < nombro;  i++) {
            // Fills tab[offset] to tab[offset+nombro-1]. floatToIntBits maps every NaN to one
            // canonical bit pattern.
            tab[offset+i] = Float.floatToIntBits(flo[i]);
        }
    } // movuFlosEnt()
    
    /**
     * Transformas literĉenon al entjeroj, ĉiu enhavanta du signojn.
     * @param tab La tabelo elektita
     * @param offset La komenco en la tabelo de kie transformi
     * @param literĉeno La ĉeno transformota
     */
    public static void movuCharEnt(int[] tab, int offset,
                                             String literĉeno) {
        int N = (literĉeno.length()+1)/2;   

        // The padding gives an odd length a space in the low half of the last int. "abc" gives 2
        // ints, the second holding 'c' and a space.
        literĉeno = literĉeno + "    ";
        for (int i = 0; i < N; i++) {
            // A char widens to int without a sign, so the shift and the OR cannot set stray high
            // bits.
            tab[offset+i]  = literĉeno.charAt(2*i) << 16;
            tab[offset+i] = tab[offset+i] | literĉeno.charAt(2*i+1);
        }
    } // movuCharEnt()
    
    
    /**
     * Serĉas ĉenon en tabelo de ĉenoj.
     * @param simbolo La serĉata ĉeno.
     * @param ĉenoj La tabelo de ĉenoj.
     * @return La ordinumero de la serĉata ĉeno, aŭ -1 se ĝi mankas.
     */
    public static int ordonumero(String simbolo, String[] ĉenoj) {
        for (int i = 0; i < ĉenoj.length; i++) {
            // Returns the first match. A null entry in ĉenoj throws NullPointerException.
            if (ĉenoj[i].equals(simbolo)) return i;
        }
        return -1;
    }
} // klaso Konv
