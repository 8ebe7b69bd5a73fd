/*
 * A dialog that shows and edits the name, transliteration, description and details of one Formo.
 * The constructor builds the fields and the button row and places the name field, the scrolled
 * description area and the buttons in a grid. montru loads a Formo through donuInformojn, sizes
 * and positions the dialog beside the parent frame and shows it. actionPerformed dispatches on
 * each button's action command. Saving writes the shortened texts back into the Formo, keeps
 * copies that the Previous button restores, and tells the parent through shanghita.
 */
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
import javax.swing.JScrollPane;

/**
 * A dialog used to display information about a single glyph.
 */
class GlifoDialogo extends JDialog implements ActionListener, KeyListener{
    Grafikilo patrino;
    boolean moda;

    /**
     * Cap applied by tranch to the name and the transliteration; the description and the details
     * have their own limits of 60 and 140 in actionPerformed.
     */
    private final static int MAKSLONGECO = 25;

    String tekstoj[];

    JLabel lblNomo;
    JLabel lblPriskribo;
    JLabel lblTransliterigo;
    JLabel lblDetaloj;
  

    GTextField txtNomo;
    GTextField txtTransliterigo;
    GTextArea txtPriskribo;
    GTextArea txtDetaloj;
	
    JScrollPane glitkampo1, glitkampo2;
    JPanel pnlKampoj;

    Butono btnKonservu, btnFermu, btnAntaua;
    JPanel pnlButonoj;

    JLabel spaco1 = new JLabel( " " );

    /**
     * The Formo currently being edited; it stays null until donuInformojn receives a non-null one.
     */
    private Formo formo;
    /**
     * These four fields hold the last saved values, which the Previous button puts back into the
     * fields.
     */
    private String   laNomo;
    private String transliterigo;
    private String priskribo;
    private String detaloj;


    private static final int LARGHECO     = 380;
    private static final int MIN_LARGHECO = LARGHECO ;
    private static final int MAKS_LARGHECO = 530;
    private static final int ALTECO       = 180;
    /**
     * These are static, so all dialogs share them; kalkuluPozicion uses them only to keep the
     * dialog within the screen.
     */
    private static       int largheco     = LARGHECO;
    private static       int alteco       = ALTECO;
	
    /**
     * One constraints object serves every component; GridBagLayout.setConstraints stores a copy,
     * so later changes to gbc don't alter components already set.
     */
    GridBagConstraints gbc = new GridBagConstraints();
    GridBagLayout gridbag = new GridBagLayout();

    /**
     * Constructs a glyph dialog for the supplied parent frame with the specified modality.   
     * @param patrino the parent frame
     * @param moda the modality 
     */
    public GlifoDialogo( Grafikilo patrino, boolean moda ){
        super( (JFrame) patrino, "", moda );
        this.patrino = patrino;
        this.moda = moda;
        // preparuKampojn reads tekstoj entries 1, 3, 4 and 5 for its labels, so the texts must be
        // loaded first.
        tekstoj = Internaciigo.akiru( "CommentDia" );
        setTitle( tekstoj[ 0 ] );

        this.setMinimumSize( new Dimension( MIN_LARGHECO, ALTECO) );
        this.setMaximumSize( new Dimension( MAKS_LARGHECO, ALTECO ) );

		
	preparuKampojn();

        pnlButonoj = preparuButonojn();
	

	Container c = getContentPane();
 	
	// The name row is gridy 0, the description row gridy 2 and the buttons gridy 4; labels sit
	// east with weight 0.05, while fields stretch horizontally with weight 0.95.
	gbc.gridy = 0; gbc.gridx = 0;gbc.insets = new Insets( 3,10,3,3 );
	gbc.weightx = 0.05; gbc.fill = GridBagConstraints.NONE; gbc.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints( lblNomo, gbc ); gbc.gridx = 1; gbc.weightx = 0.95;gbc.insets = new Insets( 3,3,3,25 );
	gbc.fill = GridBagConstraints.HORIZONTAL; gbc.anchor = GridBagConstraints.WEST; gridbag.setConstraints( txtNomo, gbc );
            
	gbc.gridy = 2;gbc.gridx = 0; gbc.insets = new Insets( 3,10,3,3 );gbc.weightx = 0.05; gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.EAST; gridbag.setConstraints(lblPriskribo, gbc);gbc.gridx = 1;;gbc.weightx = 0.95;
	gbc.insets = new Insets( 3,3,3,25 ); gbc.fill = GridBagConstraints.HORIZONTAL;gbc.anchor = GridBagConstraints.WEST;
	gridbag.setConstraints( glitkampo1, gbc );
	
	// gridwidth 2 lets the button panel span both the label and the field columns.
	gbc.gridy = 4;gbc.gridx = 0; gbc.gridwidth = 2; gbc.insets = new Insets(3,3,3,3);gbc.anchor = GridBagConstraints.CENTER;
	gridbag.setConstraints(pnlButonoj, gbc);
	
        c.setLayout( gridbag );

        c.add( lblNomo );
        c.add( txtNomo);
        c.add( lblPriskribo);
        c.add( glitkampo1 );
        c.add( pnlButonoj );
    }

