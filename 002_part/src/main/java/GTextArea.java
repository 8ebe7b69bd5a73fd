import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * The JTextArea counterpart of GTextField: the same font, cut/copy/paste keys and
 * transliteration while typing. Enter still makes a new line.
 */
public class GTextArea extends JTextArea {
    Action cutAction = new GCut( "ta-cut" );
    Action copyAction = new GCopy( "ta-copy" );
    Action pasteAction = new GPaste( "ta-paste" );
    // Kept per area, so a character typed in one never pairs with a key typed in another.
    private char typedKey = 0;
    private char previouslyTyped = 0;

    /**
     * Constructs a GTextArea
     */
    public GTextArea( String text, int rows, int columns ){
	super( text, rows, columns );
	initialize();
    }

    /**
     * Initializes the JTextArea
     */
    private void initialize(){
	fontSize();
	bindKeys();
    }

    /**
     * Sets the font of this text area to a plain 16 point SansSerif font
     */
    private void fontSize(){
        setFont(Font.decode( "SansSerif" ).deriveFont(Font.PLAIN,16f ));
    }

    /**
     * Binds Ctrl (Cmd on Mac) X, C and V to cut, copy and paste in a new Keymap.
     */
    private void bindKeys(){
	int modifier = InputEvent.CTRL_DOWN_MASK;
	if( System.getProperty( "os.name" ).toLowerCase().startsWith("mac") ){
	    modifier = InputEvent.META_DOWN_MASK;
	}

	JTextComponent.KeyBinding[] bindings = new JTextComponent.KeyBinding[]{
	    new JTextComponent.KeyBinding( KeyStroke.getKeyStroke(KeyEvent.VK_X, modifier ), "ta-cut" ),
	    new JTextComponent.KeyBinding( KeyStroke.getKeyStroke(KeyEvent.VK_C, modifier ), "ta-copy" ),
	    new JTextComponent.KeyBinding( KeyStroke.getKeyStroke(KeyEvent.VK_V, modifier ), "ta-paste" )
	};

	Keymap taKeymap = JTextComponent.addKeymap( "takeymap", this.getKeymap() );
	JTextComponent.loadKeymap( taKeymap, bindings, new Action[]{ cutAction, copyAction, pasteAction } );
	setKeymap( taKeymap );
    }

    /**
     * This class implements the copy action for the KeyBinding
     */
    class GCopy extends AbstractAction {
	GCopy( String name ){
	    super( name );
	}

	public void actionPerformed( ActionEvent e ){
	    (GTextArea.this).copy();
	    GTextArea.this.requestFocus();
	}
    }

    /**
     * This class implements the cut action for the KeyBinding
     */
    class GCut extends AbstractAction {
	GCut( String name ){
	    super( name );
	}

	public void actionPerformed( ActionEvent e ){
	    (GTextArea.this).cut();
	    GTextArea.this.requestFocus();
	}
    }

    /**
     * This class implements the paste action for the KeyBinding
     */
    class GPaste extends AbstractAction {
	GPaste( String name ){
	    super( name );
	}

	public void actionPerformed( ActionEvent e ){
	    (GTextArea.this).paste();
	    GTextArea.this.requestFocus();
	}
    }

    /**
     * Handles key events, transliterating visible typed characters together with the previously typed one,
     * as GTextField does.
     */
    protected void processKeyEvent( KeyEvent event ){
	int keyCode = event.getKeyCode();
	int id = event.getID();
	typedKey = event.getKeyChar();

	if( typedKey < 33 || typedKey > 126 ){ // not a visible key, Enter included
	    super.processKeyEvent( event );
	    if( keyCode != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_ALT ){
		previouslyTyped = ' ';
	    }
	}else{
	    if( id == KeyEvent.KEY_PRESSED || id == KeyEvent.KEY_RELEASED ){
		super.processKeyEvent( event );
		return;
	    }
	    if( event.isControlDown() || event.isMetaDown() ){
		super.processKeyEvent( event );
		previouslyTyped = ' ';
		return;
	    }
	    String converted = Klavoj.konvertu( previouslyTyped, typedKey );
	    if( converted != null ){
		// the character before the caret is replaced; the typed key is dropped
		int pos = this.getCaretPosition();
		this.select( pos-1, pos );
		this.replaceSelection( converted );
		if( converted.length() > 0 ){
		    previouslyTyped = converted.charAt( 0 );
		}
		else
		    previouslyTyped = ' ';
		return;
	    }
	    super.processKeyEvent( event );
	    previouslyTyped = typedKey;
	}
    }
}
