import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;

/**
 * Arc drawn in the box starting at nodoj[0], of size largheco by alteco, from kAngulo over eAngulo
 * degrees.
 */
class Ovalo extends Rektangulo
{
	/** Ovalo. Argumentoj de la konstruilo de Arc2D.Float: x, y, largheco, alteco,
	komenca angulo, etenda angulo, tipo.
	Ĉi tiuj parametroj estas poste ŝanĝitaj per "preparuOvalon". */
	Arc2D.Float ovalo = new Arc2D.Float(0f,0f,40f,40f,0f,300f,Arc2D.OPEN);
	
	/** Elipso uzata por kontroli ĉu la formo estas trafita. */
	Ellipse2D.Float ovaloTraf = new Ellipse2D.Float(0f,0f,40f,40f);
	
	public Ovalo(Punkto[] punktoj) {
		super(punktoj);
		kiaFormo = Speco.OVALO;
	}
	
	public Ovalo() {
		kiaFormo = Speco.OVALO;
	}
	
	/** Ovalo */
	public boolean trafisFormon(float xVid,float yVid,float cx,float cy,float angulo)
	{
		malrotaciigu(xVid,yVid,cx,cy,angulo);
		// The hit test uses the full ellipse, so an open arc is also hit inside its missing
		// sector. ovaloTraf keeps the frame from the last preparuOvalon call, which desegnu makes.
		if (ovaloTraf.contains(trans.x,trans.y)) {
			kioTrafita(TUTAFORMO);
			Formo.trafitaFormo(this);
			trafitaKoloro = koloroDeInterno;
			return true;
		}
		else return false;
	}
	
	/** Skribas la ovalon kun ĉiuj ties detaloj sur la ekranon. */
	public void desegnu(Graphics2D g,Formo formo,float offX,float offY, float rotacioCentroX, float rotacioCentroY)
	{
		strechDikeco = dikecoDeRando * strechFaktoroX();
		g.setStroke(formo.peniko());
		float x0 = mezoX() + offX;
		float y0 = mezoY() + offY;
		float tx0 = trenMezoX() + offX;
		float ty0 = trenMezoY() + offY;
		// The transform is saved before rotating and restored at the end, so the rotation does not
		// leak to later shapes.
		AffineTransform antauaTransformo = g.getTransform();
		g.rotate(Math.toRadians(angulo()),tx0+rotacioCentroX,ty0+rotacioCentroY);
		// The shadow is filled first so the shape paints over it. Its offset is taken from trans
		// as left by malrotaciigu.
		if (kielPentri == NORMALE && formo.ombro()) {
			malrotaciigu(ombroX(),ombroY(),0,0,angulo());
			preparuOvalon(ovalo,x0+rotacioCentroX+trans.x,y0+rotacioCentroY+trans.y);
			g.setPaint(formo.koloro(OMBROKOLORO));
			g.fill(ovalo);
		}
		// Resets ovalo and ovaloTraf to the shape's own position after the shadow offset was used.
		preparuOvalon(ovalo,x0+rotacioCentroX,y0+rotacioCentroY);
		if (kielPentri==TRAVIDEBLE) {
			g.setPaint(formo.koloro(TRAVIDEBLAKOLORO));
			g.fill(ovalo);
		}
		else if (kielPentri == GRIZE) {
			g.setPaint(GRIZA);
			// This mode fills the whole ellipse, not only the arc.
			g.fill(ovaloTraf);
		}
		else if (farbita) {
			g.setPaint(formo.koloro(INTERNOKOLORO));
			g.fill(ovalo);
		}
		// A negative dikeco means no outline is drawn.
		if (formo.dikeco() >= 0) {
			g.setPaint(formo.koloro(RANDOKOLORO));
			g.draw(ovalo);
		}
		// la trafita formo ricevas streĉliniojn kaj markon ĉe la mezo
		if (trafitaFormo() == this && (jhusTrafita() || trenreg)) {
			desegnuStrechliniojn(g,Color.red);
			Desegnu.punkton(g,mezo.x,mezo.y,Color.blue);
		}
		// restarigas la originalan transformon
		g.setTransform(antauaTransformo);
	}
	
	/** Preparas Arc2D-objekton por skribado. */
	void preparuOvalon(Arc2D.Float arko,float offX,float offY)
	{
		int tipo = Arc2D.OPEN;
		// When fermita, CHORD joins the arc ends with a straight line; otherwise the arc stays
		// open.
		if (fermita) tipo = Arc2D.CHORD;
		float x0 = nodoj[0].x + offX;
		float y0 = nodoj[0].y + offY;
		arko.setArc(x0,y0,largheco,alteco,kAngulo,eAngulo,tipo);
		ovaloTraf.setFrame(x0,y0,largheco,alteco);
	}
	
	/** Kiom da nombroj entute bezonatas por la formo: la komunaj
	parametroj, la nodoj kaj la du anguloj. */
	int nEntjeroj()  {
		// For example, one node gives nEntjerojKomunaj() + 1 + 2 + 1 + 1.
		return nEntjerojKomunaj()
			+ 1                    // nombro da nodoj
			+ nodoj.length*2       // nodoj kun du koordinatoj
			+ 1                    // komenca angulo
			+ 1;                   // etenda angulo
	}
	
