/*
 * A text shape framed by a spiky explosion outline whose spikes alternate between an inner and an
 * outer ellipse. Spikes live in coordinates relative to mezo: they are generated into originalaj,
 * copied into the editable pikilPunktoj, then scaled by the stretch factors into
 * pikilPunktojTrans, from which both the drawing path and the SVG path are built. The flags
 * jhusKreita, jhusLegita and devasRekalkuli tell preparuVojon whether to regenerate the spikes or
 * keep loaded ones. Clicking the body cycles which handles can be hit: stretch lines, margin nodes
 * or spike points.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class Eksplodo extends Teksto {
  
  
  /**
   * Handle modes that trafisFormon cycles in the order 0, 1, 2, then back to 0.
   */
  private static final int STRECHPUNKTOJ = 0;
  
  private static final int MARGHENPUNKTOJ = 1;
  
  private static final int PIKILPUNKTOJ = 2;
  
  private int montruPunktojn = STRECHPUNKTOJ;
  
  private int nPunktoj;
  
  /**
   * Hit kind for a spike point, kept apart from the inherited kinds so that trenuPunkton can tell
   * spike drags from node drags.
   */
  private static final int PIKILNODO = 100;
  
  /**
   * Editable spike points, unstretched; only the first nPunktoj entries are in use.
   */
  private Punkto[] pikilPunktoj;
  
  private Punkto[] originalaj;
  
  private Punkto[] pikilPunktojTrans;
  
  boolean jhusKreita = false;
  boolean jhusLegita = false;
  boolean devasRekalkuli = false;

  
  /**
   * Marks the shape as loaded, so the first preparuVojon keeps whatever spikes preparuFormon
   * supplied.
   */
  public Eksplodo() {

    jhusLegita = true;
    kiaFormo = Speco.EKSPLODO;
  }

  
  public Eksplodo (
    Punkto lokoKursoro,
    String nomoDeTiparo,
    int stiloDeTiparo,
    int grandecoDeTiparo
  ) {

    this();
    // preparuVojon checks this flag before jhusLegita, so a new shape gets freshly generated
    // spikes.
    jhusKreita = true;

    nodoj      = kreuMatriconPunktoj(4);
    nodojTrans = kreuMatriconPunktoj(4);
    mezo.x = lokoKursoro.x;
    mezo.y = lokoKursoro.y;
    
    teksto(Internaciigo.akiru("DefaultTextString")[1]);
    
    this.nomoDeTiparo     = nomoDeTiparo;
    this.stiloDeTiparo     = stiloDeTiparo;
    this.grandecoDeTiparo  = grandecoDeTiparo;
    tiparo = new Font(this.nomoDeTiparo, this.stiloDeTiparo, this.grandecoDeTiparo);

    dikecoDeRando = 1.5f;
    farbita = true;
    
  }
  

  
  public Eksplodo (Punkto lokoKursoro) {
    this (lokoKursoro, "Times New Roman", Font.PLAIN, 36);
    koloro(INTERNOKOLORO, Color.white, 1.0f);
    koloro(TEKSTOKOLORO, Color.black, 1.0f);
  }

  


  public boolean trafisPunkton(float x, float y) {

    kalkuluProporcion();
    
    malrotaciigu(x, y, mezo.x, mezo.y, angulo());
    
    // Stretch lines are tested on the unrotated point; the other modes also undo the stretch and
    // compare relative to mezo, where the spikes and nodes are stored.
    if (montruPunktojn == STRECHPUNKTOJ) {
      if (trafisStrechlinion(trans.x, trans.y)) return true;
      return false;
    }
    
    if (montruPunktojn == PIKILPUNKTOJ) {
      malstrechu(trans.x, trans.y, mezo.x, mezo.y);
      int trafito = trafisPunkton(
        pikilPunktoj,
        trans.x - mezo.x,
        trans.y - mezo.y
      );
      if (trafito != -1) {
        indTrafPunkt = trafito;
        kioTrafita(PIKILNODO);
        Formo.trafitaFormo(this);
        return true;
      }
    }
    
    if (montruPunktojn == MARGHENPUNKTOJ) {
      malstrechu(trans.x, trans.y, mezo.x, mezo.y);
      if (trafisNodon(trans.x - mezo.x, trans.y - mezo.y)) return true;
    }
    
    return false;
  }
  
  
  public void trenuPunkton(float x, float y) {
    
    float  tx, ty, distancx, distancy;
    int    nod;
    
    if (!trenreg) return;
    
    nod = kioTrafita();
    
    if (nod == STRECHPUNKTO) {
      trenuStrechpunkton(x, y);
      return;
    }
    
    // Brings the pointer into the same unrotated, unstretched, mezo-relative coordinates as the
    // spikes and nodes.
    malrotaciigu(x, y, mezo.x, mezo.y, angulo());
    malstrechu(trans.x, trans.y, mezo.x, mezo.y);
    
    tx = trans.x - mezo.x;
    ty = trans.y - mezo.y;
    
    if (nod == PIKILNODO) {
      if (indTrafPunkt >= pikilPunktoj.length) return;
      pikilPunktoj[indTrafPunkt].x = tx;
      pikilPunktoj[indTrafPunkt].y = ty;
      return;
    }
    
    if (nod != NODO) return;
        
    // the node diagonally opposite the dragged one
    int ind = (indTrafPunkt + 2) % 4;
    
    // The margin is the distance from the opposite node minus the minimum size, clamped at 0 and
    // kept only below two line heights; with the opposite node at x -50, tx 70 and minLargheco 100
    // the margin is 20, which is kept when altecoLinio is 20.
    distancx = Math.abs(tx - nodoj[ind].x) - minLargheco;
    if (distancx < 0) distancx = 0;
    
    if (distancx < altecoLinio * 2) {
      marghenoX = distancx;
    }
    
    distancy = Math.abs(ty - nodoj[ind].y) - minAlteco;
    if (distancy < 0) distancy = 0;
    
    if (distancy < altecoLinio * 2) {
      marghenoY = distancy;
    }

    // Regeneration resets every spike to its computed position, so spikes moved by hand are lost
    // after a margin drag.
    devasRekalkuli(true);
    
  }


  public boolean trafisFormon(
    float x, float y, float mx, float my, float angulo
  ) {
    
    malrotaciigu(x, y, mx, my, angulo);
    
    if (vojo.contains(trans.x, trans.y)) {
      Formo.trafitaFormo(this);
      kioTrafita(TUTAFORMO);
      montruPunktojn++;
      if (montruPunktojn > PIKILPUNKTOJ) montruPunktojn = STRECHPUNKTOJ;
      trafitaKoloro = koloroDeInterno;
      return true;
    }
    
    return false;
  }
  
  
  float minMarghenoX() {
    return altecoLinio * 0.3f;
  }
  
  float minMarghenoY() {
    return altecoLinio * 0.1f;
  }
  
  
  void desegnuPunktojn (Graphics2D g) {
    
    // Handles are drawn only for the hit shape, only right after a hit or during a drag, and only
    // for the current mode.
    if (trafitaFormo() == this && (jhusTrafita() || trenreg)) {
      if (montruPunktojn == STRECHPUNKTOJ) {
        desegnuStrechliniojn(g, Color.red);
      }
      else if (montruPunktojn == MARGHENPUNKTOJ) {
        Desegnu.punktojn(g, nodojTrans, mezo, 4, VERDA);
      }
      else if (montruPunktojn == PIKILPUNKTOJ) {
        Desegnu.punktojn(
          g,
          pikilPunktojTrans,
          mezo,
          nPunktoj,
          Color.red
        );
      }
    }
  }
  
  
  // Spikes alternate between an inner and an outer ellipse around the text.
  void kalkuluOriginalajnPunktojn() {
    
    final float X = 0;
    final float Y = 0;

    // The inner ellipse is sized largheco + K by alteco + K and the outer one 1.1 line heights
    // larger on each axis; EL is the arc length of one full inner-to-inner spike.
    final float K = altecoMajusklo * 0.68f;
    final float X1 = X + largheco + K;
    final float Y1 = Y + alteco + K;
    final float X2 = X1 + altecoLinio * 1.1f;
    final float Y2 = Y1 + altecoLinio * 1.1f;
    final float EL = altecoLinio * 0.78f;

    float longeco, t1, t2;
    // Upper bound on the number of points: with largheco 100, alteco 40 and EL 15.6 the spike
    // estimate is 21, so maks is 46.
    int maks = 2 * kalkuluMaksPikiloj(largheco, alteco, EL) + 4;

    originalaj = kreuMatriconPunktoj(maks);

    longeco = EL * 0.5f;

    float u = 0;
    nPunktoj = 0;

    while (u < 360 && nPunktoj < maks) {
      
      pozicioPunkto(X1, Y1, u, true, originalaj[nPunktoj++]);
      // Converts half a spike length into degrees at angle u; if two such steps would pass 360,
      // the remaining angle is halved instead, so the last outer point lands midway.
      float longetaDelto = longeco / XY.distancoUnuGraduso(X1, Y1, u);
      t1 = u + longetaDelto * 2;
      if (t1 > 360) {
        longetaDelto = (360 - u) / 2;
      }
      u = u + longetaDelto;
      
      pozicioPunkto(X2, Y2, u, false, originalaj[nPunktoj++]);
      
      t2 = longeco / XY.distancoUnuGraduso(X1, Y1, u);
      
      // Stops when the next inner point would come too close to 360, leaving the closing segment
      // back to the first point to finish the ring.
      if (u + t2 * 2.1f > 360) break;
      
      u = u + t2;
      
    }

    if (pikilPunktoj == null || pikilPunktoj.length < nPunktoj) {
      pikilPunktoj = kreuMatriconPunktoj(nPunktoj);
      pikilPunktojTrans = kreuMatriconPunktoj(nPunktoj);
    }
  }
  
  
  private void pozicioPunkto(float x, float y, float u, boolean interna, Punkto punkto) {
    
    XY.tranchuElipson(x, y, u, punkto);
          
    if (!interna) return;
    
    // Inner points beyond half the widest text line are pulled halfway back: with max 80, an x of
    // 120 becomes 100 and -120 becomes -100.
    float max = maksLarghecoLinio / 2;
    float min = -max;
    
    if (punkto.x < min) {
      punkto.x = min - (min - punkto.x) / 2;
    }
    if (punkto.x > max) {
      punkto.x = max + (punkto.x - max) / 2;
    }
  }


  private int kalkuluMaksPikiloj(float largheco, float alteco, float elonge) {
    float a = largheco;
    if (alteco > largheco) a = alteco;
    // Pi times the larger dimension, divided by the spike length, plus one.
    return (int) (Math.PI * a / elonge) + 1;
  }


  void pravaloriguPunktojn(int n) {
    
    // Does nothing before any arrays exist; otherwise it copies the first n generated coordinates
    // into the editable points.
    if (pikilPunktoj == null) return;

    for (int i = 0; i < n; i++) {
      pikilPunktoj[i].x = originalaj[i].x;
      pikilPunktoj[i].y = originalaj[i].y;
    }
    
  }
  
  
  private void strechuPikilojn() {
    for (int i = 0; i < nPunktoj; i++) {
      pikilPunktojTrans[i].x = pikilPunktoj[i].x * strechFaktoroX;
      pikilPunktojTrans[i].y = pikilPunktoj[i].y * strechFaktoroY;
    }
  }
  
  
  void preparuVojon(GeneralPath formo, float x, float y) {
    
    if (jhusKreita) {
      kalkuluOriginalajnPunktojn();
      pravaloriguPunktojn(nPunktoj);
      jhusKreita = false;
    } else if (jhusLegita) {
      // The read spikes and their count stay, whatever count the recomputation gives.
      Punkto[] legitaj = pikilPunktoj;
      int n = nPunktoj;
      kalkuluOriginalajnPunktojn();
      pikilPunktoj = legitaj;
      nPunktoj = n;
      jhusLegita = false;
    } else if (devasRekalkuli) {
      kalkuluOriginalajnPunktojn();
      pravaloriguPunktojn(nPunktoj);
      devasRekalkuli = false;
    }
    
    strechuPikilojn();
    
    formo.reset();
    formo.moveTo(pikilPunktojTrans[0].x + x, pikilPunktojTrans[0].y + y);
    for (int i = 1; i < nPunktoj; i++) {
      formo.lineTo(pikilPunktojTrans[i].x + x, pikilPunktojTrans[i].y + y);
    }
    formo.lineTo(pikilPunktojTrans[0].x + x, pikilPunktojTrans[0].y + y);
    formo.closePath();
  }
  
  
  int nEntjeroj () {

    // One int for the count plus two per spike; this has to match what pleniguMatriconEnt writes
    // and preparuFormon reads.
    return super.nEntjeroj() + 1 + nPunktoj * 2;
  }


  public int pleniguMatriconEnt(int[] matrico, int indekso) {

    indekso = super.pleniguMatriconEnt(matrico, indekso);
    
    matrico[indekso++] = nPunktoj;
    for (int i = 0; i < nPunktoj; i++) {
      matrico[indekso++] = Float.floatToIntBits(pikilPunktoj[i].x);
      matrico[indekso++] = Float.floatToIntBits(pikilPunktoj[i].y);
    }
  
    return indekso;
  }


  private void donuPikilPunktojn(Punkto[] pikilPunktoj) {

    this.pikilPunktoj = pikilPunktoj;
    pikilPunktojTrans = kreuMatriconPunktoj(pikilPunktoj.length);
  }
  
  public void teksto(String teksto) {
    
    super.teksto(teksto);
    devasRekalkuli(true);
  }
  
  
  private void devasRekalkuli(boolean devasRekalkuli) {
    
    this.devasRekalkuli = devasRekalkuli;
  }
  
  
  public void normigu() {
    
    largheco *= 1.5f;
    alteco *= 1.5f;
    
    super.normigu();
  }
  
  
  public void grandiguElKatalogo() {
    
    kresku(3.0f);
  }
  
  
  int preparuFormon(int[] matrico, int indekso) {

    Punkto[] pikilPunktoj;

    int nn;
    indekso = super.preparuFormon(matrico, indekso);
    // Reads the count, then that many pairs of float bits, and advances indekso past them.
    nPunktoj = nn = matrico[indekso++];
    pikilPunktoj = leguMatriconDePunktoj(matrico, indekso, nn);
    indekso += nn * 2;

    donuPikilPunktojn(pikilPunktoj);
    
    // Clearing this flag keeps the loaded spikes from being overwritten, and the jhusLegita flag
    // set by the no-argument constructor then preserves them in preparuVojon.
    devasRekalkuli(false);
    
    return indekso;
  }
  
  
  String svgPado(float dx, float dy) {
    
    StringBuilder sb = new StringBuilder("");
    Punkto delto = new Punkto(mezo.x + dx, mezo.y + dy);
    
    // Uses the stretched points from the last preparuVojon, offset by mezo and (dx, dy).
    sb.append(SVG.move(pikilPunktojTrans[0], delto));

    for (int i = 1; i < nPunktoj; i++) {
      sb.append(SVG.line(pikilPunktojTrans[i], delto));
    }
    
    sb.append(SVG.line(pikilPunktojTrans[0], delto));
    
    return sb.toString();
  }
  
  
}
