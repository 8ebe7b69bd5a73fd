/*
 * Models a text shape: a multi-line string in a chosen font, drawn inside a rectangular box that
 * is sized from the measured text, can be rotated and stretched, and can be written out both to an
 * int array and to SVG. teksto splits the string into lines, and each desegnu call measures them
 * through the cached FontRenderContext. From those measurements it derives the minimum box, adds
 * the margins left by dragging (trenuPunkton), rebuilds the four nodes and draws the box, its
 * shadow and the centered or truncated lines. pleniguMatriconEnt writes fields in a fixed order
 * that preparuFormon, akiruTiparon and akiruTekston read back in the same order. svg and svgTeksto
 * reuse line height, widest line and per-line offsets stored by the most recent desegnu, so their
 * output follows the last paint.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

public class Teksto extends LiniaFormo
{
  /**
   * Null until teksto(String) runs; the four-argument constructor and preparuFormon (through
   * akiruTekston) set it before desegnu or svgTeksto reads it.
   */
  String[] splititaTeksto;  // la teksto, dividita en linioj
  /**
   * Always the same length as splititaTeksto; desegnu writes it and svgTeksto reads it, so SVG
   * text uses the offsets from the last paint.
   */
  float[] spacoAntau;       // spaco antaŭ ĉiu linio (por centrigo)

  float altecoLinio;        // alteco de unu linio
  float altecoTeksto;       // tuta alteco de la teksto: altecoLinio foje la nombro de linioj
  /**
   * Includes a 4-unit padding and is capped at MAKS_LARGHECO by larghecoAltecoTeksto.
   */
  float maksLarghecoLinio;  // larĝeco de la plej longa linio

  String nomoDeTiparo;
  int stiloDeTiparo;
  int grandecoDeTiparo;
  Font tiparo;
  Graphics2D graf;
  /**
   * Cached by akiruFRC and set back to null whenever the font changes, so the next measurement
   * fetches a fresh one.
   */
  FontRenderContext frc;    // necesas por mezuri la liniojn
  /**
   * Second point handed to XY.linio1 in tranchPunktoDeMezo; it is never reassigned in this class.
   */
  Punkto origino = new Punkto();

  // la minimuma larĝeco kaj alteco de la skatolo ĉirkaŭ la teksto
  float minLargheco;
  float minAlteco;
  float marghenoX;          // aldonata al la minimumoj per trenado
  float marghenoY;
  float altecoMajusklo;     // alteco de majusklo, parto de altecoLinio

  /**
   * Fraction of the line height used as the baseline offset of the first line and in
   * radiusoDeAngulo.
   */
  static final float ALTECOMAJUSKLO = (float) 0.8;
  /**
   * Lines past this count are neither drawn nor exported, but they still count toward altecoTeksto
   * and the widest-line measurement.
   */
  static final int MAKS_LINIOJ = 30;      // 30 linioj
  /**
   * Lines measured wider than this are cut by tranchuLinion when drawn.
   */
  static final float MAKS_LARGHECO = 800; // 800 larĝe

  // randoj de la rektangulo
  float dekstro;
  float maldekstro;
  float supro;
  float malsupro;

  /**
   * Eight points, two per corner, filled by preparuRondanRektangulon and read by the SVG
   * rounded-box builders; while null the filling step is skipped.
   */
  Punkto [] rondaRekt;
  /**
   * Read by svgRondaSkatolo: regionoD chooses where the outline starts, regionoM is passed on as
   * the region where it ends.
   */
  Regiono regionoM;
  Regiono regionoD;

