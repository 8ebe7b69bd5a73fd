/*
 * Holds the display's shared zoom factor and view offset as static state, read and set through the
 * paired getter and setter methods; normala resets them to zoom 1 with no offset, and zomado steps
 * the zoom from mouse-wheel input and recomputes the offset from the Grafikilo's size.
 */
import java.awt.Dimension;

public class Zomo
{                       
   /** zomfaktoro de la montro */
   private static float zomo;
   
   private static float x;
   private static float y;
   
   public static float zomo()
   {
      return zomo;
   }

   public static void zomo(float z)
   {
      zomo = z;
   }
   
   public static float x()
   {
      return x;
   }
   
   public static void x(float x)
   {
      Zomo.x = x;
   }
   
   public static float y()
   {
      return y;
   }
   
   public static void y(float y)
   {
      Zomo.y = y;
   }

   static
   {
      zomo = 1;
      x = 0;
      y = 0;
   }
   
   public static void normala()
   {
      x = 0;
      y = 0;
      zomo = 1;
   }

   public static void zomado(int mrad, Grafikilo g)
   {
      double l = 0.16;
      // Negative mrad zooms out, stopping once zomo is at or below 0.3; other values zoom in,
      // stopping at 3.6. The step is 0.04 near 1, 0.08 below 2, otherwise 0.16.
      if(mrad < 0)
      {
         if(zomo <= 1)
         {
            l = 0.04;
         }
         else if(zomo < 2)
         {
            l = 0.08;
         }
         if(zomo > 0.3)
         {
            zomo = (float)(zomo - l);
         }
      }
      else
      {
         if(zomo < 1)
         {
            l = 0.04;
         }
         else if(zomo < 2)
         {
            l = 0.08;
         }
         // maksimuma zomo
         if(zomo < 3.6)
         {
            zomo = (float)(zomo + l);
         }
      }
           
      Dimension dim = g.getSize();
      double largheco = dim.width;
      // The usable area loses 45 in height, and another 45 in height or width depending on the
      // toolbar position.
      double alteco = dim.height - 45;
      
      String pozicio = g.pozicioDeBildtrabo();
      
      if(pozicio.equals("N") || pozicio.equals("S"))
      {
         alteco -= 45;
      }
      else if(pozicio.equals("E") || pozicio.equals("W"))
      {
         largheco = dim.width - 45;
      }
      
      double nova = largheco * zomo;
      double nova2 = alteco * zomo;
      
      // movu la vidon tiel, ke la centro restu sur la sama loko

      double delta = (nova - largheco) / 2 / zomo;
      // The offset is (size·zomo − size)/2/zomo, e.g. width 800 at zomo 2 gives (1600−800)/2/2 =
      // 200, so x = −200.
      double delta2 = (nova2 - alteco) / 2 / zomo;        
      x = (float)-delta;
      y = (float)-delta2;

      g.requestFocus();    // fokuso al Grafikilo tuj post zomado
      g.repaint();
   }
}
