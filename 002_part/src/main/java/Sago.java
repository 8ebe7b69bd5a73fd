import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
* Sago estas kurbigebla sagoforma formo.
*/
public class Sago extends LiniaFormo {
	private static final float RPSPACO = 7f; // spaco inter regpunkto kaj sago
	private static final float MINLONGECO = 12f;
	private static final float MINDIKECO = 3f; // minimuma dikeco de la sago

	float dikecoDeSago;
	float longecoDeSago;
	float longecoDePinto;
	float minDistPiedo;
	float testoX, testoY;
	Punkto pintoA = new Punkto(); // sagopinto
	Punkto pintoB = new Punkto();
	Punkto pintoC = new Punkto();
	Punkto pintoD = new Punkto();
	Punkto pintoE = new Punkto();
	Punkto pintoBazo = new Punkto(); // bazpunkto de la pinto
	Punkto kurbo = new Punkto(); // ancxro
	Punkto kurboA = new Punkto(); // kontrolpunktoj de kurboj
	Punkto kurboB = new Punkto();
	Punkto piedoM = new Punkto();
	Punkto piedoD = new Punkto();
	Punkto plejProksima = new Punkto();
	Punkto celpunkto = new Punkto();
	Punkto deklivo = new Punkto();
	Punkto rezulto = new Punkto();
	
	public Sago() {
		kurbigebla = true;
		kiaFormo = Speco.SAGO;
	}
	
	public Sago(Punkto[] pp) {
		super(pp);
		kurbigebla = true;
		kiaFormo = Speco.SAGO;
		kalkuluLongeconDeSago();
		dikecoDeSago = 10f;// per defaulto
		// Run once here so the thickness handle regpunktoj[1] has a position before the first
		// drawing.
		kalkuluPoziciojn(nodoj[0],nodoj[1],regpunktoj[0],dikecoDeSago);
		koloro(RANDOKOLORO,Color.black);
		farbita = true;
		}

	public void dikecoDeSago(float d) {
		dikecoDeSago = d;
	}
	
	public void kalkuluLongeconDeSago() {
		// distanco inter la du nodoj
		longecoDeSago = distancoPunktoj(
			nodoj[0].x,nodoj[0].y,nodoj[1].x,nodoj[1].y);
	}

	/**
	 * Tiu metodo movas unu el la nodoj, la kurbigan regpunkton,
	 * aux sxangxas la dikecon de la sago.
	 */ 
	public void trenuPunkton(float x, float y) {
		if (!trenreg) {
			return;
			}
		int kio = kioTrafita();
		if (kio == STRECHPUNKTO) {
			return;
			}
		// The drag point is taken into the unrotated, unstretched frame relative to mezo, the
		// frame the nodes are kept in.
		malrotaciigu(x,y,mezo.x,mezo.y,angulo()); // trans kaj mezo
		malstrechu(trans.x,trans.y,mezo.x,mezo.y);
		// ghi nun estas relativa al unuhava mezo
		trans.x -= mezo.x;
		trans.y -= mezo.y;
		
		if (kio == NODO) { // nodo trafita
			if (indTrafPunkt >= nodoj.length) {
				return;
				}
			novaPozicioNodo(trans,indTrafPunkt);
			kalkuluLongeconDeSago();
			kalkuluMaksMinXY(nodoj);
			kalkuluLarAlt();
			kalkuluProporcion();
			strechpunktojMaksMin();
			movuDelta(strechpunktoj,mezo.x,mezo.y);
			ghustiguKurbiganRegpunkton();
			}
		else if (kio == REGPUNKTO) { // regpunkto trafita
			if (indTrafPunkt >= regpunktoj.length) {
				return;
				}
			// Control point 1 is the thickness handle, any other moves the curve anchor
			// regpunktoj[0].
			if (indTrafPunkt == 1) {
				dikecoDeSago = kalkuluDikecon(trans);
				}
			else {
				regpunktoj[0].x = trans.x;
				regpunktoj[0].y = trans.y;
				}
			}
		}
	
