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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
   Dialogo por agordi la horizontalan kaj vertikalan distancojn de la 
   linioj de la krado kaj por montri aŭ kaŝi la kradon. 
 */
class KradoDialogo extends JDialog implements ActionListener, KeyListener 
{

    Grafikilo grafikilo;
    String[] tekstoj;
    String strMontru;
    String strKashu;
    String strFermu;
    /**
     * These strings are compared with the button commands in actionPerformed. The literal "fermu"
     * in preparuButonojn must equal agFermu.
     */
    String agMontru = "montru kradon";
    String agKashu =  "kashu kradon";    
    String agFermu =  "fermu";

    JLabel etikHoriz;
    JLabel etikVert;
    JTextField kmpHoriz;
    JTextField kmpVert;
    JPanel pnlHorVer;
    
    Butono btnMontru;
    Butono btnFermu;
    JPanel pnlButonoj;
    JLabel spaco1 = new JLabel("  ");
    JLabel spaco2 = new JLabel("  ");

    private boolean malatentuEventojn; // se vera, eventoj estas ignorataj
    private static final int LARGHECO = 280;
    private static final int ALTECO = 120;
    GridBagConstraints gbc = new GridBagConstraints();
    GridBagLayout gridbag = new GridBagLayout();

    /**
     * Konstruilo.
     * @param parent la ĉefa fenestro.
     */
    public KradoDialogo(Grafikilo parent){ // ne modala dialogfenestro
        super((JFrame) parent, "", false); 
        grafikilo = parent; 
        // Events are ignored until the constructor has finished filling the fields.
        malatentuEventojn = true;
        // Entries used: 0 is the title, 1 and 2 are the labels, and 3 to 5 are the button texts.
        // The array needs at least 6 entries.
        tekstoj = Internaciigo.akiru("GridDia");
        this.setTitle(" " + tekstoj[0]);
        strMontru = tekstoj[3];
        strKashu = tekstoj[4];
        strFermu = tekstoj[5];
        // preparuKampojn creates kmpHoriz and kmpVert, which are used below. preparuButonojn needs
        // the texts set above it.
        pnlHorVer = preparuKampojn();
        pnlButonoj = preparuButonojn();
        
        // ni kreu la panelojn kaj ordigu ilin (GridBag):
        Container contentPane = getContentPane();
        gbc.insets = new Insets(4,4,4,4);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // setConstraints stores its own copy, so gbc can be changed for the next panel.
        gridbag.setConstraints(pnlHorVer, gbc); 
        gbc.gridy = 1;
        gridbag.setConstraints(pnlButonoj, gbc);
        contentPane.setLayout(gridbag);
        contentPane.add(pnlHorVer);
        contentPane.add(pnlButonoj);
        
        // The fields show the stored spacing, even when the grid is hidden.
        kmpHoriz.setText(Float.toString(Parametroj.kradoHoriz()));
        kmpVert.setText(Float.toString(Parametroj.kradoVert()));
        malatentuEventojn = false;
    } // konstruilo


    /**
       Montras la kradmontrilon.
    */
    public void montru(){
        Dimension ekranoGrando = Toolkit.getDefaultToolkit().getScreenSize();
        // Each call places the dialog again next to the main window's current position.
        setVisible(false);  
        // Pozicionu la fenestron supre kaj dekstre de la ĉefa fenestro
        Point ĉefpoziĉo = grafikilo.getLocationOnScreen();
        Dimension ĉefGrandeco = grafikilo.getSize();
        int lar = LARGHECO;
        int alt = ALTECO;
        // The dialog starts 140 pixels left of the main window's right edge. With the main window
        // at x 100 and width 800, x is 760. On a 1024-pixel-wide screen it is pulled back to 744.
        int x = ĉefpoziĉo.x + ĉefGrandeco.width - 140;
        int y = ĉefpoziĉo.y;
        if (x+lar > ekranoGrando.width) 
            x = ekranoGrando.width-lar;
        if (y+alt > ekranoGrando.height) 
            y = ekranoGrando.height -alt; 
        // Uses the same size as lar and alt, so the check above matches the bounds set.
        this.setBounds(new Rectangle(x, y, LARGHECO, ALTECO));
        setVisible(true);
        validate(); 
    } //montru()