/***************************************************************************/
  public Teksto()
  {
    // Sets only the shape kind; preparuFormon then supplies nodes, margins, position, stretch,
    // font, colour and text from an int array.
    kiaFormo = Speco.TEKSTO;
  }

  public Teksto(Punkto mez, String nomoDeTiparo, int stiloDeTiparo, int grandecoDeTiparo)
  {
    this();
    // Four corners of the box, rebuilt from width and height on every paint.
    nodoj = kreuMatriconPunktoj(4);
    nodojTrans = kreuMatriconPunktoj(4);
    farbita = true;
    mezo.x = mez.x;
    mezo.y = mez.y;
    // Called before the font fields are set, which is fine because teksto only splits the string.
    teksto(Internaciigo.akiru("DefaultTextString")[0]);
    this.nomoDeTiparo = nomoDeTiparo;
    this.stiloDeTiparo = stiloDeTiparo;
    this.grandecoDeTiparo = grandecoDeTiparo;
    this.tiparo = new Font(this.nomoDeTiparo, this.stiloDeTiparo, this.grandecoDeTiparo);
    // A zero border thickness makes strechDikeco zero in desegnu regardless of stretch.
    dikecoDeRando = 0;
  }

  public Teksto(Punkto mez)
  {
    // Defaults: Times New Roman, plain, size 36, white interior and black text.
    this(mez, "Times New Roman", Font.PLAIN, 36);
    koloro(INTERNOKOLORO, Color.white, 1.0f);
    koloro(TEKSTOKOLORO, Color.black, 1.0f);
  }

  /***********************************************************************/
  @Override
  public void teksto(String tekst)
  {
    // A null string is ignored and the previous lines stay in place.
    if (tekst == null) return;
    super.teksto(tekst);
    // Regex split on newline; String.split drops trailing empty strings, so "a\nb\n" gives 2
    // lines, while "" gives one empty line.
    splititaTeksto = tekst.split("\\n");
    // Offsets are reset to zero whenever the line count may change; desegnu fills them on the next
    // paint.
    spacoAntau = new float [splititaTeksto.length]; // kvanto egala al  #de linioj
    Arrays.fill(spacoAntau, 0.0f);
  }

  /***********************************************************************/
  void marghenoj( float x, float y)
  {
    marghenoX = x;
    marghenoY = y;
  }

  /**********************************************************************/
  @Override
  public void trenuPunkton( float nunX, float nunY)
  {
    // Dragging only reshapes the box while drag mode is on.
    if ( ! trenreg) return;

    int stir = kioTrafita();
    // Stretch handles are handled elsewhere; only a hit on a corner node changes the margins
    // below.
    if (stir == STRECHPUNKTO){ trenuStrechpunkton( nunX, nunY); return;}
    if (stir != NODO) return;

    // The pointer is unrotated and then unstretched into the box's own frame, leaving the result
    // in trans.
    malrotaciigu( nunX, nunY, mezo.x, mezo.y, angulo());
    malstrechu( trans.x, trans.y, mezo.x, mezo.y);
    // Pointer offset from the center in that frame, comparable with nodoj, which are also relative
    // to the center.
    float dx = trans.x - mezo.x;
    float dy = trans.y - mezo.y;

    // la kontraŭa nodo de la trenata punkto
    int ind = (indTrafPunkt + 2) % 4;
    // Margin is the span between pointer and anchor minus the text's minimum size; e.g.
    // minLargheco 100, anchor x -60, pointer x 70 gives 130 - 100 = 30.
    marghenoX = Math.abs( dx - nodoj[ind].x) - minLargheco ;
    marghenoY = Math.abs( dy - nodoj[ind].y) - minAlteco;
    // Dragging inside the minimum clamps the margin to zero, so the box never becomes smaller than
    // the text.
    if ( marghenoX < 0) marghenoX = 0;
    if ( marghenoY < 0) marghenoY = 0;
  }

  /*****************************************************************/
  // paint on Grafiko
  @Override
  public void desegnu(Graphics2D grafiko, Formo desFormo,
                           float s, float t, float centroX, float centroY)
  {
    Color teksKoloro = null, randoKoloro = null;
    AffineTransform  afInit;

    // Box center on screen, shifted by the caller's offset s, t.
    final float x = mezoX() + s;
    final float y = mezoY() + t;
    final float strX = strechFaktoroX();
    final float strY = strechFaktoroY();
    // Border scales by the geometric mean of the stretch factors; e.g. 2 and 0.5 give sqrt(1) = 1,
    // leaving the thickness unchanged.
    strechDikeco = dikecoDeRando * (float) Math.sqrt( strX * strY);

    // Drawing stops after MAKS_LINIOJ lines, even though all lines were measured.
    int kiomDaLin = splititaTeksto.length;
    if (kiomDaLin > MAKS_LINIOJ) kiomDaLin = MAKS_LINIOJ;
    int i;

    // la skatolo ĉirkaŭ la teksto
    larghecoAltecoTeksto(grafiko, tiparo, splititaTeksto);
    altecoMajusklo = altecoLinio * ALTECOMAJUSKLO;
    altecoTeksto =  altecoLinio * splititaTeksto.length;
    minLargheco = maksLarghecoLinio + minMarghenoX();
    minAlteco = altecoTeksto + minMarghenoY();
    largheco = minLargheco + marghenoX;
    alteco = minAlteco + marghenoY;
    rekalkuluNodojn( largheco, alteco);

    strechuPunktojn(mezo.x, mezo.y, strX, strY);
    // Records the size just computed as the previous size.
    shanghighoDeGrandeco();
    grafiko.setStroke(desFormo.peniko());

    final float dxSkatolo = largheco * strechFaktoroX;
    final float dySkatolo = alteco * strechFaktoroY;
    // Stretch handles are placed from the stretched box size plus 10.
    rekalkuluStrechpunktojn(mezo.x, mezo.y, dxSkatolo + 10, dySkatolo + 10);
    // The original transform is saved and restored at the end so the rotation and scale applied
    // here do not leak into other shapes.
    afInit = grafiko.getTransform();
    grafiko.rotate(Math.toRadians(angulo()), x + centroX, y + centroY);

    // The box shadow is drawn first so the box covers it, and only in normal mode (kielPentri 0)
    // with shadows on and the box filled. Its offset is unrotated because the canvas is already
    // rotated.
    if (kielPentri == 0  &&  desFormo.ombro()  &&  farbita)
    {
      Color ombroKoloro1 = desFormo.koloro(OMBROKOLORO);
      malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
      preparuVojon(vojo, x + centroX + trans.x, y + centroY + trans.y);
      desegnuFormon(grafiko, vojo, ombroKoloro1, null);
    }

    preparuVojon(vojo, x + centroX, y + centroY);

    // Fill choice: mode 2 gray, mode 1 the highlight colour, mode 0 the interior colour when
    // filled; otherwise null, so no fill colour is passed.
    if (kielPentri == 2) teksKoloro = GRIZA;
    else if (kielPentri == 1) teksKoloro = desFormo.koloro(TRAVIDEBLAKOLORO);  // trafita
    else if (kielPentri == 0  && farbita) teksKoloro = desFormo.koloro(INTERNOKOLORO);

    // A negative thickness leaves the border colour null.
    if ( desFormo.dikeco() >= 0)
      randoKoloro = desFormo.koloro(RANDOKOLORO);
    desegnuFormon(grafiko, vojo, teksKoloro, randoKoloro);

    grafiko.setFont(tiparo);
    grafiko.setPaint(desFormo.koloro(RANDOKOLORO));
    desegnuPunktojn(grafiko);

    // Scaling stretches the glyphs with the box; the text coordinates below are divided by the
    // stretch factors to undo the scaling of the position.
    grafiko.scale(strX, strY);
    // Left edge of the text block: center minus half the widest line.
    final float xTeksto = (x + centroX)/strechFaktoroX - maksLarghecoLinio / 2;
    final float yTeksto = (y + centroY)/strechFaktoroY - altecoTeksto / 2 + altecoMajusklo;

    // Text shadow, only in normal mode; its offset is unrotated and then unstretched because the
    // canvas is both rotated and scaled.
    if (kielPentri == 0  &&  desFormo.tekstOmbro())
    {
      malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
      malstrechu(trans.x, trans.y, 0, 0);
      grafiko.setPaint(desFormo.koloro(OMBROKOLORO));
      for (i = 0; i < kiomDaLin; i++)
      {
        // Each line is measured again, cut if too wide, and offset for centering before drawing.
        float linLargh = larghecoLinio(grafiko, tiparo, splititaTeksto[i]);
        String parto = tranchuLinion(splititaTeksto[i], linLargh);
        spacoAntau[i] = centriguLinion(linLargh);
        grafiko.drawString(parto, xTeksto + trans.x + spacoAntau[i],
                                  yTeksto +  trans.y + i * altecoLinio);
      }
    }

    grafiko.setPaint(desFormo.koloro(TEKSTOKOLORO));
    for (i = 0; i < kiomDaLin; i++)
    {
      float linLargh = larghecoLinio(grafiko, tiparo, splititaTeksto[i]);
      String parto = tranchuLinion(splititaTeksto[i], linLargh);

      spacoAntau[i] = centriguLinion(linLargh);
      // Line i sits i line heights below the first baseline.
      grafiko.drawString(parto, xTeksto + spacoAntau[i], yTeksto + i * altecoLinio);
    }

    grafiko.setTransform(afInit);
  }

  /*************************************************************************/
  @Override
  void desegnuPunktojn ( Graphics2D grafiko)
  {
    int kiomDaNodoj = nodoj.length;
    // Handles appear only on the selected shape while it was just hit or drag mode is on: green
    // nodes, or red stretch lines otherwise.
    if (trafitaFormo() == this && (jhusTrafita() || trenreg))
    {
      if (montruNodojn)
        Desegnu.punktojn(grafiko, nodojTrans, mezo, kiomDaNodoj, VERDA);
      else
        desegnuStrechliniojn(grafiko, Color.red);
    }
  }

