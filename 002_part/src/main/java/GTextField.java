import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * This class represents a modified JTextField that provides access to copy, cut and paste commands
 * on Mac OS X when running normal Swing. 
 */
public class GTextField extends JTextField {
    /**
     * These names must match the action names in the KeyBinding array in bindKeys, because
     * loadKeymap pairs each binding with the action of the same name.
     */
    Action cutAction = new GCut( "tf-cut" );
    Action copyAction = new GCopy( "tf-copy" );
    Action pasteAction = new GPaste( "tf-paste" );
    /**
     * Kept per field, so a character typed in one field never pairs with a key typed in another.
     */
    private char typedKey = 0;
    private char previouslyTyped = 0;
    /**
     * Constructs a GTextField
     */
    public GTextField(){
	initialize();
    }

    /**
     * Constructs a GTextField
     */
    public GTextField( int columns ){
	super( columns );
	initialize();
    }

    /**
     * Constructs a GTextField
     */
    public GTextField( String text ){
	super( text );
	initialize();
    }


    /**
     * Constructs a GTextField
     */
    public GTextField( String text, int columns ){
	super( text, columns );
	initialize();
    }
    
    /**
     * Initializes the JTextField
     */
    private void initialize(){
	fontSize();
	bindKeys();
    }

    /**
     * Sets the font of this text field to a plain 16 point SansSerif font
     */
    private void fontSize(){
        setFont(Font.decode( "SansSerif" ).deriveFont(Font.PLAIN,16f ));
    }

    /**
     * Binds the inserted KeyStroke objects to the corresponding actions and adds the KeyBinding objects to a (new) Keymap.
     * Depending on the operating system the KeyStroke objects represent Ctrl or Cmd-based shortcuts.
     */
    private void bindKeys(){
	// On Mac the Cmd key, META_DOWN_MASK, is used instead.
	int modifier = InputEvent.CTRL_DOWN_MASK;
	if( System.getProperty( "os.name" ).toLowerCase().startsWith("mac") ){
	    modifier = InputEvent.META_DOWN_MASK;
	}
	
	KeyStroke enterKeyStroke = KeyStroke.getKeyStroke( '\n' );
	KeyStroke tabKeyStroke = KeyStroke.getKeyStroke( '\t' );
	
	JTextComponent.KeyBinding[] bindings = new JTextComponent.KeyBinding[]{
	    new JTextComponent.KeyBinding( KeyStroke.getKeyStroke(KeyEvent.VK_X, modifier ), "tf-cut" ),
	    new JTextComponent.KeyBinding( KeyStroke.getKeyStroke(KeyEvent.VK_C, modifier ), "tf-copy" ),
	    new JTextComponent.KeyBinding( KeyStroke.getKeyStroke(KeyEvent.VK_V, modifier ), "tf-paste" )
	};
	
	Keymap keymap = this.getKeymap(); // get the current keymap for the JTextField
	// Typed Enter and Tab are unbound in the current keymap before it becomes the parent, so the
	// new keymap cannot inherit them.
	keymap.removeKeyStrokeBinding( enterKeyStroke );
	keymap.removeKeyStrokeBinding( tabKeyStroke );

	// Keystrokes not bound here are still resolved through the parent keymap. Each new field
	// registers a fresh keymap under this same name.
	Keymap tfKeymap = JTextComponent.addKeymap( "tfkeymap", keymap ); // add a new named Keymap for this keymap
	// load the JTextfield Keymap and add all the KeyBindings represented by the "bindings"
	// variable to the new Keymap (the "tfKeymap" variable)
	JTextComponent.loadKeymap( tfKeymap, bindings, new Action[]{ cutAction, copyAction, pasteAction } );
	// set the new Keymap as the Keymap for this JTextField
	setKeymap( tfKeymap );
    }
	
    
    /**
     * This class implements the copy action for the KeyBinding
     */
    class GCopy extends AbstractAction {
	GCopy( String name ){
	    super( name );
	}