	/*
	 * Kontrolu se la nova pozicio de nodo estas tro proksima
	 * al la alia nodo kaj trovu la novan pozicion por la nodo.
	 */
	private void novaPozicioNodo(Punkto trans, int ind) {
		// The nodes are kept at least 5 thicknesses apart. A node dragged closer is put on that
		// limit, in the direction of the drag.
		float minLong = dikecoDeSago *20f/4f;
		if (ind == 0) {
			if (XY.distanco(trans.x, trans.y, 
				nodoj[1].x, nodoj[1].y) < minLong) {
				// metu nodoj[0] en la limon da minLong
				XY.linio1(trans, nodoj[1]);
				XY.punktoSurLinio(nodoj[1],trans,minLong,nodoj[0]);
				}
			else {
				nodoj[0].x = trans.x;
				nodoj[0].y = trans.y;
				}
			}
		else { // ind == 1
			if (XY.distanco(trans.x, trans.y, 
				nodoj[0].x, nodoj[0].y) < minLong) {
				// metu nodoj[1] en la limon da minLong
				XY.linio1(nodoj[0], trans);
				XY.punktoSurLinio(nodoj[0],trans,minLong,nodoj[1]);
				}
			else {
				nodoj[1].x = trans.x;
				nodoj[1].y = trans.y;
				}
			}
		}

	/**
	 * Resets the curve point to the middle of the straight shaft. For nodes (0,0), (100,0) and tip
	 * length 30: (35,0). It uses longecoDePinto from the last kalkuluPoziciojn.
	 */
	private void ghustiguKurbiganRegpunkton() {
		float dx = nodoj[0].x;
		float dy = nodoj[0].y;
		XY.linio1(nodoj[1], nodoj[0]);
		XY.punktoSurLinio(nodoj[1],nodoj[0],longecoDePinto,rezulto);
		regpunktoj[0].x = dx + (rezulto.x - dx)/2f;
		regpunktoj[0].y = dy + (rezulto.y - dy)/2f;
		}
	
	/**
	 * Tiu metodo kalkulas la novan dikecon DIKECO de la sago.
	 * Se x estas la distanco de la tiranta punkto de la sago 
	 * al la sag-linio, do:
	 * 		DIKECO = (x - RPSPACO)*2
	 */
	private float kalkuluDikecon(Punkto t) {
		// t: la trenpunkto
		XY.linio1(nodoj[0],regpunktoj[0]);
		// The handle sits DIKECO/2 + RPSPACO beside the line (placed so in kalkuluPoziciojn), so
		// this inverts it. A drag 12 away gives (12-7)*2 = 10. The upper clamp runs last, so with
		// longecoDeSago under 15 the result falls below MINDIKECO.
		float dikeco = (XY.distancoPunktoLinio(t) - RPSPACO)*2f;
		if (dikeco < MINDIKECO)
			dikeco = MINDIKECO;
		if (dikeco*5f > longecoDeSago)
			dikeco = longecoDeSago/5f; // prevento de giganta sago
		return dikeco;
		}
	
