/*
 * Models a narrow rounded bar, a rectangle subclass whose outline is a rounded rectangle built on
 * four corner nodes. Stretch-point drags keep the horizontal span to the opposite stretch point
 * between 16 and 30 and the height at least MIN_ALT. Each drag recomputes the center, size, nodes
 * and stretch points together. Hit testing counts any point inside the outline as a hit on the
 * whole shape.
 */
import java.awt.Color;
import java.awt.geom.GeneralPath;

public class KolumnoApartigilo extends Rektangulo { 
	static final int  MIN_LAR = 6;
	static final int  MAKS_LAR = 20;
	static final int  MIN_ALT = 45;
	Punkto [] rondaRekt = kreuMatriconPunktoj(8);

	public KolumnoApartigilo() {
		super();
		kiaFormo = Speco.KOLUMNOAPARTIGILO;
	}

	/**
	 * Anything other than exactly two points leaves the default shape without the four-node setup.
	 * The width is set to MIN_LAR whatever the points span; only the height follows them, raised
	 * to at least MIN_ALT, so points 10 apart vertically give height 45.
	 */
	public KolumnoApartigilo(Punkto[] nodojTrans) {
		this();
		if(nodojTrans==null) return;
		if(nodojTrans.length != 2) return;
		nodoj = kreuMatriconPunktoj(4); //ni bezonas 4 nodojn

		xMin =  Math.min(nodojTrans[0].x, nodojTrans[1].x);
		xMaks =  Math.max(nodojTrans[0].x, nodojTrans[1].x);
		yMin =  Math.min(nodojTrans[0].y, nodojTrans[1].y);
		yMaks =  Math.max(nodojTrans[0].y, nodojTrans[1].y);
		largheco = xMaks-xMin;
		alteco = yMaks-yMin;
		largheco = MIN_LAR;
		if (alteco<MIN_ALT)
			alteco = MIN_ALT;
		trenMezo.x = mezo.x =  xMin+largheco/2;
		trenMezo.y =  mezo.y =  yMin+alteco/2;
		trenMezo.x = mezo.x =  xMin+largheco/2;
		trenMezo.y =  mezo.y =  yMin+alteco/2;
		rekalkuluNodojn(largheco, alteco);
		rekalkuluStrechpunktojn( mezo.x,  mezo.y, largheco+MAR2, alteco+MAR2);

		farbita = true; 
		koloro(INTERNOKOLORO, new Color(40,40,150), 1f); 
		dikecoDeRando = ((float) 1.5);
		fiksitajProporcioj(false);
		kvadrata(false);
	}

	@Override
	public boolean trafisFormon(float x, float y, float mezoX, float mezoY, float angulo) {
		// The pointer is unrotated before testing the outline, and a hit records the fill color as
		// the hit color.
		malrotaciigu(x, y, mezoX, mezoY, angulo);
		if (vojo.contains(trans.x, trans.y)) {
			kioTrafita(TUTAFORMO);
			Formo.trafitaFormo(this);
			trafitaKoloro = koloroDeInterno;
			return true;
		}
		return false;

	}


	// rektangulo kun rondaj anguloj
	@Override
	void preparuVojon(GeneralPath vojo, float deltaX, float deltaY) {
		// Each corner node is the control point of a quadratic curve joining two points set back
		// by the radius along its edges.
		preparuRondanRektangulon(radiusoDeAngulo());
		vojo.reset();
		vojo.moveTo(deltaX+rondaRekt[0].x, deltaY+rondaRekt[0].y);
		vojo.quadTo(deltaX+nodoj[0].x, deltaY+nodoj[0].y,deltaX+rondaRekt[1].x, deltaY+rondaRekt[1].y);
		vojo.lineTo(deltaX+rondaRekt[2].x, deltaY+rondaRekt[2].y);
		vojo.quadTo(deltaX+nodoj[1].x, deltaY+nodoj[1].y, deltaX+rondaRekt[3].x, deltaY+rondaRekt[3].y);
		vojo.lineTo(deltaX+rondaRekt[4].x, deltaY+rondaRekt[4].y);
		vojo.quadTo(deltaX+nodoj[2].x, deltaY+nodoj[2].y, deltaX+rondaRekt[5].x, deltaY+rondaRekt[5].y);
		vojo.lineTo(deltaX+rondaRekt[6].x, deltaY+rondaRekt[6].y);
		vojo.quadTo(deltaX+nodoj[3].x, deltaY+nodoj[3].y, deltaX+rondaRekt[7].x, deltaY+rondaRekt[7].y);
		vojo.lineTo(deltaX+rondaRekt[0].x, deltaY+rondaRekt[0].y);
		vojo.closePath();
	}

	void preparuRondanRektangulon(float radiuso) {
		if(rondaRekt==null)
			return;
		rondaRekt[0].x = nodoj[0].x+radiuso;  rondaRekt[0].y = nodoj[0].y;
		rondaRekt[1].x = nodoj[0].x; 		  rondaRekt[1].y = nodoj[0].y+radiuso;
		rondaRekt[2].x = nodoj[1].x; 		  rondaRekt[2].y = nodoj[1].y-radiuso;
		rondaRekt[3].x = nodoj[1].x+radiuso;  rondaRekt[3].y = nodoj[1].y;
		rondaRekt[4].x = nodoj[2].x-radiuso;  rondaRekt[4].y = nodoj[2].y;
		rondaRekt[5].x = nodoj[2].x; 		  rondaRekt[5].y = nodoj[2].y-radiuso;
		rondaRekt[6].x = nodoj[3].x; 		  rondaRekt[6].y = nodoj[3].y+radiuso;
		rondaRekt[7].x = nodoj[3].x-radiuso;  rondaRekt[7].y = nodoj[3].y;
	}

