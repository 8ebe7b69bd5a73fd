/*
 * A button that keeps its Action but shows no text, painting a fixed shape from GutoDeFarbo in a
 * settable colour with antialiasing over the normal button look.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.Action;
import javax.swing.JButton;

class Sitelo extends JButton {
RenderingHints kielDesegni;	
GeneralPath formo;
Color koloro = Color.blue;

public Sitelo(Action a) {
	super(a);
	setText("");
	kielDesegni = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
	kielDesegni.put(RenderingHints.KEY_RENDERING,							
	RenderingHints.VALUE_RENDER_QUALITY);
	formo = (new GutoDeFarbo(0.46f,14.5f,22f)).formo;
}	
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHints(kielDesegni);
		g2.setColor(koloro);	
		g2.fill(formo);
	}

	/**
	 * Does not call repaint, so the new colour shows on the next paint.
	 */
	public void koloro(Color c) {
		koloro = c;
	}	

}
