/*
 * Builds one shape of each Speco the way the program would from clicks, then tests them in three
 * ways. It writes them to a file and reads them back, checking each property kind by kind. It also
 * joins their svg() output and parses it as XML. kreu() picks the constructor and the number of
 * points for a kind, and desegnajho() turns, colours and paints each shape. The round-trip and SVG
 * tests both start from that list. Two further tests trace a line read back without control
 * points, and an explosion that is read and copied before it is painted.
 */
import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Ĉiu speco de formo, farita per klakoj, konservita kaj relegita; kaj ĝia SVG. */
class FormoRondirTest
{
  @TempDir
  Path dosierujo;

  @BeforeAll
  static void lingvo()
  {
    Internaciigo.pretigu( "Grafikilo16");
    Internaciigo.lingvoISO( "esperanto");
  }

  /** La formo, kiun la programo faras el la klakoj por la speco. */
  static Formo kreu( Speco s)
  {
    // Shapes built from two points use p[0] and p[1]. Lines and polygons use all three points, and
    // single-click kinds use only p[0].
    Punkto[] p = { new Punkto( 100, 120), new Punkto( 260, 220), new Punkto( 180, 300) };
    Punkto[] du = { p[0], p[1] };
    switch (s)
    {
      case KUNMETITA : {
        Formlisto idoj = new Formlisto();
        idoj.add( new Rektangulo( du));
        // The composite holds two children, so the round trip also covers nested lists.
        idoj.add( new Ovalo( new Punkto[] { new Punkto( 300, 300), new Punkto( 380, 360) }));
        return new KunmetitaFormo( idoj);
      }
      case REKTANGULO : return new Rektangulo( du);
      case OVALO : return new Ovalo( du);
      case LINIO : return new LiniaFormo( p);
      case PLURLATERO : return new Plurlatero( p);
      case SAGO : return new Sago( du);
      case KOJNO : return new Kojno( du);
      case KOLUMNOAPARTIGILO : return new KolumnoApartigilo( du);
      case TEST : return new TestFormo( du);
      case TEKSTO : return new Teksto( p[0]);
      case TEKSTO2 : return new Teksto2( p[0]);
      case BALONO : return new Balono( p[0]);
      case BALONO2 : return new Balono2( p[0]);
      case SAGOSKATOLO : return new SagoSkatolo( p[0]);
      case SAGOSKATOLO2 : return new SagoSkatolo2( p[0]);
      case NUBO : return new Nubo( p[0]);
      case NUBO2 : return new Nubo2( p[0]);
      case EKSPLODO : return new Eksplodo( p[0]);
      case STELO : return new Stelo( p[0]);
      case KORO : return new Koro( p[0]);
      case MELONO : return new Melono( p[0]);
      case KARTOCHO : return new Kartocho( p[0]);
      case SEREHHO : return new Serehho( p[0]);
      case ACERO : return new Acero( p[0]);
      case ANGULHOKO : return new Angulhoko( p[0]);
    }
    // This is reached only for a kind that has no case above.
    return null;
  }

  /**
   * Unu formo de ĉiu speco, turnita kaj kolorita, pentrita unufoje kiel en la ekrano.
   * Krom TEST: TestFormo skribas 0 nodojn, kiujn LiniaFormo.preparuFormon ne povas legi, kaj
   * ĝia svg (tiu de LiniaFormo) legas nodojTrans, kiun ĝi neniam plenigas.
   */
  static Formlisto desegnajho()
  {
    Formlisto fl = new Formlisto();
    Graphics2D g = new BufferedImage( 600, 600, BufferedImage.TYPE_INT_ARGB).createGraphics();
    for (Speco s : Speco.values())
    {
      if (s == Speco.TEST) continue;
      Formo f = kreu( s);
      // The 30-degree turn, the translucent interior (alpha 180) and the shadow make the file
      // carry an angle, an alpha and a shadow flag. The angle is later compared with no tolerance.
      f.angulo( 30f);
      f.koloro( Formo.INTERNOKOLORO, new Color( 10, 200, 30, 180));
      f.koloro( Formo.RANDOKOLORO, new Color( 250, 0, 120));
      f.ombro( true);
      f.desegnu( g, f, 0f, 0f, 0f, 0f);
      fl.add( f);
    }
    g.dispose();
    return fl;
  }

