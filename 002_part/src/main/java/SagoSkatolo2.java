import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.GeneralPath;

/**
 * A rounded box joined to a pointed tip. rondaRekt holds two points per corner, the ends of that
 * corner's curve, indexed 0 to 7 in the order the outline is built.
 */
public class SagoSkatolo2 extends SagoSkatolo {

	Punkto testo1 = new Punkto();
	Punkto testo2 = new Punkto();

	public SagoSkatolo2() {
		super();
		// liniojAnguloj relies on this layout: corner ANG1 ends at [1], side FLA1 at [2], ANG2 at
		// [3], and so on, with FLA4 ending back at [0].
		rondaRekt = kreuMatriconPunktoj(8);
		kiaFormo = Speco.SAGOSKATOLO2;
		// This uses the dikecoDeRando value present before the point constructor sets 1.5f;
		// peniko() later replaces it with a stroke of width strechDikeco.
		peniko = new BasicStroke(dikecoDeRando,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
	}
	
	/**
	 * 
	 * @param p Punkto de komenca loko
	 * @param nomoDeTiparo nomo de tiparo
	 * @param stiloDeTiparo stilo de tiparo
	 * @param grandecoDeTiparo grandeco de tiparo
	 */
	public SagoSkatolo2(Punkto p,String nomoDeTiparo,int stiloDeTiparo,int grandecoDeTiparo) {
		this();
		// Tells the first preparuVojon call to place the tip under the box; that call clears it.
		jhusKreita = true;
		nodoj = kreuMatriconPunktoj(4);
		nodojTrans = kreuMatriconPunktoj(4);
		mezo.x = p.x;
		mezo.y = p.y;
		teksto(Internaciigo.akiru("DefaultTextString")[0]);
		this.nomoDeTiparo = nomoDeTiparo;
		this.stiloDeTiparo = stiloDeTiparo;
		this.grandecoDeTiparo = grandecoDeTiparo;
		tiparo = new Font(this.nomoDeTiparo,this.stiloDeTiparo,this.grandecoDeTiparo);
		dikecoDeRando = 1.5f;
		duondikecoDeSago = 5f;
		// With duondikecoDeSago 5 this gives duondikecoDePinto 8.5, longecoDePinto 30 and
		// longecoDeSago 40.
		duondikecoDePinto = duondikecoDeSago * DIKECO_PINTO_SAGO;
		longecoDePinto = duondikecoDeSago * LONGECO_PINTO_SAGO;
		longecoDeSago = duondikecoDeSago * LONGECO_SAGO;
		farbita = true;
	}
	
	public SagoSkatolo2(Punkto p) {
		this(p,"Times New Roman",Font.PLAIN,36);
		koloro(INTERNOKOLORO,Color.white,1);
		koloro(TEKSTOKOLORO,Color.black,1);
	}

	/**
	 * Konstruas vojon por piktado de la objekto.
	 *
	 * @param vojo vojo de la objekto
	 * @param surx koordinato de la supra maldekstra angulo de la skatolo
	 * @param sury koordinato de la supra maldekstra angulo de la skatolo
	 */
	@Override
	void preparuVojon(GeneralPath vojo,float surx,float sury) {
		// Bounds come from nodojTrans[0] and [2], which must be opposite corners for maldekstro <
		// dekstro and supro < malsupro.
		maldekstro = nodojTrans[0].x;
		dekstro = nodojTrans[2].x;
		supro = nodojTrans[0].y;
		malsupro = nodojTrans[2].y;

		// radiuso de angulo
		float r = radiusoDeAngulo();

		// konstruas rondan rektangulon
		preparuRondanRektangulon(r);

		// On first layout the tip hangs straight below the middle of the bottom edge,
		// longecoDeSago away, for example 40 below.
		if (jhusKreita) {
			piedo.y = nodojTrans[2].y;
			piedo.x = nodojTrans[0].x + largheco / 2;
			pinto.y = nodojTrans[2].y + longecoDeSago;
			pinto.x = piedo.x;
			jhusKreita = false;		// la krea parto estas finita
		}

		// The tip is unrotated first so all later geometry works in the box's unrotated frame.
		malrotaciigu(pinto,pintoRot);

		// piedo is derived from the tip, so dragging the tip changes the stored length.
		pozicioDePiedo(pintoRot,duondikecoDeSago,piedo);
		//  ajustas la longecon de la sago
		longecoDeSago = distancoPunktoj(pintoRot.x,pintoRot.y,piedo.x,piedo.y);

		// Half width of the base; the two base points sit this far on either side of piedo.
		float d = duondikecoDeSago;

		// trovas nodojn de la fundamenta linio mem kaj du nodoj kiuj kondukos al la pinto de la sago
		pozicioDePiedo(pintoRot,d,piedo);
		// piedoDeks starts the box outline after the tip and piedoMald ends it, so the box is
		// drawn from one base point round to the other.
		trovuPunktonApudPiedo(pintoRot,piedo,d,true,piedoDeks);
		trovuPunktonApudPiedo(pintoRot,piedo,d,false,piedoMald);
		trovuPunktonApudPiedo(pintoRot,piedo,duondikecoDeSago,false,regDikeco);

		preparuPunktojnDePinto5(pintoRot);

		// The path is rebuilt from nothing on each call, starting with the tip segments.
		vojo.reset();
		preparuVojonPorPinto(pintoRot,vojo,surx,sury);

		// trovas la regionon kie situas la punkto "piedoMald"
		regionoM = trovuRegionon(piedoMald.x,piedoMald.y,r);

		// apartigu la konstruadon de la vojo je ok specoj de kurbo
		// unue oni lokalizas regionojn ANG kaj FLA por piedoDeks
		regionoD = trovuRegionon(piedoDeks.x,piedoDeks.y,r);
		// When piedoDeks lies in a corner, the rest of that corner is finished first. A line
		// replaces the curve when the point is too close to the corner's end point. Then the loop
		// continues from the next side.
		if (regionoD == Formo.Regiono.ANG1 || regionoD == Formo.Regiono.FLA1) {
			if (regionoD == Formo.Regiono.ANG1) {
				if (troProks(piedoDeks.y,rondaRekt[1].y))
					vojo.lineTo(rondaRekt[1].x + surx,rondaRekt[1].y + sury);
				else vojo.quadTo(maldekstro + surx,piedoDeks.y + sury,rondaRekt[1].x + surx,rondaRekt[1].y + sury);
			}
			liniojAnguloj(vojo,Formo.Regiono.FLA1,regionoM,surx,sury);
		} else if (regionoD == Formo.Regiono.ANG2 || regionoD == Formo.Regiono.FLA2) {
			if (regionoD == Formo.Regiono.ANG2) {
				if (troProks(piedoDeks.x,rondaRekt[3].x))
					vojo.lineTo(rondaRekt[3].x + surx,rondaRekt[3].y + sury);
				else
					vojo.quadTo(piedoDeks.x + surx,malsupro + sury,rondaRekt[3].x + surx,rondaRekt[3].y + sury);
			}
			liniojAnguloj(vojo,Formo.Regiono.FLA2,regionoM,surx,sury);
		} else if (regionoD == Formo.Regiono.ANG3 || regionoD == Formo.Regiono.FLA3) {
			if (regionoD == Formo.Regiono.ANG3) {
				if (troProks(piedoDeks.y,rondaRekt[5].y))
					vojo.lineTo(rondaRekt[5].x + surx,rondaRekt[5].y + sury);
				else vojo.quadTo(dekstro + surx,piedoDeks.y + sury,rondaRekt[5].x + surx,rondaRekt[5].y + sury);
			}
			liniojAnguloj(vojo,Formo.Regiono.FLA3,regionoM,surx,sury);
		} else {
			if (regionoD == Formo.Regiono.ANG4) {
				if (troProks(piedoDeks.x,rondaRekt[7].x))
					vojo.lineTo(rondaRekt[7].x + surx,rondaRekt[7].y + sury);
				else vojo.quadTo(piedoDeks.x + surx,supro + sury,rondaRekt[7].x + surx,rondaRekt[7].y + sury);
			}
			liniojAnguloj(vojo,Formo.Regiono.FLA4,regionoM,surx,sury);
		}
		// Closes back to the start of the tip segments.
		vojo.closePath();
	}

	/**
	 * Konstruas parton de la vojo ciklite ekde regiono "reg_i" ĝis regiono "reg_j".
	 * La buklo ruliĝas maksimume 9 fojojn.
	 *
	 * @param reg_i komenca Regiono
	 * @param reg_j fina regiono
	 * @param surx koordinato de la supra maldekstra angulo de la skatolo
	 * @param sury koordinato de la supra maldekstra angulo de la skatolo
	 * @param vojo enhavas la vojon de la skatolo
	 */
	void liniojAnguloj(GeneralPath vojo,Formo.Regiono reg_i,Formo.Regiono reg_j,float surx,float sury) {
		// Each step appends the whole segment of one region: a corner curve with its control point
		// on the box corner, or a side line up to the next corner.
		Formo.Regiono regiono = reg_i;
		int pashoj = 0;
		while (true) {
			if (regiono == Formo.Regiono.ANG1) // vojo = (maldekstro,supro)
				vojo.quadTo(maldekstro + surx,supro + sury,rondaRekt[1].x + surx,rondaRekt[1].y + sury);
			else if (regiono == Formo.Regiono.FLA1) vojo.lineTo(rondaRekt[2].x + surx,rondaRekt[2].y + sury);
			else if (regiono == Formo.Regiono.ANG2) // vojo = (maldekstro,malsupro)
				vojo.quadTo(maldekstro + surx,malsupro + sury,rondaRekt[3].x + surx,rondaRekt[3].y + sury);
			else if (regiono == Formo.Regiono.FLA2)
				vojo.lineTo(rondaRekt[4].x + surx,rondaRekt[4].y + sury);
			else if (regiono == Formo.Regiono.ANG3) // vojo = (dekstro,malsupro)
				vojo.quadTo(dekstro + surx,malsupro + sury,rondaRekt[5].x + surx,rondaRekt[5].y + sury);
			else if (regiono == Formo.Regiono.FLA3)
				vojo.lineTo(rondaRekt[6].x + surx,rondaRekt[6].y + sury);
			else if (regiono == Formo.Regiono.ANG4) // vojo = (dekstro,supro)
				vojo.quadTo(dekstro + surx,supro + sury,rondaRekt[7].x + surx,rondaRekt[7].y + sury);
			else if (regiono == Formo.Regiono.FLA4)
				vojo.lineTo(rondaRekt[0].x + surx,rondaRekt[0].y + sury);

			pashoj++;
			regiono = regiono.getNext();

			// reg_j is not drawn in full; only the piece up to piedoMald is added after the loop.
			if (regiono == reg_j) break;
			// Caps the loop at nine segments so an unreached reg_j cannot loop forever.
			if (pashoj > 8) break;
		} // while
		// The last piece ends at piedoMald. In a corner it curves from the box edge, or is a line
		// when piedoMald is too close to the corner's start point.
		if (reg_j.estasFlanko())
			vojo.lineTo(piedoMald.x + surx,piedoMald.y + sury);
		else if (reg_j == Formo.Regiono.ANG1) {
			if (troProks(piedoMald.x,rondaRekt[0].x))
				vojo.lineTo(piedoMald.x + surx,supro + sury);
			else vojo.quadTo(piedoMald.x + surx,supro + sury,piedoMald.x + surx,piedoMald.y + sury);
		} else if (reg_j == Formo.Regiono.ANG2) {
			if (troProks(piedoMald.y,rondaRekt[2].y))
				vojo.lineTo(maldekstro + surx,piedoMald.y + sury);
			else vojo.quadTo(maldekstro + surx,piedoMald.y + sury,piedoMald.x + surx,piedoMald.y + sury);
		} else if (reg_j == Formo.Regiono.ANG3) {
			if (troProks(piedoMald.x,rondaRekt[4].x))
				vojo.lineTo(piedoMald.x + surx,malsupro + sury);
			else vojo.quadTo(piedoMald.x + surx,malsupro + sury,piedoMald.x + surx,piedoMald.y + sury);
		} else {
			if (troProks(piedoMald.y,rondaRekt[6].y))
				vojo.lineTo(dekstro + surx,piedoMald.y + sury);
			else vojo.quadTo(dekstro + surx,piedoMald.y + sury,piedoMald.x + surx,piedoMald.y + sury);
		}
	}

	/**
	 * Scratch point overwritten by every call of trovuPunktonApudPiedo.
	 */
	Punkto apudaPunkto = new Punkto();

	/**
	 *
	 * @param katetoPunkto Punkto kiu estas katetopinto al reĝlinio
	 * @param kolizioPunkto Punkto kiu estas situaĵo sur la reĝlinio
	 * @param h distanco de linioj el la reĝlinio
	 * @param flanko dekstra aŭ maldekstra
	 * @param ret rezulto, punkto sur la paralela linio
	 */
	@Override
	void trovuPunktonApudPiedo(Punkto katetoPunkto,Punkto kolizioPunkto,float h,boolean flanko,Punkto ret) {
		// A tip inside the box clips the parallel line to the straight box edges. A tip outside
		// clips it against the rounded outline.
		float gx,gy;

		// trovu la punktojn X kaj Y kaj iliajn limigojn
		if (enRektangulo(katetoPunkto.x,katetoPunkto.y)) {
			// trovas paralelan linion al la linio de la origino al katetoPunkto
			XY.paralelaLinio(origino,katetoPunkto,apudaPunkto,h,flanko);

			if (XY.orient1 == 1) // la paralela linio estas vertikala
				{
				if (katetoPunkto.x < 0) gx = maldekstro;
				else gx = dekstro;
				gy = XY.linio1Y(gx);
				ret.x = gx;
				ret.y = gy;
			} else if (katetoPunkto.y < 0)
				// supren
				{
				gy = supro;
				gx = XY.linio1X(gy);
				// If the line meets the top or bottom edge beyond the box width, the left or right
				// edge is used instead.
				if (!(gx >= maldekstro && gx <= dekstro)) {
					if (katetoPunkto.x < 0) gx = maldekstro;
					else gx = dekstro;
					gy = XY.linio1Y(gx);
				}
				ret.x = gx;
				ret.y = gy;
			} else
				// malsupren
				{
				gy = malsupro;
				gx = XY.linio1X(gy);
				if (!(gx >= maldekstro && gx <= dekstro)) {
					if (katetoPunkto.x < 0) gx = maldekstro;
					else gx = dekstro;
					gy = XY.linio1Y(gx);
				}
				ret.x = gx;
				ret.y = gy;
			}
		} else {
			// trovu la paralelan linion
			XY.paralelaLinio(kolizioPunkto,katetoPunkto,apudaPunkto,h,flanko);
			// laŭ tiu paralela linio trovu la intersekton kun rondaj anguloj
			float r = radiusoDeAngulo();
			if (XY.orient1 == 0) // horizontala
				{
				// x valoro devas esti inter maldekstro kaj dekstro
				if (XY.k1 < maldekstro) XY.k1 = maldekstro;
				if (XY.k1 > dekstro) XY.k1 = dekstro;
			} else if (XY.orient1 == 1) // vertikala
				{
				// y valoro devas esti inter supro kaj malsupro
				if (XY.k1 < supro) XY.k1 = supro;
				if (XY.k1 > malsupro) XY.k1 = malsupro;
			}
			// Sides are recomputed on the straight edge. Corners intersect the corner circle of
			// radius r, using nodojTrans[i] for corner ANG(i+1).
			Formo.Regiono reg = tranchuRektRondajAnguloj(r,apudaPunkto,ret);

			// tranĉu la linion
			if (reg == Formo.Regiono.FLA1) // LINIPARTO 1
				// maldekstro
				{
				ret.x = maldekstro;
				ret.y = XY.linio1Y(ret.x);
			} else if (reg == Formo.Regiono.FLA2) // LINIPARTO 2
				// en malsupro
				{
				ret.y = malsupro;
				ret.x = XY.linio1X(ret.y);
			} else if (reg == Formo.Regiono.FLA3) // LINIPARTO 3
				// dekstro
				{
				ret.x = dekstro;
				ret.y = XY.linio1Y(ret.x);
			} else if (reg == Formo.Regiono.FLA4) // LINIPARTO 4
				// supro
				{
				ret.y = supro;
				ret.x = XY.linio1X(ret.y);
			} else if (reg == Formo.Regiono.ANG1) // ANGULO 1
				{
				trovuCentronDeAngulo(Formo.Regiono.ANG1,r,centro);
				XY.tranchuCirklon(centro,r,nodojTrans[0],ret);
			} else if (reg == Formo.Regiono.ANG2) // ANGULO 2
				{
				trovuCentronDeAngulo(Formo.Regiono.ANG2,r,centro);
				XY.tranchuCirklon(centro,r,nodojTrans[1],ret);
			} else if (reg == Formo.Regiono.ANG3) // ANGULO 3
				{
				trovuCentronDeAngulo(Formo.Regiono.ANG3,r,centro);
				XY.tranchuCirklon(centro,r,nodojTrans[2],ret);
			} else if (reg == Formo.Regiono.ANG4) // ANGULO 4
				{
				trovuCentronDeAngulo(Formo.Regiono.ANG4,r,centro);
				XY.tranchuCirklon(centro,r,nodojTrans[3],ret);
			}
		} // end kie katetoPunkto ne en rektangulo
	}

	@Override
	public BasicStroke peniko() {
		// Rebuilt on every call from the current strechDikeco and replaces the field.
		peniko = new BasicStroke(strechDikeco,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
		return peniko;
	}

	/**
	 * 
	 * @param surx supra maldekstra koordinato de la skatolo
	 * @param sury supra maldekstra koordinato de la skatolo
	 * @return SVG elmetaĵo por la sago kaj la skatolo
	 */
	@Override
	String svgPado(float surx,float sury) {
		StringBuilder ret = new StringBuilder("");
		// Reads piedoMald and piedoDeks, so preparuVojon must have run for the current geometry.
		ret.append(svgSago(surx,sury));
		ret.append(svgRondaSkatolo(piedoMald,piedoDeks,surx,sury));
		return ret.toString();
	}

}
