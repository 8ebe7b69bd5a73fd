/*
 * Models a figure drawn as an open outline through four points, plus a foot area crossed by four
 * horizontal rails and two rows of vertical bars. Coordinates come from a 200 x 350 base figure
 * scaled by the current width and kept relative to the centre. They are shifted to screen position
 * only when preparuVojojn rebuilds the paths, so desegnu and trafisFormon both rely on that
 * rebuild. Dragging a handle resizes the figure, then recomputes nodes and handles.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class Serehho extends Rektangulo {

	/**
	 * Nodoj de la ekstera rando de la figuro en baza grandeco 200 x 350.
	 */
	final static int EKSTERA_N = 4;
	/**
	 * EKSTERA_X is subtracted from each base x so the figure is centred: base 0 maps to -100*scale
	 * and 200 to +100*scale.
	 */
	final static float EKSTERA_X = 100;
	final static float EKSTERA_Y = 0;
	final static float EKSTERA_W = 200;
	final static float EKSTERA_H =  350;
	final static float[] EKSTERA_N_X = {0,0,200,200};
	final static float[] EKSTERA_N_Y = {350,0,0,350};

	//variabloj:
	float[] ekstera_x = new float[EKSTERA_N];
	float[] ekstera_y = new float[EKSTERA_N];
	/**
	 * ekstera holds every drawn stroke; bazo is a rectangle over the foot that is never drawn and
	 * only enlarges the hit area.
	 */
	GeneralPath ekstera = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
	GeneralPath bazo = new GeneralPath(GeneralPath.WIND_EVEN_ODD);

	public Serehho() {
		kiaFormo = Speco.SEREHHO;
	}
	
	public Serehho(Punkto mausKlako) {
		this();
		if (mausKlako == null) return;

		nodoj = kreuMatriconPunktoj(4);
		largheco = 80;
		// Height keeps the base 350:200 ratio, so width 80 gives 80*350/200 = 140.
		alteco = largheco*EKSTERA_H/EKSTERA_W;
		xMin = mausKlako.x;
		yMin = mausKlako.y;
		xMaks = xMin+largheco;
		yMaks = yMin+alteco;

		trenMezo.x = mezo.x = xMin+largheco/2;
		trenMezo.y = mezo.y = yMin+alteco/2;
		
		rekalkuluNodojn(largheco,alteco);
		rekalkuluStrechpunktojn(mezo.x,mezo.y,largheco+MAR2,alteco+MAR2);

		ghustigu();
		koloro(RANDOKOLORO,new Color(0,0,75),1);
		dikecoDeRando = 10f;
		farbita = false;
		fiksitajProporcioj(true);
		kvadrata(false);
	}

	@Override
	public boolean trafisFormon(float mx, float my, float cx, float cy, float angulo) {
		boolean trafis = false;
		// The un-rotated point lands in trans; the segments are tested with the point made
		// centre-relative, because ekstera_x and ekstera_y are centre-relative.
		malrotaciigu(mx,my,cx,cy,angulo);
		float tx = trans.x;
		float ty = trans.y;
		if (!bazo.contains(tx,ty)) {
			for (int i=1; i<EKSTERA_N; i++)
				if (trafisLinion(tx-cx,ty-cy,ekstera_x[i-1],ekstera_y[i-1],ekstera_x[i],ekstera_y[i])) {
					trafis = true;
					trafitaKoloro = koloroDeRando;
					break;
				}
		} else {
			trafis = true;
			trafitaKoloro = koloroDeRando;
		}
		if (trafis) {
			kioTrafita(TUTAFORMO);
			Formo.trafitaFormo(this);
			return true;
		}
		return false;
	}

	public void desegnu(Graphics2D g2,Formo formo,float surx,float sury,float xnom,float ynom) {
		float alx = mezoX()+surx; // mezo de la skatolo
		float aly = mezoY()+sury;
		// Width 80 with border 10 gives 10*80/200 = 4; the same value sets the foot inset in
		// preparuVojojn.
		strechDikeco = dikecoDeRando*largheco/EKSTERA_W;

		g2.setStroke(formo.peniko());
		AffineTransform oldAT = g2.getTransform();
		g2.rotate(Math.toRadians(angulo()),alx+xnom,aly+ynom);

		if ((kielPentri==NORMALE) && formo.ombro()) {
			// The shadow offset is un-rotated so it keeps its screen direction under the rotation
			// of g2; the paths are rebuilt at the offset, then again at the centre.
			malrotaciigu(ombroX(),ombroY(),0,0,angulo());
			preparuVojojn(alx+xnom+trans.x,aly+ynom+trans.y);
			g2.setPaint(formo.koloro(OMBROKOLORO)); // ombro
			g2.draw(ekstera);
		}

		preparuVojojn(xnom+alx,ynom+aly);
		if (formo.dikeco()>=0) {
			g2.setPaint(formo.koloro(RANDOKOLORO));
			g2.draw(ekstera);
		}

		if ((trafitaFormo()==this) && (jhusTrafita() || treneblajRegpunktoj()))
			desegnuStrechliniojn(g2,Color.blue);
		g2.setTransform(oldAT);
	}

	/**
	 * Skalas la X-koordinatojn de la ekstera rando laŭ la larĝeco kaj prenas
	 * la Y-koordinatojn el la nodoj.
	 */
	private void ghustigu() {
		float skalo = largheco/EKSTERA_W;
		for (int ec=0; ec<EKSTERA_N_X.length; ec++) {
			ekstera_x[ec] = (EKSTERA_N_X[ec]-EKSTERA_X)*skalo;
			ekstera_y[ec] = - nodoj[ec].y;
		}
	}

	/**
	 * Konstruas la vojon 
	 *
	 * @param surx X-koordinato de la mezo de la serehho
	 * @param sury Y-koordinato de la mezo de la serehho
	 */
	void preparuVojojn(float surx,float sury) {
		ghustigu();
		
		ekstera.reset();
		bazo.reset();
		// No closePath, so the outline stays open between its last and first point.
		ekstera.moveTo(ekstera_x[0]+surx,ekstera_y[0]+sury);
				for (int ec=1; ec<EKSTERA_N; ec++)
			ekstera.lineTo(ekstera_x[ec]+surx, ekstera_y[ec]+sury);
		//sekcio por la malsupra bazo
		float a = strechDikeco/2;
		float margX = largheco*0.1f;
		float basMaldekstroX = ekstera_x[0]+a+surx;
		float basDekstroX = ekstera_x[2]-a+surx;
		float bprovaMaldekstroX = ekstera_x[0]+margX+surx;
		float bprovaDekstroX = ekstera_x[2]-margX+surx;
		float basProporcio = largheco/EKSTERA_W; // proporcio inter la nova kaj la baza larĝeco
		float altoBas = Math.abs(ekstera_y[0]-ekstera_y[1])/EKSTERA_H;
		// Foot height and rail spacing scale from base values 135 and 20, giving 54 and 8 at width
		// 80.
		altoBas = 135*basProporcio;
		float bprova = 20*basProporcio;
		float basMalsupro = ekstera_y[0]-altoBas+sury;
		float basSupro = ekstera_y[0]+sury;
		bazo.moveTo(basMaldekstroX,basSupro);
		bazo.lineTo(basMaldekstroX,basMalsupro);
		bazo.lineTo(basDekstroX,basMalsupro);
		bazo.lineTo(basDekstroX,basSupro);
		bazo.closePath();
		
		float y = basMalsupro;
		ekstera.moveTo(basMaldekstroX,y);
		ekstera.lineTo(basDekstroX,y);
		bprova = 20*basProporcio;
		y += bprova;
		ekstera.moveTo(bprovaMaldekstroX,y);
		ekstera.lineTo(bprovaDekstroX,y);
		bprova = 20*basProporcio;
		y += bprova;
		float y1 = y+1;
		ekstera.moveTo(basMaldekstroX,y);
		ekstera.lineTo(basDekstroX,y);
		bprova = 20*basProporcio;
		y += bprova;
		float y2 = y+1;
		ekstera.moveTo(basMaldekstroX,y);
		ekstera.lineTo(basDekstroX,y);
		
		y = y1;
		// Steps are a fifth of the width: at width 80, the first row has 4 bars at 16, 32, 48 and
		// 64 from the left edge, starting just past the third rail. The second row has 5 bars at
		// 8, 24, 40, 56 and 72, starting just past the fourth rail.
		float dislokoX = Math.abs(ekstera_x[2]-ekstera_x[0])/5;
		float x = ekstera_x[0]+dislokoX+surx;
		for (int ec=0; ec<4; ec++) {
			
			ekstera.moveTo(x,y);
			ekstera.lineTo(x,basSupro);
			x += dislokoX;
		}
		y = y2;
		x = ekstera_x[0]+dislokoX/2+surx;
		for (int ec=0; ec<5; ec++) {
			ekstera.moveTo(x,y);
			ekstera.lineTo(x,basSupro);
			x += dislokoX;
		}
		
		
	}
	
	/**
	 * Ŝanĝas la grandecon laŭ la trenata strechpunkto.
	 * @param c1 X-koordinato de la maŭspunkto
	 * @param c2 Y-koordinato de la maŭspunkto
	 */
	@Override
	void trenuStrechpunkton(float c1,float c2) {
		malrotaciigu(c1,c2,trenMezo.x,trenMezo.y,angulo());
		float nunx = trans.x;
		float nuny = trans.y;

		// trovu la koordinatojn de la kontraŭa strechpunkto:
		int ofMal = (indTrafPunkt+4)%8;
		float kontrauX = strechpunktoj[ofMal].x;
		float kontrauY = strechpunktoj[ofMal].y;
		float newx = minimumaX(nunx,kontrauX);
		float newy = minimumaY(nuny,kontrauY);
		float globalLargheco;
		float globalAlteco;
		if (indTrafPunkt%2 == 0) {
			// angulo: la larĝeco sekvas la maŭson, la alteco la proporcion
			float minX = Math.min(newx,kontrauX);
			float maksX = Math.max(newx,kontrauX);

			globalLargheco = maksX-minX;
			largheco = globalLargheco-MAR2;
			globalAlteco = largheco*proporcio+MAR2;
		} else if ((indTrafPunkt != 1) && (indTrafPunkt != 5)) {
			float miy = Math.min(newy,kontrauY);
			globalAlteco = Math.max(newy,kontrauY)-miy;
			globalLargheco = largheco+MAR2;
			// Handles 3 and 7 set the height from the mouse but never below the width.
			if (globalAlteco < globalLargheco) {
				globalAlteco = globalLargheco;
			}
		} else {
			float minX = Math.min(newx,kontrauX);
			globalLargheco = Math.max(newx,kontrauX)-minX;
			alteco = proporcio*(globalLargheco-MAR2);
			globalAlteco = alteco+MAR2;
		}
		// Nodes get the inner size and handles the size with margin MAR2, both around the
		// unchanged mezo, so resizing is about the centre.
		largheco = globalLargheco-MAR2;
		alteco = globalAlteco-MAR2;
		rekalkuluNodojn(largheco,alteco);
		rekalkuluStrechpunktojn(mezo.x,mezo.y,globalLargheco,globalAlteco);
	}
	
}