	/**
		Tiu metodo kalkulas la punktojn de la sago,
		kiuj estas uzataj en la metodo preparuVojon
		por krei la sagkonturon. Ghi {\bf ne} uzas
		Graphics objekton.
		Ghi uzas la valoron de dikecoDeSago.
	*/
	private void kalkuluPoziciojn(Punkto nodoA, Punkto nodoC, Punkto regpinto, 
			float dikeco) {
		// kurbo is a copy, so the push-away below never moves the stored control point.
		kurbo.x = regpinto.x;
		kurbo.y = regpinto.y;
		longecoDePinto = dikeco*3f;
		minDistPiedo = dikeco*2f;
		
		// pintoD, pintoC:
		float DIKECO = dikeco/2f;
		float DIKECO2 = DIKECO*2f; // cxe pintoB kaj pintoE
		// With thickness 10: tip length 30, barb half-width 10, shaft half-width 5, foot minimum
		// 20. The floors keep very thin arrows drawable.
		if (longecoDePinto < 6f)
			longecoDePinto = 6f;
		if (DIKECO2 < 4f)
			DIKECO2 = 4f;
			
			// neTroProksima korektas la pozicion de la ancxro,
			// se ghi estas tro proksima al unu el la nodoj.
		if (XY.distanco(kurbo.x,kurbo.y,nodoC.x,nodoC.y) <
				XY.distanco(kurbo.x,kurbo.y,nodoA.x,nodoA.y)) {
			neTroProksima(nodoA,nodoC,kurbo,longecoDePinto);
			}
		else {
			neTroProksima(nodoC,nodoA,kurbo,minDistPiedo);
			}

		pintoA.x = nodoC.x;
		pintoA.y = nodoC.y; 
		// pintoB, pintoE
		XY.linio1(nodoC,kurbo); 
		XY.punktoSurLinio(nodoC,kurbo,longecoDePinto,pintoBazo);
		XY.punktojApudLinio(nodoC,kurbo,pintoBazo,DIKECO2,pintoE,pintoB);

		// D, C
		XY.punktojApudLinio(nodoC,kurbo,pintoBazo,DIKECO,pintoD,pintoC);

		// piedoM, piedoD
		XY.linio1(nodoA, kurbo);
		XY.punktojApudLinio(nodoA, kurbo, nodoA,
			DIKECO,piedoM,piedoD);

		// regpunktoj[1]
		XY.punktojApudLinio(nodoA,kurbo,nodoA,DIKECO+RPSPACO,
			regpunktoj[1],null);		
		
		// konsideru la kurbitecon de la segmento AC
		XY.linio1(nodoC, nodoA);
		XY.plejProksimaPunktoSurSegmento(kurbo);
		plejProksima.x = XY.x;
		plejProksima.y = XY.y;
		float A,B,D;
		celpunkto = trovuCelpunkton(kurbo,plejProksima,dikeco);
		deklivo = kalkuluDeklivon(kurbo,celpunkto,nodoA,nodoC,dikeco);
		float DIKECO3 = ghustiguDikecon(kurbo,nodoA,nodoC,
			celpunkto, DIKECO);

		// A near-vertical direction would make A = y/x explode, so the offsets are put on y
		// directly.
		if (Math.abs(deklivo.x) < 1) {
			// kiam la deklivo estas preskaux verta
			kurboA.x = kurboB.x = celpunkto.x;
			if (nodoC.x > nodoA.x) {
				kurboA.y = kurbo.y - DIKECO3;
				kurboB.y = kurbo.y + DIKECO3;
				}
			else {
				kurboA.y = kurbo.y + DIKECO3;
				kurboB.y = kurbo.y - DIKECO3;
				}
			return;
			}
		A = deklivo.y/deklivo.x;
		// trovu dx kaj dy por trovi la kurbopunktojn sur la perpendiklinio
		D = DIKECO3*DIKECO3;
		// (B, A*B) has length DIKECO3 along direction (1, A). For DIKECO3 = 5 and A = 0.75: B = 4,
		// D = 3.
		B = (float)Math.sqrt(D/(1f + A*A)); // dx
		D = A*B; // dy
		// B is never negative, so the side is lost. These toggles pick which control point goes
		// with the C-to-M edge and which with the D edge.
		boolean inversigu = false;
		int kat = surSupreMalsupre(kurbo,plejProksima,nodoA,nodoC);
		if (kat == 0) {
			// la ancxro estas tuj apud linio AC
			if (nodoC.y < nodoA.y)
				inversigu = !inversigu;
			}
		else if (kat == 1) {
			if (kurbo.x < celpunkto.x)
				inversigu = !inversigu;
			if (nodoC.x < nodoA.x)
				inversigu = !inversigu;
			}
		else {// kat == 2
			if (kurbo.x > celpunkto.x)
				inversigu = !inversigu;
			if (nodoC.x < nodoA.x)
				inversigu = !inversigu;
			}
		kalkuluAB(kurbo,B,D,inversigu);
	}

	/*
	 * Kalkulas la kontrolpunktojn kurboA kaj kurboB
	 * cxe la distanco (dx, dy) de la ancxro.
	 */
	private void kalkuluAB(Punkto p, float dx, float dy, boolean inversigu) {
		if (!inversigu) {
			kurboA.x = p.x + dx;
			kurboA.y = p.y + dy;
			kurboB.x = p.x - dx;
			kurboB.y = p.y - dy;
			}
		else {
			kurboA.x = p.x - dx;
			kurboA.y = p.y - dy;
			kurboB.x = p.x + dx;
			kurboB.y = p.y + dy;
			}
		}
	
