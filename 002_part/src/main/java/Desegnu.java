/*
 * Static helpers that mark points as a colored disc inside a larger white disc. Each drawing call
 * first rescales the radii by the current zoom from Zomo, then reuses one shared ellipse,
 * resetting its frame before every fill. The batch methods add a delta to each point before
 * drawing it.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.util.Vector;

public class Desegnu {
  
  
  private static final double RADIUSO1 = 1.2;
  
  private static final double RADIUSO2 = 2.4;
  
  private static final double DIAMETRO1 = RADIUSO1 * 2;
  
  private static final double DIAMETRO2 = RADIUSO2 * 2;
  
  /**
   * Zoom-scaled copies of the constants, refreshed at the start of each drawing call; at zoom 2
   * the inner radius is 0.6 and the outer radius is 1.2.
   */
  private static float radiuso1;
  private static float radiuso2;
  private static float diametro1;
  private static float diametro2;
  private static float longeco;
  
  private static Ellipse2D.Float formo = new Ellipse2D.Float(
    0.0f, 0.0f, 0.0f, 0.0f
  );
  
  
  public Desegnu () {
  }
  
  
  // The point size stays constant on screen regardless of the zoom.
  private static void kalkuluRadiusojn () {
    
    double z = Zomo.zomo();
    radiuso1 = (float) (RADIUSO1 / z);
    radiuso2 = (float) (RADIUSO2 / z);
    diametro1 = (float) (DIAMETRO1 / z);
    diametro2 = (float) (DIAMETRO2 / z);
  }
  
  
  public static void punkton (
    Graphics2D g, float x, float y, Color c
  ) {

    kalkuluRadiusojn();

    g.setColor(Color.white);
    formo.setFrame(x - radiuso2, y - radiuso2, diametro2, diametro2);
    g.fill(formo);

    g.setColor(c);
    formo.setFrame(x - radiuso1, y - radiuso1, diametro1, diametro1);
    g.fill(formo);
  }
  

  public static void punktojn (
    Graphics2D g, Punkto[] punktoj, Punkto delto, int n, Color c
  ) {
    Punkto p;
    
    kalkuluRadiusojn();

    // All white halos are filled before any colored centers, so one point's halo never covers a
    // neighbor's center; only the first n entries are drawn.
    g.setColor(Color.white);
    for (int i = 0; i < n; i++) {
      p = punktoj[i];
      formo.setFrame(
        p.x + delto.x - radiuso2,
        p.y + delto.y - radiuso2,
        diametro2, diametro2
      );
      g.fill(formo);
    }

    g.setColor(c);
    for (int i = 0; i < n; i++) {
      p = punktoj[i];
      formo.setFrame(
        p.x + delto.x - radiuso1,
        p.y + delto.y - radiuso1,
        diametro1, diametro1
      );
      g.fill(formo);
    }
  }
  
  
  public static void punktojn(
    Graphics2D g,
    Vector punktoj,
    Punkto delto,
    Color c
  ) {
    Punkto p;
    
    kalkuluRadiusojn();


    // Uses the same two-pass drawing as the array version, over every element of the vector, and
    // each element must be a Punkto.
    g.setColor(Color.white);
    for (int i = 0; i < punktoj.size(); i++) {
      p = (Punkto) punktoj.get(i);
      formo.setFrame(
        p.x + delto.x - radiuso2,
        p.y + delto.y - radiuso2,
        diametro2, diametro2
      );
      g.fill(formo);
    }

    g.setColor(c);
    for (int i = 0; i < punktoj.size(); i++) {
      p = (Punkto) punktoj.get(i);
      formo.setFrame(
        p.x + delto.x - radiuso1,
        p.y + delto.y - radiuso1,
        diametro1, diametro1
      );
      g.fill(formo);
    }
  }
  
  
}