	/**
	 * When the source produces an action-related event, this method is invoked.
	 */
	public void actionPerformed( ActionEvent e ){
	    (GTextField.this).copy(); // a plain "this" would refer to the Action, so the enclosing GTextField is named
	    GTextField.this.requestFocus(); // return the focus to the JTextField
	}
    }
    /**
     * This class implements the cut action for the KeyBinding
     */
     class GCut extends AbstractAction {
	GCut( String name ){
	    super( name );
	}

	/**
	 * When the source produces an action-related event, this method is invoked.
	 */
	public void actionPerformed( ActionEvent event ){
	    (GTextField.this).cut(); // a plain "this" would refer to the Action, so the enclosing GTextField is named
	    GTextField.this.requestFocus(); // return the focus to the JTextField
	}
    }

    /**
     * This class implements the paste action for the KeyBinding
     */
    class GPaste extends AbstractAction {
	GPaste( String name ){
	    super( name );
	}

	/**
	 * When the source produces an action-related event, this method is invoked.
	 */
	public void actionPerformed( ActionEvent event ){
	    (GTextField.this).paste(); // a plain "this" would refer to the Action, so the enclosing GTextField is named
	    GTextField.this.requestFocus(); // return the focus to the JTextField
	}
    }

    /**
     * Handles key events, transliterating visible typed characters together with the previously typed one.
     */
    protected void processKeyEvent( KeyEvent event ){
	// Visible means ASCII 33 to 126. Space, control characters and CHAR_UNDEFINED, which
	// KEY_PRESSED of keys such as arrows carries, go to the default handling.
	int keyCode = event.getKeyCode();
	int id = event.getID();
	typedKey = event.getKeyChar();

	// handle only the visible keys
	if( typedKey < 33 || typedKey > 126 ){ // if the key is NOT a visible key
	    super.processKeyEvent( event );
	    // the modifier keys should not change the previouslyTyped field
	    if( keyCode != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_ALT ){
		// Any other non-visible key, such as space, Backspace or an arrow, ends a transliteration
		// pair.
		previouslyTyped = ' '; // reset the previously typed key
	    }
	}else{ // the key is a visible key
	    // Pressed and released events of visible keys neither transliterate nor update
	    // previouslyTyped. Only KEY_TYPED does.
	    if( id == KeyEvent.KEY_PRESSED || id == KeyEvent.KEY_RELEASED ){
		super.processKeyEvent( event ); // pass control to the default processKeyEvent(KeyEvent)
		return;
	    }

	    // the user must NOT press the Ctrl or the Cmd key
	    if( event.isControlDown() || event.isMetaDown() ){
		super.processKeyEvent( event ); // the user is pressing the modifier Ctrl/Cmd key -> pass control back
		previouslyTyped = ' '; // reset the previously typed key
		return;
	    }
	    // A non-null result means the pair is replaced by that string.
	    String converted = Klavoj.konvertu( previouslyTyped, typedKey ); // are the previously typed key and the current key
	    									   // intended to be transliterated?
	    if( converted != null ){ // the previously typed key and the current key are intended to be transliterated
		// Assumes the character just before the caret is previouslyTyped. It is replaced, and the
		// current key is dropped because super is not called. At position 0, select clamps to an
		// empty selection, so the string is only inserted.
		int pos = this.getCaretPosition();
		this.select( pos-1, pos );
		this.replaceSelection( converted );
		// the first character of the converted string is set to be the previously typed key
		if( converted.length() > 0 ){
		    // Keeping the first converted character lets a further key combine with the result.
		    previouslyTyped = converted.charAt( 0 );
		}
		else
		    previouslyTyped = ' ';
		return;
	    }
	    
	    // if this point is reached, there is no need to perform any transliteration: pass control back
	    super.processKeyEvent( event );
	    if( typedKey < 33 || typedKey > 126 ){
	    }
	    else {
		// Only visible, unconverted characters can start a new pair.
		previouslyTyped = typedKey;
	    }
	}
    }
}
