import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** La reguloj, sur kiuj staras la svg() de la formoj. */
class SVGTest
{
  @BeforeAll
  static void tekstoj()
  {
    Internaciigo.pretigu( "Grafikilo16");
    Internaciigo.lingvoISO( "english");
  }

  /** Pentras la formon kiel la kanvaso, kio aranĝas ĝian skatolon. */
  static void pentru( Formo f)
  {
    Graphics2D g = new BufferedImage( 400, 300, BufferedImage.TYPE_INT_ARGB).createGraphics();
    f.desegnu( g, f, 0, 0, 0, 0);
    g.dispose();
  }

  @Test
  void arkoFlagojLauEtendigho()
  {
    Punkto fino = new Punkto( 3f, 4f);
    // Arc2D: pozitiva etendiĝo maldekstrume sur la ekrano = SVG sweep 0
    assertEquals( "A 5.00,5.00 0 0,0 13.00,24.00 ", SVG.parametrojArko( 10f, 10f, 90f, fino, 10f, 20f));
    assertEquals( "A 5.00,5.00 0 1,0 13.00,24.00 ", SVG.parametrojArko( 10f, 10f, 270f, fino, 10f, 20f));
    assertEquals( "A 5.00,5.00 0 0,1 13.00,24.00 ", SVG.parametrojArko( 10f, 10f, -90f, fino, 10f, 20f));
    assertEquals( "A 5.00,5.00 0 1,1 13.00,24.00 ", SVG.parametrojArko( 10f, 10f, -200f, fino, 10f, 20f));
    // la ovala formo komencas per movo
    assertEquals( "M 1.00,2.00 A 20.00,10.00 0 0,0 13.00,24.00 ",
        SVG.parametrojArko( new Punkto( -9f, -18f), 40f, 20f, 90f, fino, 10f, 20f));
  }

  /** La arko de Nubo komenciĝas en a kaj finiĝas en b, kiel la SVG-arko. */
  @Test
  void arkoIrasDeAAlB()
  {
    Arko arko = new Arko();
    arko.difinuArkonLauPunktoj( 50f, 30f, 20f, 100f, 80f, 100f);
    assertEquals( 20.0, arko.getStartPoint().getX(), 0.05);
    assertEquals( 100.0, arko.getStartPoint().getY(), 0.05);
    assertEquals( 80.0, arko.getEndPoint().getX(), 0.05);
    assertEquals( 100.0, arko.getEndPoint().getY(), 0.05);
  }

  /** rotate(a cx cy) turnas punkton same kiel Graphics2D.rotate en y-malsupren spaco. */
  @Test
  void turnadoKielGraphics2D()
  {
    Graphics2D g = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    g.rotate( Math.toRadians( 30), 5, 7);
    Point2D atendata = g.getTransform().transform( new Point2D.Double( 20, 7), null);
    g.dispose();

    Matcher m = Pattern.compile( "rotate\\(([-\\d.]+) ([-\\d.]+) ([-\\d.]+)\\)")
        .matcher( SVG.rotate( "", new Punkto( 5f, 7f), 30f));
    m.find();
    // la difino de rotate(a cx cy) en SVG
    double a = Math.toRadians( Double.parseDouble( m.group( 1)));
    double cx = Double.parseDouble( m.group( 2)), cy = Double.parseDouble( m.group( 3));
    double x = cx + (20 - cx) * Math.cos( a) - (7 - cy) * Math.sin( a);
    double y = cy + (20 - cx) * Math.sin( a) + (7 - cy) * Math.cos( a);
    assertEquals( atendata.getX(), x, 0.01);
    assertEquals( atendata.getY(), y, 0.01);
  }

  /** La delto aldoniĝas ankaŭ al la regpunkto; nombroj kun punkto eĉ en germana lokaĵaro. */
  @Test
  void deltoKajLocaleRoot()
  {
    Locale antaua = Locale.getDefault();
    Locale.setDefault( Locale.GERMANY);
    try {
      assertEquals( "Q 11.50,22.00 13.00,24.00 ", SVG.quad( 1.5f, 2f, 3f, 4f, new Punkto( 10f, 20f)));
      assertEquals( "fill=\"#000000\" fill-opacity=\"0.502\" ", SVG.fill( new Color( 0, 0, 0, 128)));
    }
    finally {
      Locale.setDefault( antaua);
    }
  }

  /** Nefarbita skatolo kun ombro: sur la ekrano nek ĝi nek la ombro pleniĝas, do en SVG ankaŭ ne nigre. */
  @Test
  void nefarbitaSkatoloSenPlenigo()
  {
    for (Teksto t : new Teksto[] { new Teksto( new Punkto( 200f, 150f)), new Nubo2( new Punkto( 200f, 150f)) })
    {
      t.farbita = false;
      t.ombro = true;
      pentru( t);
      Matcher m = Pattern.compile( "<(path|ellipse) [^>]*>").matcher( t.svg());
      int n = 0;
      for (; m.find(); n++)
        assertTrue( m.group().contains( "fill=\"none\""), m.group());
      assertEquals( t instanceof Nubo2 ? 8 : 2, n);
    }
  }

  /**
   * La ombro de la teksto kuŝas je ombroX, ombroY kiel sur la ekrano, ankaŭ sen ombro de la formo,
   * post klako en alia montromaniero.
   */
  @Test
  void tekstOmbroKielSurEkrano()
  {
    Nubo2 n = new Nubo2( new Punkto( 200f, 150f));
    n.tekstOmbro = true;
    n.strechFaktoroX( 2f);
    Formo.kielPentri( 1);
    try {
      pentru( n);
      assertTrue( n.trafisFormon( 210f, 160f, n.mezoX(), n.mezoY(), n.angulo()));
      pentru( n);
    }
    finally {
      Formo.kielPentri( 0);
    }
    Matcher m = Pattern.compile( "<text x=\"([-\\d.]+)\" y=\"([-\\d.]+)\"").matcher( n.svg());
    m.find();
    float ombroX = Float.parseFloat( m.group( 1)), ombroY = Float.parseFloat( m.group( 2));
    m.find();
    // la grupo de la teksto estas skalita per la streĉo, kiel sur la ekrano
    assertEquals( n.ombroX() / 2f, ombroX - Float.parseFloat( m.group( 1)), 0.02);
    assertEquals( n.ombroY(), ombroY - Float.parseFloat( m.group( 2)), 0.02);
  }

}// klaso SVGTest