	/*
	 * Se la punkto p estas tro proksima al tb,
	 * movu ghin sur la linio tb-p.
	 */ 
	private void neTroProksima(Punkto ta, Punkto tb, Punkto p, float minLongoP) {
		// ta, tb: la nodoj
		// p: ancxro
		// minLongoP estas la baza minimuma distanco inter tb kaj p
		float alp = 1.6f;
		float dx0 = ta.x - tb.x;
		float dy0 = ta.y - tb.y;
		double D0 = Math.sqrt(dx0*dx0+dy0*dy0);
		float dx1 = p.x - tb.x;
		float dy1 = p.y - tb.y;
		double D1 = Math.sqrt(dx1*dx1+dy1*dy1);
		double efiko0 = kalkuluAngulon(dx0,dy0,D0);
		double efiko1 = kalkuluAngulon(dx1,dy1,D1);
		double delta = Math.abs(efiko1-efiko0);
		delta = (float)delta;
		if (delta > Math.PI) {
			delta = Math.PI*2f - delta;
			}
		if (delta > 5f/2f) {
			alp += (delta - 5f/2f);
			}
		// The minimum distance grows with the angle between ta and p seen from tb, in radians
		// folded to 0..π. At 0 it is unchanged, at π/2 it is about 3.5 times, at π about 8 times
		// (alp rises past 2.5 rad).
		minLongoP *= (1f + alp*(float)delta);
		float d = XY.distanco(p.x, p.y, tb.x, tb.y);
		if (d < minLongoP) {
			XY.linio1(tb,p);
			XY.punktoSurLinio(tb,p,minLongoP,p);
			}
		}

	/**
	 * Trovas la celpunkton laux la distanco inter a1 kaj a2.
	 */
	private Punkto trovuCelpunkton(Punkto a1, Punkto a2, float dikeco) {
		// a1 estas la ancxro
		// a2 estas plejproksima punkto sur AC
		Punkto celpunkto = new Punkto();
		float D0 = distancoPunktoj(a1.x,a1.y,a2.x,a2.y);
		// Below 2 thicknesses the nearest point is used as is. Each further band scales its
		// coordinates by 0.1 less, down to one half beyond 6. With thickness 10 and distance 35
		// the factor is 0.8.
		if (D0 < dikeco*2)
			{celpunkto.x = a2.x;
			celpunkto.y = a2.y;}
		else if (D0 < dikeco*3)
			{celpunkto.x = a2.x*0.9f;
			celpunkto.y = a2.y*0.9f;}
		else if (D0 < dikeco*4)
			{celpunkto.x = a2.x*0.8f;
			celpunkto.y = a2.y*0.8f;}
		else if (D0 < dikeco*5)
			{celpunkto.x = a2.x*0.7f;
			celpunkto.y = a2.y*0.7f;}
		else if (D0 < dikeco*6)
			{celpunkto.x = a2.x*0.6f;
			celpunkto.y = a2.y*0.6f;}
		else {
			celpunkto.x = a2.x/2f;
			celpunkto.y = a2.y/2f;
			}
		return celpunkto;
		}
	
	/* --- DEKLIVO --- */
	/**
		a1 estas la ancxro, a2 la celpunkto, a3 kaj a4 la nodoj.
		*/
	private Punkto kalkuluDeklivon(Punkto a1, Punkto a2,// a1: ancxro
			Punkto a3, Punkto a4,
			float dikeco) {
		Punkto rezulto = new Punkto();
		// Within one thickness of the target, the perpendicular of AC is used instead of the short
		// anchor-target vector.
		if (distancoPunktoj(a1.x,a1.y,a2.x,a2.y) < dikeco) {
			rezulto.x = (a4.y - a3.y);
			rezulto.y = -(a4.x - a3.x);
			}
		else {
			rezulto.x = (a1.x - a2.x);
			rezulto.y = (a1.y - a2.y);
			}
		return rezulto;
		}	
	
	private int surSupreMalsupre(Punkto a1, Punkto a2, Punkto a3, Punkto a4) {
		// a1: punkto kies pozicio oni volas detekti
		// a3,a4: la nodoj
		float A,B,E;
		// Within 2 units the anchor counts as on the line (0). Otherwise 1 means above, since y
		// grows downward.
		if (distancoPunktoj(a1.x,a1.y,a2.x,a2.y) < 2f)
			return 0;
		// A vertical AC has no slope; its sides are classed as for a4.x just right of a3.x.
		if (a4.x == a3.x)
			return ((a4.y-a3.y)*(a1.x-a3.x) > 0) ? 1 : 2;
		A = (a4.y-a3.y)/(a4.x-a3.x);
		B = a3.y-A*a3.x;
		E = A*a1.x + B;
		if (a1.y < E) // la y-akso malsuben direktas
			return 1; // supre
		return 2; // malsupre
		}


