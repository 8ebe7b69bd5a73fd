/*
 * A dialog that shows and edits the properties of the shape returned by Formo.trafitaFormo().
 * donuFormInformojn copies a shape's thickness, flags, angles, name and comment into the controls.
 * The listener methods write control changes back into that same shape and then call
 * grafikilo.shanghita(). While malatentuEventojn is true, itemStateChanged ignores events, so the
 * setSelected calls made when filling the controls are not written back to the shape. montru
 * places the dialog to the right of the grafikilo window, kept inside the screen.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormDialogo extends JDialog implements ActionListener,
                                             AdjustmentListener,
                                             KeyListener,
                                             ItemListener{

  private static final int LARGHECO = 290;
  private static final int ALTECO   = 420;
  /**
   * Static and reset in every constructor; montru uses it for both the screen clamp and the
   * bounds.
   */
  private static int largheco;

  Grafikilo grafikilo;
  NomoPanelo nomoPanelo;
  KomentoPanelo komentoPanelo;
  JCheckBox mrkSuperregu;

  GlitDikeco2 glitDikeco;
  GlitButonoAngulo glitAnguloK, glitAnguloE;
  JLabel etikFiksita;

  JCheckBox mrkFiksitaPozicio;
  JCheckBox mrkTreneblaj;

  JPanel pnlOrdo;
  JPanel pnlFiksita;
  JPanel pnlSelektilo;

  Butono btnMalstrechu;

  /**
   * Only itemStateChanged checks this flag; action and adjustment events are handled even while it
   * is set.
   */
  private boolean malatentuEventojn;

  private Color netravideblaKoloro;
  private int alfa;

  public FormDialogo(Grafikilo grafikilo, boolean modala){

    // The owner is cast to JFrame, so a Grafikilo that is not a JFrame throws ClassCastException
    // here.
    super( (JFrame) grafikilo, "", modala  );
    this.grafikilo = grafikilo;

    malatentuEventojn = true;

    // Indexes 0 to 9 and 11 are read below, so the array must hold at least 12 strings.
    String[] teksto = Internaciigo.akiru("ShapeDia");
    setTitle(teksto[0]);

    largheco = LARGHECO;
    // On Mac OS the width becomes 290 + 25 = 315 pixels.
    if (System.getProperty("os.name")
              .toLowerCase().startsWith("mac")){
      largheco += 25;
    }
    setSize(largheco,ALTECO);

    // The third argument is the action command that actionPerformed compares against.
    nomoPanelo = new NomoPanelo(teksto[1],
                 teksto[3],"formdialogo nova nomo");
    komentoPanelo = new KomentoPanelo(teksto[2],
                 teksto[3],"formdialogo nova komento");

    mrkSuperregu = new JCheckBox(teksto[4]);
    glitDikeco = new GlitDikeco2(
                 grafikilo, teksto[5],teksto[3]);

    mrkFiksitaPozicio = new JCheckBox(teksto[6]);
    mrkTreneblaj      = new JCheckBox(teksto[7]);

    pnlFiksita = kreuPanelonFiksita();

    // The fourth arguments, 0 and 360, equal the values aktiviguArkAngulojn restores when it
    // disables the angle sliders.
    glitAnguloK  = new GlitButonoAngulo (
                   teksto[8],0,360,0 ,180,20,2 );
    glitAnguloE  = new GlitButonoAngulo (
                   teksto[9],0,360,360,180,20,2 );
    btnMalstrechu  = new Butono(teksto[11],100);

    // One constraints object is reused, so each setting carries over to later rows until changed;
    // the insets (8,8,0,8) set for row 4 also apply to rows 5 and 6.
    GridBagConstraints c  = new GridBagConstraints();

    // -----  enpagigu komponantojn
    Container contentPane = getContentPane();
    contentPane.setLayout(new GridBagLayout());
    c.insets  = new Insets(0,0,0,0);
    c.anchor = GridBagConstraints.WEST;
    c.fill   = GridBagConstraints.HORIZONTAL;

    c.gridx = 0;
    c.gridy = 0;
    contentPane.add(nomoPanelo,c);

    // komento
    c.gridx = 0;
    c.gridy = 1;
    contentPane.add(komentoPanelo,c);

    //superregu
    c.fill   = GridBagConstraints.NONE;
    c.insets = new Insets(4,4,0,4);
    c.gridx = 0;
    c.gridy = 2;
    contentPane.add(mrkSuperregu,c);

    c.fill   = GridBagConstraints.HORIZONTAL;
    c.gridy = 3;
    contentPane.add(glitDikeco,c);

    c.insets = new Insets(8,8,0,8);
    c.anchor = GridBagConstraints.WEST;
    c.gridy = 4;
    contentPane.add(pnlFiksita,c);

    c.gridy = 5;
    contentPane.add(glitAnguloK,c);

    c.gridy = 6;
    contentPane.add(glitAnguloE,c);

    c.insets = new Insets(14,8,8,8);
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.gridy = 7;
    contentPane.add(btnMalstrechu,c);

    // -----  aktivigu auskultantojn
    glitAnguloK .aldonuAuskultanton(this);
    glitAnguloE .aldonuAuskultanton(this);

    nomoPanelo.aldonuAuskultantonKlavaro(this);
    nomoPanelo.aldonuAuskultantonButono(this);

    komentoPanelo.aldonuAuskultantonButono(this);
    komentoPanelo.aldonuAuskultantonKlavaro(this);

    btnMalstrechu.setActionCommand("malstrechu");
    btnMalstrechu.addActionListener(this);

    mrkFiksitaPozicio.addItemListener(this);
    mrkSuperregu.addItemListener(this);
    mrkTreneblaj.addItemListener(this);

    // Cleared only after every listener is registered, so no event during construction reaches a
    // shape.
    malatentuEventojn = false;

  }

  private JPanel kreuPanelonFiksita(){

    JPanel panelo = new JPanel();
    panelo.setLayout(new FlowLayout());
    panelo.add(mrkFiksitaPozicio);
    panelo.add(mrkTreneblaj);
    return panelo;

  }

  /**
   * Commands are matched as strings; with no current shape, the name, comment and malstrechu
   * commands do nothing.
   */
  public void actionPerformed(ActionEvent evento){
    Formo formo;
    String komando = evento.getActionCommand();

    if ( komando.equals("formdialogo nova nomo") ){
       formo = Formo.trafitaFormo();
       if (formo != null){
         formo.nomo ( nomoPanelo.nomo() );
         grafikilo.shanghita();
       }
    }

    if ( komando.equals("formdialogo nova komento") ){
       formo = Formo.trafitaFormo();
       if (formo != null){
         formo.detaloj ( komentoPanelo.komento() );
         grafikilo.shanghita();
       }
    }

    if ( komando.equals("malstrechu")){
       formo = Formo.trafitaFormo();
       if (formo != null){
         formo.malstrechuFormon();
         grafikilo.shanghita();
       }
    }else if ( komando.equals("fermu") ){
       setVisible(false);
       return;
    }
  }

  /**
   * Both sliders are checked on every event; chuShanghita decides which of them pushes its angle
   * into the shape.
   */
  public void adjustmentValueChanged(AdjustmentEvent evento){
    Formo formo = Formo.trafitaFormo();
    if (formo == null) return;

    if ( glitAnguloK.chuShanghita() ){
      formo.kAngulo( glitAnguloK.angulo() );
      grafikilo.shanghita();
    }
    if ( glitAnguloE.chuShanghita() ){
      formo.eAngulo( glitAnguloE.angulo() );
      grafikilo.shanghita();
    }

  }

  public void itemStateChanged(ItemEvent evento){
    if (malatentuEventojn) return;
    Formo formo = Formo.trafitaFormo();
    if (formo == null) return;

    Object fonto = evento.getSource();
    if ( fonto == mrkFiksitaPozicio ){
      formo.fiksitaPozicio( mrkFiksitaPozicio.isSelected() );
    }else if( fonto == mrkSuperregu ){
      formo.superregu( mrkSuperregu.isSelected() );
    }else if( fonto == mrkTreneblaj ){
      formo.treneblajRegpunktoj( mrkTreneblaj.isSelected() );
    }
    // shanghita is called even when the source is none of the three check boxes.
    grafikilo.shanghita();
  }

  public void montru(){
     // metu la dialogon dekstre de la grafikilo, sed ene de la ekrano
     Toolkit tutilaro = Toolkit.getDefaultToolkit();
     Dimension ekrandato = tutilaro.getScreenSize();

     setVisible(false);

     // getLocationOnScreen needs grafikilo to be showing on screen; otherwise AWT throws
     // IllegalComponentStateException.
     Point po = grafikilo.getLocationOnScreen();
     Dimension dim =  grafikilo.getSize();

     // Example: grafikilo at x=100 with width 800 gives x=910; on a 1024-pixel screen with width
     // 290, 910+290 exceeds 1024, so x becomes 734.
     int x  = po.x + dim.width + 10;
     int y  = po.y;

     if ( x + largheco  > ekrandato.width  )
         x = ekrandato.width - largheco ;
     if ( y + ALTECO > ekrandato.height )
         y = ekrandato.height - ALTECO ;

     setBounds(new Rectangle(x, y, largheco, ALTECO));

     setVisible(true);
     validate();

  }
  public boolean akiruStatonPozicio(){
     return mrkFiksitaPozicio.isSelected();
  }

  /**
   * Builds a title such as "OVALO   2 el 5" from the current shape, or "FONO" when there is none.
   */
  public void donuOrdonDeFormo(int nro, int sumo){
      String titulo;
      Formo formo = Formo.trafitaFormo();
      if (formo != null){
        Speco speco = formo.kiaFormo();
        titulo = speco.name()+"   " + nro + " el "+ sumo;
      }else{
        titulo = "FONO";
      }
      setTitle( titulo );
  }

  /**
   * A null shape disables and clears the controls; the flag is cleared again before that early
   * return.
   */
  public void donuFormInformojn(Formo formo){

    malatentuEventojn = true;
    if (formo == null){
        aktiviguIlojn(false);
        malatentuEventojn = false;
        return;
    }else{
        aktiviguIlojn(true);
    }
    glitDikeco.valoroAlTekstokampo( formo.dikeco() );

    if(formo.fiksitaPozicio()){
          mrkFiksitaPozicio.setSelected(true);
    }else{
          mrkFiksitaPozicio.setSelected(false);
    }

    if(formo.superregu()){
          mrkSuperregu.setSelected(true);
    }else{
          mrkSuperregu.setSelected(false);
    }

    if(formo.treneblajRegpunktoj()){
          mrkTreneblaj.setSelected(true);
    }else{
          mrkTreneblaj.setSelected(false);
    }
    Speco speco = formo.kiaFormo();
    // Only KUNMETITA enables mrkSuperregu, and only OVALO enables the angle sliders and loads the
    // shape's angles; every other kind disables and resets both.
    if (speco == Speco.KUNMETITA){

      aktiviguArkAngulojn(false);
      mrkSuperregu.setEnabled(true);

    }else if (speco == Speco.OVALO){

      glitAnguloK.valida(true);
      glitAnguloK.angulo( formo.kAngulo() );

      glitAnguloE.valida(true);
      glitAnguloE.angulo( formo.eAngulo() );

      mrkSuperregu.setEnabled(false);

    }else{

      aktiviguArkAngulojn(false);
      mrkSuperregu.setEnabled(false);

    }

    nomoPanelo.nomo(formo.nomo());
    komentoPanelo.komento(formo.detaloj());

    // Finds the shape's position by identity (==) in its parent's list and makes it 1-based; for
    // the second of three shapes the title ends in "  2 el 3".
    Formlisto formListo = formo.patrino().formlisto(); 
    int nombroDeFormoj = formListo.size();
    int nro = 0; 
    for(nro = 0; nro < nombroDeFormoj;nro++){
        if (formo == formListo.get(nro)) break;
    }
    nro++;

    String s = "  "  + nro + " el " + nombroDeFormoj;

    setTitle( speco.name() + s);

    malatentuEventojn = false;

  }

  // -----------  tiuj du influas nur la komentan panelon
  public void donuKomenton(String komento){
    komentoPanelo.komento(komento);
  }
  public String akiruKomenton(){
    return komentoPanelo.komento();
  }