  @Test
  void konservitajFormojRelegighas()
  {
    Formlisto fl = desegnajho();
    String vojo = new File( dosierujo.toFile(), "d.g12").getPath();
    assertTrue( DosEnEl.elskribuDesegnajhon( vojo, fl));

    // Reads the saved file back as an int array.
    int[] e = DosEnEl.enleguEnt( new File( vojo), vojo);
    assertEquals( 76918, e[0]);
    Formlisto relegita = Formlisto.kreu( e, e[1], null);

    assertEquals( fl.size(), relegita.size());
    for (int i = 0; i < fl.size(); i++)
    {
      Formo a = fl.get( i), b = relegita.get( i);
      String s = a.kiaFormo().name();
      // assertAll reports every property that differs, labelled with the kind's name, instead of
      // stopping at the first one.
      assertAll( s,
        () -> assertEquals( a.kiaFormo(), b.kiaFormo(), s),
        () -> assertEquals( a.mezoX(), b.mezoX(), 0.01f, s + " mezoX"),
        () -> assertEquals( a.mezoY(), b.mezoY(), 0.01f, s + " mezoY"),
        () -> assertEquals( a.largheco(), b.largheco(), 0.01f, s + " largheco"),
        () -> assertEquals( a.alteco(), b.alteco(), 0.01f, s + " alteco"),
        () -> assertEquals( a.angulo(), b.angulo(), s + " angulo"),
        () -> assertEquals( a.koloro( Formo.INTERNOKOLORO), b.koloro( Formo.INTERNOKOLORO), s + " interno"),
        () -> assertEquals( a.koloro( Formo.RANDOKOLORO), b.koloro( Formo.RANDOKOLORO), s + " rando"),
        () -> assertEquals( a.koloro( Formo.TEKSTOKOLORO), b.koloro( Formo.TEKSTOKOLORO), s + " teksto"));
    }

    // The cast requires the first kind in Speco.values() to be KUNMETITA, since the list is filled
    // in that order.
    KunmetitaFormo k = (KunmetitaFormo) relegita.get( 0);
    assertEquals( 2, k.formlisto().size());
    assertEquals( Speco.REKTANGULO, k.formlisto().get( 0).kiaFormo());
    assertEquals( Speco.OVALO, k.formlisto().get( 1).kiaFormo());
    assertEquals( ((KunmetitaFormo) fl.get( 0)).formlisto().get( 1).mezoX(),
                  k.formlisto().get( 1).mezoX(), 0.01f);
  }

  /** Kun unu elemento por formo. */
  @Test
  void svgEstasBoneFormitaXml() throws Exception
  {
    Formlisto fl = desegnajho();
    String svg = fl.svg();
    // Wraps the fragments in an svg root with the SVG namespace, so the parser sees a single
    // document.
    String xml = "<svg xmlns=\"http://www.w3.org/2000/svg\">\n" + svg + "</svg>\n";

    Element radiko = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse( new ByteArrayInputStream( xml.getBytes( StandardCharsets.UTF_8)))
        .getDocumentElement();

    int elementoj = 0;
    // Only element nodes are counted, so the newlines between elements do not count. Each shape
    // must give exactly one top-level element.
    for (Node n = radiko.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE) elementoj++;
    assertEquals( fl.size(), elementoj);
  }

  /** Linio legita sen regpunktoj (nombro 0 en la datumoj): oni trenas nodon kaj skribas la SVG. */
  @Test
  void linioSenRegpunktojTrenataKajSvg()
  {
    Graphics2D g = new BufferedImage( 600, 600, BufferedImage.TYPE_INT_ARGB).createGraphics();
    LiniaFormo a = (LiniaFormo) kreu( Speco.LINIO);
    a.regpunktoj = null;   // skribiĝas kiel nombro 0
    // The record is turned back into a shape, which must cope with a count of 0 control points.
    Formo b = Formo.kreuFormon( a.akiruMatriconEnt(), 0);
    b.desegnu( g, b, 0f, 0f, 0f, 0f);

    // (100, 120) is the first node, p[0]; dragging it to (110, 130) moves only that node. With no
    // control point the curve starts at M 110,130. Its control point equals the moved node, and it
    // ends at the unchanged node (260, 220).
    assertTrue( b.trafisPunkton( 100f, 120f));
    b.trenu( 110f, 130f);
    b.desegnu( g, b, 0f, 0f, 0f, 0f);
    assertTrue( b.svg().contains( "d=\"M 110.00,130.00 Q 110.00,130.00 260.00,220.00 "), b.svg());
    g.dispose();
  }

  /** Eksplodo legita kaj kopiita antaŭ ol esti pentrita, kiel ĉe la katalogo, tenas siajn pikilojn. */
  @Test
  void eksplodoKopiitaTenasPikilojn()
  {
    Graphics2D g = new BufferedImage( 600, 600, BufferedImage.TYPE_INT_ARGB).createGraphics();
    Formo e = kreu( Speco.EKSPLODO);
    // Only the first shape is painted before its record is taken. The second copy is made from a
    // shape that was only read, never painted. Its svg must still match the original's exactly.
    e.desegnu( g, e, 0f, 0f, 0f, 0f);
    Formo legita = Formo.kreuFormon( e.akiruMatriconEnt(), 0);
    Formo kopio = Formo.kreuFormon( legita.akiruMatriconEnt(), 0);
    kopio.desegnu( g, kopio, 0f, 0f, 0f, 0f);
    assertEquals( e.svg(), kopio.svg());
    g.dispose();
  }

}// klaso FormoRondirTest