	/* --- GHUSTIGUDIKECON --- */
	/**
		La distanco kaj anguloj inter la ancxro kaj la nodoj
		influas la dikecon de la kurbo.
	*/
	float ghustiguDikecon(Punkto t1, Punkto ta, Punkto tc, Punkto celpunkto,
		float d) {
		Punkto t1a = new Punkto();
		Punkto t1c = new Punkto();
		Punkto t12 = new Punkto();
		float dikeco = d;
		t1a.x = t1.x - celpunkto.x;
		t1a.y = t1.y - celpunkto.y;
		double t1al = Math.sqrt(t1a.x*t1a.x + t1a.y*t1a.y);
		// f is the anchor distance in thicknesses. From 6 to over 50 the width grows from ×1.1 to
		// ×2.2. With d = 5 and distance 100, f = 20 gives 6.5.
		float f = (float)t1al/d;
		if (f > 50f)
			dikeco = d*2.2f;
		else if (f > 46f)
			dikeco = d*2.1f;
		else if (f > 42f)
			dikeco = d*2.0f;
		else if (f > 39f)
			dikeco = d*1.9f;
		else if (f > 36f)
			dikeco = d*1.8f;
		else if (f > 33f)
			dikeco = d*1.7f;
		else if (f > 30f)
			dikeco = d*1.6f;
		else if (f > 27f)
			dikeco = d*1.5f;
		else if (f > 24f)
			dikeco = d*1.4f;
		else if (f > 18f)
			dikeco = d*1.3f;
		else if (f > 12f)
			dikeco = d*1.2f;
		else if (f > 6f)
			dikeco = d*1.1f;
		// Below 3 thicknesses the angle factor is skipped.
		if (f < 3f)
			return dikeco;
		t1c.x = tc.x - celpunkto.x;
		t1c.y = tc.y - celpunkto.y;
		double t1cl = Math.sqrt(t1c.x*t1c.x + t1c.y*t1c.y);
		t12.x = ta.x - celpunkto.x;
		t12.y = ta.y - celpunkto.y;
		double t12l = Math.sqrt(t12.x*t12.x + t12.y*t12.y);
		double angul12a,angul12c,angulA2c;
		angul12a = kalkuluAngulon(t1a.x,t1a.y,t1al)*180f/Math.PI;
		angul12c = kalkuluAngulon(t1c.x,t1c.y,t1cl)*180f/Math.PI;
		angulA2c = kalkuluAngulon(t12.x,t12.y,t12l)*180f/Math.PI;
		// The smallest angle, folded to 0..180, between the anchor direction and either node
		// direction. Below 10° the width is ×2.95, tapering to ×1.10 just below 80°, and unchanged
		// from 80° up.
		double diferenco = Math.abs(angulA2c - angul12a);
		if (diferenco > 180) {
			diferenco = 360f - diferenco;
			}
		double diferenco2 = Math.abs(angul12c - angul12a);
		if (diferenco2 > 180) {
			diferenco2 = 360f - diferenco2;
			}
		if (diferenco2 < diferenco)
			diferenco = diferenco2;
		if (diferenco < 10)
			dikeco *= 295f/100f;
		else if (diferenco < 13.3)
			dikeco *= 280f/100f;
		else if (diferenco < 16.6)
			dikeco *= 265f/100f;
		else if (diferenco < 20f)
			dikeco *= 250f/100f;
		else if (diferenco < 23.3)
			dikeco *= 235f/100f;
		else if (diferenco < 26.6)
			dikeco *= 220f/100f;
		else if (diferenco < 30f)
			dikeco *= 210f/100f;
		else if (diferenco < 33.3)
			dikeco *= 200f/100f;
		else if (diferenco < 36.6)
			dikeco *= 190f/100f;
		else if (diferenco < 40f)
			dikeco *= 182f/100f;
		else if (diferenco < 43.3)
			dikeco *= 175f/100f;
		else if (diferenco < 46.6)
			dikeco *= 168f/100f;
		else if (diferenco < 50f)
			dikeco *= 161f/100f;
		else if (diferenco < 53.3)
			dikeco *= 154f/100f;
		else if (diferenco < 56.6)
			dikeco *= 147f/100f;
		else if (diferenco < 60f)
			dikeco *= 140f/100f;
		else if (diferenco < 63.3)
			dikeco *= 134f/100f;
		else if (diferenco < 66.6)
			dikeco *= 128f/100f;
		else if (diferenco < 70f)
			dikeco *= 122f/100f;
		else if (diferenco < 75f)
			dikeco *= 116f/100f;
		else if (diferenco < 80f)
			dikeco *= 110f/100f;
		return dikeco;
		}


