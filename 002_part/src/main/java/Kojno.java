/*
 * Models a wedge defined by two nodes, with its tip on the second node and its base near the
 * first. Its thickness changes when the control point beside the axis is dragged. Node drags,
 * thickness drags and deserialization all update the same fields. preparuVojon rebuilds the five
 * outline points from the transformed nodes on every draw, so the points A to E are scratch values
 * that each kalkuluPoziciojn call overwrites. The thickness travels as one extra float-bits int
 * after the parent's integers: pleniguMatriconEnt writes it and preparuFormon reads it last.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class Kojno extends LiniaFormo {
	private static final float RPSPACO = 7.0f; //rand-punkt-spaco
	private static final float MINLONGECO = 12;
	private static final float MINDIKECO = 10;
	float dikecoDeKojno;
	float longecoDeKojno;
	float longecoDeBazo; 

	Punkto punktoA = new Punkto(); //la supro
	Punkto punktoB = new Punkto(); 
	Punkto punktoC = new Punkto(); //la du rand-punktoj de la bazo
	Punkto punktoD = new Punkto();
	Punkto punktoE = new Punkto(); //punkto de la bazo
	Punkto portempa = new Punkto(); //por tempaj kalkuloj

	public Kojno() {
		super();
		kurbigebla = true; 
		kiaFormo = Speco.KOJNO;
	}

	public Kojno(Punkto[] punktoj) {
		super(punktoj);
		kurbigebla = true;
		kiaFormo = Speco.KOJNO;
		kalkuluLongeconDeKojno();
		dikecoDeKojno = 16f;
		kalkuluPoziciojn(nodoj[0], nodoj[1], dikecoDeKojno);
		koloro(RANDOKOLORO, Color.black); //peno
		koloro(INTERNOKOLORO, Color.black); //interno      
		farbita = true; 
	}

	public void kalkuluLongeconDeKojno() {
		longecoDeKojno = distancoPunktoj(nodoj[0].x, nodoj[0].y, nodoj[1].x, nodoj[1].y);
	}

	/**
	 * Drags are ignored unless trenreg is set and a stretch point is not hit. The pointer is
	 * unrotated and unstretched about mezo and then made relative to it, so it matches nodes and
	 * control points, which are stored relative to the center.
	 */
	@Override
	public void trenuPunkton( float x, float y) {
		if (!trenreg)
			return;
		int kioTrafita = kioTrafita();
		if (kioTrafita == STRECHPUNKTO) //angulo
			return; 
		malrotaciigu(x, y, mezo.x, mezo.y, angulo());
		malstrechu(trans.x, trans.y, mezo.x, mezo.y);
		trans.x -= mezo.x;
		trans.y -= mezo.y;
		if (kioTrafita == NODO) { //nodo
			if (indTrafPunkt >= nodoj.length)
				return;
			novaPozicioNodo(trans, indTrafPunkt);
			kalkuluLongeconDeKojno();
			kalkuluMaksMinXY(nodoj);
			kalkuluLarAlt();
			kalkuluProporcion();
			strechpunktojMaksMin();
			movuDelta(strechpunktoj, mezo.x, mezo.y);
		} else if (kioTrafita == REGPUNKTO) { //regpunkto
			if (indTrafPunkt >= regpunktoj.length)
				return;
			dikecoDeKojno = kalkuluDikecon(trans);
		}
	}

	private void novaPozicioNodo(Punkto punkto, int indekso) {
		// Keeps the nodes at least 1.2 times the thickness apart. With thickness 16 the limit is
		// 19.2, and a drag closer than that hands the moved node to XY.punktoSurLinio with that
		// limit instead of copying the pointer.
		float limo = dikecoDeKojno*1.2f;
		if (indekso == 0) {
			if(XY.distanco(punkto.x, punkto.y, nodoj[1].x, nodoj[1].y)< limo){
				XY.linio1(punkto, nodoj[1]);
				XY.punktoSurLinio(nodoj[1], punkto, limo, nodoj[0]);
			} else { 
				nodoj[0].x = punkto.x;
				nodoj[0].y = punkto.y;
			}
		} else {
			if(XY.distanco(punkto.x, punkto.y, nodoj[0].x, nodoj[0].y)< limo){
				XY.linio1(nodoj[0], punkto);
				XY.punktoSurLinio(nodoj[0], punkto, limo, nodoj[1]);
			} else {
				nodoj[1].x = punkto.x;
				nodoj[1].y = punkto.y;
			}
		}
	}

	private float kalkuluDikecon(Punkto punkto) {
		XY.linio1(nodoj[0], nodoj[1]);
		// Pairs with kalkuluPoziciojn, which passes half the thickness plus RPSPACO when placing
		// the control point; a distance of 20 gives (20-7)*2 = 26.
		float dikeco = (XY.distancoPunktoLinio(punkto)-RPSPACO)*2; //algxustigo
		if (dikeco<MINDIKECO) dikeco = MINDIKECO;
		// The upper clamp runs after the lower one, so it wins on short wedges: length 10 caps the
		// thickness at 8.3, below MINDIKECO.
		float maksDikeco = longecoDeKojno*0.83f;
		if (dikeco>maksDikeco) dikeco=maksDikeco;
		return dikeco;
	}

	private void kalkuluPoziciojn(Punkto punktoKomenco, Punkto punktoFino, float longeco) {
		punktoA.x = punktoFino.x;
		punktoA.y = punktoFino.y;
		XY.linio1(punktoKomenco, punktoFino);
		float duonaDikeco = dikecoDeKojno/2;
		XY.punktojApudLinio(punktoKomenco, punktoFino, punktoKomenco, duonaDikeco, punktoD, punktoC);
		//regpunktoj:
		XY.punktojApudLinio(punktoKomenco, punktoFino, punktoKomenco, duonaDikeco+RPSPACO, regpunktoj[1], null); //RPS = spaco 
		regpunktoj[0].x = regpunktoj[1].x; 
		regpunktoj[0].y = regpunktoj[1].y;

		// The base point lies 0.8 times the third argument from the start; the callers pass the
		// thickness, so 16 gives 12.8.
		longecoDeBazo = longeco*0.8f;
		XY.punktoSurLinio(punktoKomenco, punktoFino, longecoDeBazo, portempa);//kie estas la bazo
		XY.punktojApudLinio(punktoKomenco, punktoFino, portempa, dikecoDeKojno/6, punktoE, punktoB);
	}
	
	@Override
	void preparuVojon(GeneralPath vojo, float deltaX, float deltaY) {
		kalkuluPoziciojn(nodojTrans[0], nodojTrans[1], dikecoDeKojno);
		vojo.reset();
		vojo.moveTo(deltaX+punktoA.x, deltaY+punktoA.y); //suprulo
		vojo.lineTo(deltaX+punktoB.x, deltaY+punktoB.y);
		vojo.lineTo(deltaX+punktoC.x, deltaY+punktoC.y);
		vojo.lineTo(deltaX+punktoD.x, deltaY+punktoD.y);
		vojo.lineTo(deltaX+punktoE.x, deltaY+punktoE.y);
		vojo.closePath();
	}

	@Override
	void desegnuPunktojn(Graphics2D d) {
		// Points are drawn only on the hit shape, and only if it was just hit or is draggable:
		// nodes in red, the control point in blue.
		if (trafitaFormo()!=this)
			return;
		if(!jhusTrafita() && !trenreg)
			return;
		Desegnu.punktojn(d, nodojTrans, mezo, 2, Color.red);
		Desegnu.punktojn(d, regpunktojTrans, mezo, 2, Color.blue);
	}

	@Override
	int nEntjeroj() {
		return super.nEntjeroj()+1;
	}  

	@Override
	public int pleniguMatriconEnt(int[] matrico, int p) { 
		if(p+nEntjeroj()>matrico.length) {
			System.err.println("Kojno, pleniguMatriconEnt: matrico estas tro malgranda."); 
			return p;
		}
		p = super.pleniguMatriconEnt(matrico, p);
		// The thickness must stay the last value, matching the order in which preparuFormon reads
		// it back.
		matrico[p++] = Float.floatToIntBits(dikecoDeKojno);
		return p;
	}

	@Override
	public void normigu() {
		// Scales so the larger stretched side becomes NORMAGRANDECO, then applies 0.75 of that
		// factor around the new center 28,28 and halves the border. grandiguElKatalogo grows by 3
		// and doubles the border back.
		float x = largheco*strechFaktoroX;
		float y = alteco*strechFaktoroY;
		if (x>y)
			normigaFaktoro = NORMAGRANDECO/x;
		else 
			normigaFaktoro = NORMAGRANDECO/y;
		trenMezo.x = mezo.x = 28;
		trenMezo.y = mezo.y = 28;
		kresku(normigaFaktoro*0.75f);
		dikecoDeRando /= 2;
	}

	@Override
	public void grandiguElKatalogo() {
		kresku(3f);
		dikecoDeRando *= 2;
	}

	@Override
	public void kresku(float fac) {
		for(int i=0; i<2; i++) {
			nodoj[i].x *= fac;
			nodoj[i].y *= fac;			
			regpunktoj[i].x *= fac;
			regpunktoj[i].y *= fac;
		} 
		largheco *= fac;
		alteco *= fac;
		dikecoDeKojno *= fac; 
		longecoDeKojno *= fac; 
	}

	@Override
	int preparuFormon(int[] m, int p) {
		p = kolektuKomunajnParametrojn(m, p, this);
		strechFaktoroX(Float.intBitsToFloat(m[p++]));
		strechFaktoroY(Float.intBitsToFloat(m[p++]));
		int nodoNombro = m[p++];
		Punkto[] punktoj = leguMatriconDePunktoj(m, p, nodoNombro);
		p += nodoNombro*2;
		nodoj(punktoj);
		int regNombro= m[p++];
		if (regNombro !=0) {
			Punkto[] rpunktoj = leguMatriconDePunktoj(m, p, regNombro);
			p += regNombro*2;
			regpunktoj(rpunktoj);
		}
		kalkuluLongeconDeKojno(); 
		kalkuluMaksMinXY(punktoj);
		kalkuluLarAlt();
		dikecoDeKojno = Float.intBitsToFloat(m[p++]); 
		rekalkuluStrechpunktojn();
		return p;
	}

	@Override
	public boolean trafisFormon(float x, float y, float mezoX, float mezoY, float angulo) {
		return trafisRandonInternon(x, y, mezoX, mezoY, angulo);
	}
}