/************************************************************************/
  void shanghighoDeGrandeco()
  {
    antauaLargheco = largheco;
    antauaAlteco = alteco;
  }

/**************************************************************************/
  float centriguLinion(float linioLargheco)
  {
    if (centrigita() && linioLargheco < maksLarghecoLinio)
      return ( maksLarghecoLinio - linioLargheco) / 2;
    else
      return 0;
  }

/***********************************************/
  float minMarghenoX()
  {
    // Horizontal padding is 30% of the line height, vertical padding 14%.
    return  altecoLinio * (float) 0.30;
  }

  float minMarghenoY()
  {
    return  altecoLinio * (float) 0.14;
  }

/**************************************************************************/
  @Override
  void preparuVojon(GeneralPath rondaVojo, float x, float y)
  {
    // Reset so the path holds only this quadrilateral: the four transformed nodes shifted by x, y
    // and closed.
    rondaVojo.reset();

    rondaVojo.moveTo(nodojTrans[0].x + x, nodojTrans[0].y + y);
    rondaVojo.lineTo(nodojTrans[1].x + x, nodojTrans[1].y + y);
    rondaVojo.lineTo(nodojTrans[2].x + x, nodojTrans[2].y + y);
    rondaVojo.lineTo(nodojTrans[3].x + x, nodojTrans[3].y + y);

    rondaVojo.closePath();
  }


// la rondangul-kalkuloj
  void preparuRondanRektangulon(float dx)
  {
    // Each corner yields two points dx along its two edges; the signs fit nodes ordered top-left,
    // bottom-left, bottom-right, top-right in screen coordinates.
    if (rondaRekt == null) return;
    rondaRekt[0].x = nodojTrans[0].x + dx;
    rondaRekt[0].y = nodojTrans[0].y;
    rondaRekt[1].x = nodojTrans[0].x;
    rondaRekt[1].y = nodojTrans[0].y + dx;

    rondaRekt[2].x = nodojTrans[1].x;
    rondaRekt[2].y = nodojTrans[1].y - dx;
    rondaRekt[3].x = nodojTrans[1].x + dx;
    rondaRekt[3].y = nodojTrans[1].y;

    rondaRekt[4].x = nodojTrans[2].x - dx;
    rondaRekt[4].y = nodojTrans[2].y;
    rondaRekt[5].x = nodojTrans[2].x;
    rondaRekt[5].y = nodojTrans[2].y - dx;

    rondaRekt[6].x = nodojTrans[3].x;
    rondaRekt[6].y = nodojTrans[3].y + dx;
    rondaRekt[7].x = nodojTrans[3].x - dx;
    rondaRekt[7].y = nodojTrans[3].y;
  }

/*************************************************************************/
  FontRenderContext akiruFRC(Graphics2D grafiko)
  {
    // The context comes from the first Graphics2D seen after creation or after a font change.
    if (frc == null) frc = grafiko.getFontRenderContext();
    return frc;
  }

/*************************************************************************/
  // tranĉas tro larĝan linion kaj aldonas "###"
  String tranchuLinion( String linio, float linLargh)
  {
    // The number of characters kept is proportional to the allowed width; e.g. 60 characters,
    // width 1200, max 800 give 60*800/1200 = 40 characters plus "###".
    if (linLargh > maksLarghecoLinio)
    {
      int novaLongo = (int) (linio.length() * maksLarghecoLinio) / (int) linLargh;
      return linio.substring(0, novaLongo) + "###";
    }
    else
      return linio;
  }

