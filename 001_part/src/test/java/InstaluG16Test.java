/*
 * Tests the installer by pointing user.home at a fresh temporary folder, running InstaluG16.main
 * and picking out the live installer frame. Most tests call the install steps directly
 * (movuVinLin, kreuLigilon, kreuMakApp) and check the files they leave under that home. Modal
 * dialogs are driven from a helper thread, because the calls that open them block the test thread
 * until they close. startu swaps user.home before main runs, and fermu disposes the frame before
 * restoring it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The installer's jobs, run on a temporary home folder (needs a display: xvfb-run). */
class InstaluG16Test {

    /**
     * JUnit makes a new empty folder for each test and deletes it afterwards.
     */
    @TempDir
    Path hejmo;
    InstaluG16 instalilo;
    String malnovaHejmo;

    @BeforeEach
    void startu() {
        // Kept so fermu can restore it; otherwise later tests in the same JVM would see a deleted
        // folder as home.
        malnovaHejmo = System.getProperty("user.home");
        // Must come before main, since the test for instalDosierujo expects the window to start
        // out on this folder.
        System.setProperty("user.home", hejmo.toString());
        InstaluG16.main(new String[0]);
        // Frames from earlier tests stay in getFrames after dispose, but they are no longer
        // displayable, so only this test's installer is taken.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof InstaluG16 && f.isDisplayable()) {
                instalilo = (InstaluG16) f;
            }
        }
    }

    @AfterEach
    void fermu() {
        // Disposing makes this frame undisplayable, so the next test's search skips it.
        instalilo.dispose();
        System.setProperty("user.home", malnovaHejmo);
    }

    /**
     * Passes only for a non-empty regular file; the relative path is the failure message.
     */
    private void ekzistas(String dosiero) {
        File f = new File(hejmo.toFile(), dosiero);
        assertTrue(f.isFile() && f.length() > 0, dosiero);
    }

    @Test
    void startasAngleKajShanghasLingvon() {
        assertTrue(instalilo.isShowing());
        assertEquals("  Grafikilo 16 Installer", instalilo.getTitle());
        assertEquals("Install", instalilo.btnInstalu.getText());
        assertEquals(hejmo.toString(), instalilo.instalDosierujo);
        // Every language holds the 13 texts of the window plus the finish dialog's one.
        for (String lingvo : InstaluG16.lingvoj) {
            // The bar is escaped because split takes a regex, and a bare "|" would match the empty
            // string between every character.
            assertEquals(14, InstaluG16.rimedoj.getString(lingvo).split("\\|").length, lingvo);
        }
        // The following checks expect the texts to be swapped by the time setSelectedItem returns.
        instalilo.menuLingvo.setSelectedItem("Esperanto");
        assertEquals("  Instalilo de Grafikilo 16", instalilo.getTitle());
        assertEquals("Instalu", instalilo.btnInstalu.getText());
        assertEquals("Rezignu", instalilo.btnRezignu.getText());
        assertEquals("Elektu la instalan dosierujon", instalilo.msgElektuDos);
        assertEquals("Instalilo de Grafikilo 16", InstaluG16.tekstoj[0]);
    }

    @Test
    void elektoDeDosierujoMontrasLastajn24Literojn() throws Exception {
        File celo = Files.createDirectories(hejmo.resolve("tre/longa/vojo/al/la/instalejo")).toFile();
        // doClick below blocks inside the modal chooser, so the selection must come from another
        // thread, and invokeLater runs it on the event thread.
        new Thread(() -> {
            atendu(instalilo.dosierodialogo);
            SwingUtilities.invokeLater(() -> {
                instalilo.dosierodialogo.setSelectedFile(celo);
                instalilo.dosierodialogo.approveSelection();
            });
        }).start();
        instalilo.btnElektu.doClick();
        // Canonical form is compared because that is what instalDosierujo holds; here the label
        // reads "nga/vojo/al/la/instalejo", the last 24 characters.
        String pado = celo.getCanonicalPath();
        assertEquals(pado, instalilo.instalDosierujo);
        assertEquals(pado.substring(pado.length() - 24), instalilo.etkDosierujo.getText());
    }

    @Test
    void instalasSurLinukso() throws Exception {
        File celo = Files.createDirectories(hejmo.resolve("programoj")).toFile();
        // Set directly instead of through the chooser.
        instalilo.instalDosierujo = celo.getPath();
        // What "Install" does on Linux with both boxes ticked, short of the dialog and the exit.
        instalilo.movuVinLin(instalilo.instalDosierujo);
        instalilo.kreuLigilon();

        // The copied jar must have the same byte count as the bundled resource.
        byte[] jar = InstaluG16.class.getResourceAsStream("Grafikilo16.jar").readAllBytes();
        assertEquals(jar.length, new File(celo, "Grafikilo16/Grafikilo16.jar").length());
        ekzistas("programoj/Grafikilo16/g16.ico");
        ekzistas("programoj/Grafikilo16/g16-128.png");
        // Without a desktop folder the link goes into the home folder.
        String ligilo = Files.readString(hejmo.resolve("Grafikilo16.desktop"));
        assertTrue(ligilo.contains(" -jar \"" + celo.getPath() + "/Grafikilo16/Grafikilo16.jar\" "), ligilo);
        assertTrue(Files.isExecutable(hejmo.resolve("Grafikilo16.desktop")));
        ekzistas(".local/share/mime/packages/Grafikilo16.xml");
        // Both the file-type icon and the app icon are expected in each of the eight sizes.
        for (int n : new int[]{16, 24, 32, 48, 72, 96, 128, 256}) {
            ekzistas(".icons/hicolor/" + n + "x" + n + "/mimetypes/application-x-extension-g16.png");
            ekzistas(".icons/hicolor/" + n + "x" + n + "/apps/grafikilo16.png");
        }
        String apliko = Files.readString(hejmo.resolve(".local/share/applications/Grafikilo16.desktop"));
        assertTrue(apliko.contains("MimeType=application/x-extension-g16;"), apliko);
        String adr = celo.getPath() + "/Grafikilo16";
        // The application entry passes the install folder as a second argument and ends with %f
        // for the opened file.
        assertTrue(apliko.contains(" -jar \"" + adr + "/Grafikilo16.jar\" \"" + adr + "\" %f\n"), apliko);
    }

    @Test
    void ligilojKunSpacoEnLaVojoj() throws Exception {
        // The install folder and the desktop folder both have a space in their names.
        File celo = Files.createDirectories(hejmo.resolve("miaj programoj")).toFile();
        Files.createDirectories(hejmo.resolve("Labor tablo"));
        Files.createDirectories(hejmo.resolve(".config"));
        // $HOME in the value stands for the home folder, so the desktop becomes "Labor tablo"
        // under it.
        Files.writeString(hejmo.resolve(".config/user-dirs.dirs"), "XDG_DESKTOP_DIR=\"$HOME/Labor tablo\"\n");
        instalilo.instalDosierujo = celo.getPath();
        instalilo.kreuLigilon();

        String adr = celo.getPath() + "/Grafikilo16";
        // Each path is quoted so the spaces in "miaj programoj" do not split the command.
        String exec = "Exec=\"" + instalilo.javaHome + "/bin/java\" -jar \"" + adr + "/Grafikilo16.jar\" \"" + adr + "\"";
        Path ligilo = hejmo.resolve("Labor tablo/Grafikilo16.desktop");
        assertTrue(Files.readString(ligilo).contains(exec + "\n"), Files.readString(ligilo));
        assertTrue(Files.isExecutable(ligilo));
        String apliko = Files.readString(hejmo.resolve(".local/share/applications/Grafikilo16.desktop"));
        assertTrue(apliko.contains(exec + " %f\n"), apliko);
    }

    @Test
    void komandojKunGrandaEligoFinighas() throws Exception {
        // Far more than a pipe holds, first on standard error, then on standard output.
        Path skripto = Files.writeString(hejmo.resolve("eligo.sh"), "seq 100000 >&2\nseq 100000\n");
        // The preemptive timeout runs the body on another thread, so a command stuck on a full
        // pipe fails the test after 30 seconds instead of hanging it.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            assertEquals("1", Sistemo.faru("sh " + skripto));
            // Same script through the array form, which passes the path as one argument.
            assertEquals("1", Sistemo.faru(new String[]{"sh", skripto.toString()}));
        });
    }

    @Test
    void nurLigilojSenLaProgramo() throws Exception {
        // "Install the program" unticked: only the links are made again.
        instalilo.kreuLigilon();
        ekzistas("Grafikilo16.desktop");
        ekzistas(".local/share/applications/Grafikilo16.desktop");
    }

    @Test
    void instalasSurMakOSX() throws Exception {
        File celo = Files.createDirectories(hejmo.resolve("Applications")).toFile();
        Files.createDirectories(hejmo.resolve("Desktop"));
        // The value the constructor sets when os.name is "Mac OS X".
        instalilo.mastrumaSistemo = Sistemo.MACOSX;
        instalilo.kreuMakApp(celo.getPath());
        instalilo.kreuLigilon();

        String app = "Applications/Grafikilo16.app/Contents/";
        ekzistas(app + "Java/Grafikilo16.jar");
        ekzistas(app + "Info.plist");
        ekzistas(app + "Resources/g16.icns");
        assertEquals("APPL????", Files.readString(hejmo.resolve(app + "PkgInfo")));
        assertTrue(Files.isExecutable(hejmo.resolve(app + "MacOS/JavaAppLauncher")));
        assertTrue(Files.readString(hejmo.resolve(app + "Info.plist")).contains("JavaAppLauncher"));

        // A second, separate launcher bundle on the desktop runs launch.sh.
        String lanchilo = "Desktop/Grafikilo.app/Contents/";
        assertTrue(Files.isExecutable(hejmo.resolve(lanchilo + "MacOS/launch.sh")));
        assertTrue(Files.readString(hejmo.resolve(lanchilo + "Info.plist")).contains("launch.sh"));
        ekzistas(lanchilo + "Resources/g16.icns");
    }

    @Test
    void finaDialogoAtendasGhisFermo() {
        // showIt centres the dialog on the screen because the owner is hidden, as it is at the end
        // of an install.
        instalilo.setVisible(false);
        FinitaDialogo dialogo = new FinitaDialogo(instalilo);
        new Thread(() -> {
            atendu(dialogo);
            SwingUtilities.invokeLater(() -> dialogo.btnBone.doClick());
        }).start();
        dialogo.showIt();
        // showIt returned, so the dialog was closed by the button.
        assertFalse(dialogo.isShowing());
        // English is the starting language, so this is its 14th text.
        assertEquals("The installation is finished.", dialogo.etkMesagho.getText());
    }

    @Test
    void labortabloElUserDirs() throws Exception {
        String h = hejmo.toString();
        // With neither a Desktop folder nor user-dirs.dirs the result is empty; the later checks
        // show an existing Desktop gives "/Desktop" and a user-dirs entry overrides it.
        assertEquals("", instalilo.akiruNomonDeLabortablo(h));
        Files.createDirectories(hejmo.resolve("Desktop"));
        assertEquals("/Desktop", instalilo.akiruNomonDeLabortablo(h));
        Files.createDirectories(hejmo.resolve(".config"));
        Files.writeString(hejmo.resolve(".config/user-dirs.dirs"),
                "XDG_DOCUMENTS_DIR=\"$HOME/Dokumentoj\"\nXDG_DESKTOP_DIR=\"$HOME/Labortablo\"\n");
        assertEquals("/Labortablo", instalilo.akiruNomonDeLabortablo(h));
    }

    @Test
    void makKreasDosierujojnAuMalsukcesas() throws Exception {
        // The getters below read back the paths this call recorded under X.app/Contents.
        assertTrue(Mak.kreuDosierujojn(hejmo.toString(), "X.app"));
        String contents = hejmo.resolve("X.app/Contents").toFile().getCanonicalPath();
        assertEquals(contents, Mak.contentsDir());
        assertEquals(contents + "/MacOS", Mak.macosDir());
        assertEquals(contents + "/Resources", Mak.resourcesDir());
        assertEquals(contents + "/Java", Mak.javaDir());
        assertTrue(new File(Mak.javaDir()).isDirectory());

        File dosiero = Files.writeString(hejmo.resolve("dosiero"), "x").toFile();
        // A regular file cannot hold subfolders, so creation fails and false is returned.
        assertFalse(Mak.kreuDosierujojn(dosiero.getPath(), "Y.app"));
    }

    /** Waits, on a helper thread, until the modal window is on screen. */
    static void atendu(java.awt.Component c) {
        // Polls every 20 ms; an interrupt is rethrown unchecked so the lambdas need no throws
        // clause.
        try {
            while (!c.isShowing()) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
