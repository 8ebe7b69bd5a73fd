/*
 * Gathers platform helpers: running external commands and keeping the first line they print,
 * telling the OS family and a default install place from os.name, making directories, writing
 * bytes to a file, and picking a directory with a Swing dialog. The Runtime and the chooser are
 * static and made on first use, so every call shares them; dosElektita only has a chooser to read
 * after dosDialogo has run.
 */
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/** 
 * Diversaj metodoj pri kelkaj sistemaj aferoj. 
 */
class Sistemo
{
    /** nekonata operaciumo. */
    public static final int NEKONATA=0;
    /**
     * Results of speco(); NEKONATA covers any os.name not matched.
     */
    public static final int WIN=1;
    public static final int LINUX=2;
    public static final int MACOSX=3;

    static Runtime rt;
    static JFileChooser dosDialogo;
    
    /**
     * The single string is split on whitespace by Runtime.exec, so no argument may hold a space;
     * returns the first stdout line, null if the command prints nothing, and an empty string if it
     * cannot start.
     */
    public static String faru(String cmd)
    {
        int flago=0;
        int errCode=0;
        String rez="";
        try{
            if(rt==null){
                rt=Runtime.getRuntime(); 
            }
            Process proc = rt.exec(cmd);                  
            // Both outputs are read to their end before the exit is awaited, standard error on its
            // own thread, so a full pipe cannot stop the command. A nonzero exit code is logged, but
            // the first output line is still returned.
            new Thread(() -> { try { proc.getErrorStream().transferTo(OutputStream.nullOutputStream()); } catch (IOException e) {} }).start();
            // kaptas la rezulton
            InputStream is = new BufferedInputStream(proc.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            rez=reader.readLine();
            while(reader.readLine()!=null);
            errCode=proc.waitFor();
            if(errCode!=0) flago=1; // eraro!
            proc.destroy();
        }catch(IOException | InterruptedException | IllegalThreadStateException e) {flago=1;}
        // errCode stays 0 when an exception came before waitFor, so only a real exit code is
        // printed.
        if(flago!=0){
            System.err.println("Sistemo.faru(): malsukceso");
            System.err.println(cmd);
            if(errCode!=0) System.err.println("Erarkodo: " + errCode);
        }
        return rez;
    }
    
    /**
     * Each array element reaches the command as one argument, so paths with spaces stay whole;
     * results and failure handling match the single-string form.
     */
    public static String faru(String[] cmd)
    {
        int flago=0;
        int errCode=0;
        String rez="";
        try{
            if(rt==null){
                rt=Runtime.getRuntime(); 
            }
            Process proc = rt.exec(cmd);                  
            // As above, both outputs are read to their end before the exit is awaited.
            new Thread(() -> { try { proc.getErrorStream().transferTo(OutputStream.nullOutputStream()); } catch (IOException e) {} }).start();
            // kaptas la rezulton
            InputStream is = new BufferedInputStream(proc.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            rez=reader.readLine();
            while(reader.readLine()!=null);
            errCode=proc.waitFor();
            if(errCode!=0) flago=1; // eraro!
            proc.destroy();
        }catch(IOException | InterruptedException | IllegalThreadStateException e) {flago=1;}
        if(flago!=0){
            System.err.println("Sistemo.faru(): malsukceso");
            for(int i=0;i<cmd.length;i++) if(cmd[i]!=null) System.err.println(cmd[i]);
            if(errCode!=0) System.err.println("Erarkodo: " + errCode);
        }
        return rez;
    }
    
        
    /** Redonas la defauŀtan dumanuse loĝan instalejon. */
    public static String instalejo()
    {
        String sistemnomo = System.getProperty("os.name");
        sistemnomo =sistemnomo.toLowerCase(); 
        // Windows 8 and 8.1 both match "windows 8" and get c:; other Windows get c:\Program Files
        // if that directory exists, else c:; any other system gets the home directory.
        if(sistemnomo.startsWith("win")){
            if(sistemnomo.startsWith("windows 8")) return "c:";
            else{
                String instaldosiero="c:\\Program Files";
                File f=new File(instaldosiero);
                if(f.exists() && f.isDirectory()) return instaldosiero; else return "c:";
            }
        } else{
            return System.getProperty("user.home");
        }
    }
        
    /**
     * Detektas la operaciuman familion kaj redonas ilian ID.
     * @return familio
     */
    public static int speco()
    {
        int rez; // redonota estaŭso.
        
        String sistemnomo = System.getProperty("os.name");
        // Prefixes are tested on the lowercased name, e.g. "Windows 10" becomes "windows 10",
        // matches "win" and gives WIN.
        sistemnomo =sistemnomo.toLowerCase(); 
        if(sistemnomo.startsWith("linux")){
            rez = LINUX;
        } else{
            if(sistemnomo.startsWith("win")){
                rez = WIN;
            } else {
                if (sistemnomo.startsWith("mac os x")){
                    rez = MACOSX;
                } else rez=NEKONATA;
            }
        }
        return rez;
    }
    
    /** Kreas subdosierujon, redonas ĝian kanonan vojon. */
    public static String kreuDosierujon(String parent,String subdir)
    {
        try{
            // Gives the canonical path whether parent/subdir already existed or mkdirs just made
            // it with any missing parents; every failure is logged and returns null.
            File plenvoja = new File(parent, subdir);
            if (!plenvoja.exists()){
                 boolean sukceso = plenvoja.mkdirs();
                 if (!sukceso){ System.err.println("mkdirs: Ne povas krei subdosierujon "+subdir); return null; }
            }
            return plenvoja.getCanonicalPath();
        }catch(IOException iox){ System.err.println("IOException: Ne povas krei subdosierujon "+subdir); return null;
        }catch(SecurityException se){ System.err.println("SecurityException: Ne povas krei subdosierujon "+subdir); return null; }
    }
    
    /** garantias la ekziston de la instaldosierujo 
        @return vero se sukceso    */
    public static boolean kontroluDosierujon(String instaldosiero) {
        File instalejo = new File(instaldosiero);
        // True when the path exists afterwards, by itself or through mkdirs building it and its
        // parents.
        if (instalejo.exists()) return true;
        else {
            boolean sukceso = instalejo.mkdirs();
            if (sukceso) return true; else {
                System.err.println("kontroluDosierujon: Ne povis krei: " + instaldosiero);
                return false;
            }
        }
    }
    
    
    /** Skribas arbitrajn bajtajn datumojn kiel dosieron.
        @return nombro de skribitaj bajtoj. 
     **/
    public static int elskribu(String eligenda,byte[] datumajxo)
    {
        // Creates or truncates the file and writes it byte by byte; on IOException the count so
        // far is returned, so a result below datumajxo.length marks a failed write, 0 if it never
        // opened.
        int rez=0;
        File f = new File(eligenda);
        try(FileOutputStream dosierpleniginto = new FileOutputStream(f)){
            for (int i = 0; i < datumajxo.length; i++) { dosierpleniginto.write(datumajxo[i]); rez++; }
        } catch (IOException iox) { System.err.println("elskribu, Ne povas skribi al " + eligenda + " ."); }
        return rez;
    }

    
    public static int dosDialogo(JFrame patrino,String lokajxo)
    {
        // One directory-only chooser is reused and restarted at lokajxo; the returned int is the
        // chooser's option code, e.g. APPROVE_OPTION.
        if(dosDialogo==null) dosDialogo=new JFileChooser();
        
        dosDialogo.setCurrentDirectory(new File(lokajxo));
        dosDialogo.setDialogTitle("Elektu lokon");
        dosDialogo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        return dosDialogo.showOpenDialog(patrino);
    }
    
    
    public static File dosElektita()
    {
        // Null before the first dosDialogo call; afterwards the chooser's selected file.
        if(dosDialogo==null) return null;
        return dosDialogo.getSelectedFile();
    }
}