/**************************************************************************/
  // larĝeco de unu linio, almenaŭ MALGRANDA_LARGHECO, plus 4
  float larghecoLinio(Graphics2D grafiko, Font tiparo, String str)
  {
    // Floor of 20 plus 4 padding, matching larghecoAltecoTeksto, so a line equal to the widest
    // gives no centering offset; e.g. an empty line gives 24. A null string returns 20 without the
    // padding.
    final float MALGRANDA_LARGHECO = 20;
    Rectangle2D kadro;

    if (str == null) return MALGRANDA_LARGHECO;
    frc = akiruFRC(grafiko);
    kadro = tiparo.getStringBounds(str, frc);
    float largh = (float) kadro.getWidth();
    if ( largh < MALGRANDA_LARGHECO)
      largh = MALGRANDA_LARGHECO;
    return largh + (float) 4;
  }

/**************************************************************************/
  // alteco de linio kaj larĝeco de la plej longa linio
  void larghecoAltecoTeksto(Graphics2D grafiko, Font tiparo, String [] linioj)
  {
    Rectangle2D kadro;
    float largh;
    int i;

    final float MALGRANDA_VICALTECO = 10;
    final float MALGRANDA_LARGHECO = 20;

    frc = akiruFRC(grafiko);
    // No lines gives fixed defaults of 10 high and 20 wide, without the 4-unit padding.
    if (linioj == null || linioj.length == 0)
    {
      altecoLinio = MALGRANDA_VICALTECO;
      maksLarghecoLinio = MALGRANDA_LARGHECO;
      return;
    }

    // Line height is taken from the first line alone; the other lines only compete for the width.
    kadro = tiparo.getStringBounds( linioj[0], frc);
    altecoLinio = (float) kadro.getHeight();
    maksLarghecoLinio = (float) kadro.getWidth();

    for (i = 1; i < linioj.length; i++)
    {
      kadro = tiparo.getStringBounds( linioj[i], frc);
      largh = (float) kadro.getWidth();
      if (largh > maksLarghecoLinio)
        maksLarghecoLinio = largh;
    }

    if (altecoLinio < MALGRANDA_VICALTECO) altecoLinio = MALGRANDA_VICALTECO;
    if (maksLarghecoLinio < MALGRANDA_LARGHECO) maksLarghecoLinio = MALGRANDA_LARGHECO;
    // Padding is added before the 800 cap, so lines measured wider than 796 exceed the cap and get
    // truncated when drawn.
    maksLarghecoLinio += 4;
    if (maksLarghecoLinio > MAKS_LARGHECO) maksLarghecoLinio = MAKS_LARGHECO;
  }

/**************************************************************************/
  Regiono trovuRegionon(float x, float y, float dx)
  {
    // Borders are moved inward by dx, the corner size, and the point is classified relative to the
    // center: y <= 0 is the upper half. E.g. dx 10, maldekstro -50, supro -40, point (-45, -38):
    // -45 < -40 and -38 < -30, so ANG1.
    float dek=dekstro-dx, sup=supro+dx, mal=malsupro-dx, mald=maldekstro+dx;

    if (y <= 0)
    {
      if ( x >= mald && x <= dek) return Regiono.FLA4;
      if ( x < mald && y < sup) return Regiono.ANG1;
      if ( x > dek && y < sup) return Regiono.ANG4;
    }
    else
    {
      if ( x >= mald && x <= dek) return Regiono.FLA2;
      if ( x < mald && y > mal) return Regiono.ANG2;
      if ( x > dek && y > mal) return Regiono.ANG3;
    }

    // Points that fall in no edge band or corner land on the left side if x < 0, otherwise the
    // right side.
    if ( x < 0)   return Regiono.FLA1;
    else          return Regiono.FLA3;
  }

/******************************************/

  // trafpunkto sur la rektangulo en 'rezulto', redonas ĝian regionon
  Regiono tranchuRektRondajAnguloj(float dx, Punkto cel, Punkto rezulto)
  {
    // XY.trafasRektangulon writes the point on the rectangle into rezulto; that point is then
    // classified against the inset borders, top band first.
    XY.trafasRektangulon(cel, nodojTrans, rezulto);
    float dek = dekstro-dx;
    float sup = supro+dx;
    float mal = malsupro-dx;
    float mald = maldekstro+dx;

    if (rezulto.y <= sup)
    {
      if (rezulto.x <= mald) return Regiono.ANG1;
      if (rezulto.x > mald && rezulto.x < dek) return Regiono.FLA4;
      return Regiono.ANG4;
    }
    if (rezulto.y > sup && rezulto.y < mal)
    {
      if (rezulto.x < 0) return Regiono.FLA1;
      return Regiono.FLA3;
    }
    // malsupro
    if (rezulto.y >= mal)
    {
      if ( rezulto.x <= mald) return Regiono.ANG2;
      if ( rezulto.x > mald && rezulto.x < dek) return Regiono.FLA2;
      return Regiono.ANG3;
    }
    return Regiono.MEZE;
  }

/***********************************************/
  // la plej proksima angulo de la rektangulo
  void tranchPunktoRektDuaProvo(Punkto cel, Punkto rez)
  {
    // Nearest of the four transformed nodes; on equal distances the earlier node wins, because
    // only strictly smaller distances replace it.
    Regiono plejProksima = Regiono.ANG1;
    float kop, d = XY.distanco( nodojTrans[0], cel);

    kop = XY.distanco( nodojTrans[1], cel);
    if (kop < d) { d = kop; plejProksima = Regiono.ANG2; }
    kop = XY.distanco( nodojTrans[2], cel);
    if (kop < d) { d = kop; plejProksima = Regiono.ANG3; }
    kop = XY.distanco( nodojTrans[3], cel);
    if (kop < d) { d = kop; plejProksima = Regiono.ANG4; }

    if (plejProksima == Regiono.ANG1)
    {
      rez.x = nodojTrans[0].x;
      rez.y = nodojTrans[0].y;
    }
    else if (plejProksima == Regiono.ANG2)
    {
      rez.x = nodojTrans[1].x;
      rez.y = nodojTrans[1].y;
    }
    else if (plejProksima == Regiono.ANG3)
    {
      rez.x = nodojTrans[2].x;
      rez.y = nodojTrans[2].y;
    }
    else if (plejProksima == Regiono.ANG4)
    {
      rez.x = nodojTrans[3].x;
      rez.y = nodojTrans[3].y;
    }
  }

