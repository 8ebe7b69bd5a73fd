/*
 * Undecorated modal dialog that shows a message of one or two lines over its parent frame and
 * hides itself when a Swing Timer fires. A message comes either as raw text or as an index into
 * the "InformDia" texts from Internaciigo, optionally followed by a file name and a second text.
 * montru sizes the dialog from the length of the message, centres it on the parent through
 * grandeco, and shows it. actionPerformed is the timer's listener: it stops the timer and hides
 * the dialog.
 */
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Gardas informojn
 */

public class InformDialogo extends JDialog implements ActionListener
{
  JFrame patrino;
  /**
   * Indices into tekstoj, the pipe-split "InformDia" texts, used by the montru overloads that take
   * an int.
   */
  public static final int NP_MALFERMI_BILDON = 0;
  public static final int NP_SHARGHI_BILDON = 1;
  public static final int NP_SHARGHI_KATALOGON = 2;
  public static final int NP_KONSERVI = 3;
  public static final int NP_KONSERVI_DESEG = 4;
  public static final int DESEGNAJHO_KONSERVITA = 5;
  public static final int BILDO_KONSERVITA = 6;
  public static final int DEVAS_ESTI_G12_A = 7;
  public static final int DEVAS_ESTI_G12_B = 8;
  public static final int VALIDA_SUFIKSO = 9;
  public static final int NENIUJ_ALIAJ_FORMOJ = 10;
  public static final int NE_VALIDA = 11;
  public static final int NE_TROVEBLA = 12;
  public static final int NP_MALFERMI = 13;
  public static final int ERARO_PRI_ENIGO = 14;
  public static final int SHARGU_KATALOGON = 15;
  public static final int BV_ELEKTI_FORMON = 16;
  public static final int FORMO_SEN_NOMO = 17;
  public static final int NENIU_DOS_ELEKTITA = 18;
  public static final int NP_KONSERVI_KATALOGON = 19;
  public static final int DEVAS_ESTI_ZIP = 20;
  public static final int FORMO_EN_KATALOGON = 21;
  public static final int NENIU_KATALOGO = 22;
  public static final int MALFERMU_KATALOGON = 23;

  String[] tekstoj;

  private static final int LARGHECO = 280;
  private static final int ALTECO = 70;

  int largheco;
  int alteco;
  String[] splititaMesagho;
  Timer horlogho;
  int longecoDeLinio;
  int altecoDeLinio;
  JLabel etikedo1;
  JLabel etikedo2;
  Font tiparo;
  Container cp;



  public InformDialogo( JFrame patrino) 
  {
    // Modal, so the setVisible(true) call in montru blocks the caller until the timer hides the
    // dialog.
    super(patrino, true);

    largheco = LARGHECO;
    alteco = ALTECO;
    this.patrino = patrino;
    tekstoj = Internaciigo.akiru("InformDia");

    cp = getContentPane();

    tiparo = new Font("Dialog", Font.PLAIN, 14);

    etikedo1 = new JLabel("");
    etikedo2 = new JLabel("");

    etikedo1.setFont( tiparo);
    etikedo2.setFont( tiparo);

    setUndecorated( true);
  }



  public void actionPerformed( ActionEvent evt)
  {
     if( horlogho != null)
     {
       horlogho.stop();
       horlogho = null;
     }

     setVisible(false);
  }



  /**
   * Montras tekston dum la donita tempo.
   * La larĝeco de la dialogo dependas de
   * la longeco de la mesaĝo.
   */
  public void montru( String mesagho, int dauxeco) 
  {
     cp.removeAll();

     // The timer is started before setVisible because the modal show blocks; its first tick, after
     // dauxeco milliseconds, closes the dialog.
     horlogho = new Timer( dauxeco, this);
     horlogho.start();

     largheco = LARGHECO;
     alteco = ALTECO;

     // Split on newlines; only the first two lines are ever shown.
     splititaMesagho = mesagho.split( "\\n");

     cp.setLayout( new GridBagLayout());
     GridBagConstraints gbc = new GridBagConstraints();
     gbc.insets = new Insets( 5, 5, 5, 5);

     if( splititaMesagho.length > 1)
     {
       // Width is estimated at 8 pixels per character, with 280 as the minimum: a 50-character
       // line gives 400, while a 20-character line stays at 280.
       int largTeksto1 = splititaMesagho[0].length() * 8;
       int largTeksto2 = splititaMesagho[1].length() * 8;

       if( largheco < largTeksto1)
         largheco = largTeksto1;

       if( largheco < largTeksto2)
         largheco = largTeksto2;

       // Two lines get a height of 100, and one line gets 70.
       alteco = 100;

       etikedo1.setText( splititaMesagho[0]);
       etikedo2.setText( splititaMesagho[1]);

       gbc.gridx = 0;
       gbc.gridy = 0;
       cp.add( etikedo1, gbc);
       gbc.gridx = 0;
       gbc.gridy = 1;
       cp.add( etikedo2, gbc);
     }
     else
     {
       int largTeksto = splititaMesagho[0].length() * 8;
       if( largheco < largTeksto)
         largheco = largTeksto;

       alteco = 70;
       etikedo1.setText( splititaMesagho[0]);
       gbc.gridx = 0;
       gbc.gridy = 0;
       cp.add( etikedo1, gbc);
     }

     grandeco(largheco, alteco);
     setVisible(true); 
  }



  public void montru( int tekstoIndekso, int dauxeco) 
  {
     String mesagho = tekstoj[tekstoIndekso];
     montru( mesagho, dauxeco);
  }



  public void montru( int tekstoIndekso, String dosiernomo, int dauxeco) 
  {
     // dosiernomo is appended directly after the text, with no separator added here.
     String mesagho = tekstoj[tekstoIndekso] + dosiernomo;
     montru( mesagho, dauxeco);
  }



  public void montru( int tekstoIndekso, String dosiernomo, int dua, int dauxeco) 
  {
     String mesagho = tekstoj[tekstoIndekso] + dosiernomo + tekstoj[dua];
     montru( mesagho, dauxeco);
  }



  void grandeco( int larg, int alt)
  {
    Rectangle rect;
    int xTemp;
    int yTemp;

    rect = patrino.getBounds();

    // Offsets by half the size difference, and Math.abs keeps the offset from going negative: a
    // 400-wide dialog over an 800-wide frame starts 200 in, and a 1000-wide dialog starts 100 in.
    xTemp = rect.x + Math.abs( rect.width - larg) / 2;
    yTemp = rect.y + Math.abs( rect.height - alt) / 2;

    setBounds(new Rectangle(xTemp, yTemp, larg, alt));
    validate();
  }



}// fino de InformDialogo
