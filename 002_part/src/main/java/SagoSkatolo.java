/*
 * Draws a text box with an arrow (a callout) that leaves the rectangle and ends at a draggable
 * tip, and handles hit testing, dragging, scaling, serialization and SVG export for it. The tip is
 * kept relative to the box centre in pinto. preparuVojon unrotates the tip, finds the foot where
 * the arrow meets the rectangle edge, and computes the two base points and the five arrowhead
 * points. It then builds the outline: the arrow first, then the rectangle corners chosen by which
 * edge each base point lies on. desegnuPunktojn and svgPado read points, edges and sides that the
 * last preparuVojon call left in fields, so the path must be prepared before they run. XY keeps
 * the current line in static state, so each linio1 or paralelaLinio call must come before the
 * reads of orient1, m1, linio1X and linio1Y that depend on it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class SagoSkatolo extends Teksto {

	// ghajnoj:
	Punkto pinto5[];
	
	Punkto pinto = new Punkto();// x, y relative al la mezo
	Punkto pintoRot = new Punkto();// rotaciita pinto
	/**
	 * Point where the arrow meets the rectangle edge, set by pozicioDePiedo; piedoDeks and
	 * piedoMald are the shaft's base corners on either side of it.
	 */
	Punkto piedo = new Punkto();
	Punkto piedoDeks = new Punkto();
	Punkto piedoMald = new Punkto();
	/**
	 * Thickness handle; preparuVojon places it at the same spot as piedoMald.
	 */
	Punkto regDikeco = new Punkto();
	Punkto centro = new Punkto();
	Punkto ref = new Punkto();
	Punkto testo = new Punkto();

	/**
	 * When true, the next preparuVojon places the foot at the middle of the bottom edge and points
	 * the tip straight down, then clears the flag.
	 */
	boolean jhusKreita = false;

	static final float MAKS_DUONDIKECO = 25;
	static final float MIN_DUONDIKECO = 2;
	/**
	 * Ratios to the shaft half-thickness: head half-width 1.7x, head length 6x, and default arrow
	 * length 8x.
	 */
	static final float DIKECO_PINTO_SAGO = 1.7f;
	static final float LONGECO_PINTO_SAGO = 6;
	static final float LONGECO_SAGO = 8;

	float duondikecoDeSago; // se strechighas, la valoro de duondikeco shanghighas
	float duondikecoDePinto;
	float longecoDeSago, longecoDePinto;

	//reguloj por preparuVojon(...)
	Formo.Regiono flankoD, flankoM; // regiono de flanko. Dekstra, maldekstra
	
	/**
	 * Allocates the five arrowhead points that preparuPunktojnDePinto5 later overwrites in place.
	 */
	public SagoSkatolo() {
		pinto5 = kreuMatriconPunktoj(5);

		kiaFormo = Speco.SAGOSKATOLO;

	}

	public SagoSkatolo(Punkto punkto, String nomoDeTiparo, int stiloDeTiparo,
			int grandecoDeTiparo) {
		this();
		jhusKreita = true;
		
		// Four corner nodes, where index 0 serves as the top-left and index 2 as the bottom-right
		// edge in preparuVojon.
		nodoj = kreuMatriconPunktoj(4); 
		nodojTrans = kreuMatriconPunktoj(4);

		mezo.x = punkto.x;
		mezo.y = punkto.y;		

		teksto(Internaciigo.akiru("DefaultTextString")[0]);

		this.nomoDeTiparo = nomoDeTiparo;
		this.stiloDeTiparo = stiloDeTiparo;
		this.grandecoDeTiparo = grandecoDeTiparo;
		tiparo = new Font(this.nomoDeTiparo, this.stiloDeTiparo,
					this.grandecoDeTiparo);
		
		dikecoDeRando=1.5f;

		// With half-thickness 5 the head half-width is 8.5, the head length is 30 and the arrow
		// length is 40.
		duondikecoDeSago = 5;

		duondikecoDePinto = duondikecoDeSago * DIKECO_PINTO_SAGO;

		longecoDePinto = duondikecoDeSago * LONGECO_PINTO_SAGO;
		longecoDeSago = duondikecoDeSago * LONGECO_SAGO;

		farbita = true;
	}

	public SagoSkatolo(Punkto punkto) {
		this(punkto, "Times New Roman", Font.PLAIN, 36);
		koloro(INTERNOKOLORO, Color.white, 1);//1 = plena opakeco
		koloro(TEKSTOKOLORO, Color.black, 1);
	}

	/**
	 * testu se (x, y) najbarighas al formo, return true se jes.
	 */
	public boolean trafisPunkton(float x, float y) {		
		// Tests the tip, then the thickness handle, then the nodes or stretch lines, and returns
		// on the first hit after recording which part was hit.
		kalkuluProporcion();
		
		// Un-rotates the click around the centre by the shape's angle so it can be compared with
		// unrotated points; trans holds the result.
		malrotaciigu(x, y, mezo.x, mezo.y, angulo());

		if (proksimaj(x - mezo.x, y - mezo.y, pinto.x, pinto.y) == true) {
			kioTrafita(PINTO);
			Formo.trafitaFormo(this);
			return true;
		}
		// se regDikeco proksima
		if (proksimaj(trans.x - mezo.x, trans.y - mezo.y, regDikeco.x, regDikeco.y) == true) {
			kioTrafita(REGDIKECO);
			Formo.trafitaFormo(this);
			return true;
		}

		// Nodes are only tested when they are shown; otherwise the stretch lines are tested
		// instead.
		if (montruNodojn) {
			malstrechu(trans.x, trans.y, mezo.x, mezo.y);

			if (trafisNodon(trans.x - mezo.x, trans.y - mezo.y) == true) {
				return true;
			}
		} 
		else if (trafisStrechlinion(trans.x, trans.y)==true){ 
			return true; 
		}

		return false;
	}// fino de trafisPunkton

	/**
	 * Sets the tip relative to the centre and derives head width, head length and arrow length
	 * from the given half-thickness using the fixed ratios.
	 */
	public void sago(float x, float y, float duondikecoDeSago) {
		pinto.x = x;
		pinto.y = y;

		this.duondikecoDeSago = duondikecoDeSago;

		duondikecoDePinto = this.duondikecoDeSago * DIKECO_PINTO_SAGO;

		longecoDePinto = this.duondikecoDeSago * LONGECO_PINTO_SAGO;
		longecoDeSago = this.duondikecoDeSago * LONGECO_SAGO;

	}

	public void trenuFormon(float x, float y) {

		// Offset from the last hit point to the current drag position.
		float difX = x - Trafita.x();
		float difY = y - Trafita.y();

		trenMezo.x = mezo.x = mezo.x + difX;
		trenMezo.y = mezo.y = mezo.y + difY;
		
		// Moving the centre by +d and pinto by -d keeps the absolute tip (mezo + pinto) fixed, so
		// dragging the box leaves the arrow tip anchored.
		pinto.x = pinto.x - difX;
		pinto.y = pinto.y - difY;
	}

	public void trenuPunkton(float x, float y) {
		// Point drags are ignored unless point editing is enabled.
		if (!trenreg) {
			return;
		}

		int ind = kioTrafita();

		if (ind == STRECHPUNKTO) {
			trenuStrechpunkton(x, y);
			return;
		}

		// The remaining cases work in the unrotated frame.
		malrotaciigu(x, y, mezo.x, mezo.y, angulo());

		if (ind == PINTO) {// pinto
			pinto.x = x - mezo.x;
			pinto.y = y - mezo.y;
		}

		if (ind == REGDIKECO) {
			kalkuluDikeconDeSago(trans.x - mezo.x, trans.y - mezo.y);
		}

		// Only a corner node drag resizes the box; the tip and thickness handles are done at this
		// point.
		if (ind != NODO) {
			return;
		}

		// shanghighado de largheco kaj alteco:
		malstrechu(trans.x, trans.y, mezo.x, mezo.y);
		float dx = trans.x - mezo.x;
		float dy = trans.y - mezo.y;

		// Opposite corner of the dragged node, for example node 0 pairs with node 2 and node 3
		// with node 1.
		int marghenInd = (indTrafPunkt + 2) % 4;

		// Amount by which the drag distance from the opposite corner exceeds the minimum size,
		// clamped to zero below so the box cannot shrink past its minimum.
		marghenoX = Math.abs(dx - nodoj[marghenInd].x) - minLargheco;
		marghenoY = Math.abs(dy - nodoj[marghenInd].y) - minAlteco;
		if (marghenoX < 0) {
			marghenoX = 0;
		}

		if (marghenoY < 0) {
			marghenoY = 0;
		}

	}// fino de trenuPunkton

	/**
	 * Half-thickness is the distance from the handle to the foot, at least 2. The head half-width
	 * (1.7x) is then capped at half the stretched height and width, and the shaft is recomputed
	 * from the cap. Example: stretched height 10 and distance 4 give head 6.8, which is capped to
	 * 5, so the shaft becomes about 2.94.
	 */
	private void kalkuluDikeconDeSago(float x, float y){
		duondikecoDeSago = (float) Math.sqrt((x - piedo.x)*(x - piedo.x)
				+ (y - piedo.y) * (y - piedo.y));

		// limigo de la sagadikeco
		if (duondikecoDeSago < MIN_DUONDIKECO) {
			duondikecoDeSago = MIN_DUONDIKECO;
		}

		float alt = alteco * strechFaktoroY;
		float laj = largheco * strechFaktoroX;

		duondikecoDePinto = duondikecoDeSago * DIKECO_PINTO_SAGO;

		if (duondikecoDePinto > alt / 2) {
			duondikecoDePinto = alt / 2;
			duondikecoDeSago = duondikecoDePinto / DIKECO_PINTO_SAGO;
		}

		if (duondikecoDePinto > laj / 2) {
			duondikecoDePinto = laj / 2;
			duondikecoDeSago = duondikecoDePinto / DIKECO_PINTO_SAGO;
		}

		// Only the head length is refreshed here; the arrow length is recomputed from the tip
		// distance in preparuVojon.
		longecoDePinto = duondikecoDeSago * LONGECO_PINTO_SAGO;
	}
	
	void desegnuPunktojn(Graphics2D g) {
		// Handles are drawn only for the selected shape while it was just hit or point editing is
		// on.
		if (trafitaFormo() != this
				|| (jhusTrafita() == false && trenreg == false)) {
			return;
		}
		
		// desegnu noduspunktoj:
		if (montruNodojn) {
			Desegnu.punktojn(g, nodojTrans, mezo, 4, Formo.VERDA);
		} else {// strechdesegnu:
			desegnuStrechliniojn(g, Color.red);
		}// elsespuro

		// desegnu Pintopunkto:
		Desegnu.punkton(g, pintoRot.x + mezo.x, pintoRot.y + mezo.y, Color.red);
		// desegnu regDikeco punkto:
		Desegnu.punkton(g, regDikeco.x + mezo.x, regDikeco.y + mezo.y, Color.blue);
	}

	void shanghighoDeGrandeco() {
		// After a resize the centre may have moved relative to trenMezo; shifting pinto by the
		// opposite amount keeps the absolute tip in place. The previous size is recorded on every
		// call, so only a change since the last call triggers the shift.
		if (largheco != antauaLargheco || alteco != antauaAlteco) {
			float dx = mezo.x - trenMezo.x;
			float dy = mezo.y - trenMezo.y;

			pinto.x -= dx;
			pinto.y -= dy;
			
			trenMezo.x =  mezo.x;
			trenMezo.y =  mezo.y;
		}
		antauaLargheco = largheco;
		antauaAlteco = alteco;
	}// fino metodo shanghighoDeGrandeco()
	
	
	void preparuVojon(GeneralPath pado, float dx, float dy){
		
		// Rectangle edges in the unrotated frame, relative to the centre; the later geometry
		// methods read these fields.
		maldekstro = nodojTrans[0].x; 
		dekstro = nodojTrans[2].x;
		supro = nodojTrans[0].y;
		malsupro = nodojTrans[2].y;
		 
		if (jhusKreita==true) {
			// la piedo sur la malsupra rando
			piedo.y = nodojTrans[2].y;
			piedo.x = nodojTrans[0].x + largheco/2; 
			// la pinto sub la malsupra rando:
			pinto.y = nodojTrans[2].y + longecoDeSago; 
			pinto.x = piedo.x;
			jhusKreita = false; 		 
		 }		
		 // trovu pozicion de pinto relative a la mezo:
		 malrotaciigu( pinto, pintoRot); 

		 pozicioDePiedo( pintoRot, duondikecoDeSago, piedo);		   
		 // korektu la longecon:
		 longecoDeSago = distancoPunktoj(pintoRot.x, pintoRot.y, piedo.x, piedo.y);

		 float duondikeco = duondikecoDeSago;
		 trovuPunktonApudPiedo( pintoRot, piedo, duondikeco, true, piedoDeks);
		 trovuPunktonApudPiedo( pintoRot, piedo, duondikeco, false, piedoMald);
		 
		 //regDikeco punktoj:
		 trovuPunktonApudPiedo( pintoRot, piedo, duondikecoDeSago, false, regDikeco);
		 
		 //prepari punktojn de pinto5:
		 preparuPunktojnDePinto5( pintoRot );
		 
		 // The path is rebuilt from scratch each call; it starts with the arrow, from piedoMald to
		 // piedoDeks.
		 pado.reset();
		 
		 preparuVojonPorPinto(pintoRot, pado, dx, dy);
		 
		 //reguloj por preparuVojon(...)		 
		 flankoD = kiuFlanko(piedoDeks.x, piedoDeks.y);
		 flankoM = kiuFlanko(piedoMald.x, piedoMald.y);
		 		 
		 if(flankoD==Regiono.FLA1){
			 pado.lineTo(maldekstro + dx, malsupro + dy);
			 pado.lineTo(dekstro + dx, malsupro + dy);
			 pado.lineTo(dekstro + dx, supro + dy);
			 if(flankoM==Regiono.FLA1){
				 pado.lineTo(maldekstro + dx, supro + dy);
			 }
		 }
		 else if(flankoD==Regiono.FLA2){
			 pado.lineTo(dekstro + dx, malsupro + dy);
			 pado.lineTo(dekstro + dx, supro + dy);
			 pado.lineTo(maldekstro + dx, supro + dy);
			 if(flankoM==Regiono.FLA2){
				 pado.lineTo(maldekstro + dx, malsupro + dy);
			 }
		 }
		 else if(flankoD==Regiono.FLA3){
			 pado.lineTo(dekstro + dx, supro + dy);
			 pado.lineTo(maldekstro + dx, supro + dy);
			 pado.lineTo(maldekstro + dx, malsupro + dy);
			 if(flankoM==Regiono.FLA3){
				 pado.lineTo(dekstro + dx, malsupro + dy);
			 }
		 }
		 else{//flankoD==Regiono.FLA4
			 pado.lineTo(maldekstro + dx, supro + dy);
			 pado.lineTo(maldekstro + dx, malsupro + dy);
			 pado.lineTo(dekstro + dx, malsupro + dy);
			 if(flankoM==Regiono.FLA4){
				 pado.lineTo(dekstro + dx, supro + dy);
			 }
		 }
		 
		 pado.closePath();
		
	}//fino metodo preparuVojon(...)
	
	void preparuVojonPorPinto(Punkto pintoRot, GeneralPath pado, float dx, float dy){
		// Arrow of length 2 or less: only a straight line between the two base points.
		if(longecoDeSago <= 2){
			pado.moveTo(piedoMald.x + dx,  piedoMald.y + dy);
			pado.lineTo(piedoDeks.x + dx,  piedoDeks.y + dy);
			return;
		}
		
		// Arrow no longer than the head: a single triangle through the tip.
		if(longecoDeSago <= longecoDePinto){
			pado.moveTo(piedoMald.x + dx,  piedoMald.y + dy);
			pado.lineTo(pinto5[2].x + dx,  pinto5[2].y + dy);
			pado.lineTo(piedoDeks.x + dx,  piedoDeks.y + dy);
			return;
		}
		
		pado.moveTo(piedoMald.x + dx,  piedoMald.y + dy);
		//Se la pinto estas en la rektangulo, la punktoj de pinto5 iras inverse
		if((pintoRot.x > maldekstro && pintoRot.x < dekstro) && (pintoRot.y > supro && pintoRot.y < malsupro)){
			for(int i=pinto5.length-1; i>=0; i--){
				pado.lineTo(pinto5[i].x + dx,  pinto5[i].y + dy);
			}
		}
		//normala uzado
		else{
			for(int i=0; i<pinto5.length; i++){
				pado.lineTo(pinto5[i].x + dx,  pinto5[i].y + dy);
			}
		}
		pado.lineTo(piedoDeks.x + dx,  piedoDeks.y + dy);
	}
	
	
	/**
	 * Trovas la pozicion de la piedo sur la rando de la rektangulo laux
	 * la regiono, en kiu trovighas la pinto.
	 */
	void pozicioDePiedo( Punkto pinto, float duondikeco, Punkto rezulto ){
		// A tip inside the rectangle takes its foot from tranchPunktoDeMezo instead of the region
		// rules below.
		if(enRektangulo(pinto.x,pinto.y)==true){
			tranchPunktoDeMezo(pinto, rezulto); 
			return;
		}
		
		Regiono reg = trovuRegionon(pinto.x, pinto.y, duondikeco);
		
		// In a side region the foot is the tip projected straight onto that edge, keeping its y on
		// the left or right edge and its x on the bottom or top edge.
		if(reg==Regiono.FLA1){//maldekstra flanko:
			rezulto.x=maldekstro;
			rezulto.y=pinto.y;//samaltece
			return;
		}
		
		if(reg==Regiono.FLA2){//malsupra flanko:
			rezulto.x=pinto.x;
			rezulto.y=malsupro; 
			return;
		}
		
		if(reg==Regiono.FLA3){//dekstra flanko:
			rezulto.x=dekstro;
			rezulto.y=pinto.y;
			return;
		}
		
		if(reg==Regiono.FLA4){//supra flanko:
			rezulto.x=pinto.x;
			rezulto.y=supro; 
			return;
		}						
		
		// Corner regions: the foot is where the line from the corner centre to the tip crosses the
		// rectangle.
		trovuCentronDeAngulo(reg, duondikeco, centro);
		XY.linio1(centro, pinto);
		// A vertical line has no usable slope, so the tip's x is used with the top edge for
		// corners 1 and 4 and the bottom edge otherwise.
		if(XY.orient1==0){ //se la linio verticalas
			rezulto.x = pinto.x;
			if(reg==Regiono.ANG1 || reg==Regiono.ANG4){
				rezulto.y = supro;
			}
			else{
				rezulto.y = malsupro; 
			}
			return;
		}//orient1  		
				
		if(reg==Regiono.ANG1){//angulo 1 = maldekstra supre
			// The slope against plus or minus 1 picks the edge the line crosses first: a steep
			// line hits the top or bottom, a shallow one hits the side.
			if(XY.m1 >1){// preskau vertikale
				rezulto.y = supro;
				rezulto.x = XY.linio1X(rezulto.y);
			}
			else{
				rezulto.x = maldekstro;
				rezulto.y = XY.linio1Y(rezulto.x);
			} 		   		
			return;
		}//if angulo 1  
		 
		if(reg==Regiono.ANG2){//angulo 2 = maldekstra malsupre
			if(XY.m1 >-1){
				rezulto.x = maldekstro;
				rezulto.y = XY.linio1Y(rezulto.x);
			}
			else{
				rezulto.y = malsupro;
				rezulto.x = XY.linio1X(rezulto.y);
			} 		   		
			return;
		}//if angulo 2
		 
		if(reg==Regiono.ANG3){//angulo 3 = dekstra malsupre
			if(XY.m1 >1){// preskau vertikale
				rezulto.y = malsupro;
				rezulto.x = XY.linio1X(rezulto.y);
			}
			else{
				rezulto.x = dekstro;
				rezulto.y = XY.linio1Y(rezulto.x);
			} 		   		
			return;
		}//if angulo 3
		 	
		if(reg==Regiono.ANG4){//angulo 4 = dekstra supre
			if(XY.m1 >-1){
				rezulto.x = dekstro;
				rezulto.y = XY.linio1Y(rezulto.x);
			}
			else{
				rezulto.y = supro;
				rezulto.x = XY.linio1X(rezulto.y);
			} 		   		
			return;
		}//if angulo 4

	 } // fino metodo pozicioDePiedo(...)
	
	
	/**
	 * Scratch point reused by XY.paralelaLinio to avoid allocating on every call.
	 */
	Punkto apudaPunkto = new Punkto();
		  
	/**
	 * Finds where a line parallel to the arrow, offset by duondikeco to the right or left, meets
	 * the rectangle edge, and writes that point to rezulto.
	 */
	void trovuPunktonApudPiedo( Punkto pinto, Punkto piedo, float duondikeco, boolean dekstrangule, Punkto rezulto){
		if(enRektangulo(pinto.x,pinto.y)==true){
			// Inside the rectangle the parallel line runs through the centre (origino) and the
			// tip; the tip's quadrant picks the edge.
			XY.paralelaLinio(origino, pinto, apudaPunkto, duondikeco, dekstrangule);
			if(XY.orient1==1){//horizontala linio:
				if(pinto.x<0){ rezulto.x=maldekstro; }
				else{ rezulto.x=dekstro; }
				rezulto.y = XY.linio1Y(rezulto.x);
			}
			else{ // ne estas horizontala
				if(pinto.y<0){//ghi estas supre
					rezulto.x = XY.linio1X(supro);
					// If the line meets the top edge outside the box width, it leaves through a
					// side instead.
					if(rezulto.x >=maldekstro && rezulto.x <=dekstro){
				    	rezulto.y = supro;
					}
					else{//preskau horizontale:
						if(pinto.x<0){ rezulto.x=maldekstro; }
						else{ rezulto.x=dekstro; }
						rezulto.y = XY.linio1Y(rezulto.x);
					} 					
				}
				else{//ghi estas malsupre
					rezulto.x = XY.linio1X(malsupro);
					if(rezulto.x >=maldekstro && rezulto.x <=dekstro){
				    	rezulto.y = malsupro;
					}
					else{//preskau horizontale:
						if(pinto.x<0){ rezulto.x=maldekstro; }
						else{ rezulto.x=dekstro; }
						rezulto.y = XY.linio1Y(rezulto.x);
					}
					
				} 		   				
			}// elsespuro
		
			return;
		}
		/* Ne estas en rektangulo:
		*/ 
		XY.paralelaLinio(piedo, pinto, apudaPunkto, duondikeco, dekstrangule);
		
		// Margin 0 so the region is judged from the rectangle edges themselves.
		Regiono reg = trovuRegionon(pinto.x, pinto.y, 0);

		if(XY.orient1==1){//horizontala linio:
			if(pinto.x<0){ rezulto.x=maldekstro; }
			else{ rezulto.x=dekstro; }
			rezulto.y = XY.linio1Y(rezulto.x);
			
			// Clamped so the base point never leaves the edge segment, even when the offset line
			// passes beyond a corner.
			if(rezulto.y < supro){
				rezulto.y = supro;
			}
			else if(rezulto.y > malsupro){
				rezulto.y = malsupro;
			}
			return;
		}
		
		if(reg==Regiono.FLA1 || reg==Regiono.FLA3){//maldekstra=1 dekstra=3 flanko:
			if(reg==Regiono.FLA1){ rezulto.x=maldekstro; }
			else{ rezulto.x=dekstro; }
			rezulto.y=XY.linio1Y(rezulto.x);
			
			if(rezulto.y < supro){
				rezulto.y = supro;
			}
			else if(rezulto.y > malsupro){
				rezulto.y = malsupro;
			}
			
			return;
		}
		
		if(reg==Regiono.FLA2 || reg==Regiono.FLA4){//malsupra flanko=2 supra flanko=4
			if(reg==Regiono.FLA2){ rezulto.y=malsupro; }
			else{ rezulto.y=supro;  }			  
			rezulto.x = XY.linio1X(rezulto.y);
			
			if(rezulto.x < maldekstro){
				rezulto.x = maldekstro;
			}
			else if(rezulto.x > dekstro){
				rezulto.x = dekstro;
			}
			return;
		}
		
		//angulregionoj:	
		 
		if(reg==Regiono.ANG1 || reg==Regiono.ANG4){//angulo 1 = maldekstra supre 4=dekstra supre
			rezulto.x = XY.linio1X(supro);
			
			if(rezulto.x >=maldekstro && rezulto.x <=dekstro){
		    	rezulto.y = supro;
			}
			else{//preskau horizontale, elirante per maldekstro aux dekstro:
				if(reg==Regiono.ANG1){ rezulto.x=maldekstro; }
				else{ rezulto.x=dekstro; }
				rezulto.y = XY.linio1Y(rezulto.x);
				
				// Nudged one unit above the bottom edge so kiuFlanko sees the point on the side
				// rather than the bottom.
				if(rezulto.y >= malsupro){
					rezulto.y = malsupro - 1;
				}
			}
			return;
		}//if angulo 1 aux angulo 4
		 
		if(reg==Regiono.ANG2 || reg==Regiono.ANG3){//angulo 2 = maldekstra malsupre 3=dekstra malsupre
			rezulto.x = XY.linio1X(malsupro);
			if(rezulto.x >=maldekstro && rezulto.x <=dekstro){
		    	rezulto.y = malsupro;
			}
			else{//preskau horizontale, elirante per maldekstro aux dekstro:
				if(reg==Regiono.ANG2){ rezulto.x=maldekstro; }
				else{ rezulto.x=dekstro; }
				rezulto.y = XY.linio1Y(rezulto.x);
				
				if(rezulto.y <= supro){
					rezulto.y = supro + 1;
				}
			}
			return;
		}//if angulo 2 aux 3			
	}// fino de trovuPunktonApudPiedo(.., ,..)
		
	void preparuPunktojnDePinto5(Punkto pinto){
		// Arrows shorter than 1 leave the previous head points unchanged.
		if (longecoDeSago<1) {
			return;
		}
		
		// Local copies shadow the fields so the shortening below does not change the stored sizes.
		float duondikecoDePinto = this.duondikecoDePinto;
		float duondikecoDeSago = this.duondikecoDeSago;
		float longecoDePinto = this.longecoDePinto;

		// When the arrow is no longer than the head, the head spans the whole arrow and the shaft
		// takes the head width. Example: length 20 with head length 30 gives head length 20.
		if (longecoDeSago <= this.longecoDePinto){
			longecoDePinto = this.longecoDeSago;
			duondikecoDeSago = this.duondikecoDePinto;
		}// fino se
		
		// la pinto mem
		pinto5[2].x = pinto.x;
		pinto5[2].y = pinto.y;
		XY.linio1(pinto, piedo);

		// ref is the point on the axis at head-length distance from the tip; the barbs and shaft
		// corners are offset from the axis there.
		XY.punktoSurLinio(pinto, piedo, longecoDePinto, ref);

		// ekstremoj de la pinto
		XY.punktojApudLinio(pinto, piedo, ref, duondikecoDePinto, pinto5[1],
				pinto5[3]);
		// komenco de la korpo de la sago:
		XY.punktojApudLinio(pinto, piedo, ref, duondikecoDeSago, pinto5[0],
				pinto5[4]);

	} // fino de metodo

	
	Formo.Regiono kiuFlanko(float x, float y){
		// Top (FLA4) or bottom (FLA2) when within the box width; otherwise left (FLA1) or right
		// (FLA3) by x. Corner points with y on an edge count as top or bottom.
		if(y<=supro && (x>=maldekstro && x<=dekstro)){
			return Formo.Regiono.FLA4;
		}
		if(y>=malsupro && (x>=maldekstro && x<=dekstro)){
			return Formo.Regiono.FLA2;
		}
		return (x <= maldekstro)? Formo.Regiono.FLA1 : Formo.Regiono.FLA3;
	}
	
	/**
	 * Three extra ints: tip x, tip y and shaft half-thickness, in the order pleniguMatriconEnt
	 * writes and preparuFormon reads them.
	 */
	int nEntjeroj(){return super.nEntjeroj() + 2 + 1;};
	
	public int pleniguMatriconEnt(int valoroj[], int i){
		i = super.pleniguMatriconEnt(valoroj, i);
		// Floats are stored as raw bits so they read back exactly.
		valoroj[i++] = Float.floatToIntBits(pinto.x);
		valoroj[i++] = Float.floatToIntBits(pinto.y);
		valoroj[i++] = Float.floatToIntBits(duondikecoDeSago);
		return i;
	}
	
	/**
	 * normigu la meurojn de sago
	 */
	public void normigu(){
		//plenumu normigadon de koordinatoj: 
		super.normigu();
		//plenumu normigon de la strukturoj de sago. 
		normiguPinton(normigaFaktoro);
	}
	
	/**
	 * Normigas la sagon per skalohanghado
	*/
	public void normiguPinton(float faktoro)
	{ 
		pinto.x *= faktoro;
		pinto.y *= faktoro;
		
		piedo.x *= faktoro;
		piedo.y *= faktoro;
		
		// Only the half-thickness is scaled; the head sizes and arrow length are re-derived from
		// it by the fixed ratios. Example: 5 scaled by 4 gives 20, head 34 wide and 120 long.
		duondikecoDeSago *= faktoro; 		   	    	    
		duondikecoDePinto = duondikecoDeSago*DIKECO_PINTO_SAGO;   		
		longecoDePinto = duondikecoDeSago*LONGECO_PINTO_SAGO;   
		longecoDeSago = duondikecoDeSago*LONGECO_SAGO;  		   	    	    	    	    	     	    	   	      	    
	} // fino de metodo normiguPinton(...)

	
	/**
	 * grandigu la kreajxon el la katalogo
	 */
	public void grandiguElKatalogo()
	{
		// The box and the arrow are both scaled by 4 so their proportions match.
		kresku( 4 );
		normiguPinton(4); 
	}
	

	int preparuFormon(int valoroj[], int i)
	{
		// The base class consumes its own values first; the three arrow values follow at the
		// returned index.
		i = super.preparuFormon(valoroj, i);
		
		float pintoX = Float.intBitsToFloat( valoroj[i++] );
		float pintoY = Float.intBitsToFloat( valoroj[i++] );		
	  	float duondikecoDeSago = Float.intBitsToFloat( valoroj[i++] );
 	  
	  	sago(pintoX, pintoY, duondikecoDeSago);
		
		return i;
	}
	

	String svgSago(float dx, float dy){			
		// Sagoformo:
		Punkto punkto = new Punkto();		   
		// Centre plus offset, passed with each point to the SVG helpers.
		punkto.x = mezo.x + dx;
		punkto.y = mezo.y + dy;		
		
		// Same three cases and point order as preparuVojonPorPinto, so the SVG and screen outlines
		// match.
		if(longecoDeSago <= 2){
			String komenco = SVG.move(piedoMald,  punkto);
			String fino = SVG.line(piedoDeks, punkto);
			return komenco + fino; 
		}		
		if(longecoDeSago <= longecoDePinto){
			String komenco = SVG.move(piedoMald,  punkto);
			String mezo = SVG.line(pinto5[2], punkto);
			String fino = SVG.line(piedoDeks, punkto);
			return komenco + mezo + fino; 
		}
		String komenco = SVG.move(piedoMald,  punkto);
		StringBuilder strBld = new StringBuilder(komenco);
		
		if((pintoRot.x > maldekstro && pintoRot.x < dekstro) && (pintoRot.y > supro && pintoRot.y < malsupro)){
			for(int i=pinto5.length - 1; i >= 0; i--){
				strBld.append(SVG.line(pinto5[i], punkto));
			}
		}
		else{
			for(int i=0; i < pinto5.length; i++){
				strBld.append(SVG.line(pinto5[i], punkto));
			}
		}
		strBld.append(SVG.line(piedoDeks, punkto));
		
		return strBld.toString();
	}
	
	String svgTriLinioj(float x1, float y1, float x2, float y2, float x3, float y3){
		// Three consecutive line segments, each point given with mezo.
		String rez = SVG.line(x1, y1, mezo); 
		rez += SVG.line(x2, y2, mezo);
		rez += SVG.line(x3, y3, mezo);
		return rez;
	}
	
	String svgPado(float dx, float dy){
		StringBuilder strBld = new StringBuilder(""); 
		strBld.append(svgSago(dx, dy));
		   
	   // Corner order mirrors preparuVojon, using flankoD and flankoM from its last call.
	   if(flankoD==Regiono.FLA1){
		   String linioj = svgTriLinioj(maldekstro + dx, malsupro+dy, dekstro + dx, malsupro+dy, dekstro + dx, supro + dy);
		   strBld.append(linioj);// se la piedo estas en la sama flanko, aldonu:		  
		   if(flankoM==Regiono.FLA1){
		   	linioj = SVG.line(maldekstro + dx, supro+dy, mezo);
			strBld.append(linioj);
		   }
	   }
	   else if(flankoD==Regiono.FLA2){
		   String linioj = svgTriLinioj(dekstro + dx, malsupro+dy, dekstro + dx, supro + dy, maldekstro + dx, supro + dy);
		   strBld.append(linioj);
		   if(flankoM==Regiono.FLA2){
			linioj = SVG.line(maldekstro + dx, malsupro+dy, mezo);
			strBld.append(linioj);
		   }
	   }
	   else if(flankoD==Regiono.FLA3){
		   String linioj = svgTriLinioj(dekstro + dx, supro + dy, maldekstro + dx, supro + dy, maldekstro + dx, malsupro+dy);
		   strBld.append(linioj);
		   if(flankoM==Regiono.FLA3){
			linioj = SVG.line(dekstro + dx, malsupro+dy, mezo);
			strBld.append(linioj);
		   }
	   }
	   else{//flankoD==Regiono.FLA4
		   String linioj = svgTriLinioj(maldekstro + dx, supro + dy, maldekstro + dx, malsupro+dy, dekstro + dx, malsupro+dy);
		   strBld.append(linioj);
		   if(flankoM==Regiono.FLA4){
			linioj = SVG.line(dekstro + dx, supro+dy, mezo);
			strBld.append(linioj);
		   }
		}
	   
	   // Ends with a line back to piedoMald, which takes the place of closePath.
	   String linioj = SVG.line(piedoMald.x + dx, piedoMald.y+dy, mezo);
	   strBld.append(linioj);
	   
	   return strBld.toString();
   }

}
