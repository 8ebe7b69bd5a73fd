/*
 * A label-less 20 by 20 button with no margins that fills an upward-pointing triangle over its
 * normal face, black when enabled and gray otherwise.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;

import javax.swing.JButton;

public class ButonoSupren extends JButton {
	
  Polygon p;

  public ButonoSupren() {

      super("");
      setMargin(new Insets(0, 0, 0, 0));
      setPreferredSize(new Dimension(20, 20));
      // The triangle is built once here and reused by every paint: apex at (10, 7), base from (5,
      // 12) to (15, 12).
      p = new Polygon();
      p.addPoint(10,  7);
      p.addPoint(5,  12);
      p.addPoint(15, 12);
  }

  public void paintComponent (Graphics g) {

      if (isEnabled ()) {
          g.setColor (Color.black);
      } else {
          g.setColor (Color.gray);
      }
      super.paintComponent(g);

      g.fillPolygon(p);
  }
}