    private void kalkuluPozicion(){
        Point     locOnScreen  = patrino.getLocationOnScreen();
        Dimension pnc          = patrino.getSize();
        Dimension tutEkrano    = Toolkit.getDefaultToolkit().getScreenSize();

        // For a parent at x = 100 and width 800, x = 710; on a 1024-wide screen with largheco 380,
        // 710 + 380 + 20 = 1110 exceeds 1024, so x becomes 624.
        int x = locOnScreen.x + pnc.width - 190;
        int y = locOnScreen.y;

        if( x + largheco + 20 > tutEkrano.width ){
            x = tutEkrano.width - largheco - 20;
        }
        if( y + alteco + 40 > tutEkrano.height ){
            y = tutEkrano.height - alteco - 40;
        }

        setBounds( new Rectangle( x, y, LARGHECO, ALTECO ) );
    }
    
    public void montru( Formo f ){
        // The dialog is hidden before loading and pack runs before positioning, so it reappears
        // already filled and sized; the name field gets focus last.
        setVisible( false );
        donuInformojn( f );
        pack();
        kalkuluPozicion();
        setVisible( true );
        patrino.requestFocus();
        this.validate();
        txtNomo.requestFocus();
    }
    public void donuInformojn( Formo f ){
        // With null the previous Formo and field texts stay as they were.
        if( f == null ){
            return;
        }
        formo = f;
        txtNomo.setText( f.nomo() );
        txtDetaloj.setText( f.detaloj() );
        txtPriskribo.setText( f.priskribo() );
	txtTransliterigo.setText( f.transliterigo() );
    }
	
    /**
     * Returns the supplied string cut to at most MAKSLONGECO characters.
     * @param s the string to be shortened
     * @return the first MAKSLONGECO characters of the string, or the whole string if it is shorter
     */
    private String tranch( String s ){
        // A 30-character string returns its first 25 characters; shorter strings come back
        // unchanged.
        if( s.length() > MAKSLONGECO ){
	   s = s.substring( 0, MAKSLONGECO );
        }
        return s;
    }

    // tracks mouse clicks in the buttons and responds accordingly
    public void actionPerformed( ActionEvent e ){
        String actionCommand = e.getActionCommand();
        if( actionCommand == null ){
            return;
        }
	
        if( actionCommand.equals(  "konservu" ) ){ // the Save button has been pressed
            // Saving before any Formo has been loaded changes nothing.
            if( formo == null ){
	        return;
	    }

            laNomo = tranch( txtNomo.getText() );
            formo.nomo( laNomo );
 	    transliterigo = tranch( txtTransliterigo.getText() );
            formo.transliterigo( transliterigo );
            priskribo = txtPriskribo.getText();
            if( priskribo.length() > 60 ){
              priskribo = priskribo.substring( 0, 60 );
            }
            formo.priskribo( priskribo );
            detaloj = txtDetaloj.getText();
            if( detaloj.length() > 140 ){
                detaloj = detaloj.substring( 0, 140 );
            }
            formo.detaloj( detaloj );
            // The parent is told of the change; a modal dialog closes after saving, while a
            // non-modal one stays open.
            patrino.shanghita();
            if( moda ){
                setVisible( false );
            }
        }else if( actionCommand.equals( "antaua" ) ){ // the Previous button has been pressed
            // Before the first save in this dialog these values are still null.
            txtNomo.setText( laNomo );
            txtDetaloj.setText( detaloj );
            txtPriskribo.setText( priskribo );
            txtTransliterigo.setText( transliterigo );
        }else if( actionCommand.equals( "fermu" ) ){ // the Close button has been pressed
            // Clearing laNomo makes akiruNomon return null after Close, which tells it apart from
            // a save.
            laNomo = null;
            setVisible( false );

        }
    }

    public void keyTyped( KeyEvent e ){
    }
    public void keyReleased( KeyEvent e ){
    }
    public void keyPressed( KeyEvent e ){
    }
	
    /**
     * Sets up three buttons for the Dialog button area.
     * @return a panel containing the three buttons
     */
    JPanel preparuButonojn(){
        btnKonservu = new Butono( Internaciigo.konservu(), KeyEvent.VK_X );
        btnKonservu.setActionCommand( "konservu" );
        btnKonservu.addActionListener( this );

        btnFermu = new Butono( Internaciigo.fermu(), KeyEvent.VK_H );
        btnFermu.setActionCommand( "fermu" );
        btnFermu.addActionListener( this );

        btnAntaua = new Butono( Internaciigo.antaua(), KeyEvent.VK_H );
        btnAntaua.setActionCommand( "antaua" );
        btnAntaua.addActionListener( this );


        JPanel pnl = new JPanel();
        pnl.add( btnKonservu );
        pnl.add( new JLabel( " ") );
        pnl.add( btnFermu );
        pnl.add( new JLabel( " ") );
        pnl.add( btnAntaua );
        return pnl;
    }
	
    void preparuKampojn(){
        // The GTextField fields transliterate typed character pairs, and the two text areas wrap
        // lines inside their scroll panes.
        txtNomo = new GTextField();
 	txtTransliterigo = new GTextField();
        txtPriskribo = new GTextArea( "", 3, 15 );
	txtPriskribo.setLineWrap( true );
	glitkampo1 = new JScrollPane( txtPriskribo );
	txtDetaloj = new GTextArea( "", 3, 15 );
	txtDetaloj.setLineWrap( true );
	glitkampo2 = new JScrollPane( txtDetaloj );
	lblNomo = new JLabel( tekstoj[ 1 ] );
	lblTransliterigo = new JLabel( tekstoj[ 3 ] );
        lblPriskribo = new JLabel( tekstoj[ 4 ] );
	lblDetaloj = new JLabel( tekstoj[ 5 ] );
    }
    
    /**
     * Returns the name from the last save, or null before any save and after Close.
     */
    public String akiruNomon(){
        return laNomo;
    }
}
