/*
 * Loads a resource found relative to this class into a new byte array, returning null with a
 * message on standard error when it is empty, short-read or fails.
 */
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/** 
 * Legas arkivon el la ekzekutebla JAR.
 *  
 **/
class Arkivo
{
    
    /** Redonas dosieron el la JAR kiel bajtajxon, aux nulon. */
    public byte[] elJAR(String dosiero)
    {
        BufferedInputStream bais=null;
        int legeblaj;
        byte[] rez;
        
        try(InputStream is=getClass().getResourceAsStream(dosiero)){
            bais = new BufferedInputStream(is);
            // available() is trusted as the full size and filled by one read; any shortfall
            // returns null.
            legeblaj=bais.available();
            if(legeblaj==0){ System.err.println("Arkivo elJar, 0 legeblaj: "+dosiero); return null; }
            rez=new byte[legeblaj];
            int legitaj=bais.read(rez,0,legeblaj);
            if(legeblaj!=legitaj){ System.err.println("Arkivo, elJAR, legeblaj <> legitaj: "+dosiero); return null; }
            return rez;
        }catch(IOException iox){System.err.println("Arkivo, elJAR, iox: "+dosiero); return null;}
    } 
}