	/**
	 * Half the width, so the short ends become half-circles; width 6 gives radius 3.
	 */
	float radiusoDeAngulo() {
		return largheco/2;
	}
	/*
	 * Trenu strechpunkton
	 * kaj rekalkulu la mezon kaj strechpunktojn
	 */
	@Override
	void trenuStrechpunkton(float x, float y) {
		// Sides that the dragged point does not control keep the span between stretch points 0 and
		// 4.
		float maldekstra = strechpunktoj[0].x, 
				dekstra = strechpunktoj[4].x, 
				supra = strechpunktoj[0].y, 
				malsupra = strechpunktoj[4].y;
		malrotaciigu(x, y, trenMezo.x, trenMezo.y, angulo());
		float transX = trans.x;
		float transY = trans.y;
		// There are eight stretch points, so adding 4 modulo 8 gives the opposite one, e.g. 2
		// gives 6. Even indexes are corners and change both axes, 1 and 5 change only x, and 3 and
		// 7 change only y.
		int i = (indTrafPunkt+4) % 8; //la oposita strekpunkto
		float oposX = strechpunktoj[i].x ;
		float oposY = strechpunktoj[i].y ;
		// x is pushed out to at least 16 and then pulled in to at most 30 from the opposite point.
		// With the opposite at 100, dragging index 4 to 105 yields 116, and dragging it to 140
		// yields 130.
		float maksX = maksimumaX (minimumaX(transX, oposX), oposX);
		float minY = minimumaY (transY, oposY);
		if (indTrafPunkt%2 ==0) {// STREKPUNKTO DE ANGULO
			maldekstra = Math.min(maksX, oposX);
			dekstra = Math.max(maksX, oposX);
			supra = Math.min(minY, oposY); 
			malsupra = Math.max(minY,  oposY); 
		} else if (indTrafPunkt !=1 && indTrafPunkt !=5) {  //STREKPUNKTOJ SUPRA AUX MALSUPRE
			supra =  Math.min(minY, oposY); 
			malsupra = Math.max(minY, oposY); 
		} else {//STREKPUNKTOJ DEKSTRE AUX MALDEKSTRE
			maldekstra = Math.min(maksX, oposX);
			dekstra = Math.max(maksX, oposX);
		}
		float al = malsupra - supra;
		float lar = dekstra - maldekstra;
		mezo.x = maldekstra + (lar/2);
		mezo.y = supra + (al/2);
		// The stretch box is MAR2 larger than the shape, so that margin comes off before the nodes
		// are rebuilt.
		largheco = lar-MAR2;
		alteco = al-MAR2;
		rekalkuluNodojn(largheco, alteco); 
		rekalkuluStrechpunktojn( mezo.x,  mezo.y, lar, al);
	}

	/*
	 * Kalkulu la minimuman strekpunkto-x en la trenata strekpunkto:
	 * la distanco al la oposita strekpunkto estas almenaŭ 16. 
	 */
	@Override
	float minimumaX(float trX, float opozito) {  	
		int marzeno = 16;
		// Indexes 0 to 2 expect the pointer left of the opposite point and 4 to 6 right of it.
		// Indexes 3 and 7 pass x through, since only y changes for them.
		if (indTrafPunkt ==0  || indTrafPunkt ==1  || indTrafPunkt ==2) {
			if ((opozito - trX) <marzeno ) {
				return opozito-marzeno;
			}
		} else if (indTrafPunkt ==4  || indTrafPunkt ==5  || indTrafPunkt ==6) {
			if (trX- opozito  <marzeno) {
				return opozito+marzeno;
			}
		}
		return trX;
	}
	/*
	 * Kalkulu la maksimuman strekpunkto-x en la trenata strekpunkto:
	 * la distanco al la oposita strekpunkto estas maksimume 30. 
	 */
	float maksimumaX(float trX, float opozito) {  	
		int marzeno = 30;
		if (indTrafPunkt ==0  || indTrafPunkt ==1  || indTrafPunkt ==2) {
			if ((opozito - trX) > marzeno ) {
				return opozito-marzeno;
			}
		} else if (indTrafPunkt ==4 || indTrafPunkt ==5  || indTrafPunkt ==6) {
			if (trX- opozito > marzeno) {
				return opozito+marzeno;
			}
		}
		return trX;
	}
	/**
	 * kalkulu la minimuman altecon
	 */
	@Override
	float minimumaY(float trY, float opozito) {  	
		// Indexes 2 to 4 force y at least MIN_ALT greater than the opposite point, and 6, 7 and 0
		// at least MIN_ALT less. Indexes 1 and 5 pass y through.
		if (indTrafPunkt ==2  || indTrafPunkt ==3  || indTrafPunkt ==4) {
			if (trY- opozito  <MIN_ALT) 
				trY = opozito+MIN_ALT;
		} else if (indTrafPunkt ==6  || indTrafPunkt ==7  || indTrafPunkt ==0) {
			if ((opozito - trY) < MIN_ALT ) 
				trY = opozito-MIN_ALT;
		}
		return trY;
	}
}
