import java.io.File;

/** 
 * Arkivaj operacioj pri Mac OS-ĉemaj dosierstrukturoj.
 *  
 **/
class Mak
{
    static final String javaAppLauncher="JavaAppLauncher";
    static final String javaStub="JavaApplicationStub";
    static Arkivo arkivo;
    
    /** Redonas ĉeneron al la labortablo de la aktuala uzanto. */
    public static String nomoDeLabortablo()
    {       
        String home = System.getProperty("user.home");        
        // The desktop is taken to be the Desktop folder under the home directory; null is returned
        // when that folder is absent.
        String strDesktop = home + "/Desktop";
        File desktopDir = new File(strDesktop);
        if (!desktopDir.exists() || !desktopDir.isDirectory()) {
            System.err.println("Grava problemo: Ne povas trovi labortablan dosierujon.");
            return null;
        }
        return strDesktop;
    }
    
    /** Recentigas la registron de servoj per 'lsregister'. */
    public static void registruCheLanchServoj(String appdir)
    {
        // Only the first output line of locate is used as the lsregister path.
        String lsregister=Sistemo.faru(new String[]{"locate","lsregister"});
        Sistemo.faru(new String[]{lsregister,"-f",appdir});
    }
    
    
    // Necesaj dosierujoj de la aplikaĵo.
    private static String appDir;
    private static String contentsDir;
    private static String macosDir;
    private static String resourcesDir;
    private static String javaDir;
    
    /** Preparas la dos-arbon por la aplikado. 
     * @return vero se sukceso. */
    public static boolean kreuDosierujojn(String parent,String appdir)
    {        
        // Each level is created inside the canonical path of the one before it; the first failure
        // returns false and leaves the later fields with their earlier values.
        appDir = Sistemo.kreuDosierujon(parent,appdir);
        if (appDir == null) return false;
        
        contentsDir = Sistemo.kreuDosierujon(appDir,"Contents");
        if (contentsDir == null) return false;
        
        macosDir = Sistemo.kreuDosierujon(contentsDir ,"MacOS");
        if (macosDir == null) return false;
        
        resourcesDir = Sistemo.kreuDosierujon(contentsDir ,"Resources");
        if (resourcesDir == null) return false;
        
        javaDir = Sistemo.kreuDosierujon(contentsDir ,"Java");
        if (javaDir == null) return false;
        
        return true; // Ĉio sukcesis!                
    }
    
    public static String appDir()
    {
        return appDir;
    }
    
    public static String contentsDir()
    {
        return contentsDir;
    }
    
    public static String macosDir()
    {
        return macosDir;
    }
    
    public static String resourcesDir()
    {
        return resourcesDir;
    }
    
    public static String javaDir()
    {
        return javaDir;
    }
    
    
    /** Kopias la 'JavaApplicationStub' el la sistematoj al la appdir.
        Nepre necesigas preparadoj de la dosierarbo (kreuDosierujojn). */
    public static void kopiuMacAppStub()
    {
        // Needs kreuDosierujojn to have got at least as far as MacOS; otherwise nothing is copied.
        if(macosDir==null){ System.err.println("Grava problemo: MacOS ne ekzistas."); return; }
        String sistemaStub = "/System/Library/Frameworks/JavaVM.framework/Versions/Current/Resources/MacOS/JavaApplicationStub";
        // Copying into a directory keeps the stub's own file name.
        Sistemo.faru(new String[]{"cp",sistemaStub,macosDir});
    }
    
    /** Kopias la Lanĉilon el la atkivo al 'macos'. 
     * Nepre necesigas preparadoj de la dosierarbo (kreuDosierujojn). */
    public static void kopiuLanchilon()
    {
        if(macosDir==null){System.err.println("Grava problemo: MacOS ne ekzistas."); return;}
        // One Arkivo is created on first use and shared by every copy method.
        if(arkivo==null) arkivo = new Arkivo();
        // A relative resource name, so it is looked up in this class's package inside the JAR.
        byte[] bajtajxo=arkivo.elJAR(javaAppLauncher);
        if(bajtajxo==null){ System.err.println("Grava problemo: JavaAppLauncher ne ekzistas en la JAR."); return;}
        String dosiero=macosDir+ "/" + javaAppLauncher;
        Sistemo.elskribu(dosiero,bajtajxo);
        // A file written through FileOutputStream is not executable, so mode 755 is set
        // afterwards.
        if(dosiero!=null) Sistemo.faru(new String[]{"/bin/chmod","755",dosiero});
    }
    
    /** Kreas la dosieron 'pkginfo' en la appdir/contents. */
    public static void kreuPkgInfo()
    {       
        if(contentsDir == null){ System.err.println("Grava problemo: la dosierujo 'contents' ne ekzistas."); return; }
        // PkgInfo holds eight ASCII bytes: the type APPL, then a four-character creator code, here
        // question marks.
        String pkginfo="APPL????";
        Sistemo.elskribu(contentsDir+"/PkgInfo",pkginfo.getBytes());
    }
    
    /** Kopias dosieron 'Info.plist' el la Arkivo el la regardo al 'Contents'. */
    public static void kopiuInfoPlist(String nomo)
    {
        if(arkivo==null) arkivo = new Arkivo();
        if(contentsDir == null){ System.err.println("Grava problemo: la dosierujo 'contents' ne ekzistas."); return; }
        byte[] bajtajxo=arkivo.elJAR(nomo);
        // Whatever the resource is called, it is always stored as Info.plist.
        if(bajtajxo!=null) Sistemo.elskribu(contentsDir+"/Info.plist",bajtajxo);
        else{ System.err.println("Grava problemo: 'Info.plist' ne ekzistas en la JAR."); }
    }    
        
    /** Kopias ikonon al la dosierujo Resources */
    public static void kopiuIkonon(String vojo,String dosiero)
    {
        if(arkivo==null) arkivo = new Arkivo();
        // vojo is joined directly to the name, so it must end with its own separator; the target
        // uses only the file name.
        byte[] bajtajxo=arkivo.elJAR(vojo+dosiero);
        if(bajtajxo!=null) Sistemo.elskribu(resourcesDir()+ "/"+dosiero,bajtajxo);
    }

}
