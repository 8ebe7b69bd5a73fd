import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.EventListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * A slider panel displaying thickness, producing a slider component. 
 */
public class GlitButonoDikeco extends JPanel implements AdjustmentListener {
    JLabel etikDikeco = new JLabel("");
    JLabel etikDikeco2 = new JLabel("1.5");
    JScrollBar glitDikeco = new JScrollBar( JScrollBar.HORIZONTAL );
    /**
     * The slider holds tenths: 0 to 200 maps to a thickness of 0.0 to 20.0.
     */
    private static final int MAKSGLIT = 200;
    private boolean malatentuEventojn;
    
    /**
     * Constructs a slider panel with no label, which displays thickness.
     */
    public GlitButonoDikeco() {
	
    }

    /**
     * Constructs a slider panel with the supplied label, which displays thickness.
     * @param nomo the name of the displayed entity
     */
    public GlitButonoDikeco( String nomo ) {
	// Set before the scrollbar is configured and cleared at the end, so setup never writes a
	// thickness to a glyph.
	malatentuEventojn = true;
	etikDikeco.setText( nomo );
	
	GridBagConstraints gbc = new GridBagConstraints();

	setLayout( new GridBagLayout() );
	
	gbc.insets = new Insets(0,3,3,3);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;

	gbc.gridx = 0; gbc.gridy = 0; add( etikDikeco, gbc );
	gbc.gridx = 1; gbc.gridy = 0; add( glitDikeco, gbc );
	gbc.gridx = 2; gbc.gridy = 0; add( etikDikeco2, gbc );

	// Start value 15 matches the initial label "1.5".
	glitDikeco.setValues( 15, 0, 0, MAKSGLIT );
	glitDikeco.addAdjustmentListener( this );
	glitDikeco.setPreferredSize( new Dimension( 130, 18 ) );
	
	malatentuEventojn = false;
    }

    /**
     * Called if the value of a scrollbar has been changed.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
	if( malatentuEventojn ){
	    return;
	}
	// updates the value of the etikDikeco2 label to the current value of the scrollbar
	float valoro = (float)glitDikeco.getValue()/10;
	etikDikeco2.setText( Float.toString(valoro) );
	// updates the thickness of the current glyph depending on the current value of the scrollbar
	Formo f = Formo.trafitaFormo();
	// A user change applies the thickness to the glyph from Formo.trafitaFormo(), if there is one.
	if( f != null ){
	    f.dikeco( valoro );
	}
    }

    public void dikeco( float valoro ){
	// Keeps a programmatic value from being written back to the glyph.
	malatentuEventojn = true;
	// Truncates to tenths and clamps to 0 to 200: 2.57 gives 25, and 30 gives 200.
	int f = (int)( valoro*10 );

	if( f > MAKSGLIT ){
	    f = MAKSGLIT;
	}
	if( f < 0 ){
	    f = 0;
	}
	glitDikeco.setValue(f);
	etikDikeco2.setText( Float.toString(valoro) );
	
	malatentuEventojn = false;
    }
    public void aldonuAuskultanton( EventListener eventListener ){
	if( eventListener != null ){
	    glitDikeco.addAdjustmentListener( (AdjustmentListener) eventListener );
        }
    }

    /**
     * Sets the enabled state of the labels
     * and the slider of the slider panel.
     * A disabled component is grayed out
     * and doesn't react to input from the user.
     * @param valida a boolean value, where true enables the component
     * and false disables it.
     */
    public void valida( boolean valida ){
        etikDikeco.setEnabled( valida );
        etikDikeco2.setEnabled( valida );
        glitDikeco.setEnabled( valida );
    }
}
