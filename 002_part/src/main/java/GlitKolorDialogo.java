/*
 * Edits one of four colours of the shape returned by Formo.trafitaFormo(), or the background
 * through Fono when no shape is hit. Four radio buttons choose the colour slot kept in
 * elektitaKoloro, and a GlitButonojRVBA2 panel holds the colour values. Slider moves, the
 * "repentru" action and Enter write those values back to the shape or background and then call
 * grafikilo.shanghita(). montru places the dialog and, like a button change, calls donuKolorojn to
 * load the current colour into the sliders. While it loads, malatentuEventojn is raised so the
 * load is not taken as a new edit.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GlitKolorDialogo extends JDialog implements AdjustmentListener, ActionListener, KeyListener
{
  /**
   * Width and minimum width are static and not final because the constructor widens them on a Mac;
   * each construction on a Mac adds 25 to both, and montru also places the dialog with LARGHECO.
   */
  private static int LARGHECO = 450;
  private static int MIN_LARGHECO = 450;
  private static final int MAKS_LARGHECO = 520;
  private static final int ALTECO = 175;

  private static int largheco = LARGHECO;
  private static int alteco = ALTECO;

  Grafikilo grafikilo;
  JRadioButton btnKoloroRando;
  JRadioButton btnKoloroMezo;
  JRadioButton btnKoloroTeksto;
  JRadioButton btnKoloroOmbro;
  ButtonGroup butonGrupo;
  GlitButonojRVBA2 glitKoloro;
  float koloro[];
  /**
   * Colour slot being edited, passed to Formo.koloro: 0 for btnKoloroMezo, 1 for btnKoloroRando, 2
   * for btnKoloroTeksto and 3 for btnKoloroOmbro.
   */
  int elektitaKoloro;
  /**
   * Raised while this class sets the sliders itself, so adjustmentValueChanged ignores the events
   * those changes fire.
   */
  private boolean malatentuEventojn;
  private Color netravideblaKoloro;
  private int alfa;
  AbstractAction agKoloroj;



  public GlitKolorDialogo( Grafikilo grafikilo, boolean modala) 
  {
     super( (JFrame)grafikilo, "", modala);

     this.grafikilo = grafikilo;
    
     // Kept true through setup so events fired while the components are built are ignored; cleared
     // as the last step.
     malatentuEventojn = true;

     // Pipe-split texts: element 0 is the title, elements 1 to 4 are the radio labels, and the
     // whole array also goes to GlitButonojRVBA2.
     String teksto[] = Internaciigo.akiru("ColourDia");

     setTitle(" " + teksto[0]);

     // sur Mac la dialogo estas pli larĝa

     if( System.getProperty("os.name").toLowerCase().startsWith("mac"))
     {
       LARGHECO += 25;
       MIN_LARGHECO += 25;
     }

     setSize(LARGHECO, ALTECO);
     setMinimumSize(new Dimension(MIN_LARGHECO, ALTECO));
     setMaximumSize(new Dimension(MAKS_LARGHECO, ALTECO));


     btnKoloroMezo  = new JRadioButton( teksto[1]);
     btnKoloroRando = new JRadioButton( teksto[2]);
     btnKoloroTeksto = new JRadioButton( teksto[3]);
     btnKoloroOmbro = new JRadioButton( teksto[4]);
     
     btnKoloroMezo.addActionListener(this);
     btnKoloroRando.addActionListener(this);
     btnKoloroTeksto.addActionListener(this);
     btnKoloroOmbro.addActionListener(this);

     butonGrupo = new ButtonGroup();
     butonGrupo.add(btnKoloroMezo);
     butonGrupo.add(btnKoloroRando);
     butonGrupo.add(btnKoloroTeksto);
     butonGrupo.add(btnKoloroOmbro);

    
     JPanel pnlButonoj = akiruPanelonButonoj();

     // The slider panel is 60 pixels narrower than the dialog, so it is 390 wide when LARGHECO is
     // 450.
     glitKoloro = new GlitButonojRVBA2( LARGHECO - 60, teksto);
     glitKoloro.aldonuAuskultanton(this);
     

     GridBagConstraints gbc = new GridBagConstraints();
     Container contentPane = getContentPane();
     contentPane.setLayout(new GridBagLayout());
     gbc.anchor = GridBagConstraints.WEST;
     gbc.insets = new Insets(0, 6, 0, 6);

     gbc.gridx = 0;
     gbc.gridy = 0;
     gbc.gridwidth = 2;
     contentPane.add(pnlButonoj, gbc);

     gbc.gridx = 2;
     gbc.gridy = 0;
     gbc.gridwidth = 1;

     gbc.insets = new Insets(4, 4, 4, 4);
     gbc.fill = GridBagConstraints.HORIZONTAL;


     gbc.gridx = 0;
     gbc.gridy = 2;
     gbc.gridwidth = 3;
     contentPane.add( glitKoloro, gbc);

     // Index 0 and btnKoloroMezo start out matching each other.
     elektitaKoloro = 0;
     btnKoloroMezo.setSelected(true);
     
     malatentuEventojn = false;
  }


  private JPanel akiruPanelonButonoj()
  {
    JLabel etkSpacero = new JLabel("    ");
    JPanel pnl = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0, 5, 0, 5);

    gbc.gridx = 0;
    gbc.gridy = 0;
    pnl.add( etkSpacero, gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    pnl.add( btnKoloroMezo, gbc);

    gbc.gridx = 2;
    gbc.gridy = 0;
    pnl.add(btnKoloroRando, gbc);

    gbc.gridx = 3;
    gbc.gridy = 0;
    pnl.add( btnKoloroTeksto, gbc);

    gbc.gridx = 4;
    gbc.gridy = 0;
    pnl.add( btnKoloroOmbro, gbc);

    return pnl;
  }



  /**
   * Gardas dum ajutu de GlitButonojRVBA redakti la koloro laŭ elektita butono.
   */
  public void adjustmentValueChanged( AdjustmentEvent evt) 
  {
     // Slider moves made by donuKolorojn for a newly selected shape change nothing.
     if( malatentuEventojn) return;

     // Takes the colour now on the sliders and applies it to the selected slot.
     koloro = glitKoloro.koloro();

     Formo formo = Formo.trafitaFormo();

     if( formo != null)
     {
       formo.koloro( elektitaKoloro, koloro);
       // Records the value the shape reports back for that slot, not the raw slider array, as the
       // last chosen colour for the index.
       Formo.lasteSelektitaKoloro( elektitaKoloro, formo.koloro(elektitaKoloro));
     }
     else
     {
       Fono.farbu(koloro);
     }

     // Tells the main window that the drawing changed.
     grafikilo.shanghita();
  }



  /**
   * Gardas kiel uzanto elektas alian butonon.
   */
  public void actionPerformed(ActionEvent evt)
  {
     Formo formo = Formo.trafitaFormo();
     Object fonto = evt.getSource();
     String ordono = evt.getActionCommand();
    
     // A radio click works out the index from the current selection, not from which button fired,
     // then reloads the sliders for that slot.
     if ( fonto instanceof JRadioButton) 
     {
         if ( btnKoloroRando.isSelected()) 
           elektitaKoloro = 1;

         else if ( btnKoloroMezo.isSelected()) 
           elektitaKoloro = 0;

         else if ( btnKoloroTeksto.isSelected()) 
           elektitaKoloro = 2;

         else
           elektitaKoloro = 3;

         donuKolorojn(formo);

     }// fino de la JRadioButton-bloko

     // dum la uzanto tajpas ion
     else if ( ordono.equals("repentru")) 
     {
         koloro = glitKoloro.koloroDeKampoj();

         if( formo != null)
           formo.koloro( elektitaKoloro, koloro);
         else
           Fono.farbu( koloro);

         grafikilo.shanghita();
     }

  }



  public void keyTyped( KeyEvent evt) {}
  public void keyReleased( KeyEvent evt) {}


  public void keyPressed( KeyEvent evt) 
  {
    // Enter applies the typed field values in the same way as the "repentru" action.
    if( evt.getKeyCode() == KeyEvent.VK_ENTER) 
    {
      koloro = glitKoloro.koloroDeKampoj();

      Formo formo = Formo.trafitaFormo();

      if( formo != null)
        formo.koloro( elektitaKoloro, koloro);
      else
        Fono.farbu( koloro);

      grafikilo.shanghita();
    }
  }


  public void montru()
  {
     Dimension srcDim;
     Point loko;
     Dimension dim;
     int xTemp;
     int yTemp;

     srcDim = Toolkit.getDefaultToolkit().getScreenSize();

     this.setVisible(false);

     loko = grafikilo.getLocationOnScreen();
     dim = grafikilo.getSize();
     xTemp = loko.x;
     // Placed 10 pixels below the main window and pulled back onto the screen: on a 1280 by 800
     // screen, a window at (1000, 500) that is 300 high gives x 1000+450>1280, so x becomes 830,
     // and y 810+175>775, so y becomes 600.
     yTemp = loko.y + dim.height + 10;

     if ( xTemp + LARGHECO > srcDim.width) xTemp = srcDim.width - LARGHECO;
     int maksAlteco = srcDim.height - 25;
     if ( yTemp + ALTECO > maksAlteco) yTemp = maksAlteco - ALTECO;

     this.setBounds(new Rectangle(xTemp, yTemp, LARGHECO, ALTECO));

     this.setVisible(true);
     this.validate();

     Formo formo = Formo.trafitaFormo();

     // With no shape, the buttons are disabled and the sliders show the background; a Teksto shape
     // starts on slot 2, and any other shape starts on slot 0 with the Teksto button disabled.
     if( formo == null)
     {
       malaktiviguButonojn();
     }
     else
     {
       aktiviguButonojn();

       if( formo instanceof Teksto)
       {
         elektitaKoloro = 2;
         btnKoloroTeksto.setEnabled(true);
         btnKoloroTeksto.setSelected(true);
       }
       else
       {
         elektitaKoloro = 0;
         btnKoloroTeksto.setEnabled(false);
         btnKoloroMezo.setSelected(true);
       }
     }

     donuKolorojn( formo);
  }



  public Color akiruKoloron()
  {
    koloro = glitKoloro.koloro();
    // Uses only the first three components and sets alpha to 1, so the result is opaque;
    // components outside 0 to 1 make the Color constructor throw.
    return new Color( koloro[0], koloro[1], koloro[2], 1f);
  }



  /**
   * Reads the buttons directly and returns 3 whenever none of the first three is selected.
   */
  public int kiuKoloro()
  {
    if( btnKoloroRando.isSelected())
      return 1;

    if( btnKoloroMezo.isSelected())
      return 0;

    if( btnKoloroTeksto.isSelected())
      return 2;

    return 3;
  }




  /**
   * Metas la kolorojn sur la glitilojn laŭ la formo.
   */
  public void donuKolorojn( Formo formo)
  {
    // With no shape, only the background colour is loaded and the buttons are left unchanged.
    if( formo == null)
    {
      malatentuEventojn = true;
      glitKoloro.koloro( Fono.akiruFonoKoloron());
      malatentuEventojn = false;
      return;
    }

    if( formo instanceof Teksto)
    {
      btnKoloroTeksto.setEnabled(true);
    }
    else
    {
      // A shape that is not Teksto has no text slot, so a selected Teksto button falls back to
      // slot 0 before the sliders are loaded.
      if( btnKoloroTeksto.isSelected())
      {
        elektitaKoloro = 0;
        btnKoloroMezo.setSelected(true);
      }

      btnKoloroTeksto.setEnabled(false);
    }

    malatentuEventojn = true;
    // Raising the flag around the load keeps the slider events it causes from writing the colour
    // back to the shape.
    glitKoloro.koloro( formo.koloro( elektitaKoloro));
    malatentuEventojn = false;
  }
  

  private void splituKoloron( Color koloro)
  {
    float pecoj[] = koloro.getComponents(null);

    netravideblaKoloro = new Color( pecoj[0], pecoj[1], pecoj[2]);
    alfa = (int) (pecoj[3] * 100f);
    
    if( alfa > 100)
      alfa = 100;
    if( alfa < 0)
      alfa = 0;
  }



  public void malaktiviguButonojn()
  {
    btnKoloroRando.setSelected(false);
    btnKoloroMezo.setSelected(false);
    btnKoloroTeksto.setSelected(false);
    btnKoloroOmbro.setSelected(false);

    btnKoloroRando.setEnabled(false);
    btnKoloroMezo.setEnabled(false);
    btnKoloroTeksto.setEnabled(false);
    btnKoloroOmbro.setEnabled(false);
  }



  /**
   * Enables three buttons; the Teksto button is left to montru and donuKolorojn, which enable it
   * only for Teksto shapes.
   */
  public void aktiviguButonojn()
  {
    btnKoloroRando.setEnabled(true);
    btnKoloroMezo.setEnabled(true);
    btnKoloroOmbro.setEnabled(true);
  }


}// fino de GlitKolorDialogo