	/** Plenigas la matricon per la ent-parametroj de la patra klaso
	kaj la du anguloj de ĉi tiu klaso "Ovalo". */
	public int pleniguMatriconEnt(int[]matrico,int i)
	{
		// When the matrix is too small, nothing is written and i is returned unchanged.
		if (i+nEntjeroj() > matrico.length) {
			System.err.println("Ovalo, pleniguMatriconEnt: matrico estas tro malgranda.");
			return i;
		}
		int k = super.pleniguMatriconEnt(matrico,i);
		// Stored as raw float bits so that preparuFormon gets the exact angles back with
		// intBitsToFloat. The order kAngulo, then eAngulo, must match there.
		matrico[k++] = Float.floatToIntBits(kAngulo);
		matrico[k++] = Float.floatToIntBits(eAngulo);
		return k;
	}
	
	/** Preparas ovalon el matrico de intoj.
	Samtempe preparas la mezon, longon kaj larĝon de la spactangulo. */
	int preparuFormon(int[]matrico,int i) {
		// legas la komunajn parametrojn
		i = kolektuKomunajnParametrojn(matrico,i,this);
		// legas la nodojn
		int nNodoj = matrico[i++];
		Punkto[] nodoj = leguMatriconDePunktoj(matrico,i,nNodoj);
		// Each node takes two ints.
		i += nNodoj*2;
		this.nodoj(nodoj);
		// legas angulojn
		kAngulo(Float.intBitsToFloat(matrico[i++]));
		eAngulo(Float.intBitsToFloat(matrico[i++]));
		// akiras la mezon, longon kaj larĝon
		kalkuluMaksMinXY(nodoj);
		// Must run after the nodes are set, since size and stretch points derive from them.
		kalkuluLarAlt();
		rekalkuluStrechpunktojn();
		return i;
	}
	
	/** Faras ĝin spegulita. */
	public void spegulu()
	{
		angulo(-angulo());

		// Maps the sweep through 180 minus the angle. For example, start 30 and sweep 90 (30 to
		// 120) becomes start 60 (60 to 150).
		kAngulo(180f - kAngulo() - eAngulo());
	}

	/** Faras la "path d"-linion por arko en SVG-formato.
	@param mezoX,mezoY: La mezo absoluta de la arko.
	@param largheco: larĝo de la ovalo.
	@param alteco: alteco de la ovalo.
	@param ombro: Indikas ĉu la arko estas la ombro.
	*/
	String svgArko(float mezoX, float mezoY, float largheco, float alteco, boolean ombro)
	{
		String finlinio = "";
		String plenigo = "";
		String konturo = "";
		Punkto mezo = new Punkto();
		Punkto stPunkto = new Punkto();
		XY.punktoSurOvalo(largheco,alteco,kAngulo,stPunkto);
		Punkto finPunkto = new Punkto();
		XY.punktoSurOvalo(largheco,alteco,kAngulo+eAngulo,finPunkto);
		if (ombro) {
			plenigo = farbita ? SVG.fill(koloroDeOmbro) : "";
		}
		else {
			if (farbita) plenigo = farbita ? SVG.fill(koloroDeInterno) : "";
			konturo = SVG.stroke(koloroDeRando,strechDikeco);
		}
		String paramArko = SVG.parametrojArko(stPunkto,largheco,alteco,eAngulo,finPunkto,mezoX,mezoY);
		String arko = "<path d=\"" + paramArko + "\" " + plenigo + konturo + "/>\n";
		// A closed arc that is not the shadow gets an extra path through the centre and the two
		// end points, with the outline only.
		if (fermita && !ombro) { // finlinio
			mezo.x = mezoX;
			mezo.y = mezoY;
			String mv = SVG.move(stPunkto,mezo);
			String lin = SVG.line(finPunkto,mezo);
			finlinio = "<path d=\"" + mv + lin + "\" " + konturo + "/>\n";
		}
		return arko + finlinio;
	}


	/** Faras la "ellipse"-linion por ovalo en SVG-formato.
	@param mezoX, mezoY: La mezo absoluta de la elipso.
	*/
	String svgElipso(float mezoX, float mezoY, float largheco, float alteco, boolean ombro)
	{
		String plenigo = "";
		String konturo = "";
		if (ombro) {
			plenigo = farbita ? SVG.fill(koloroDeOmbro) : "";
		}
		else {
			if (farbita) plenigo = farbita ? SVG.fill(koloroDeInterno) : "";
			konturo = SVG.stroke(koloroDeRando,strechDikeco);
		}
		String paramElipso = SVG.parametrojElipso(mezoX,mezoY,largheco,alteco);
		return "<ellipse " + paramElipso + " " + plenigo + konturo + "/>\n";
	}

	/** Resendas la informojn pri la arko/ovalo en SVG-formato.
	@return Teksto kun la informoj pri la arko/ovalo.
	*/
	public String svg()
	{
		StringBuilder svg = new StringBuilder("");
		String svgOmbro = "";
		if (ombro) {
			malrotaciigu(ombroX(),ombroY(),0,0,angulo());
			float xo = mezo.x + trans.x;
			float yo = mezo.y + trans.y;
			// Sweeps over 359 degrees are written as a full ellipse, since an SVG arc whose end
			// equals its start draws nothing.
			if (eAngulo > 359f)
				svgOmbro = svgElipso(xo,yo,largheco,alteco,true);
			else
				svgOmbro = svgArko(xo,yo,largheco,alteco,true);
		}
		String svgMembro;
		if (eAngulo > 359f)
			svgMembro = svgElipso(mezo.x,mezo.y,largheco,alteco,false);
		else
			svgMembro = svgArko(mezo.x,mezo.y,largheco,alteco,false);
		// Shadow and shape are rotated together about mezo, with the shadow first so it lies
		// underneath.
		return SVG.rotate(svgOmbro + svgMembro,mezo,angulo());
	}
}
