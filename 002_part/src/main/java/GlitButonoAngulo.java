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
 * A slider type user interface component producing a JPanel object
 * that can be used to choose an angle value.
 */
public class GlitButonoAngulo extends JPanel implements AdjustmentListener {
    JLabel etikAngulo = new JLabel( "" );
    JLabel etikAngulo2 = new JLabel( "" );
    JScrollBar glitAngulo = new JScrollBar( JScrollBar.HORIZONTAL );
    private float maksimumo;
    /**
     * Holds minim, the scrollbar minimum, which angulo(float) clamps to.
     */
    private float minimumo;
    /**
     * True during construction and while angulo(float) sets the value, so those changes do not
     * mark the slider as changed.
     */
    private boolean malatentuEventojn = true;

    private boolean shanghita;

    /**
     * setValues takes value, extent, minimum and maximum. komence is the start value, minim the
     * lower bound and maks the upper bound. Extent 0 lets the value reach maks.
     */
    public GlitButonoAngulo( String nomo, int minim, int maks, int komence, int blok, int etiketshteLonge, int stilo ) {
        maksimumo = maks;
        minimumo = minim;
        etikAngulo.setText( nomo );
        etikAngulo2.setText( "" + komence + ".0" );
        etikAngulo2.setPreferredSize( new Dimension( 46, 18 ) );
        aranghu( stilo );

        glitAngulo.setValues( komence, 0, minim, maks );
        glitAngulo.addAdjustmentListener( this );
        glitAngulo.setPreferredSize( new Dimension( 170, 18 ) );

        malatentuEventojn = false;
        shanghita = false;
    }

    private void aranghu( int stilo ){
        JPanel panelo = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(new GridBagLayout() );

        // Style 1 puts the label, slider and value in one row. Any other style puts both labels
        // above a full-width slider.
        if( stilo == 1 ){
            gbc.insets = new Insets( 0,3,3,3);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 0; gbc.gridy = 0; add( etikAngulo, gbc );
            gbc.gridx = 1; add( glitAngulo, gbc );
            gbc.gridx = 2; add( etikAngulo2, gbc );
        }else{
            panelo.add( etikAngulo );
            panelo.add( etikAngulo2 );
            gbc.insets = new Insets(0, 3, 0, 3);
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 0; gbc.gridy = 0; gbc.weightx = 0.5;
            add( panelo, gbc );
            gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;gbc.gridy = 1;
            add( glitAngulo, gbc );
        }
    }

    public void adjustmentValueChanged( AdjustmentEvent e ) {
        if( malatentuEventojn ){
            return; // do not track events that occur when the value of this
                    // AdjustmentListener object is being changed using the angulo(float) method
        }
        // Angles are whole units, so the label shows for example "45.0".
        float valoro = (float)glitAngulo.getValue()/1;
        etikAngulo2.setText( Float.toString(valoro) );
        shanghita = true;
    }

    public void angulo( float valoro ){
        malatentuEventojn = true;
        int f;
        // Clamps to the bounds with a 0.01 tolerance and truncates toward zero. With bounds 0 and
        // 360, 359.995 gives 360, 12.7 gives 12 and -5 gives 0. Does not set shanghita.
        if( valoro > maksimumo-.01 ){
            f = (int)maksimumo;
        }else{
            f = (int)valoro;
        }
        if( f < minimumo+.01 ){
            f = (int)minimumo;
        }
        // Listeners added through aldonuAuskultanton still receive this change. Only this panel's
        // own handler ignores it.
        glitAngulo.setValue(f);
        etikAngulo2.setText(Float.toString(f));
        malatentuEventojn = false;
    }

    public float angulo(){
        // Reading clears the flag, so chuShanghita reports only changes since the last read.
        shanghita = false;
        return (float)glitAngulo.getValue();
    }
    public boolean chuShanghita(){

        return shanghita;
    }

    public void aldonuAuskultanton( EventListener eventListener ){
        if( eventListener != null ){
            // eventListener must be an AdjustmentListener, or the cast throws ClassCastException.
            // Swing notifies the last added listener first, so this panel is added again after
            // the new listener and marks the change before that listener reads chuShanghita.
            glitAngulo.removeAdjustmentListener( this );
            glitAngulo.addAdjustmentListener( (AdjustmentListener) eventListener );
            glitAngulo.addAdjustmentListener( this );
        }
    }

    /**
     * Sets the enabled state of the labels
     * and the slider of the slider panel.
     * A disabled component is grayed out
     * and doesn't react to input from the user.
     * @param valida a boolean value, where true enables the component
     * and false disables it
     */
    public void valida( boolean valida ){
        etikAngulo.setEnabled( valida );
        etikAngulo2.setEnabled( valida );
        glitAngulo.setEnabled( valida );
    }
}