/***********************************************/
  // trafpunkto de la linio el la mezo al 'cel' sur la rando
  void tranchPunktoDeMezo(Punkto cel, Punkto rez)
  {
    // Line through cel and origino; orient1 0 keeps x and snaps y to top or bottom, 1 keeps y and
    // snaps x to a side, and any other value intersects the line with the edges.
    XY.linio1( cel, origino);

    if (XY.orient1 == 0)
    {
      rez.x = cel.x;
      if (cel.y < 0)
        rez.y = supro;
      else
        rez.y = malsupro;
    }
    else if (XY.orient1 == 1)
    {
      rez.y = cel.y;
      if (cel.x < 0)
        rez.x = maldekstro;
      else
        rez.x = dekstro;
    }
    else
    {
      if (cel.y < 0)
      {
        // The top edge is tried first for points above center; if the crossing falls outside the
        // left-right span, the side edge on cel's side is used. E.g. box x ±50, y ±20, cel (100,
        // -10): the top crossing is at x 200, so the result is (50, -5).
        float x = XY.linio1X(supro);
        if (x >= maldekstro && x <= dekstro)
        {
          rez.x = x;
          rez.y = supro;
        }
        else
        {
          if (cel.x < 0)
          {
            rez.x = maldekstro;
            rez.y = XY.linio1Y( maldekstro);
          }
          else
          {
            rez.x = dekstro;
            rez.y = XY.linio1Y( dekstro);
          }
        }
      }
      else     // sub mezo
      {
        float x = XY.linio1X( malsupro);
        if (x >= maldekstro && x <= dekstro)
        {
          rez.x = x;
          rez.y = malsupro;
        }
        else
        {
          if (cel.x < 0)
          {
            rez.x = maldekstro;
            rez.y = XY.linio1Y( maldekstro);
          }
          else
          {
            rez.x = dekstro;
            rez.y = XY.linio1Y( dekstro);
          }
        }
      }
    }
  }
/**************************************************************************/
  boolean enRektangulo(float x, float y)
  {
    // Strict comparisons: a point exactly on an edge counts as outside.
    if ( x <= maldekstro || x >= dekstro || y <= supro || y >= malsupro)
      return false;
    return true;
  }

/***************************************************************************/
  public boolean donuTiparon(String nomoDeTiparo, int stiloDeTiparo, int grandecoDeTiparo)
  {
    // An unchanged font returns false and keeps the cached context; the name argument must be
    // non-null because equals is called on it.
    if (nomoDeTiparo.equals(this.nomoDeTiparo) && stiloDeTiparo == this.stiloDeTiparo && grandecoDeTiparo == this.grandecoDeTiparo)
      return false;

    this.nomoDeTiparo = nomoDeTiparo;
    this.stiloDeTiparo = stiloDeTiparo;
    this.grandecoDeTiparo = grandecoDeTiparo;
    this.tiparo = new Font(nomoDeTiparo, stiloDeTiparo, grandecoDeTiparo);
    // A new font invalidates the measuring context; the return value tells the caller whether
    // anything changed.
    frc = null;
    return true;
  }

/***************************************************************************/
  public String akiruTiparon()
  {
     return nomoDeTiparo;
  }

/***************************************************************************/
  public int akiruStilon()
  {
     return stiloDeTiparo;
  }

/***************************************************************************/
  public int akiruGrandecon()
  {
     return grandecoDeTiparo;
  }

/***************************************************************************/
  public boolean donuGrandecon(int grandeco)
  {
    // Same as donuTiparon, but only the size can change.
    if (grandeco == this.grandecoDeTiparo)
      return false;

    this.grandecoDeTiparo = grandeco;
    this.tiparo = new Font(nomoDeTiparo, stiloDeTiparo, grandeco);
    frc = null;
    return true;
  }

/***************************************************************************/
  void pozicio(Punkto poz)
  {
    mezo.x = poz.x;
    mezo.y = poz.y;
  }
/***************************************************************************/
  @Override
  public void mezo(float nX, float nY)
  {
    mezo.x = nX;
    mezo.y = nY;
  }
/***************************************************************************/
  @Override
  public void trenMezo(float nX, float nY)
  {
    trenMezo.x = nX;
    trenMezo.y = nY;
  }
/***************************************************************************/
  @Override
  public void mezoDxDy(float dX, float dY)
  {
    // Moves the center by a delta rather than setting it.
    mezo.x += dX;
    mezo.y += dY;
  }
/***************************************************************************/
  @Override
  void kvadratigu() {}
  /**
   * Squaring and unsquaring do nothing for text; the box keeps the size set by the text and
   * margins.
   */
  @Override
  void malkvadratigu() {}

/***************************************************************************/
  @Override
  int nEntjeroj()
  {
    // Two characters are packed per int, rounded up, e.g. 5 characters take 3 ints. The terms
    // count the margins, center and stretch (2 each), the name length and name, style, size, 4
    // colour ints, the text length and the text, matching pleniguMatriconEnt.
    int nSeriojN = 2;
    int teksLen = (teksto().length() + 1) / 2;
    int tipvortLen =(nomoDeTiparo.length() + 1) / 2;

    return nEntjerojKomunaj() + 2 + 2 + 2 + 1 + tipvortLen + 1 + 1
             + nSeriojN * 2 + 1 + teksLen;
  }