    /**
       Reakcias al la premo de la butonoj.
       @param event la generata evento
    */
    public void actionPerformed(ActionEvent event) {
        String komando;
        float horiz, vert;
        if (malatentuEventojn) return;
        komando = event.getActionCommand();
        if (komando == null) return;
        // Text that is not a number is stored as 0. The button then switches to hiding.
        if (komando.equals(agMontru)){
            horiz = akiruHoriz();
            vert = akiruVert();
            Parametroj.kradoHoriz(horiz);
            Parametroj.kradoVert(vert);
            Fono.novaKrado(horiz, vert);
            btnMontru.setText(strKashu);
            btnMontru.setActionCommand(agKashu);
            grafikilo.repaint();
        }
        else if (komando.equals(agKashu)) {
            // Hiding passes a 0 by 0 grid and leaves Parametroj unchanged, so the next show uses
            // the last spacing.
            Fono.novaKrado(0, 0);
            btnMontru.setText(strMontru);
            btnMontru.setActionCommand(agMontru);
            grafikilo.repaint();
        }
        else if (komando.equals(agFermu)) 
            this.setVisible(false);
    } // actionPerformed()

       /**
       Nenion faras.
       @param event la generata evento
    */
    public void keyTyped(KeyEvent event) {}
    /**
       Nenion faras.
       @param event la generata evento
    */
    public void keyReleased(KeyEvent event) {}
    /**
       Reakcias al klavpremo en unu el tajptekstaj kampoj por ŝanĝi kradparametrojn. 
       @param event la generata evento
    */
    public void keyPressed(KeyEvent event) {
        float horiz, vert;
        if (malatentuEventojn) return;
        // Enter in either field applies both values, even while the grid is shown, and always
        // leaves the button offering to hide.
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            horiz = akiruHoriz();
            vert = akiruVert();
            Parametroj.kradoHoriz(horiz);
            Parametroj.kradoVert(vert);
            Fono.novaKrado(horiz, vert);
            btnMontru.setText(strKashu);
            btnMontru.setActionCommand(agKashu);
            grafikilo.repaint();
        }
    } // keyPressed()

    /** 
    * Preparas la butonojn por montri aŭ kaŝi la kradon kaj por fermi la dialogon.
    * @return panelo enhavanta la butonojn
    */
    JPanel preparuButonojn(){
        String teksto, komando;
        JPanel butonoPanelo;
        // The first button text follows the current grid state, so opening the dialog while the
        // grid is shown offers to hide it.
        if (Fono.kradoVidebla()) {
            teksto = strKashu;
            komando = agKashu;
        } else {
            teksto = strMontru;
            komando = agMontru;
        }
        btnMontru = new Butono(teksto); 
        btnMontru.setActionCommand(komando);
        btnMontru.addActionListener(this);        
        btnFermu = new Butono(strFermu); 
        btnFermu.setActionCommand("fermu");
        btnFermu.addActionListener(this);        

        butonoPanelo = new JPanel();
        butonoPanelo.add(btnMontru);
        butonoPanelo.add(spaco1);
        butonoPanelo.add(btnFermu);
        return butonoPanelo;
    }

    /** 
    * Preparas la tajptekstajn kampojn por horizontala kaj vertikala distancoj de linioj de krado.
    * @return panelo enhavanta la kampojn
    */
    JPanel preparuKampojn(){
        JPanel kampopanelo;
        // "0" is only a start value that the constructor overwrites.
        kmpHoriz = new JTextField("0", 4);
        kmpVert = new JTextField("0", 4);
        kmpHoriz.addKeyListener(this);
        kmpVert.addKeyListener(this);
        etikHoriz = new JLabel(tekstoj[1] + " ");
        etikVert = new JLabel("   " +tekstoj[2] +" ");
        kampopanelo = new JPanel();  
        kampopanelo.add(etikHoriz);
        kampopanelo.add(kmpHoriz);
        kampopanelo.add(etikVert);
        kampopanelo.add(kmpVert);
        return kampopanelo; 
    }


    /** Redonas la numeron enskribitan en la kampo por horizontala distanco de la linioj de krado. */
    public float akiruHoriz() {
        float nombro;
        try {
            nombro = Float.parseFloat(kmpHoriz.getText());
        }catch (NumberFormatException e) {
            nombro = 0;
            kmpHoriz.setText("0");
        }
        return nombro;
    }
    /** Redonas la numeron enskribitan en la kampo por vertikala distanco de la linioj de krado. */
    public float akiruVert() {
        float nombro;
        try {
            nombro = Float.parseFloat(kmpVert.getText());
        }catch (NumberFormatException e) {
            nombro = 0;
            kmpVert.setText("0");
        }
        return nombro;
    }

    } // klaso KradoDialogo