//================================================

  void aktiviguIlojn(boolean ag){

     aktiviguArkAngulojn(ag);
     aktiviguDikeco(ag);
     aktiviguTren(ag);

     if( ! ag ){
        mrkFiksitaPozicio.setSelected(false);
        nomoPanelo.nomo("");
        komentoPanelo.komento("");
     }

     mrkFiksitaPozicio.setEnabled(ag);
     mrkSuperregu.setEnabled(ag);
     nomoPanelo.valida(ag);
     komentoPanelo.valida(ag);
     btnMalstrechu.setEnabled(ag);

  }

  void aktiviguArkAngulojn(boolean ag){

     if( ! ag ){
        glitAnguloK.angulo(0f);
        glitAnguloE.angulo(360f);
     }
     glitAnguloK.valida(ag);
     glitAnguloE.valida(ag);

  }

  void aktiviguDikeco(boolean ag){

     if( ! ag ) glitDikeco.valoroAlTekstokampo(0f);
     glitDikeco.valida(ag);

  }

  void aktiviguTren(boolean ag){

     if( ! ag ) mrkTreneblaj.setSelected(false);
     mrkTreneblaj.setEnabled(ag);

  }

  /**
   * Splits a colour into an opaque RGB colour and an alpha percentage kept within 0..100; an alpha
   * of 0.5 gives 50.
   */
  private void splituKoloron(Color kol){

    float[] f = kol.getComponents(null);
    netravideblaKoloro = new Color(f[0],f[1],f[2]);
    alfa = (int) (f[3] * 100f);
    if (alfa > 100) alfa = 100;
    if (alfa < 0)   alfa = 0;

  }

  // --------- disponigas por esti auskultanto de KeyListener
  public void keyTyped(KeyEvent evento){   }
  public void keyReleased(KeyEvent evento){  }
  /**
   * Enter stores both the name and the comment at once, whichever panel had focus, because both
   * panels register this listener.
   */
  public void keyPressed(KeyEvent evento){
    int klavkodo = evento.getKeyCode();

    // por enigi la aktualan tekston
    if (klavkodo == KeyEvent.VK_ENTER){
      Formo formo = Formo.trafitaFormo();
      if (formo != null){

        formo.nomo(nomoPanelo.nomo());
        formo.detaloj(komentoPanelo.komento());
        grafikilo.shanghita();
      }
      return;
    }
  }


}
