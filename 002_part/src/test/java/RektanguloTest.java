import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** La rektangulo: streĉado, kvadratigo kaj trafado post rotacio. */
class RektanguloTest
{
  @BeforeEach
  void zomo()
  {
    Zomo.zomo( 1f);
  }

  /** Rektangulo el du klakoj, de (x0, y0) ĝis (x1, y1). */
  static Rektangulo rektangulo( float x0, float y0, float x1, float y1)
  {
    return new Rektangulo( new Punkto[] { new Punkto( x0, y0), new Punkto( x1, y1)});
  }

  /** Kaptas la streĉpunkton i kaj trenas ĝin al (x, y), kiel la muso. */
  static void trenu( Rektangulo r, int i, float x, float y)
  {
    assertTrue( r.trafisPunkton( r.strechpunktoj[i].x, r.strechpunktoj[i].y));
    assertEquals( Formo.STRECHPUNKTO, Formo.kioTrafita());
    r.trenu( x, y);
  }

  @Test
  void strechpunktoNeIrasSubMinimumon()
  {
    Rektangulo r = rektangulo( 100f, 100f, 180f, 140f);
    // la malsupra dekstra angulo preter la supran maldekstran
    trenu( r, 4, 50f, 60f);
    assertEquals( Formo.MIN, r.largheco(), 1e-4);
    assertEquals( Formo.MIN, r.alteco(), 1e-4);
    // la kontraŭa angulo restas
    assertEquals( 95f, r.strechpunktoj[0].x, 1e-4);
    assertEquals( 95f, r.strechpunktoj[0].y, 1e-4);
    assertEquals( Formo.MINSTRECH, r.strechpunktoj[4].x - r.strechpunktoj[0].x, 1e-4);
  }

  @Test
  void kvadratiguKajMalkvadratigu()
  {
    Rektangulo r = rektangulo( 100f, 100f, 180f, 140f);
    // kiel MenutraboG por la markobutono "kvadrata"
    r.fiksitajProporcioj( true);
    r.kalkuluProporcion();
    r.kvadratigu();
    r.kvadrata( true);
    assertEquals( 40f, r.largheco(), 1e-4);
    assertEquals( 40f, r.alteco(), 1e-4);

    // kvadrata formo restas kvadrata, kiam oni trenas flankon
    trenu( r, 5, r.strechpunktoj[5].x + 20f, r.strechpunktoj[5].y);
    assertEquals( 60f, r.largheco(), 1e-4);
    assertEquals( 60f, r.alteco(), 1e-4);

    r.fiksitajProporcioj( false);
    r.malkvadratigu();
    r.kvadrata( false);
    assertEquals( 0.5f, r.alteco() / r.largheco(), 1e-4);
  }

  /** Kartoĉo tenas siajn proporciojn, kiam oni trenas flankon. */
  @Test
  void kartochoTenasProporciojnCheFlanko()
  {
    Kartocho k = new Kartocho( new Punkto( 100f, 100f));
    float proporcio = k.alteco() / k.largheco();
    trenu( k, 5, k.strechpunktoj[5].x + 50f, k.strechpunktoj[5].y);
    assertEquals( 150f, k.largheco(), 1e-3);
    assertEquals( proporcio, k.alteco() / k.largheco(), 1e-4);
  }

  /** Rotaciita rektangulo: la pentraĵo kaj la trafado konsentas. */
  @Test
  void rotaciitaRektanguloPentritaKajTrafita()
  {
    Rektangulo r = rektangulo( 60f, 90f, 140f, 110f);   // 80 × 20 ĉirkaŭ (100, 100)
    r.koloro( Formo.INTERNOKOLORO, Color.red);
    r.angulo( 30f);
    BufferedImage bildo = new BufferedImage( 200, 200, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = bildo.createGraphics();
    r.desegnu( g, r, 0f, 0f, 0f, 0f);
    g.dispose();

    // 30 for de la mezo laŭ la turnita longa akso, kaj la sama punkto spegulita
    float dx = 30f * (float) Math.cos( Math.toRadians( 30));
    assertEquals( Color.red.getRGB(), bildo.getRGB( Math.round( 100 + dx), 115));
    assertEquals( 0, bildo.getRGB( Math.round( 100 + dx), 85));
    assertTrue( r.trafisFormon( 100 + dx, 115f, r.mezoX(), r.mezoY(), r.angulo()));
    assertFalse( r.trafisFormon( 100 + dx, 85f, r.mezoX(), r.mezoY(), r.angulo()));
  }
}
