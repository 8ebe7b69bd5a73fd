import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Kie la konturoj estas pentritaj: sago, testa formo kaj la elipso de XY. */
class FormoKonturoTest
{
  @BeforeEach
  void zomo()
  {
    Zomo.zomo( 1f);
  }

  /** Sago de (200, 300) al (x, 100), kies kurbiga regpunkto estas trenita 40 maldekstren. */
  static Sago kurbigitaSago( float x)
  {
    Graphics2D g = new BufferedImage( 400, 400, BufferedImage.TYPE_INT_ARGB).createGraphics();
    Sago s = new Sago( new Punkto[] { new Punkto( 200f, 300f), new Punkto( x, 100f) });
    s.desegnu( g, s, 0f, 0f, 0f, 0f);
    float rx = s.mezoX() + s.regpunktoj[0].x, ry = s.mezoY() + s.regpunktoj[0].y;
    assertTrue( s.trafisPunkton( rx, ry));
    s.trenu( rx - 40f, ry);
    s.desegnu( g, s, 0f, 0f, 0f, 0f);
    g.dispose();
    return s;
  }

  /** Vertikala sago kurbiĝas kiel preskaŭ vertikala, sen kruciĝi. */
  @Test
  void vertikalaSagoKurbighasKielPreskauVertikala()
  {
    Sago vertikala = kurbigitaSago( 200f), oblikva = kurbigitaSago( 200.05f);
    assertEquals( oblikva.kurboA.x, vertikala.kurboA.x, 0.5f);
    assertEquals( oblikva.kurboB.x, vertikala.kurboB.x, 0.5f);
  }

  /** Movita testa formo estas pentrita kaj trafita tie, kien ĝi iris. */
  @Test
  void movitaTestFormo()
  {
    TestFormo t = new TestFormo( new Punkto[] { new Punkto( 0f, 0f), new Punkto( 10f, 10f) });
    Trafita.xy( t.mezoX(), t.mezoY());
    t.trenuFormon( 200f, 100f);
    Graphics2D g = new BufferedImage( 800, 800, BufferedImage.TYPE_INT_ARGB).createGraphics();
    t.desegnu( g, t, 0f, 0f, 0f, 0f);
    g.dispose();
    assertTrue( t.trafisFormon( 400f, 250f, t.mezoX(), t.mezoY(), t.angulo()));
  }

  /** La punkto je 270 gradoj estas supre, do la unua grado post 269 estas mallonga. */
  @Test
  void elipsoJe270Gradoj()
  {
    Punkto p = new Punkto();
    XY.tranchuElipson( 100f, 60f, 270.0, p);
    assertEquals( -30f, p.y, 1e-3);
    assertEquals( XY.distancoUnuGraduso( 100f, 60f, 89f), XY.distancoUnuGraduso( 100f, 60f, 269f), 1e-3);
  }
}