/***************************************************************************/
  @Override
  public int pleniguMatriconEnt( int [] valoroj, int ind)
  {
    int tipvortLen = nomoDeTiparo.length();
    int tipvortLenEnt = (tipvortLen + 1) / 2;
    int teksTotalLen = teksto().length();
    int teksLenEnt = (teksTotalLen + 1) / 2;        // enteroj
    int entLen = nEntjeroj();

    // If the array is too short, an error is printed and ind is returned unchanged, with nothing
    // written.
    if (ind + entLen > valoroj.length)
    {
      System.err.println("Teksto, pleniguMatriconEnt: matrico estas tro malgranda.");
      return ind;
    }

    ind = pleniguMatriconKomunaj(valoroj, entLen, ind);

    // Floats are stored as raw bit patterns, so preparuFormon restores them exactly.
    valoroj[ind++] = Float.floatToIntBits(marghenoX);
    valoroj[ind++] = Float.floatToIntBits(marghenoY);
    valoroj[ind++] = Float.floatToIntBits(mezo.x);
    valoroj[ind++] = Float.floatToIntBits(mezo.y);
    valoroj[ind++] = Float.floatToIntBits(strechFaktoroX);
    valoroj[ind++] = Float.floatToIntBits(strechFaktoroY);
    // The character count precedes the packed characters so the reader can drop the padding of an
    // odd length.
    valoroj[ind++] = tipvortLen;
    Konv.movuCharEnt(valoroj, ind, nomoDeTiparo);
    ind += tipvortLenEnt;

    valoroj[ind++] = stiloDeTiparo;
    valoroj[ind++] = grandecoDeTiparo;
    // getComponents returns the colour components plus alpha, which are stored as the 4 ints
    // reserved in nEntjeroj.
    float [] komponentoj = koloroDeTeksto.getComponents(null);
    Konv.movuFlosEnt(valoroj, ind, komponentoj, 4);
    ind += 4;

    valoroj[ind++] = teksTotalLen;
    Konv.movuCharEnt(valoroj, ind, teksto());
    ind += teksLenEnt;     // enteroj

    // The write order must match preparuFormon's read order; changing one requires changing the
    // other.
    return ind;
  }

/***************************************************************************/
  static int akiruTiparon(Teksto dest, int [] enMatrico, int ind)
  {
    // Reads the name length, the packed name, then style and size.
    int tipvortLen = enMatrico[ind++];
    int tipvortLenEnt = (tipvortLen + 1) / 2;
    String tipovort = Konv.entjerojAlLitercheno(enMatrico, ind, tipvortLen);
    ind += tipvortLenEnt;

    // Java evaluates arguments left to right, so the first ind++ reads the style and the second
    // reads the size.
    dest.donuTiparon( tipovort, enMatrico[ind++], enMatrico[ind++]);
    return ind;
  }

  /***************************************************************************/
  static int akiruTekston(Teksto dest, int [] enMatrico, int ind)
  {
    int teksLen = enMatrico[ind++];
    int teksEntLen = (teksLen + 1)/2;

    // The stored character count trims the padding half of the last int; the index then skips the
    // rounded-up int count.
    String teks = Konv.entjerojAlLitercheno(enMatrico, ind, teksLen);
    ind += teksEntLen;
    dest.teksto(teks);
    return ind;
  }

/***************************************************************************/
  void malrotaciigu(Punkto p2, Punkto rez)
  {
    // Rotates about the origin and copies the result out of the shared trans field.
    malrotaciigu(p2.x, p2.y, 0, 0, angulo());
    rez.x = trans.x;
    rez.y = trans.y;
  }

  void rotaciigu(Punkto p2, Punkto rez)
  {
    rotaciigu(p2.x, p2.y, 0, 0, angulo());
    rez.x = trans.x;
    rez.y = trans.y;
  }

/***************************************************************************/
  void trovuCentronDeAngulo(Regiono a, float dx, Punkto dest)
  {
    // Center of a corner's rounding arc: dx inward from both edges. Non-corner regions give (0,
    // 0).
    if      (a == Regiono.ANG1) { dest.x = maldekstro + dx; dest.y = supro + dx; }
    else if (a == Regiono.ANG2) { dest.x = maldekstro + dx; dest.y = malsupro - dx; }
    else if (a == Regiono.ANG3) { dest.x = dekstro - dx; dest.y = malsupro - dx; }
    else if (a == Regiono.ANG4) { dest.x = dekstro - dx; dest.y = supro + dx; }
    else { dest.x = 0; dest.y = 0; }
  }

/***************************************************************************/
  float radiusoDeAngulo()
  {
    // The smaller of half the stretched cap height and half the stretched box height; e.g. 32 * 1
    // / 2 = 16 against 50 * 1 / 2 = 25 gives 16.
    float rad1 = altecoMajusklo / 2 * strechFaktoroX;
    float rad2 = alteco * strechFaktoroY / 2;

    if (rad1 > rad2) return rad2;
    return rad1;
  }

/****************************************************************/
  @Override
  public void grandiguElKatalogo()
  {
    kresku(4);
  }

