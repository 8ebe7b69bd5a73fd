/*
 * Installs a graphics program from files bundled with this installer, through a small Swing
 * window. main loads a resource bundle whose entries are |-separated text lists, then builds the
 * frame. The frame detects the operating system from os.name and proposes the user's home
 * directory as the target. The install button copies the program (an app bundle on macOS, a
 * Grafikilo16 subdirectory otherwise), then, if checked, creates desktop links, menu entries and
 * file-type registrations for the detected system, and exits. File writes go through alDosiero,
 * which shares a byte counter with a hand-drawn progress bar, so statusoKomencu must run first to
 * supply the bar's Graphics.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileSystemView;

class InstaluG16 extends JFrame implements ActionListener, ItemListener, ComponentListener {

    /**
     * Smallest frame size in pixels; componentResized pushes the window back up to these whenever
     * it is shrunk below them.
     */
    private static final int MIN_LARGXECO = 410;
    private static final int MIN_ALTECO = 360;

    /**
     * Current frame size, kept in step with the window by componentResized and used by montru for
     * the first bounds.
     */
    int largxeco = MIN_LARGXECO;
    int alteco = MIN_ALTECO;

    /**
     * Names of the installed files and links; the same values are written into the desktop
     * entries, VBScript and registry commands, so a change here changes where those point.
     */
    static final String nomoDeInstalilo = "InstaluG16";
    static final String titolo = "Grafikilo 16";
    static final String nomoDeProgramo = "Grafikilo16";
    static final String nomoDeLnkDosiero = "Grafikilo 16.lnk";
    static final String nomoDeLinuksLigilo = "Grafikilo16.desktop";
    static final String nomoDeMakProgramo = "Grafikilo16.app";
    static final String nomoDeJarDosiero = "Grafikilo16.jar";
    static final String nomoDeMakLanchilo = "Grafikilo.app";
    static final String nomoDeIcoDosiero = "g16.ico";
    static final String nomoDePngIkono48 = "g16-48.png";
    static final String nomoDePngIkono128 = "g16-128.png";
    static final String komento = "Grafikilo 16 de Ekzemplulo";
    static final String javaLauncher = "JavaAppLauncher";
    static final String lokoDeParametroj = "Grafikilo16";
    static final String nomoDeLingvodos = "lingvo.txt";
    /**
     * File extension for the program's drawings; the Linux MIME globs use it in lower and upper
     * case, and on Windows dosSpeco (g16deseg) is the registry type it maps to.
     */
    static final String sufikso = "g16";
    static final String dosSpeco = sufikso + "deseg";
    static final String nomoDeIcnsDosiero = "g16.icns";

    static final String komencaMesagho = nomoDeInstalilo + " - Nun instalas Grafikilon 16.";

    /**
     * Filled from indices 9 to 12 of the current language list by shanghuTekstojn; used as the
     * folder chooser title and as status lines during the Windows steps.
     */
    String msgElektuDos, msgKreasLigilon1, msgKreasLigilon2, msgSufikso;

    ImageIcon ikono;
    /**
     * Bytes read from the installer's archive; grandecoDeProgramo is set to the jar length alone
     * and is the total the progress bar measures against.
     */
    byte[] datJar, datIco, datPng;
    int grandecoDeProgramo = 0;

    /**
     * Operating system codes. NEKONATA stays in mastrumaSistemo when os.name starts with none of
     * linux, win or mac os x; install then copies files as on Windows and Linux, but kreuLigilon
     * makes no links.
     */
    private static final int NEKONATA = 0;
    private static final int WIN = 1;
    private static final int LINUX = 2;
    private static final int MACOSX = 3;
    int mastrumaSistemo;
    String tksMastrumaSistemo;

    /**
     * JRE directory of the running installer; the Linux desktop entries launch the program with
     * its bin/java.
     */
    String javaHome;
    //Linux
    String strApplications = "/.local/share/applications";
    /**
     * These paths are appended to the home directory with no separator in between, so each one
     * starts with a slash.
     */
    String strMimeDir = "/.local/share/mime";
    String strPackages = "/.local/share/mime/packages";
    String strIcons = "/.icons";
    String strHicolor = "/.icons/hicolor";

    /**
     * The MIME type and icon names must agree between the MIME XML, the .desktop files and the
     * icon files copied into the hicolor theme; the Png variants are the same names plus .png.
     */
    String strMIME = "application/x-extension-g16";
    String strMimeIcon = "application-x-extension-g16";
    String strMimeIconPng = "application-x-extension-g16.png";
    String strAppIcon = "grafikilo16";
    String strAppIconPng = "grafikilo16.png";

    Runtime rt;

    JFileChooser dosierodialogo;
    FileSystemView fsv;

    JLabel etkKlarigo1 = new JLabel("");
    JLabel etkKlarigo2 = new JLabel("");
    Font tiparo = new Font("Dialog", Font.PLAIN, 14);

    JPanel pnlLingvo = new JPanel();
    JLabel etkLingvo = new JLabel("Lingvo: ");
    JComboBox<String> menuLingvo;
    JButton btnInstalu = new JButton("Faru");
    JButton btnRezignu = new JButton("Rezignu");

    JButton btnElektu = new JButton("Loko");
    JCheckBox programSkatoleto = new JCheckBox("Instalu la programon.", true);
    JCheckBox ligiloSkatoleto = new JCheckBox("Faru simbolan ligilon.", true);
    JLabel etkDosierujo;
    /**
     * Directory chosen by the user, starting at the home directory; the program goes into its
     * Grafikilo16 subdirectory, or into the macOS bundle, not directly here.
     */
    String instalDosierujo;
    /**
     * DIV is the platform file separator, and it also ends up inside the VBScript paths, where it
     * is a backslash on Windows.
     */
    String DIV, hejmaDosierujo, laborejaDosierujo;

    /**
     * Panel used as a progress bar: the installer paints on it directly through progresindikilo_g,
     * not through paintComponent, so a later repaint of the panel can erase what was drawn.
     */
    JPanel progresindikilo = new JPanel();
    Graphics progresindikilo_g;
    int longecoDeIndikilo;
    /**
     * Bytes written since the last statusoKomencu, counted across all alDosiero calls; the bar is
     * redrawn each time it reaches a multiple of 2000.
     */
    int statusNombrilo = 0;
    /**
     * Height in pixels of the strip that is cleared and filled.
     */
    private static final int DIKECOdePROG = 16;

    JPanel pnlButonoj = new JPanel();
    JLabel spaco1 = new JLabel("   ");
    JLabel spaco2 = new JLabel("   ");
    JLabel spaco3 = new JLabel("   ");

    JPanel pnlDosierujo = new JPanel();

    /**
     * Source of the bundled files: elJAR is given a resource path, and its result is written out
     * as the bytes of an installed file.
     */
    Arkivo arkivo = new Arkivo();

    /**
     * Set by main before the frame is built. lingvoj holds the language names, each also a key in
     * rimedoj; tekstoj holds the current language's texts, which shanghuTekstojn reads by index.
     */
    static ResourceBundle rimedoj;
    static String[] lingvoj;
    static String[] tekstoj;

    /**
     * Needs rimedoj, lingvoj and tekstoj already loaded, since shanghuTekstojn reads tekstoj first
     * thing; montru shows the frame from here, so main only has to construct it.
     */
    InstaluG16() {
        super("");
        shanghuTekstojn(tekstoj);
        setSize(largxeco, alteco);
        Container enhavKadro = getContentPane();
        enhavKadro.setLayout(new GridBagLayout());

        menuLingvo = new JComboBox<>();
        menuLingvo.setPreferredSize(new Dimension(150, 22));

        // Each name becomes a combo item, and itemStateChanged later looks up the selected one as
        // a bundle key.
        for (int i = 0; i < lingvoj.length; i++) {
            menuLingvo.addItem(lingvoj[i]);
        }
        // The listener is added after the items, so the selection made while filling the combo
        // triggers no text reload.
        menuLingvo.addItemListener(this);

        btnInstalu.setActionCommand("instalu");
        btnInstalu.addActionListener(this);

        btnRezignu.setActionCommand("rezignu");
        btnRezignu.addActionListener(this);

        btnElektu.setActionCommand("nova dosierujo");
        btnElektu.addActionListener(this);

        tksMastrumaSistemo = System.getProperty("os.name");
        System.out.println(tksMastrumaSistemo);

        // Matching is by lowercase prefix, so for example "Windows 10" gives WIN and "Mac OS X"
        // gives MACOSX.
        String str = tksMastrumaSistemo.toLowerCase();
        if (str.startsWith("linux")) {
            mastrumaSistemo = LINUX;
        } else if (str.startsWith("win")) {
            mastrumaSistemo = WIN;
        } else if (str.startsWith("mac os x")) {
            mastrumaSistemo = MACOSX;
        }

        DIV = System.getProperty("file.separator");
        hejmaDosierujo = System.getProperty("user.home");
        javaHome = System.getProperty("java.home");
        // Starts as the home directory; the Loko button can replace it.
        instalDosierujo = proponuDosierujon();
        etkDosierujo = new JLabel(instalDosierujo);
        ikono = akiruIkonon("lig/" + nomoDePngIkono48);

        dosierodialogo = new JFileChooser();
        fsv = dosierodialogo.getFileSystemView();
        // File system roots; the first one's canonical path is kept in laborejaDosierujo, and an
        // IOException leaves that field null.
        File[] elektitajDosierujoj = fsv.getRoots();

        try {
            laborejaDosierujo = elektitajDosierujoj[0].getCanonicalPath();
        } catch (IOException aux) {
        }

        pnlLingvo.add(etkLingvo);
        pnlLingvo.add(menuLingvo);
        GridBagConstraints lim = new GridBagConstraints();
        lim.anchor = GridBagConstraints.CENTER;
        lim.weightx = 0.5;

        // Install and cancel buttons side by side, with a spacer label between them.
        lim.gridx = 0;
        lim.gridy = 0;
        pnlButonoj.add(btnInstalu, lim);
        lim.gridx = 1;
        pnlButonoj.add(spaco1, lim);
        lim.gridx = 2;
        pnlButonoj.add(btnRezignu, lim);

        pnlDosierujo.add(btnElektu);
        pnlDosierujo.add(spaco2);
        etkDosierujo.setForeground(Color.blue);
        pnlDosierujo.add(etkDosierujo);

        etkKlarigo1.setFont(tiparo);
        etkKlarigo2.setFont(tiparo);

        // Fresh constraints for the content pane. Rows 0 to 7 stack a spacer, the language row,
        // two explanation lines, the folder row, the options, the buttons and the progress panel.
        lim = new GridBagConstraints();
        lim.insets = new Insets(0, 0, 0, 0);
        lim.gridx = 0;
        lim.gridy = 0;
        lim.gridwidth = 2;
        enhavKadro.add(spaco3, lim);

        // Insets and anchor stay in lim until reassigned, so rows 2 and 3 share the 3-pixel
        // insets, rows 4 to 6 the 5-pixel ones, and rows 1 to 5 are anchored WEST.
        lim.insets = new Insets(10, 0, 10, 0);
        lim.gridx = 0;
        lim.gridy = 1;
        lim.anchor = GridBagConstraints.WEST;
        lim.gridwidth = 2;
        enhavKadro.add(pnlLingvo, lim);

        lim.insets = new Insets(3, 0, 3, 0);
        lim.gridx = 0;
        lim.gridy = 2;
        enhavKadro.add(etkKlarigo1, lim);

        lim.gridx = 0;
        lim.gridy = 3;
        enhavKadro.add(etkKlarigo2, lim);

        lim.insets = new Insets(5, 0, 5, 0);
        lim.gridx = 0;
        lim.gridy = 4;
        enhavKadro.add(pnlDosierujo, lim);

        JPanel pnlOpcioj = kreuPanelon();
        lim.gridx = 0;
        lim.gridy = 5;
        enhavKadro.add(pnlOpcioj, lim);

        lim.anchor = GridBagConstraints.CENTER;
        lim.gridx = 0;
        lim.gridy = 6;
        enhavKadro.add(pnlButonoj, lim);

        lim.gridx = 0;
        lim.gridy = 7;
        lim.gridheight = GridBagConstraints.REMAINDER;
        lim.weighty = 1.0;
        lim.gridwidth = GridBagConstraints.REMAINDER;
        lim.fill = GridBagConstraints.BOTH;
        // The progress panel is last and takes all leftover space through weighty 1 and fill BOTH;
        // its width at statusoKomencu sets the bar's full length.
        enhavKadro.add(progresindikilo, lim);

        // montru places the frame at 150,180 with the current size and makes it visible.
        montru();
        addComponentListener(this);
        // Closing the window only disposes the frame; the install and cancel actions call
        // System.exit themselves.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Options panel: the icon loaded in the constructor spans two rows in column 0, and the two
     * check boxes sit in column 1 on rows 0 and 1. It reads ikono, so it must run after
     * akiruIkonon.
     */
    JPanel kreuPanelon() {
        JPanel ret_pnl = new JPanel();
        GridBagConstraints btc = new GridBagConstraints();

        ret_pnl.setLayout(new GridBagLayout());

        btc.insets = new Insets(5, 10, 5, 10);
        btc.fill = GridBagConstraints.NONE;
        btc.anchor = GridBagConstraints.WEST;
        btc.gridheight = 2;
        btc.gridx = 0;
        btc.gridy = 0;
        ret_pnl.add(new JLabel(ikono), btc);

        btc.gridheight = 1;
        btc.gridx = 1;
        ret_pnl.add(programSkatoleto, btc);

        btc.gridx = 1;
        btc.gridy = 1;
        ret_pnl.add(ligiloSkatoleto, btc);

        return ret_pnl;
    }

    /**
     * Dispatches on the action command strings set in the constructor.
     */
    public void actionPerformed(ActionEvent e) {
        String agho = e.getActionCommand();

        if (agho.equals("instalu")) {
            // Program copy and links are independent: with only the link box checked, links still
            // point to the Grafikilo16 folder under the chosen directory even though nothing is
            // copied there.
            if (programSkatoleto.isSelected()) {
                if (mastrumaSistemo == MACOSX) {
                    kreuMakApp(instalDosierujo);
                } else {
                    movuVinLin(instalDosierujo);
                }
            }
            if (ligiloSkatoleto.isSelected()) {
                kreuLigilon();
            }
            // The window is hidden before the finish dialog, and System.exit follows directly
            // after showIt.
            setVisible(false);
            System.out.println("Fino");
            new FinitaDialogo(this).showIt();
            System.exit(0);
        } else if (agho.equals("rezignu")) {
            setVisible(false);
            System.exit(0);
        } else if (agho.equals("nova dosierujo")) {
            try {
                dosierodialogo.setCurrentDirectory(new File(instalDosierujo));
                dosierodialogo.setDialogTitle(msgElektuDos);
                dosierodialogo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                // Cancelling the chooser leaves the previous directory in place.
                if (dosierodialogo.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    instalDosierujo = dosierodialogo.getSelectedFile().getCanonicalPath();
                    int n = instalDosierujo.length();
                    String etiketoKun24literoj;

                    // Only the last 24 characters go on the label. A 30-character path is cut to
                    // substring(6, 30), dropping its first six characters; instalDosierujo keeps
                    // the full path.
                    if (n > 24) {
                        etiketoKun24literoj = instalDosierujo.substring(n - 24, n);

                    } else {
                        etiketoKun24literoj = instalDosierujo;
                    }

                    etkDosierujo.setText(etiketoKun24literoj);
                }
            } catch (IOException iox) {
            }
        }
    }

    /**
     * Reads a classpath resource, resolved against this class, into a byte array sized by
     * available() and filled by one read, then builds an icon from the bytes. A read error is only
     * reported, and the icon is built from whatever dat holds.
     */
    ImageIcon akiruIkonon(String nomo) {
        InputStream in = null;
        byte[] dat = null;

        in = getClass().getResourceAsStream(nomo);

        try {
            dat = new byte[in.available()];
            in.read(dat);
            in.close();
        } catch (IOException e) {
            System.err.println("Problemo dum legado de: " + nomo);
        }
        return new ImageIcon(dat);
    }

    int alDosiero(String nomo, byte[] dat) {
        // Skribas la datenon al dosiero DOSIERNOMO.
        // 
        // dat = data arajo.
        //
        int i;
        // Writes one byte per write call and returns the count written. That count is less than
        // dat.length when an IOException stops it part way. An existing file is overwritten.
        int len;
        File fl;
        int ret_val = 0;

        fl = new File(nomo);
        try (FileOutputStream out = new FileOutputStream(fl)) {

            len = dat.length;
            for (i = 0; i < len; i++) {
                out.write(dat[i]);
                ret_val++;
                statusNombrilo++;

                // With a 10 000-byte jar the bar is redrawn at counts 2000, 4000, 6000, 8000 and
                // 10 000; the count goes on into later files, so icons written after the jar keep
                // raising it.
                if (statusNombrilo % 2000 == 0) {
                    statusoDesegnu(statusNombrilo, grandecoDeProgramo);
                }
            }
        } catch (IOException iox) {
            System.err.println("alDosiero, Ne povas skribi al " + nomo + " .");
        }
        return ret_val;
    }

    /**
     * Deletes the file if present; any failure, including delete returning false, is silent.
     */
    void foriguDosieron(String adr) {
        File fl;
        try {
            fl = new File(adr);
            if (fl.exists()) {
                fl.delete();
            }
        } catch (Exception aux) {
        }
    }

    void montru() {
        setBounds(new Rectangle(150, 180, largxeco, alteco));
        setVisible(true);
        validate();
    }

    /**
     * The proposed install directory is simply the home directory.
     */
    String proponuDosierujon() {
        return hejmaDosierujo;
    }

    /**
     * Used for Windows, Linux and unknown systems. It creates adrDosiero/Grafikilo16 if needed,
     * then writes the jar, the .ico and the 128 PNG into it. The letters a, b and c in the errors
     * tell which of the three failures happened; after any of them nothing is copied.
     */
    void movuVinLin(String adrDosiero) {
        String surcelaAdr = "";
        String dosNom;

        try {
            File fl = new File(adrDosiero, nomoDeProgramo);
            if (fl.exists() == false) {
                if (fl.mkdirs() == false) {
                    System.err.println("Ne povas krei subdosierujon " + nomoDeProgramo + "." + " a");
                    return;
                }
            }
            surcelaAdr = fl.getCanonicalPath();

        } catch (IOException iox) {
            System.err.println("Ne povas krei subdosierujon " + nomoDeProgramo + "." + " b");
            return;
        } catch (SecurityException scx) {
            System.err.println("Ne povas krei subdosierujon " + nomoDeProgramo + "." + " c");
            return;
        }

        // Removes lingvo.txt from the Grafikilo16 folder of the home directory, not of the chosen
        // directory, before the new files are written.
        foriguDosieron(hejmaDosierujo + DIV + nomoDeProgramo + DIV + nomoDeLingvodos);

        datJar = arkivo.elJAR(nomoDeJarDosiero);
        datIco = arkivo.elJAR("lig/" + nomoDeIcoDosiero);
        datPng = arkivo.elJAR("lig/" + nomoDePngIkono128);
        // Only the jar counts toward the progress total.
        grandecoDeProgramo = datJar.length;
        System.out.println("Grandeco: " + grandecoDeProgramo);

        // Resets the counter and clears the bar before the first write, then clears it again after
        // the last one.
        statusoKomencu();
        dosNom = surcelaAdr + DIV + nomoDeJarDosiero;
        alDosiero(dosNom, datJar);
        dosNom = surcelaAdr + DIV + nomoDeIcoDosiero;
        alDosiero(dosNom, datIco);
        dosNom = surcelaAdr + DIV + nomoDePngIkono128;
        alDosiero(dosNom, datPng);
        statusoVisxu();
    }

    /**
     * macOS counterpart of movuVinLin. It stops when Mak.kreuDosierujojn returns false, writes the
     * jar under the directory Mak.javaDir returns, and hands the plist, PkgInfo and .icns work to
     * Mak. Only the jar write moves the progress bar.
     */
    void kreuMakApp(String adrDosiero) {
        if (Mak.kreuDosierujojn(adrDosiero, nomoDeMakProgramo) == false) {
            return;
        }
        Mak.kopiuLanchilon();

        foriguDosieron(hejmaDosierujo + DIV + nomoDeProgramo + DIV + nomoDeLingvodos);

        datJar = arkivo.elJAR(nomoDeJarDosiero);
        grandecoDeProgramo = datJar.length;
        System.out.println("Grandeco: " + grandecoDeProgramo);

        statusoKomencu();
        alDosiero(Mak.javaDir() + DIV + nomoDeJarDosiero, datJar);
        Mak.kopiuInfoPlist("Info.plist");
        Mak.kreuPkgInfo();
        Mak.kopiuIkonon("lig/", nomoDeIcnsDosiero);
        statusoVisxu();

    }

    /**
     * Creates a second bundle named nomo in adrDosiero, whose launch.sh starts the installed
     * program by name through open; it copies a different plist than the program bundle does.
     */
    void makeMacLauncher(String adrDosiero, String nomo) {
        // Desktop folder.
        if (Mak.kreuDosierujojn(adrDosiero, nomo) == false) {
            return;
        }

        String sh_pado = Mak.macosDir() + DIV + "launch.sh";
        // In the script, open -n starts a new instance even if one is running, and the trailing &
        // puts it in the background.
        String shelo = "#!/bin/bash\n";
        shelo += "open -n -a " + nomoDeProgramo + " &";

        // Kreu ekzekutvojn:
        alDosiero(sh_pado, shelo.getBytes());
        // chmod 755 makes the written script executable, since alDosiero creates it as a plain
        // file.
        Sistemo.faru(new String[]{"chmod", "755", sh_pado});
        // Dosieroj:
        Mak.kopiuInfoPlist("G16LauncherInfo.plist");
        Mak.kreuPkgInfo();
        Mak.kopiuIkonon("lig/", nomoDeIcnsDosiero);
    }

    /**
     * Opens pado in Windows Explorer through Sistemo.faru.
     */
    void malfermuDosierujon(String pado) {
        Sistemo.faru(new String[]{"explorer", pado});
    }

    void kreuLigilon() {
        // The links write files through alDosiero, which draws the progress bar, also when the
        // program itself was not copied.
        statusoKomencu();
        // Windows and Linux links point at the Grafikilo16 folder under instalDosierujo, where
        // movuVinLin writes. macOS puts its launcher on ~/Desktop and skips it when that folder is
        // missing.
        if (mastrumaSistemo == WIN) {
            kreuVindozanLigilon(instalDosierujo + DIV + nomoDeProgramo);
        } else if (mastrumaSistemo == LINUX) {
            String adr = instalDosierujo + DIV + nomoDeProgramo;
            kreuLinuksanLigilon(adr);
            // Icons are copied before the MIME XML and the menu entry name them as theme icons.
            linuksoMovuIkonojn();
            linuksoMimeXml(adr);
            linuksoSpecoDeDosiero(adr); // Registrigu en xdg Aplikoj.
        } else if (mastrumaSistemo == MACOSX) {
            String laboreja_pado = getDesktopMac(hejmaDosierujo);
            if (laboreja_pado != null) {
                makeMacLauncher(laboreja_pado, nomoDeMakLanchilo);
            }
        }
    }

    /**
     * Writes a launcher onto the desktop at home + the relative name from akiruNomonDeLabortablo +
     * /Grafikilo16.desktop, e.g. /home/u/Desktop/Grafikilo16.desktop. When that name is empty, the
     * file goes straight into the home directory. chmod 755 runs afterwards even if writing
     * failed.
     */
    void kreuLinuksanLigilon(String adr) {
        String dosNom = hejmaDosierujo + akiruNomonDeLabortablo(hejmaDosierujo);
        dosNom += DIV + nomoDeLinuksLigilo;
        try {
            PrintStream out = new PrintStream(new FileOutputStream(dosNom));

            out.println("[Desktop Entry]");
            out.println("Encoding=UTF-8");
            out.println("Name[C]=" + titolo);
            out.println("Comment=Graphics Editor");
            out.println("Comment[eo]=Redaktilo de Grafika\u0135oj");
            out.println("Path=" + adr);
            // The install directory is passed again after the jar path as a program argument, and
            // Path= makes it the working directory. Each path is quoted, so that a space stays
            // inside its argument.
            String ag = cit(javaHome + "/bin/java") + " -jar " + cit(adr + DIV + nomoDeJarDosiero);
            // With adr /opt/G and java.home /usr/jre this gives Exec="/usr/jre/bin/java" -jar
            // "/opt/G/Grafikilo16.jar" "/opt/G".
            ag += " " + cit(adr);
            out.println("Exec=" + ag);
            out.println("Icon=" + adr + DIV + nomoDePngIkono128);
            out.println("Type=Application");
            out.println("Terminal=false");
            out.println("NoDisplay=false");
            out.close();
        } catch (IOException iox) {
            System.err.println("Ne povis krei ligilon sur la labortablo.");
        }
        Sistemo.faru(new String[]{"chmod", "755", dosNom});
    }

    /**
     * Returns true when the path already exists or mkdirs creates it along with any missing
     * parents; an existing plain file at adr also counts.
     */
    boolean kontroluDosierujon(String adr) {
        // Se gxi ne ekzistas, kreas gxin.
        // Bezonas gxin dum Mime-kreado sub Linuksoj.
        File fl = new File(adr);
        if (fl.exists() == false) {
            boolean b = fl.mkdirs();
            if (b == false) {
                System.err.println("kontroluDosierujon: Ne povis krei: " + adr);

                return false;
            }
        }
        return true;
    }

    /**
     * Registers the .g16 type for the user. It ensures ~/.local/share/mime/packages exists,
     * replaces Grafikilo16.xml there, and runs update-mime-database so the glob and icon take
     * effect. It returns false on the first failure, before that update. The icon name is the
     * mimetypes PNG name without .png.
     */
    boolean linuksoMimeXml(String adr) {
        String xmldos = nomoDeProgramo + ".xml";
        try {
            if (kontroluDosierujon(hejmaDosierujo + strMimeDir) == false) {

                return false;
            }
            if (kontroluDosierujon(hejmaDosierujo + strPackages) == false) {

                return false;
            }
            // Nomu la dosieron Grafikilo16.xml
            File fl = new File(hejmaDosierujo + strPackages, xmldos);
            //Se gxi ekzistas, foriguu gxin
            if (fl.exists()) {
                fl.delete();
            }

            PrintStream out = new PrintStream(new FileOutputStream(fl));
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            out.println("<mime-info xmlns=\"http://www.freedesktop.org/standards/shared-mime-info\">");
            out.println("  <mime-type type=\"" + strMIME + "\">");
            out.println("    <comment>Drawing - " + titolo + "</comment>");
            // Two globs, so that both *.g16 and *.G16 match.
            out.println("    <glob pattern=\"*." + sufikso + "\"/>");
            out.println("    <glob pattern=\"*." + sufikso.toUpperCase() + "\"/>");
            out.println("    <icon name=\"" + strMimeIcon + "\"/>");
            out.println("  </mime-type>");
            out.println("</mime-info>");
            out.close();

        } catch (IOException iox) {
            System.err.println("linuksoMimeXml: Ne povis krei " + xmldos + "   iox");
            return false;
        }
        Sistemo.faru(new String[]{"update-mime-database", hejmaDosierujo + strMimeDir});
        return true;
    }

    /**
     * Writes the menu entry ~/.local/share/applications/Grafikilo16.desktop, which ties the
     * program to strMIME, then runs update-desktop-database. Unlike the desktop link, its Icon is
     * a theme name, served by the apps icons copied earlier.
     */
    boolean linuksoSpecoDeDosiero(String adr) {
        try {
            if (kontroluDosierujon(hejmaDosierujo + strApplications) == false) {
                return false;
            }
            // Nomu la dosieron Grafikilo16.desktop
            File fl = new File(hejmaDosierujo + strApplications, nomoDeLinuksLigilo);

            //Se gxi ekzistas, foriguu gxin
            if (fl.exists()) {
                fl.delete();
            }

            PrintStream out = new PrintStream(new FileOutputStream(fl));
            out.println("[Desktop Entry]");
            out.println("Encoding=UTF-8");
            out.println("Name[C]=" + titolo);
            out.println("Comment=Graphics Editor");
            out.println("Comment[eo]=Redaktilo de Grafika\u0135oj");
            out.println("MimeType=" + strMIME + ";");
            out.println("Icon=" + strAppIcon);
            // Like the desktop link, this Exec line passes the install directory, and then the
            // document (%f), as the Windows file type does.
            out.println("Exec=" + cit(javaHome + "/bin/java") + " -jar " + cit(adr + DIV + nomoDeJarDosiero) + " " + cit(adr) + " %f");
            out.println("Categories=Application;Graphics;");
            out.println("Type=Application");
            out.println("Terminal=false");
            out.println("NoDisplay=false");

            out.close();

        } catch (IOException iox) {
            System.err.println("linuksoSpecoDeDosiero: Ne povis krei " + nomoDeLinuksLigilo + "   iox");
            return false;
        }
        Sistemo.faru(new String[]{"update-desktop-database", hejmaDosierujo + strApplications});
        return true;
    }

    /**
     * Copies resource lig/dosNom to ~/.icons/hicolor/<size>/<tipo>/nova_nomo, creating both
     * directory levels; rezolucio 48 gives the folder 48x48. It returns false only when a
     * directory cannot be made, and true once the write has run.
     */
    boolean linuksoMovuIkonon(String dosNom, String nova_nomo, int rezolucio, String tipo) {
        // tipo estas "mimetypes" au "apps" k.t.p.
        byte[] b;
        boolean ok;
        String rez = Integer.toString(rezolucio);
        rez += "x" + rez;
        String sub1 = hejmaDosierujo + strHicolor + "/" + rez;
        String sub2 = sub1 + "/" + tipo;
        ok = kontroluDosierujon(sub1);
        if (ok == false) {
            return false;
        }
        ok = kontroluDosierujon(sub2);
        if (ok == false) {
            return false;
        }
        b = arkivo.elJAR("lig/" + dosNom);
        alDosiero(sub2 + "/" + nova_nomo, b);
        return true;
    }

    void linuksoMovuIkonojn() {
        /*
         hejmaDosierujo
         .icons
         hicolor
         48x48
         mimetypes
         apps
         */
        boolean ok = kontroluDosierujon(hejmaDosierujo + strIcons);

        // Stops before any copy when ~/.icons or its hicolor folder cannot be made.
        if (ok == false) {
            return;
        }
        ok = kontroluDosierujon(hejmaDosierujo + strHicolor);
        if (ok == false) {
            return;
        }
        // Mimetypes
        String tipo = "mimetypes";
        linuksoMovuIkonon("g16-16.png", strMimeIconPng, 16, tipo);
        linuksoMovuIkonon("g16-24.png", strMimeIconPng, 24, tipo);
        linuksoMovuIkonon("g16-32.png", strMimeIconPng, 32, tipo);
        linuksoMovuIkonon("g16-48.png", strMimeIconPng, 48, tipo);
        linuksoMovuIkonon("g16-72.png", strMimeIconPng, 72, tipo);
        linuksoMovuIkonon("g16-96.png", strMimeIconPng, 96, tipo);
        linuksoMovuIkonon("g16-128.png", strMimeIconPng, 128, tipo);
        linuksoMovuIkonon("g16-256.png", strMimeIconPng, 256, tipo);

        // apps
        tipo = "apps";
        linuksoMovuIkonon("g16-16.png", strAppIconPng, 16, tipo);
        linuksoMovuIkonon("g16-24.png", strAppIconPng, 24, tipo);
        linuksoMovuIkonon("g16-32.png", strAppIconPng, 32, tipo);
        linuksoMovuIkonon("g16-48.png", strAppIconPng, 48, tipo);
        linuksoMovuIkonon("g16-72.png", strAppIconPng, 72, tipo);
        linuksoMovuIkonon("g16-96.png", strAppIconPng, 96, tipo);
        linuksoMovuIkonon("g16-128.png", strAppIconPng, 128, tipo);
        linuksoMovuIkonon("g16-256.png", strAppIconPng, 256, tipo);
    } // linuksoMovuIkonojn(...)

    /**
     * Returns the desktop folder relative to the home directory. It takes the first line of
     * ~/.config/user-dirs.dirs that contains desktop in any case and has a slash: from
     * XDG_DESKTOP_DIR="$HOME/Desktop", the last slash onward minus the closing quote gives
     * /Desktop. Otherwise, or on a read error, it returns /Desktop if that folder exists, else an
     * empty string.
     */
    String akiruNomonDeLabortablo(String hejmaDirektorio) {
        // ~/.config/user-dirs.dirs

        File fl = new File(hejmaDirektorio + "/.config/user-dirs.dirs");
        if (fl.exists()) {
            int n;
            InputStreamReader in;
            BufferedReader r;
            String s, sr;

            try {
                in = new InputStreamReader(new FileInputStream(fl));
                r = new BufferedReader(in);
                s = r.readLine();
                sr = "";

                while (s != null) {
                    n = s.toLowerCase().indexOf("desktop");
                    if (n >= 0) {
                        n = s.lastIndexOf("/");
                        if (n >= 0) {
                            // La rezulto ne enhavu la finan signon (citilon).
                            r.close();
                            sr = s.substring(n, s.length() - 1);
                            return sr; // ESKAPVOJO EL LA METODO.
                        }
                    }
                    s = r.readLine();
                }
                r.close();
            } catch (IOException iox) {
            }
        }
        String surwindoza = "/Desktop";
        File f = new File(hejmaDirektorio + surwindoza);

        if ((f.exists()) && (f.isDirectory())) {
            return surwindoza;
        }
        return "";
    }

    /**
     * Absolute ~/Desktop path when it is a directory, else null, which makes kreuLigilon skip the
     * macOS launcher.
     */
    String getDesktopMac(String hejmaDirektorio) {
        String ret_val = hejmaDirektorio + "/Desktop";
        File f = new File(ret_val);

        if ((f.exists()) && (f.isDirectory())) {
            return ret_val;
        } else {
            return null;
        }
    }

    void kreuVindozanLigilon(String adr) {
        // Sur Vindozo tiu sekvo okazas:
        // 1.  Kreu skripton, kiu kreas ligilon sur la labortablo.
        // 2.  Ruligu la skripton.
        // 3.  Forigu la skripton.
        // 4.  Kreu skripton, kiu kreas ligilon en la startmenuo.
        // 5.  Ruligu la skripton.
        // 6.  Forigu la skripton.
        // 7.  Kreu skripton, kiu registras la dosiersufikson.
        // 8.  Ruligu la skripton.
        // 9.  Forigu la skripton.
        //
        String skriptoDosNomo = "g16skript.vbs";

        // One script file, g16skript.vbs in the home directory, is reused. Each step rewrites it,
        // runs it with cscript through Sistemo.faru and deletes it. Any exception ends the
        // remaining steps with a single message.
        try {
            File fl;
            fl = new File(hejmaDosierujo, skriptoDosNomo);
            if (fl == null) {
                System.err.println("1. Ne povas krei skripton: " + skriptoDosNomo);
                return;
            }

            if (fl.exists()) {
                fl.delete();
            }
            PrintStream out = new PrintStream(new FileOutputStream(fl));
            // elskribuSkriptonPorLigilo(out, pado, eksekteblaDos, ligilNomo, ikonoNomo, priskribo)
            elskribuSkriptonPorLigilo(out,
                    adr, nomoDeJarDosiero, nomoDeLnkDosiero, nomoDeIcoDosiero, komento);
            out.close();

            // The path is quoted for cscript so a home directory with spaces stays one argument;
            // the same procCMD serves all three runs because the file name never changes.
            String dNom = "\"" + hejmaDosierujo + "\\" + skriptoDosNomo + "\"";

            String procCMD[] = {"cscript", dNom};
            // The status line is drawn in the progress strip before the script runs.
            statusoTeksto(msgKreasLigilon1);

            Sistemo.faru(procCMD);
            if (fl.exists()) {
                fl.delete();
            }

            elskribuSkriptonPorMenuo(out = new PrintStream(new FileOutputStream(fl)),
                    adr, titolo, nomoDeJarDosiero, nomoDeLnkDosiero, nomoDeIcoDosiero, komento);
            out.close();
            statusoTeksto(msgKreasLigilon2);
            Sistemo.faru(procCMD);
            if (fl.exists()) {
                fl.delete();
            }

            // elskribuSkriptonSpecoDeDosiero(out, adr, dosSpeco, sufikso, pri, eksekteblaDos, ikonoNomo)
            elskribuSkriptonSpecoDeDosiero(
                    out = new PrintStream(new FileOutputStream(fl)),
                    adr, dosSpeco, sufikso, titolo, nomoDeJarDosiero, nomoDeIcoDosiero);
            out.close();
            statusoTeksto(msgSufikso);
            Sistemo.faru(procCMD);
            if (fl.exists()) {
                fl.delete();
            }
        } catch (Exception e) {
            System.err.println("2. Ne povas krei skripton: " + skriptoDosNomo);
        }
    }

    /**
     * Creates rootPado/nDosNomo if needed and returns its canonical path, or shows the failure in
     * the two explanation labels and returns null.
     */
    String kreuDosierujon(String rootPado, String nDosNomo) {
        // nDos = Nova Dosierujo

        String ret_pado;
        try {
            File fl = new File(rootPado, nDosNomo);
            if (fl.exists() == false) {
                if (fl.mkdirs() == false) {
                    System.err.println("mkdirs: Ne povas krei subdosierujon " + nDosNomo);
                    etkKlarigo1.setText("mkdirs: Ne povas krei subdosierujon.");
                    etkKlarigo2.setText(nDosNomo);
                    return null;
                }
            }
            ret_pado = fl.getCanonicalPath();

            return ret_pado;
        } catch (IOException iox) {
            System.err.println("IOException: Ne povas krei subdosierujon " + nDosNomo);
            etkKlarigo1.setText("IOX: Ne povas krei subdosierujon.");
            etkKlarigo2.setText(nDosNomo);
            return null;
        } catch (SecurityException scx) {
            System.err.println("SecurityException: Ne povas krei subdosierujon " + nDosNomo);
            etkKlarigo1.setText("SecurityX: Ne povas krei subdosierujon.");
            etkKlarigo2.setText(nDosNomo);
            return null;
        }
    }

    /**
     * Wraps text in double quotes without escaping any quotes inside it; used for Exec lines and
     * VBScript string literals.
     */
    private String cit(String teksto) {
        // citu = citilo = quote, en informadiko
        return "\"" + teksto + "\"";
    }

    /**
     * Emits VBScript that saves a shortcut named ligilNomo in the user's Desktop special folder.
     * The shortcut targets the jar in adr, with the icon, the description and adr as working
     * directory.
     */
    private void elskribuSkriptonPorLigilo(PrintStream out,
            String adr, String eksekteblaDos,
            String ligilNomo, String ikonoNomo, String priskribo) {

        // S1
        out.println("Set oShell = CreateObject(\"Wscript.Shell\")");
        out.println("strDesktop = oShell.SpecialFolders(\"Desktop\")");
        out.print("Set oLigilo = oShell.CreateShortcut(strDesktop & ");
        // strDesktop has no trailing separator, so DIV goes before the link name.
        out.println(cit(DIV + ligilNomo) + ")");
        out.print("oLigilo.TargetPath = ");
        out.println(cit(adr + DIV + eksekteblaDos));
        out.println("oLigilo.Arguments = \"\"");
        out.print("oLigilo.IconLocation = ");
        out.println(cit(adr + DIV + ikonoNomo));
        out.print("oLigilo.Description = ");
        out.println(cit(priskribo));
        out.print("oLigilo.WorkingDirectory = ");
        out.println(cit(adr));
        out.println("oLigilo.Save");
    }

    /**
     * Same shortcut as elskribuSkriptonPorLigilo, but placed in a folder named menuNomo under the
     * Start menu Programs folder; the script creates that folder when it is missing.
     */
    private void elskribuSkriptonPorMenuo(PrintStream out,
            String adr, String menuNomo, String eksekteblaDos,
            String ligilNomo, String ikonoNomo, String priskribo) {
        //S2
        out.println("Set oDosSis = CreateObject(\"Scripting.FileSystemObject\")");
        out.println("Set oShell = CreateObject(\"Wscript.Shell\")");
        out.println("strProgramsMenu = oShell.SpecialFolders(\"Programs\")");
        out.print("strMenuero = strProgramsMenu & ");
        out.println(cit(DIV + menuNomo));
        out.println("If NOT oDosSis.FolderExists(strMenuero) then");
        out.println("   oDosSis.CreateFolder strMenuero");
        out.println("End if");
        out.print("Set oLigilo = oShell.CreateShortcut(strMenuero & ");
        out.println(cit(DIV + ligilNomo) + ")");
        out.print("oLigilo.TargetPath = ");
        out.println(cit(adr + DIV + eksekteblaDos));
        out.println("oLigilo.Arguments = \"\"");
        out.print("oLigilo.IconLocation = ");
        out.println(cit(adr + DIV + ikonoNomo));
        out.print("oLigilo.Description = ");
        out.println(cit(priskribo));
        out.print("oLigilo.WorkingDirectory = ");
        out.println(cit(adr));
        out.println("oLigilo.Save");
    }

    /**
     * Emits VBScript that writes the association under HKCR: .g16 maps to type dosSpecoNom, which
     * gets a description, a default icon, Open as default verb and an open command. A registry
     * path ending in a backslash sets that key's default value.
     */
    private void elskribuSkriptonSpecoDeDosiero(PrintStream out,
            String adr, String dosSpecoNom, String sufNom, String pri,
            String eksekteblaDos, String ikonoNomo) {
        //S3
        out.println("sufikso = \"" + sufNom + "\"");
        out.println("dosSpeco = \"" + dosSpecoNom + "\"");
        out.println("priskribo = \"" + pri + "\"");
        out.println("ikono = \"" + adr + "\\" + ikonoNomo + "\"");
        // Doubled quotes are VBScript's escaped quote, so komando reads javaw -jar "adr\jar"
        // "adr", and the command write below appends "%L", the opened document's path; the extra
        // \n only adds a blank script line.
        out.println("komando = \"javaw -jar \"\"" + adr + "\\" + eksekteblaDos + "\"\"  \"\"" + adr + "\"\"  \"\n");
        out.println("Set o = CreateObject(\"wscript.shell\")");
        out.println("o.regwrite \"HKCR\\.\" + sufikso + \"\\\" , dosSpeco");
        out.println("o.regwrite \"HKCR\\\" + dosSpeco + \"\\\", priskribo");
        out.println("o.regwrite \"HKCR\\\" & dosSpeco & \"\\DefaultIcon\\\", ikono");
        out.println("o.regwrite \"HKCR\\\" + dosSpeco + \"\\Shell\\\",\"Open\"");
        out.println("o.regwrite \"HKCR\\\" & dosSpeco & \"\\Shell\\open\\command\\\", komando & \" \"\"%L\"\"\"");
    }

    /**
     * Takes a fresh Graphics and width from the progress panel, clears it, zeroes statusNombrilo
     * and sets dark blue for the bar. It must come before any alDosiero call, whose drawing uses
     * the stored Graphics; the width is measured only here.
     */
    private void statusoKomencu() {
        progresindikilo_g = progresindikilo.getGraphics();
        longecoDeIndikilo = progresindikilo.getWidth();
        statusoVisxu();
        statusNombrilo = 0;
        progresindikilo_g.setColor(new Color(0, 30, 150));
    }

    /**
     * Clears only the top 16-pixel strip across the stored width, then asks Swing to repaint the
     * panel.
     */
    private void statusoVisxu() {

        progresindikilo_g.clearRect(0, 0, longecoDeIndikilo, DIKECOdePROG);
        progresindikilo.repaint();
    }

    /**
     * Bar length is the written share of grProg scaled to the panel width: 4000 of 10 000 bytes on
     * a 400-pixel panel gives 160 pixels. With grProg 0 the float quotient is infinite, and the
     * cast gives Integer.MAX_VALUE, filling the whole strip.
     */
    private void statusoDesegnu(int skribitaj, int grProg) {
        int longece = (int) (skribitaj / ((float) grProg) * longecoDeIndikilo);
        progresindikilo_g.fillRect(0, 0, longece, DIKECOdePROG);
    }

    /**
     * Replaces the bar with a black status line at baseline 12 inside the 16-pixel strip. It
     * fetches the Graphics and width itself, so it works without a prior statusoKomencu.
     */
    private void statusoTeksto(String teksto) {
        progresindikilo_g = progresindikilo.getGraphics();
        longecoDeIndikilo = progresindikilo.getWidth();
        statusoVisxu();
        progresindikilo_g.setColor(Color.black);
        progresindikilo_g.drawString(teksto, 0, 12);
    }

    /**
     * Keeps the frame at least 410 by 360: a drag to 300 by 500 is reset to 410 by 500 at the same
     * position. The setBounds call fires another resize, which then passes through unchanged.
     */
    public void componentResized(ComponentEvent ce) {
        largxeco = getSize().width;
        alteco = getSize().height;

        boolean necesasRemapi = false;
        if (largxeco < MIN_LARGXECO) {
            largxeco = MIN_LARGXECO;
            necesasRemapi = true;
        }
        if (alteco < MIN_ALTECO) {
            alteco = MIN_ALTECO;
            necesasRemapi = true;
        }
        if (necesasRemapi) {
            int x = getBounds().getLocation().x;
            int y = getBounds().getLocation().y;

            setBounds(new Rectangle(x, y, largxeco, alteco));
        }
    }

    public void componentMoved(ComponentEvent ce) {
    }

    public void componentShown(ComponentEvent ce) {
    }

    public void componentHidden(ComponentEvent ce) {
    }

    /**
     * A combo box change fires a DESELECTED and a SELECTED event; only the second one reloads, so
     * the texts change once. The selected language name is the bundle key.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (e.getItemSelectable() instanceof JComboBox) {
            tekstoj = akiruRimedojn((String) menuLingvo.getSelectedItem());

            shanghuTekstojn(tekstoj);
        }
    }

    /**
     * Index map of a language list: 0 title, 1 language label, 2 and 3 explanations, 4 folder
     * button, 5 and 6 check boxes, 7 and 8 install and cancel, 9 to 12 chooser title and status
     * messages. A list with fewer than 13 entries throws ArrayIndexOutOfBoundsException.
     */
    private void shanghuTekstojn(String[] v) {
        setTitle("  " + v[0]);

        etkLingvo.setText(v[1] + " ");
        etkKlarigo1.setText(v[2]);
        etkKlarigo2.setText(v[3]);

        btnElektu.setText(v[4]);
// programSkatoleto, ligiloSkatoleto

        programSkatoleto.setText(" " + v[5]);
        ligiloSkatoleto.setText(" " + v[6]);

        btnInstalu.setText(v[7]);
        btnRezignu.setText(v[8]);

        msgElektuDos = v[9];
        msgKreasLigilon1 = v[10];
        msgKreasLigilon2 = v[11];
        msgSufikso = v[12];
    }

    /**
     * The bar is a regex metacharacter, hence the escape; an entry a|b|c gives three strings, and
     * split drops trailing empty ones. getString throws MissingResourceException for an unknown
     * key.
     */
    private static String[] akiruRimedojn(String sxlosilo) {
        String s = rimedoj.getString(sxlosilo);

        return s.split("\\|");
    }

    /**
     * Loads InstaluG16.properties or a locale variant from the classpath, and exits with status 1
     * when none is found. It then reads the language names and starts with the English texts,
     * whatever the locale.
     */
    public static void main(String[] arg) {
        try {
            rimedoj = ResourceBundle.getBundle("InstaluG16", Locale.getDefault());
        } catch (MissingResourceException e) {
            System.err.println("Can't find InstaluG16.properties");
            System.err.println("Ne povas trovi InstaluG16.properties");
            System.exit(1);
        }
        lingvoj = akiruRimedojn("languages");
        tekstoj = akiruRimedojn("English");
        System.out.println(komencaMesagho);
        new InstaluG16();
    }
} // Instalu ...
