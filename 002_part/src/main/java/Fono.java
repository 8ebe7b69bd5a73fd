/*
 * Holds the drawing's background as shared static state: an optional image loaded from a file or a
 * URL, a fill color, a color-filled buffer sized to the drawing plus a margin, and an optional
 * grid. The farbu and novaGrandeco methods rebuild or repaint the buffer, and the sharguBildon
 * methods replace the image. desegnu paints the buffer, then the image, then the grid onto a view.
 * The color can also be exchanged as four float components stored as int bits: akiruRVBA produces
 * this form and the int-array farbu reads it back.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

class Fono
    extends  Component
{
    // Enhavas la nomon de la bildo (tipo JPEG, PNG ...) enlegita kiel fonbildo.
    static String           nomoDeBildo;

    // Enhavas la fonbildon. Null se ne ...
    static BufferedImage    fonoBildo;

    // Enhavas la fonkoloron.
    static Color            fonoKoloro;

    // La bildo de la fono, farbita per la fonkoloro.
    static BufferedImage    farbitaFono;

    // Alteco kaj largheco de la farbita fono.
    static int alteco  = 1200;
    /**
     * These defaults apply until farbu with a size, or novaGrandeco, recomputes them.
     */
    static int largheco = 1600;

    static final int MINALTECO  = 600;
    static final int MINLARGHECO = 800;

    /**
     * A single path is reused by every grid drawing, and desegnuKradon resets it before each use.
     */
    static GeneralPath  linio = new GeneralPath (GeneralPath.WIND_EVEN_ODD);
    static float        horizontala = 0.0F;
    static float        vertikala = 0.0F;
    static boolean      kradoVidebla = false;

    static boolean sharguBildon (String nomo)
    {
        try
        {
            fonoBildo = ImageIO.read (new File (nomo));
        }
        catch (IOException e)
        {
            // A failed read clears the image but leaves nomoDeBildo unchanged.
            fonoBildo = null;
            return false;
        }
        nomoDeBildo = nomo;
        return true;
    }


    static boolean sharguBildon (URL bazaURL, String nomo)
    {
        // A missing base or name fails without touching the current image.
        if (bazaURL == null || nomo == null) return false;
        URL bildoURL;
        try
        {
            // The name is resolved against bazaURL. A malformed URL is an IOException and takes the
            // same failure path.
            bildoURL = new URL (bazaURL, nomo);
            fonoBildo = ImageIO.read (bildoURL);
            nomoDeBildo = nomo;
        }
        catch (IOException e)
        {
            fonoBildo = null;
            return false;
        }
        return true;
    }


    /**
     * Skribas novan fonkoloron. Nevalida se <CODE>colorValues</CODE> ne enhavas
     * almenaux 3 valorojn (RGB).
     */
    static void farbu (float [] colorValues)
    {
        fonoKoloro = new Color (colorValues [0], colorValues [1],
                                             colorValues [2]);
        // This overload only repaints the existing buffer, so farbitaFono must already exist,
        // created by a size-taking farbu or by novaGrandeco. The color values are floats in the
        // range 0 to 1.
        Graphics grafikoDeFonbildo = farbitaFono.getGraphics ();
        grafikoDeFonbildo.setColor (fonoKoloro);
        grafikoDeFonbildo.fillRect (0, 0, largheco, alteco);
    }


    /**
     * Skribas novan fonkoloron.
     */
    static void farbu (Color k, Dimension grando)
    {
        fonoKoloro = k;
        if (fonoKoloro == null) fonoKoloro = Color.white;

        // The buffer is 50 pixels larger than the requested size in each direction, but at least
        // 800 by 600. For example, 700 x 500 gives 750 x 550, which is raised to 800 x 600, while
        // 1000 x 900 gives 1050 x 950.
        largheco = grando.width + 50;
        alteco = grando.height + 50;

        if (largheco < MINLARGHECO) largheco = MINLARGHECO;
        if (alteco < MINALTECO) alteco = MINALTECO;

        // TYPE_INT_RGB has no alpha channel.
        farbitaFono = new BufferedImage (largheco, alteco,
            BufferedImage.TYPE_INT_RGB);
        Graphics grafikoDeFonbildo = farbitaFono.getGraphics ();
        grafikoDeFonbildo.setColor (fonoKoloro);
        grafikoDeFonbildo.fillRect (0, 0, largheco, alteco);
    }


    /**
     * Skribas novan fonkoloron. Nevalida se <CODE>colorValues</CODE> ne enhavas
     * je la pozicio <CODE>ofs</CODE> 4 valorojn (RGBA).
     */
    static void farbu (int [] colorValues, int ofs, Dimension grando)
    {
        // Each int holds the raw bits of one float component in the range 0 to 1, in the form
        // akiruRVBA writes, read as red, green, blue and alpha from ofs onward.
        float r = Float.intBitsToFloat (colorValues [ofs    ]);
        float g = Float.intBitsToFloat (colorValues [ofs + 1]);
        float b = Float.intBitsToFloat (colorValues [ofs + 2]);
        float a = Float.intBitsToFloat (colorValues [ofs + 3]);
        farbu (new Color (r, g, b, a), grando);
    }


    /**
     * Uses the same sizing rule as the size-taking farbu, but repaints with the current fonoKoloro
     * instead of setting a new color.
     */
    static void novaGrandeco (Dimension grando)
    {
        largheco = grando.width + 50;
        alteco = grando.height + 50;

        if (largheco < MINLARGHECO) largheco = MINLARGHECO;
        if (alteco < MINALTECO) alteco = MINALTECO;

        farbitaFono = new BufferedImage (largheco, alteco,
            BufferedImage.TYPE_INT_RGB);
        Graphics grafikoDeFonbildo = farbitaFono.getGraphics ();
        grafikoDeFonbildo.setColor (fonoKoloro);
        grafikoDeFonbildo.fillRect (0, 0, largheco, alteco);
    }


    static void novaKrado (float horiz, float vert)
    {
        horizontala = horiz;
        vertikala = vert;
        // The visible flag turns on whenever either spacing is nonzero. Drawing still skips any
        // spacing below 2.
        if (vert == 0.0F && horiz == 0.0F)
        {
            kradoVidebla = false;
        }
        else
        {
            kradoVidebla = true;
        }

    }


    static float akiruHoriz ()
    {
        return horizontala;
    }


    static float akiruVert ()
    {
        return vertikala;
    }


    public static String akiruNomonDeBildo ()
    {
        return nomoDeBildo;
    }


    public static Color akiruFonoKoloron ()
    {
        return fonoKoloro;
    }


    public static Color akiruFonoKoloron (int x, int y)
    {
        // Returns the image pixel when (x, y) lies inside the image, and the plain fill color
        // otherwise. new Color(rgb) drops the pixel's alpha.
        if (fonoBildo != null)
        {
            int h  = fonoBildo.getHeight ();
            int w  = fonoBildo.getWidth ();
            if (x >= 0 && x < w && y >= 0 && y < h)
            {
                int rgb = fonoBildo.getRGB (x, y);
                return new Color (rgb);
            }
        }
        return fonoKoloro;
    }


    public static int [] akiruRVBA ()
    {
        // Blanka, se ankoraux mankas fonkoloro.
        if (fonoKoloro == null)
        {
            fonoKoloro = Color.white;
        }
        // getComponents(null) returns red, green, blue and alpha as floats in the range 0 to 1.
        // Their exact bits are stored, so the array passes unchanged through the int-array farbu.
        // The white fallback above stays in fonoKoloro after this call.
        float [] colorValues = fonoKoloro.getComponents (null);
        int [] retval = new int [4];
        retval [0]  = Float.floatToIntBits (colorValues [0]);
        retval [1]  = Float.floatToIntBits (colorValues [1]);
        retval [2]  = Float.floatToIntBits (colorValues [2]);
        retval [3]  = Float.floatToIntBits (colorValues [3]);
        return retval;
    }


    public static void vishuBildon ()
    {
        nomoDeBildo = null;
        fonoBildo = null;
    }


    static void desegnu (Graphics2D grafikoKunVido, int ofsX, int ofsY)
    {
        if (farbitaFono != null)
        {
            // The buffer is always drawn at the view origin, and only the image is shifted by ofsX
            // and ofsY. The grid is drawn on top of both.
            grafikoKunVido.drawImage (farbitaFono, 0, 0, null);
        }
        if (fonoBildo != null)
        {
            grafikoKunVido.drawImage (fonoBildo, ofsX, ofsY, null);
        }
        desegnuKradon (grafikoKunVido);
    }


    private static void desegnuKradon (Graphics2D grafikoKunVido)
    {
        // A spacing below 2 pixels counts as off, and each direction is checked separately.
        if (vertikala < 2.0F && horizontala < 2.0F) return;
        float x = 0.0F;
        float y = 0.0F;
        float h = (float) alteco;
        float w = (float) largheco;
        linio.reset ();

        // horizontala is the gap between vertical lines across the buffer width. For example, 100
        // on a 1600-wide buffer gives lines at x = 0, 100, ..., 1500, sixteen lines in all.
        // vertikala spaces the horizontal lines down the height in the same way.
        if (horizontala >= 2.0F)
        {
            while (x < w)
            {
                linio.moveTo (x, 0.0F);
                linio.lineTo (x, h);
                x += horizontala;
            }
        }

        if (vertikala >= 2.0F)
        {
            while (y < h)
            {
                linio.moveTo (0.0F, y);
                linio.lineTo (w, y);
                y += vertikala;
            }
        }
        // All grid lines are stroked in one call, using the current color and stroke of the
        // graphics context.
        grafikoKunVido.draw (linio);
    }


    public static boolean kradoVidebla ()
    {
        return kradoVidebla;
    }


    public static void kradoVidebla (boolean vid)
    {
        kradoVidebla = vid;
    }


    /**
     * Returns the loaded image's height, or 0 when no image is loaded. larghecoDeFonobildo follows
     * the same rule for the width.
     */
    public static int altecoDeFonobildo ()
    {
        if (fonoBildo != null)
        {
            return fonoBildo.getHeight ();
        }
        else
        {
            return 0;
        }
    }


    public static int larghecoDeFonobildo ()
    {
        if (fonoBildo != null)
        {
            return fonoBildo.getWidth ();
        }
        else
        {
            return 0;
        }
    }
}