/****************************************************************/
  @Override
  int preparuFormon(int [] valoroj, int ind)
  {
    // Reads in the order pleniguMatriconEnt writes: common data, margins, center, stretch, font,
    // text colour, text.
    ind = this.kolektuKomunajnParametrojn(valoroj, ind, this);
    // Fresh nodes are created before anything reads or writes them.
    nodoj(kreuMatriconPunktoj(4));

    // Left-to-right argument evaluation reads the X margin before the Y margin.
    marghenoj(Float.intBitsToFloat(valoroj[ind++]), Float.intBitsToFloat(valoroj[ind++]));

    Punkto mez = new Punkto();
    mez.x = Float.intBitsToFloat(valoroj[ind++]);
    mez.y = Float.intBitsToFloat(valoroj[ind++]);
    pozicio(mez);

    strechFaktoroX(Float.intBitsToFloat(valoroj[ind++]));
    strechFaktoroY(Float.intBitsToFloat(valoroj[ind++]));

    ind = Teksto.akiruTiparon(this, valoroj, ind);
    // The colour occupies 4 ints, skipped by hand after reading.
    Color teksKoloro = Koloroj.kreuKoloron(valoroj, ind);
    ind += 4;
    this.koloro(TEKSTOKOLORO, teksKoloro);
    ind = Teksto.akiruTekston(this, valoroj, ind);

    return ind;
  }

/****************************************************************/
  @Override
  public boolean trafisFormon( float x, float y, float xMezo, float yMezo, float ang)
  {
    // Counts hits on either the border or the interior of the box.
    return trafisRandonInternon( x, y, xMezo, yMezo, ang);
  }

/*************************************************************************/
  String svgRondaSkatolo(Punkto con, Punkto rez, float dx, float dy)
  {
    // Starts at region regionoD. A corner first gets a partial curve from rez to that corner's far
    // tangent point, or a straight line when troProks finds them too close. svgLiniojAnguloj then
    // continues from the following side up to regionoM. cel, the center plus dx, dy, is passed to
    // every SVG builder.
    StringBuilder bld = new StringBuilder("");
    String aldono="";
    Regiono a = regionoD;
    Punkto cel = new Punkto(mezo.x+dx, mezo.y+dy);

    if (a == Regiono.ANG1 || a == Regiono.FLA1)
    {
      if (a == Regiono.ANG1)
        if ( troProks(rez.y, rondaRekt[1].y))
          aldono += SVG.line(rondaRekt[1], cel);
        else
          aldono += SVG.quad(maldekstro, rez.y, rondaRekt[1].x, rondaRekt[1].y, cel);
      bld.append(aldono);
      bld.append(svgLiniojAnguloj(con, Regiono.FLA1, regionoM, dx, dy));
    }
    else if (a == Regiono.ANG2 || a == Regiono.FLA2)
    {
      if (a == Regiono.ANG2)
        if ( troProks(rez.x, rondaRekt[3].x))
          aldono += SVG.line(rondaRekt[3], cel);
        else
          aldono += SVG.quad(rez.x, malsupro, rondaRekt[3].x, rondaRekt[3].y, cel);
      bld.append(aldono);
      bld.append(svgLiniojAnguloj(con, Regiono.FLA2, regionoM, dx, dy));
    }
    else if (a == Regiono.ANG3 || a == Regiono.FLA3)
    {
      if (a == Regiono.ANG3)
        if ( troProks(rez.y, rondaRekt[5].y))
          aldono += SVG.line(rondaRekt[5], cel);
        else
          aldono += SVG.quad(dekstro, rez.y, rondaRekt[5].x, rondaRekt[5].y, cel);
      bld.append(aldono);
      bld.append(svgLiniojAnguloj(con, Regiono.FLA3, regionoM, dx, dy));
    }
    else
    {
      if (a == Regiono.ANG4)
        if ( troProks(rez.x, rondaRekt[7].x))
          aldono += SVG.line(rondaRekt[7], cel);
        else
          aldono += SVG.quad(rez.x, supro, rondaRekt[7].x, rondaRekt[7].y, cel);
      bld.append(aldono);
      bld.append(svgLiniojAnguloj(con, Regiono.FLA4, regionoM, dx, dy));
    }

    return bld.toString();
  }

/***********************************************************/
  String svgLiniojAnguloj(Punkto con, Regiono a, Regiono fino, float dx, float dy)
  {
    Regiono r = a;
    String aldono;
    StringBuilder buld = new StringBuilder("");
    Punkto cel = new Punkto(mezo.x+dx, mezo.y+dy);
    int stir = 0;

    // For each corner a quadratic curve with its control point at the box corner, and for each
    // side a line to the start of the next corner. The counter bounds the walk to nine steps even
    // if fino is never reached.
    do
    {
      aldono = "";
      if (r == Regiono.ANG1)
        aldono += SVG.quad(maldekstro, supro, rondaRekt[1].x, rondaRekt[1].y, cel);
      else if (r == Regiono.FLA1)
        aldono += SVG.line(rondaRekt[2], cel);
      else if (r == Regiono.ANG2)
        aldono += SVG.quad(maldekstro, malsupro, rondaRekt[3].x, rondaRekt[3].y, cel);
      else if (r == Regiono.FLA2)
        aldono += SVG.line(rondaRekt[4], cel);
      else if (r == Regiono.ANG3)
        aldono += SVG.quad(dekstro, malsupro, rondaRekt[5].x, rondaRekt[5].y, cel);
      else if (r == Regiono.FLA3)
        aldono += SVG.line(rondaRekt[6], cel);
      else if (r == Regiono.ANG4)
        aldono += SVG.quad(dekstro, supro, rondaRekt[7].x, rondaRekt[7].y, cel);
      else if (r == Regiono.FLA4)
        aldono += SVG.line(rondaRekt[0], cel);
      buld.append(aldono);
      stir++;
      r = r.getNext();
    } while (r != fino && stir <= 8);      // maksimume unu rondo

    // The final piece ends at con: a line if fino is a side, otherwise a curve along the corner's
    // edge, or a straight line when con is too close to that corner's first tangent point.
    if (fino.estasFlanko())
      aldono = SVG.line(con, cel);
    else if (fino == Regiono.ANG1)
      if ( troProks(con.x, rondaRekt[0].x))
        aldono = SVG.line(con.x, supro, cel);
      else
        aldono = SVG.quad(con.x, supro, con.x, con.y, cel);
    else if (fino == Regiono.ANG2)
      if ( troProks(con.y, rondaRekt[2].y))
        aldono = SVG.line(maldekstro, con.y, cel);
      else
        aldono = SVG.quad(maldekstro, con.y, con.x, con.y, cel);
    else if (fino == Regiono.ANG3)
      if ( troProks(con.x, rondaRekt[4].x))
        aldono = SVG.line(con.x, malsupro, cel);
      else
        aldono = SVG.quad(con.x, malsupro, con.x, con.y, cel);
    else   // "ANG4"
      if ( troProks(con.y, rondaRekt[6].y))
        aldono = SVG.line(dekstro, con.y, cel);
      else
        aldono = SVG.quad(dekstro, con.y, con.x, con.y, cel);

    buld.append(aldono);
    return buld.toString();
  }

