/*
 * A dialog with two angle sliders, K and E, that writes kAngulo and eAngulo into the selected
 * shape as they move. donuAngulojn loads a shape's angles into the sliders only for OVALO. Any
 * other shape, or null, disables the sliders and resets them to 0 and 360. The flag
 * malatentuEventojn is raised whenever sliders are set from code, so those changes are not written
 * back. montru places the dialog to the right of the Grafikilo, kept on screen.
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
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AnguloDialogo extends JDialog implements ActionListener, AdjustmentListener
{
    private static final int LARGHECO = 250, ALTECO = 160;
    /**
     * Static, so it is shared by every instance. Each constructor resets it to 250, plus 25 on
     * macOS.
     */
    private static int largheco;
    
    Grafikilo grafikilo;
    
    
    GlitButonoAngulo glitAnguloK, glitAnguloE;
    
    
    /**
     * While true, adjustmentValueChanged returns at once. This stops the shape from being edited
     * during construction and while the sliders are loaded.
     */
    private boolean malatentuEventojn;
    
    
    
    public AnguloDialogo(Grafikilo g, boolean modala)
    {
        super((JFrame) g, "", modala);
        grafikilo = g;
        
        malatentuEventojn = true;
        
        String[] tekstoj = Internaciigo.akiru("AngleDia");
        
        setTitle(" " + tekstoj[0]);
        largheco = LARGHECO;
        if(System.getProperty("os.name").toLowerCase().startsWith("mac")) largheco += 25;
        setSize(largheco, ALTECO);
        
        // glitbutonoj
        glitAnguloK = new GlitButonoAngulo(tekstoj[1], 0, 360, 0, 180, 20, 2);
        // The starting values of 0 and 360 match the values aktiviguGlitilojn(false) restores.
        glitAnguloE = new GlitButonoAngulo(tekstoj[2], 0, 360, 360, 180, 20, 2);
        
        
        GridBagConstraints gridbagc = new GridBagConstraints();
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        
        gridbagc.insets = new Insets(6, 0, 6, 0);
        
        gridbagc.anchor = GridBagConstraints.WEST;
        gridbagc.fill = GridBagConstraints.HORIZONTAL;
        
        
        gridbagc.gridx = 0;
        gridbagc.gridy = 0;
        contentPane.add(glitAnguloK, gridbagc);
        gridbagc.gridy = 1;
        contentPane.add(glitAnguloE, gridbagc);
        
        
        
        
        // aldonu auskultantojn
        glitAnguloK.aldonuAuskultanton(this);
        glitAnguloE.aldonuAuskultanton(this);
        
        // Listeners are attached, so from here on slider moves reach the shape.
        malatentuEventojn = false;
    }
    
    
    public void actionPerformed(ActionEvent e)
    {
        String k = e.getActionCommand();
        // Only the "fermu" command hides the dialog; any other command is ignored.
        if(k.equals("fermu")) {
            setVisible(false);
            return;
        }
    }
    
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        if(malatentuEventojn) return;
        
        Formo f = Formo.trafitaFormo();
        if(f != null) {
            // Each slider is tested separately, so only the changed angle is written. Each write
            // calls shanghita.
            if(glitAnguloK.chuShanghita()) {
                f.kAngulo(glitAnguloK.angulo());
                grafikilo.shanghita();
            }
            if(glitAnguloE.chuShanghita()) {
                f.eAngulo(glitAnguloE.angulo());
                grafikilo.shanghita();
            }
        }
    }
    
    
    public void montru()
    {
        // montras la dialogon apud la grafikilo
        
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int x, y;
        
        setVisible(false);
        
        Point loko = grafikilo.getLocationOnScreen();
        Dimension mezuro = grafikilo.getSize();
        
        // Example: Grafikilo at x=100 with width 800, screen width 1024, largheco 250. This gives
        // x=910, and 910+250 > 1024, so x becomes 774.
        x = loko.x + mezuro.width + 10;
	y = loko.y;
        if(x + largheco > d.width) x = d.width - largheco;
        if(y + ALTECO > d.height) y = d.height - ALTECO;
        
	setBounds(new Rectangle(x, y, largheco, ALTECO));
	setVisible(true);
	validate();   // grandeco ŝanĝiĝis
    }
    
    
    
    
    public void donuAngulojn(Formo f)
    {
        malatentuEventojn = true;
        
        if(f == null) {
            aktiviguGlitilojn(false);
            malatentuEventojn = false;
            return;
        }
        // Only OVALO shapes use these angles; for any other kind the sliders are disabled.
        if(f.kiaFormo() != Speco.OVALO) aktiviguGlitilojn(false);
        else {
            aktiviguGlitilojn(true);
            
            glitAnguloK.valida(true);
            glitAnguloK.angulo(f.kAngulo());
            glitAnguloE.valida(true);
            glitAnguloE.angulo(f.eAngulo());
        }
        malatentuEventojn = false;
    }
    
    void aktiviguGlitilojn(boolean aktiva)
    {
        // When disabling, the sliders also go back to their start values of 0 and 360.
        if(!aktiva) {
            glitAnguloK.angulo(0f);
            glitAnguloE.angulo(360f);
        }
        glitAnguloK.valida(aktiva);
        glitAnguloE.valida(aktiva);
    }
}