	/**
		Sago estas kurba, do en preparuVojon ghi unue kalkulas
		la punktojn per kalkuluPoziciojn(...).
	*/
	void preparuVojon(GeneralPath shape, float trnX, float trnY) {
		// The fields below and svgSago depend on this call, so svg output reflects the last built
		// path.
		kalkuluPoziciojn(nodojTrans[0],nodojTrans[1],regpunktojTrans[0], dikecoDeSago);
		// komencu la figuron
		shape.reset();
		// Outline: tip, barb B, shaft C, curve to foot M, foot D, curve back to shaft D, barb E.
		shape.moveTo(pintoA.x + trnX, pintoA.y + trnY);
		shape.lineTo(pintoB.x + trnX, pintoB.y + trnY);
		shape.lineTo(pintoC.x + trnX, pintoC.y + trnY);
		shape.quadTo(kurboA.x + trnX, kurboA.y + trnY, piedoM.x + trnX, piedoM.y + trnY);
		shape.lineTo(piedoD.x + trnX,piedoD.y + trnY);
		shape.quadTo(kurboB.x + trnX, kurboB.y + trnY, pintoD.x + trnX, pintoD.y + trnY);
		shape.lineTo(pintoE.x + trnX, pintoE.y + trnY);
		shape.closePath();
		}

	/**
	 * Desegnas la nodojn kaj regpunktojn de la trafita sago.
	 */
	void desegnuPunktojn(Graphics2D g2) {
		// Points are drawn only for the hit shape, and only when it was just hit or is being
		// dragged.
		if (trafitaFormo() != this || (!jhusTrafita() && !trenreg))
			{
			return;
			}
		Desegnu.punktojn(g2,nodojTrans,mezo,2,Color.red);
		Desegnu.punktojn(g2,regpunktojTrans,mezo,2,Color.blue);
		}

	/**
		Sago bezonas unu entjeron pli ol liniaFormo,
		por dikecoDeSago.
		*/
	int nEntjeroj() {
		int j = super.nEntjeroj(); // n de liniaFormo
		j += 1;
		return j;
		}
		
	/**
	 * Tiu metodo plenigas la matricon per la datumoj de la sago.
	 */
	public int pleniguMatriconEnt(int[] stako, int ind) {
		// The size check covers the extra int, so on failure nothing is written and ind is
		// returned unchanged.
		if (ind + nEntjeroj() > stako.length) {
			System.err.println("Sago, pleniguMatriconEnt: matrico estas tro malgranda.");
			return ind;
			}
		ind = super.pleniguMatriconEnt(stako,ind);
		// The thickness goes last as float bits, where preparuFormon reads it.
		stako[ind++] = Float.floatToIntBits(dikecoDeSago);
		return ind;
		}

	

	/* --- NORMIGU --- */
	/**		
	 * Tiu metodo normigas la sagon.
	 */
	public void normigu() {
		float x,y;
		x = largheco * strechFaktoroX;
		y = alteco * strechFaktoroY;
		// The larger stretched side is scaled to 40, then by 3/4 to 30. Width 200 gives factor 0.2
		// and kresku(0.15).
		if (x > y)
			normigaFaktoro = NORMAGRANDECO/x;
		else normigaFaktoro = NORMAGRANDECO/y;
		trenMezo.x = mezo.x = 28f;
		trenMezo.y = mezo.y = 28f;
		kresku(normigaFaktoro * 3f/4f);
		dikecoDeRando /= 2f;
		}
		
