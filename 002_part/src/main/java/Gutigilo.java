/*
 * Button whose label is replaced by three painted shapes drawn with antialiasing over the normal
 * button: the FlakoDeFarbo shape filled with koloro, then the Tubo outline and the Bulbeto filled
 * in black. koloro(Color) only stores the colour, so the change shows on the next repaint.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.Action;
import javax.swing.JButton;

class Gutigilo extends JButton
{
  GeneralPath bulbeto, tubo, farbo;
  RenderingHints kielDesegni;
  Color koloro = Color.white;



  public Gutigilo( Action ag)
  {
    super( ag);
    // Clears any text taken from the Action so only the shapes show.
    setText("");

    kielDesegni = new RenderingHints( RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
    kielDesegni.put( RenderingHints.KEY_RENDERING,
                     RenderingHints.VALUE_RENDER_QUALITY);

    farbo = new FlakoDeFarbo( 0.53f, 8, 21).formo;
    bulbeto = new Bulbeto( 0.65f, 18.5f, 4.2f).formo;
    tubo = new Tubo( 0.5f, 22.5f, 12).formo;
  }



  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D)g;

    g2.setRenderingHints(kielDesegni);

    g2.setColor(koloro);
    g2.fill(farbo);
    g2.setColor(Color.black);

    if( tubo != null)
      g2.draw(tubo);

    if( bulbeto != null)
      g2.fill(bulbeto);
  }



  public void koloro( Color koloro)
  {
    this.koloro = koloro;
  }



}// fino de la klaso Gutigilo