/************************************************************************/
  String svgTeksto(float dx, float dy, boolean ombro)
  {
    StringBuilder bld;
    String familio = SVG.family(nomoDeTiparo);
    String grandeco = SVG.fontSize(grandecoDeTiparo);
    String pezo = SVG.weight(stiloDeTiparo);
    String stilo = SVG.style(stiloDeTiparo);
    String linioj, plenigo;
    // Same formulas as in desegnu, but without a drawing offset or rotation, since SVG.scale and
    // the rotation in svg wrap this output; the values come from the last desegnu.
    final float x=mezo.x/strechFaktoroX - maksLarghecoLinio / 2,
                y=mezo.y/strechFaktoroY - altecoTeksto / 2 + altecoMajusklo;
    float dxReal = x + dx;
    float dyReal = y + dy;

    // The shadow and the text share this builder and differ only in fill and offset.
    if (ombro)
      plenigo = SVG.fill(koloroDeOmbro);
    else
      plenigo = SVG.fill(koloroDeTeksto);

    bld = new StringBuilder("");
    int kiomDaLin = splititaTeksto.length;
    if (kiomDaLin > MAKS_LINIOJ) kiomDaLin = MAKS_LINIOJ;

    for (int i = 0; i < kiomDaLin; i++)
    {
      // Each line gets its own text element with its centering offset; lines are written whole,
      // without the ### cut applied in desegnu.
      linioj = String.format("<text x=\"%.2f\" y=\"%.2f\" ",
                    dxReal + spacoAntau[i], dyReal);
      bld.append(linioj);
      bld.append(familio);
      bld.append(grandeco);
      bld.append(pezo);
      bld.append(stilo);
      bld.append(plenigo);
      // XML-specialaj signoj en la teksto estu eskapitaj
      String linio = splititaTeksto[i].replace("&", "&amp;")
                       .replace("<", "&lt;").replace(">", "&gt;");
      linioj = String.format(">%s</text>\n", linio);
      bld.append(linioj);
      dyReal += altecoLinio;
    }

    // Scaling the whole group matches desegnu's grafiko.scale, which is why positions above are
    // divided by the stretch factors.
    return SVG.scale(bld.toString(), strechFaktoroX, strechFaktoroY);
  }

/**************************************************************************/
  @Override
  String svgPado(float dx, float dy)
  {
    StringBuilder bld = new StringBuilder("");
    float x1, y1, x2, y2;

    // Starts at node 0; four segments to nodes 1, 2, 3 and back to 0 close the outline.
    x1 = nodojTrans[0].x + mezo.x + dx;
    y1 = nodojTrans[0].y + mezo.y + dy;

    bld.append(String.format("M %.2f,%.2f", x1, y1));
    for (int i = 0; i < 4; i++)
    {
      int i2 = (i + 1) % 4;       // la sekva nodo, fine reen al la unua
      x2 = nodojTrans[i2].x + mezo.x + dx;
      y2 = nodojTrans[i2].y + mezo.y + dy;
      bld.append(SVG.line(x2, y2));
    }
    return bld.toString();
  }

/**************************************************************************/
  @Override
  public String svg()
  {
    String d = "<path d=\"";
    String plenigOmbro;
    String caput, plenigInter, randoDet;
    String finon = "/>\n";
    StringBuilder bld = new StringBuilder("");

    // The box shadow path goes first so the box covers it; its offset is unrotated because the
    // whole group is rotated later.
    if (ombro)
    {
      plenigOmbro = SVG.fill(koloroDeOmbro);
      // An unfilled box gets an unfilled shadow.
      if (!farbita) plenigOmbro = "fill=\"none\" ";

      bld.append(d);
      malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
      bld.append(svgPado(trans.x, trans.y));
      bld.append("\" ");
      bld.append(plenigOmbro);
      bld.append(finon);
    }

    caput = SVG.cap("square");
    plenigInter = farbita? SVG.fill(koloroDeInterno) : "fill=\"none\" ";
    randoDet = SVG.stroke(koloroDeRando, strechDikeco);

    bld.append(d);
    bld.append(svgPado(0, 0));
    bld.append("\" ");
    bld.append(plenigInter);
    bld.append(caput);
    bld.append(randoDet);
    bld.append(finon);

    // The text shadow comes before the text so the text lies on top. Its offset is unrotated and
    // unstretched, as in desegnu, because the group is rotated and svgTeksto is scaled.
    if (tekstOmbro)
    {
      malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
      malstrechu(trans.x, trans.y, 0, 0);
      bld.append(svgTeksto(trans.x, trans.y, true));
    }
    bld.append(svgTeksto(0, 0, false));

    // The whole group, box and text, is rotated about the center by the shape's angle.
    return SVG.rotate(bld.toString(), mezo, angulo());
  }
}