	/**
	 * Tiu metodo pligrandigas la elementon el Katalogo:
	 * la sago kreskas trioble kaj la rando duoble.
	 */
	public void grandiguElKatalogo() {
		kresku(3f);
		dikecoDeRando *= 2f;
		}
	
	
	public void kresku(float k) {
		// pligrandigo (k>1) aux malgrandigo (k<1) de sago.
		for (int i=0; i < 2; i++) {
			nodoj[i].x *= k;
			nodoj[i].y *= k;
			regpunktoj[i].x *= k;
			regpunktoj[i].y *= k;
			}
		largheco *= k;
		alteco *= k;
		dikecoDeSago *= k;
		longecoDeSago *= k;
		minDistPiedo *= k;
		}

	int preparuFormon(int[] stako, int ind) {
		// produktu formon el stako de nombroj
		ind = kolektuKomunajnParametrojn(stako,ind,this);
		float x;
		x = Float.intBitsToFloat(stako[ind++]);
		strechFaktoroX(x);
		x = Float.intBitsToFloat(stako[ind++]);
		strechFaktoroY(x);
		// Each point takes two ints. With zero control points the present ones are kept.
		int nodojLongxo = stako[ind++];
		int nPunktoj = nodojLongxo;
		Punkto[] nodoj = leguMatriconDePunktoj(stako,ind,nPunktoj);
		ind += nodojLongxo*2;
		nodoj(nodoj);
		nPunktoj = stako[ind++];
		if (nPunktoj != 0) {
			Punkto[] regpunkt = leguMatriconDePunktoj(stako,ind,nPunktoj);
			ind += nPunktoj*2;
			regpunktoj(regpunkt);
			}
		kalkuluLongeconDeSago();
		kalkuluMaksMinXY(nodoj);
		kalkuluLarAlt();
		dikecoDeSago( Float.intBitsToFloat(stako[ind++]) );
		rekalkuluStrechpunktojn();
		return ind;
		}

	/**
	 * Tiu metodo kontrolas, cxu la formo {\it this}
	 * trafas la pozicion {\it x,y}.
	 */
	public boolean trafisFormon(float x, float y, float xc, float yc, float ang) {
		return ( trafisRandonInternon(x,y,xc,yc,ang) );
		}


	/* --- SVG --- */
	
	String svgSago(float xx, float yy) {
		Punkto t = new Punkto();
		t.x = xx;
		t.y = yy;
		StringBuilder b = new StringBuilder("d=\"");
		b.append(SVG.move(pintoA,t));
		b.append(SVG.line(pintoB,t));
		b.append(SVG.line(pintoC,t));
		b.append(SVG.quad(kurboA.x,kurboA.y,piedoM.x,piedoM.y,t));
		b.append(SVG.line(piedoD,t));
		b.append(SVG.quad(kurboB.x,kurboB.y,pintoD.x,pintoD.y,t));
		b.append(SVG.line(pintoE,t));
		// An explicit line back to the tip stands in for closePath.
		b.append(SVG.line(pintoA,t));
		b.append("\" ");
		return b.toString();
		}

	/**
	* Produktas la SVG-kodon de la sago, kun ombro se ghi estas elektita.
	*/
	public String svg() {
		String line = "<path ";
		String end = "/>\n";
		if (nodoj.length < 2)
			return "";
		StringBuilder s = new StringBuilder("");
		// The shadow is written first so it lies under the arrow. Its offset is unrotated because
		// the whole group is rotated at the end.
		if (ombro) {
			String plenigoOmbro = "";
			if (farbita)
				plenigoOmbro = SVG.fill(koloroDeOmbro);
			s.append(line);
			malrotaciigu(ombroX(), ombroY(), 0f, 0f, angulo());
			s.append(svgSago(mezo.x+trans.x, mezo.y+trans.y));
			s.append(plenigoOmbro);
			s.append(end);
			}
		String kapinoj = SVG.cap("square");
		String plenigo = "";
		if (farbita)
			plenigo = SVG.fill(koloroDeInterno);
		String konturo = SVG.stroke(koloroDeRando,strechDikeco);
		s.append(line);
		s.append(svgSago(mezo.x,mezo.y));
		s.append(plenigo);
		s.append(kapinoj);
		s.append(konturo);
		s.append(end);
		return SVG.rotate(s.toString(), mezo, angulo());
		}

}
