/*
 * A label-free 20 by 20 JButton that paints a small filled triangle over the normal button face,
 * black when enabled and gray otherwise.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;

import javax.swing.JButton;

public class ButonoMalsupren extends JButton {
    Polygon p;
    
    // -------------------------------------------------------------------------------------

    public ButonoMalsupren() {
        super("");
        setMargin(new Insets(0,0,0,0));
        setPreferredSize(new Dimension(20, 20));
        // The apex at (10, 12) sits below a base running from (6, 8) to (14, 8), so the triangle
        // points down in screen coordinates.
        p = new Polygon();
        p.addPoint(10, 12);
        p.addPoint(6, 8);
        p.addPoint(14, 8);
    }
    
    // -------------------------------------------------------------------------------------

    public void paintComponent(Graphics g) {
        if (isEnabled())
            g.setColor(Color.black);
        else
            g.setColor(Color.gray);

        super.paintComponent(g);

        g.fillPolygon(p);
    }   
}
