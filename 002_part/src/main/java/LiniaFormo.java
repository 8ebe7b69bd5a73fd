/*
 * Models an editable shape made of nodes joined by straight or quadratic segments, optionally
 * closed. Nodes and control points are stored relative to the centre mezo, in unstretched units.
 * Each desegnu call scales them by the stretch factors into nodojTrans and regpunktojTrans. Edge
 * hit tests, path building and SVG output then read those copies, so they reflect the last draw.
 * Pointer positions are un-rotated, and for node work un-stretched, into the shared scratch point
 * trans before they are compared or dragged. The class also saves its state to an int array and
 * reads it back in the same order, and writes its geometry out as Java, C, FX or SVG text.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/*
 ------------------------------------------------------------
 
	-->>>		LiniaFormo
 
 ------------------------------------------------------------	
 
 */

class LiniaFormo extends Formo {
	
	/**
	 * regpunktoj holds one control point per node: control i shapes the segment from node i to
	 * node i+1, and the last one shapes the closing segment back to node 0. The two Trans arrays
	 * are the stretched copies written by strechuPunktojn.
	 */
	Punkto[]	regpunktoj, nodojTrans, regpunktojTrans;
	
	//--- jesas ke kontrol-punktoj aperas sur ekrano
	
	boolean	montruNodojn = true;
		
	
	//------------------------------------------------------------	
	//--->>>	Konstruktoroj
	//------------------------------------------------------------
	
	
	public LiniaFormo() {
		// For the LINIO kind, desegnu draws the shadow as an outline instead of filling it.
		kiaFormo = Speco.LINIO;
	}
		
	/**
	 * punktoj are absolute positions and must hold at least one point, because trovuMezajnPunktojn
	 * indexes n-1.
	 */
	public LiniaFormo( Punkto[] punktoj )
	{
		this();
		// The four arrays get the same length, so a node index is also valid in every other array.
		nodoj = kreuMatriconPunktoj( punktoj.length );
		regpunktoj = kreuMatriconPunktoj( punktoj.length );
		nodojTrans = kreuMatriconPunktoj( punktoj.length );
		regpunktojTrans = kreuMatriconPunktoj( punktoj.length );
		
		kalkuluMaksMinXY(punktoj);
		kalkuluLarAlt();
		
		// The centre is the middle of the bounding box, e.g. xMin 10 and width 40 give 30.
		// trenMezo starts at the same spot.
		trenMezo.x = mezo.x = largheco / 2.0f + xMin;
		trenMezo.y = mezo.y = alteco / 2.0f + yMin;
		
		rekalkuluStrechpunktojn();
		
		for ( int i = 0; i < punktoj.length; i++ ) {
			// Nodes are kept relative to the centre: point (10,0) with centre (30,20) becomes
			// (-20,-20).
			nodoj[i].x = punktoj[i].x - mezo.x;
			nodoj[i].y = punktoj[i].y - mezo.y;
		}
		
		// Each control starts at the midpoint of its segment, so every quadratic segment is drawn
		// straight until a control is moved.
		trovuMezajnPunktojn( nodoj, regpunktoj );
		
		
		//---	se la formo estas nur strektuvo, montru kontrolpunktojn
		if ( punktoj.length == 2 ) montruNodojn = true;
	}
	
		
	//------------------------------------------------------------	
	//--->>>	funkcioj helpemaj
	//------------------------------------------------------------
	
	void trovuMezajnPunktojn( Punkto[] bazaPunktoj, Punkto[] celaPunktoj ) {
		// Writes the midpoint of each node and its successor, wrapping the last node to the first.
		// Nodes (0,0),(4,0),(4,2) give (2,0),(4,1),(2,1). With a single node the result is that
		// node itself.
		int		n = bazaPunktoj.length;
		
		for ( int i = 0; i < n - 1; i++ ) {
			celaPunktoj[i].x = meza( bazaPunktoj[i].x, bazaPunktoj[i+1].x );
			celaPunktoj[i].y = meza( bazaPunktoj[i].y, bazaPunktoj[i+1].y );
		}
		celaPunktoj[n-1].x = meza( bazaPunktoj[n-1].x, bazaPunktoj[0].x );
		celaPunktoj[n-1].y = meza( bazaPunktoj[n-1].y, bazaPunktoj[0].y );
		
	}
	
	
	//--- strechu punktojn
	
	void strechuPunktojn( Punkto[] celaPunktoj, Punkto[] punktoj,
			float xIniciala, float yIniciala,
			float streX, float streY ) {
		
		// Scales every point about the reference point taken relative to mezo. When the reference
		// is mezo itself, x0 and y0 are 0, so node (10,-4) with factors 2 and 0.5 becomes (20,-2).
		float		x0, y0;		
		
		x0 = xIniciala - mezo.x;
		y0 = yIniciala - mezo.y;
		
		for ( int i = 0; i < celaPunktoj.length; i++ ) {
			
			celaPunktoj[i].x = x0 + ( punktoj[i].x - x0 ) * streX;
			celaPunktoj[i].y = y0 + ( punktoj[i].y - y0 ) * streY;
			
		}
	}
	
	void strechuPunktojn( 
				float xIniciala, float yIniciala,
				float streX, float streY ) {
		
		// Nodes are always stretched. Controls are stretched only when they exist, so
		// regpunktojTrans is left untouched for a shape without controls.
		strechuPunktojn( nodojTrans, nodoj, 
						xIniciala, yIniciala, streX, streY );
		if ( regpunktoj == null ) return;
		strechuPunktojn( regpunktojTrans, regpunktoj, 
						xIniciala, yIniciala, streX, streY );
	}
	
	
	//---	kvadratigu
	
	@Override
	void kvadratigu() {
		float	largecigita, altecigita,
				largeco, alteco, bazaKvadratKomp;
		
		
		// Displayed size equals the base size times the stretch factor.
		largeco = largheco * strechFaktoroX;
		alteco = this.alteco * strechFaktoroY;
		
		
		// Both candidates are the smaller displayed side, so the chosen square side is that
		// minimum whichever branch is taken.
		largecigita = Math.min( alteco, largeco );
		altecigita = Math.min( alteco, largeco );
		
		//--- decidu kiu estu la kvadrata dim-komponanto
		
		bazaKvadratKomp = ( largecigita < 40 ) ? altecigita : largecigita;
		
		//--- kvadrata en alteco?
		kvadAlteco = ( bazaKvadratKomp == alteco );
		
		
		//--- agordu strechintensojn laux kvadrata bazdimensio
		
		strechFaktoroX = bazaKvadratKomp / largheco;
		// Both factors are set so that each displayed side equals the square side. Width 100 by 50
		// at factors 1 and 1 becomes factorX 0.5 and factorY 1, so 50 by 50.
		strechFaktoroY = bazaKvadratKomp / this.alteco;
		
		// The stretch handles are rebuilt to follow the new factors.
		rekalkuluStrechpunktojn();
	}
	
	
	//---	malkvadratigu
	
	@Override
	void malkvadratigu() {
		float	largeco, alteco;
		
		largeco = largheco;
		alteco = this.alteco;
		
		// Keeps the side that kvadratigu fixed and derives the other from proporcio, so that
		// displayed height equals displayed width times proporcio. Example: width 100, height 50,
		// proporcio 0.5, factorY 1 gives factorX 1, which shows 100 by 50.
		if ( kvadAlteco ) strechFaktoroX = ( strechFaktoroY * alteco / proporcio / largeco );
		else strechFaktoroY = ( strechFaktoroX * largeco * proporcio / alteco );
		
		rekalkuluStrechpunktojn();
	}
	
	
	
	//--- spegulu
	
	private void spegulu( Punkto[] celaPunktoj, Punkto[] fontaPunktoj ) {
		
		// Negates only x, in place when source and target are the same array. y is unchanged, so
		// the mirror axis is the vertical line through mezo.
		for ( int i = 0; i < celaPunktoj.length; i++ ) {
			celaPunktoj[i].x = -fontaPunktoj[i].x;
		}
	}
	
	/**
	 * The angle is negated as well, so a rotated shape mirrors into the matching opposite
	 * rotation.
	 */
	@Override
	public void spegulu() {
		
		angulo( -angulo() );
		
		spegulu( nodoj, nodoj );
		if ( regpunktoj == null ) return;
		spegulu( regpunktoj, regpunktoj );
		
	}
	
	
	//------------------------------------------------------------	
	//--->>> -o- trafado -o-
	//------------------------------------------------------------
	
	
	
	//--- trafisPunkton
	
	@Override
	boolean trafisPunkton( float x, float y ) {

		float	x0, y0;
		
		kalkuluProporcion();
		
		//--- transformu la punkton
		
		malrotaciigu( x, y, mezo.x, mezo.y, angulo() );
		// trans is shared scratch output of malrotaciigu and malstrechu, so it is copied at once
		// before the next call overwrites it.
		x0 = trans.x;
		y0 = trans.y;
		
		//--- se montru nodojn, trafigu tie
		
		if ( montruNodojn ) {
			
			// Nodes live in unstretched units, so the un-rotated point is un-stretched before
			// comparison.
			malstrechu( x0, y0, mezo.x, mezo.y );
			x0 = trans.x;
			y0 = trans.y;
			
			//--- trafado de nodoj
			
			if ( trafisNodon( x0 - mezo.x, y0 - mezo.y ) ) return true;
			
			//--- trafado de regpunktoj
			
			if ( kurbigebla && trafisRegpunkton( x0 - mezo.x, y0 - mezo.y ) ) return true;
		}
		
		//--- alie trafu rand-strektojn
		
		else {
			// In this branch the stretch lines are tested with the un-rotated point, which is
			// still in stretched units.
			if ( trafisStrechlinion( x0, y0 ) ) return true;
		}
		
		return false;
	}
	
	
	//---	trafisRandon
	
	boolean trafisRandon( float x, float y, float xForm, float yForm ) {
		
		// x and y are already un-rotated. Subtracting the form origin puts them in the same
		// centre-relative, stretched space as nodojTrans, which desegnu fills.
		Punkto	pFina, pPost;
		
		// Starting at 1 tests the n-1 open segments, so a single node has no segment to hit.
		for ( int i = 1; i < nodoj.length; i++ ) {
			pFina = nodojTrans[i - 1];
			pPost = nodojTrans[i];
			
			//--- ĉu la punkto trafas la strekon inter du nodoj?
			if ( trafisLinion(	x - xForm,		y - yForm,
					pFina.x,		pFina.y,
					pPost.x,		pPost.y ) ) {
				
				trafitaKoloro = koloroDeRando;
				return true;
			}
			
		}
		
		
		//--- se la formo estas fermita ...
		
		if ( fermita ) {
			// The closing segment from the last node back to the first is tested only for closed
			// shapes.
			pFina = nodojTrans[0];
			pPost = nodojTrans[nodoj.length - 1];
			
			if ( trafisLinion(	x - xForm,		y - yForm,
					pFina.x,		pFina.y,
					pPost.x,		pPost.y ) ) {
				
				trafitaKoloro = koloroDeRando;
				return true;
			}
		}
		
		return false;
	}
	
	
	//---		trafisRandonInternon
	
	public boolean trafisRandonInternon( float x, float y, float xForm, float yForm, float ang )
	{
		boolean		trafita = false;

		// Later tests read the un-rotated point from trans.
		malrotaciigu( x, y, xForm, yForm, ang );
		
		
		//--- se la rando estas videbla, provu trafi ĝin ---
		
		if ( ( koloroDeRando.getAlpha() > 60 ) && ( dikecoDeRando > 0.8f ) )
			trafita = trafisRandon( trans.x, trans.y, xForm, yForm );
		
		if ( trafita ) kioTrafita( RANDO );		// rando
		
		//--- alie provu trafi la internon
		
		else {
			trafita = trafisFormon( trans.x, trans.y );
			if ( trafita ) kioTrafita( TUTAFORMO );		// interno
		}
		
		if ( trafita ) {
			// Each hit registers this shape. With more than two nodes it toggles between showing
			// nodes and showing stretch lines. A two-node line always shows its nodes.
			Formo.trafitaFormo( this );
			
			//--- alternu inter nodoj kaj strekoj
			
			if ( nodoj.length > 2 ) montruNodojn = !montruNodojn;
			else montruNodojn = true;
			
			return true;
		}
		
		return false;
	}
	
	
	//---	trafisFormon
	
	@Override
	public boolean trafisFormon( float x, float y, float xForm, float yForm,
			float ang ) {
		
		boolean		trafita = false;
		
		malrotaciigu( x, y, xForm, yForm, ang );
		
		// Only the edge is tested here and never the interior, so a click inside a closed shape
		// does not select it through this method.
		trafita = trafisRandon( trans.x, trans.y, xForm, yForm );
		
		if ( trafita ) {
			kioTrafita( RANDO );		// rando
			Formo.trafitaFormo( this );
			
			//--- alternu inter nodoj kaj strekoj
			
			if ( nodoj.length > 2 ) montruNodojn = !montruNodojn;
			else montruNodojn = true;
			
			return true;
		}
		
		return false;
	}
	
	
	//---	trafisNodon
	
	boolean trafisNodon( float x, float y ) {
		// The point is in unstretched, centre-relative units, the same space as nodoj. The index
		// is -1 when no node is hit.
		int		indPunkt = trafisPunkton( nodoj, x, y );
		
		if ( indPunkt == -1 ) return false;
		// trenuPunkton later uses this index to pick the node to move.
		indTrafPunkt = indPunkt;
		kioTrafita( NODO );		// nodo
		
		Formo.trafitaFormo( this );
		
		return true;
	}
	
	
	//---	trafisRegpunkton
	
	boolean trafisRegpunkton( float x, float y ) {
		int		indPunkt;
		
		// regpunktoj is null for a shape read back with a zero control count, so there is nothing
		// to hit.
		if ( regpunktoj == null ) return false;
		
		indPunkt = trafisPunkton( regpunktoj, x, y );
		
		if ( indPunkt == -1 ) return false;
		indTrafPunkt = indPunkt;
		kioTrafita( REGPUNKTO );		// regpunkto
		
		Formo.trafitaFormo( this );
		
		return true;
	}
	
	
	//---	malstrechu: malstrekigu punkton
	//		la indikita punkto estu en la unuecaj koordinatoj
	
	void malstrechu( float x, float y, float xForma, float yForma ) {
		
		// Divides the offset from the centre by the stretch factor and writes the result to trans.
		// Centre (50,50), point (70,50), factorX 2 gives (60,50).
		x -= xForma;
		y -= yForma;
		
		trans.x = xForma + x / strechFaktoroX();
		trans.y = yForma + y / strechFaktoroY();
	}
	
	
	
	//---	trenuPunkton
	
	@Override
	public void trenuPunkton( float x, float y ) {
		
		
		int		kioTrafita, nTrafitajPunktoj;
		float	x0, y0;
		
		// Dragging is possible only while trenreg is set.
		if ( !trenreg ) return;
		
		kioTrafita = kioTrafita();
		// Stretch handles are dragged in rotated screen space, so they skip the un-rotate and
		// un-stretch steps below.
		if ( kioTrafita == STRECHPUNKTO ) {		// strechpunkto
			trenuStrechpunkton( x, y );
			return;
		}
		
		/* --- kalkulu la pozicion respekte al la formo,
		 - ISTE, ĈAR EN LA UNUECAJ KOORDINATOJ ---*/
		
		malrotaciigu( x, y, mezo.x, mezo.y, angulo() );
		
		/* --- kaj malstrechu la punkton --- */
		
		malstrechu( trans.x, trans.y, mezo.x, mezo.y );
		// x0 and y0 are now in unstretched units, the same space as the stored points.
		x0 = trans.x;
		y0 = trans.y;

		
		//---	nodoj aŭ regpunktoj estas trenataj?
		
		if ( kioTrafita == NODO ) trafitajPunktoj = nodoj;
		else {
			if ( kioTrafita == REGPUNKTO ) {
				trafitajPunktoj = regpunktoj;
			}
			else return;
		}
		
		nTrafitajPunktoj = trafitajPunktoj.length;
		// indTrafPunkt is shared by all hit kinds, so an index from another array may be out of
		// range for this one. In that case the drag is ignored.
		if ( indTrafPunkt >= nTrafitajPunktoj ) return ;
		
		//--- traktu.
		
		//---	la punktoj estas relativaj al la mezo
		
		trafitajPunktoj[indTrafPunkt].x = x0 - mezo.x;
		// The stored point stays relative to the centre.
		trafitajPunktoj[indTrafPunkt].y = y0 - mezo.y;
		
		
		//---	necesa kalkulado kiam oni trenas nodojn
		//		ni rekalkulu la mezan indikon kaj la strechinsitecon
		//		ni movas la strechpunktojn tiel, ke ili sekvu la rand-movadon.
		
		if ( kioTrafita == NODO ) {
			
			// Moving a node can change the bounding box, so size, ratio and stretch handles are
			// rebuilt. strechpunktojMaksMin places the handles around the origin, so they are then
			// moved by mezo.
			kalkuluMaksMinXY( nodoj );
			kalkuluLarAlt();
			kalkuluProporcion();
			strechpunktojMaksMin();
			
			movuDelta( strechpunktoj, mezo.x, mezo.y );
		}
		
		
		//---	se la formo ne estas kurbigebla, devas ni rekalkuluu
		//		la kontroltpunktojn.
		
		
		if ( !kurbigebla && ( regpunktoj != null ) ) {
			
			// Without curves, the two controls beside the moved point are reset to midpoints so
			// both segments stay straight. With 4 points and index 0, indPre wraps to 3 and
			// indPost is 1, so controls 3 and 0 are recomputed.
			int		indPre, indPost, n = nTrafitajPunktoj;
			
			indPre = indTrafPunkt - 1;
			if ( indPre < 0 ) indPre = n - 1;
			indPost = indTrafPunkt + 1;
			if ( indPost >= n ) indPost = 0;
			
			regpunktoj[indPre].x = meza( nodoj[indTrafPunkt].x , nodoj[indPre].x );
			regpunktoj[indPre].y = meza( nodoj[indTrafPunkt].y , nodoj[indPre].y );
			
			regpunktoj[indTrafPunkt].x = meza( nodoj[indTrafPunkt].x , nodoj[indPost].x );
			regpunktoj[indTrafPunkt].y = meza( nodoj[indTrafPunkt].y , nodoj[indPost].y );
			
		}
	}
	
	
	//--- strechpunktojMaksMin
	
	void strechpunktojMaksMin() {
		
		// The local xMin, xMaks, yMin and yMaks shadow the fields. The fields are read through
		// this, and the locals hold the stretched bounds.
		float	xMinh, xMaxh, xDelta, xMin, xMaks,
		yMinh, yMaxh, yDelta, yMin, yMaks;
		
		// Each handle sits MAR outside the stretched bounds.
		float	dmo = MAR;
		
		xMin = xMinh = this.xMin * strechFaktoroX;
		xMaks = xMaxh = this.xMaks * strechFaktoroX;
		xDelta = ( xMaxh - xMinh ) / 2;
		yMin = yMinh = this.yMin * strechFaktoroY;
		yMaks = yMaxh = this.yMaks * strechFaktoroY;
		yDelta = ( yMaxh - yMinh ) / 2;
		
		// Handles run around the box: 0 is at xMin,yMin, 1 is mid left, 2 is at xMin,yMaks, 3 is
		// mid yMaks, 4 is at xMaks,yMaks, 5 is mid right, 6 is at xMaks,yMin and 7 is mid yMin.
		// Handle i faces handle i+4 mod 8.
		strechpunktoj[0].x = xMin - dmo;
		strechpunktoj[0].y = yMin - dmo;
		strechpunktoj[1].x = xMin - dmo;
		strechpunktoj[1].y = yMin + yDelta;
		strechpunktoj[2].x = xMin - dmo;
		strechpunktoj[2].y = yMaks + dmo;
		strechpunktoj[3].x = xMin + xDelta;
		strechpunktoj[3].y = yMaks + dmo;
		strechpunktoj[4].x = xMaks + dmo;
		strechpunktoj[4].y = yMaks + dmo;
		strechpunktoj[5].x = xMaks + dmo;
		strechpunktoj[5].y = yMin + yDelta;
		strechpunktoj[6].x = xMaks + dmo;
		strechpunktoj[6].y = yMin - dmo;
		strechpunktoj[7].x = xMin + xDelta;
		strechpunktoj[7].y = yMin - dmo;
	}
	
	
	
	//--- trenuStrechpunkton
	
	@Override
	void trenuStrechpunkton( float xRaw, float yRaw ) {
		
		// These locals are overwritten before use in every branch below.
		float		xMin = strechpunktoj[0].x,
		xMaks = strechpunktoj[4].x,
		yMin = strechpunktoj[0].y,
		yMaks = strechpunktoj[4].y,
		xTurna, yTurna, x0, y0,
		larg, delt;
		
		int		turnindex;
		
		//--- malrotaciigu la trenitan punkton
		
		malrotaciigu( xRaw, yRaw, trenMezo.x, trenMezo.y, angulo() );
		
		xTurna = trans.x; yTurna = trans.y;
		
		// The opposite handle stays fixed as the anchor, e.g. dragging handle 2 anchors at handle
		// 6.
		turnindex = ( indTrafPunkt + 4 ) % 8;
		
		x0 = strechpunktoj[turnindex].x;
		y0 = strechpunktoj[turnindex].y;
		
		//--- tenu minimuman distancon de 15 al la kontraŭa strechpunkto
		
		if ( ( indTrafPunkt == 0 ) ||
			 ( indTrafPunkt == 1 ) ||
			 ( indTrafPunkt == 2 ) ) {
			
			// Handles 0, 1 and 2 lie on the xMin side, so the dragged x is held at least MINSTRECH
			// left of the anchor. 4, 5 and 6 are held to the right.
			if ( ( x0 - xTurna ) < MINSTRECH ) xTurna = x0 - MINSTRECH;
		}
		
		else if ( ( indTrafPunkt == 4 ) ||
			 ( indTrafPunkt == 5 ) ||
			 ( indTrafPunkt == 6 ) ) {
			
			if ( ( xTurna - x0 ) < MINSTRECH ) xTurna = x0 + MINSTRECH;
		}
		
		
		// Handles 2, 3 and 4 lie on the yMaks side and must stay at least MINSTRECH above the
		// anchor in y. 6, 7 and 0 must stay below it.
		if ( ( indTrafPunkt == 2 ) ||
			 ( indTrafPunkt == 3 ) ||
			 ( indTrafPunkt == 4 ) ) {
			
			if ( ( yTurna - y0 ) < MINSTRECH ) yTurna = y0 + MINSTRECH;
		}
		
		else if ( ( indTrafPunkt == 6 ) ||
			 ( indTrafPunkt == 7 ) ||
			 ( indTrafPunkt == 0 ) ) {
			
			if ( ( y0 - yTurna ) < MINSTRECH ) yTurna = y0 - MINSTRECH;
		}
		
		//	rekalkulu la strechfaktorojn laŭ la trenita punkto
		
		if ( ( indTrafPunkt % 2 ) == 0 ) {
			
			// A corner sets both sides. The handle span minus MAR2, divided by the unstretched
			// size, gives the factor. If the span minus MAR2 is 200 and largheco is 100, factorX
			// is 2.
			xMin = Math.min( xTurna, x0 );
			xMaks = Math.max( xTurna, x0 );
			yMin = Math.min( yTurna, y0 );
			yMaks = Math.max( yTurna, y0 );
			larg = xMaks - xMin;
			delt = yMaks - yMin;
			
			strechFaktoroX = ( larg - MAR2 ) / largheco;
			
			// kvadrata makes displayed height equal displayed width. With factorX 2, largheco 100
			// and alteco 50, factorY becomes 4 and both sides show 200. fiksprop instead makes
			// displayed height equal width times proporcio.
			if ( kvadrata ) strechFaktoroY = strechFaktoroX * largheco / alteco;
			else if ( fiksprop ) strechFaktoroY = strechFaktoroX * largheco * proporcio / alteco;
			else strechFaktoroY = ( delt - MAR2 ) / alteco;
		}
		
		else if ( ( indTrafPunkt == 1 ) || ( indTrafPunkt == 5 ) ) {
			
			// Handles 1 and 5 change only the width. The height follows only when the shape is
			// square or has a fixed ratio.
			xMin = Math.min( xTurna, x0 );
			xMaks = Math.max( xTurna, x0 );
			larg = xMaks - xMin;
			
			strechFaktoroX = ( larg - MAR2 ) / largheco;
			
			if ( kvadrata ) strechFaktoroY = strechFaktoroX * largheco / alteco;
			else if ( fiksprop ) strechFaktoroY = strechFaktoroX * largheco * proporcio / alteco;
			
		}
		else {
			
			// Handles 3 and 7 change only the height. The width follows only under the same locks.
			yMin = Math.min( yTurna, y0 );
			yMaks = Math.max( yTurna, y0 );
			delt = yMaks - yMin;
			
			strechFaktoroY = ( delt - MAR2 ) / alteco;
			
			if ( kvadrata ) strechFaktoroX = strechFaktoroY * alteco / largheco;
			else if ( fiksprop ) strechFaktoroX = strechFaktoroY * alteco / largheco / proporcio;
		}
		
		//--- and please update the strechpunktoj
		
		rekalkuluStrechpunktojn();
	}
	
	
	//--- nova mez-punkto
	
	@Override
	void novaMezaPunkto() {

		// The old centre is saved because super.novaMezaPunkto replaces mezo.
		float		x0 = mezo.x,
		y0 = mezo.y,
		dx, dy;
		
		super.novaMezaPunkto();
		
		//---	movu la nodojn kaj regpunktojn je la malstrechita
		//		movo de la mezo, por ke la formo restu sur sia loko
		
		malrotaciigu( mezo.x, mezo.y, x0, y0, angulo() );
		// The centre shift, un-rotated and divided by the stretch, is the shift in node units. Old
		// centre (100,100), new centre (110,100), angle 0 and factorX 2 give dx 5. Moving the
		// nodes by -5 offsets the +10 screen move, so the shape stays in place.
		dx = ( trans.x - x0 ) / strechFaktoroX;
		dy = ( trans.y - y0 ) / strechFaktoroY;
		
		
		if ( nodoj != null ) {
			for ( int i = 0; i < nodoj.length; i++ ) {
				nodoj[i].x = nodoj[i].x - dx;
				nodoj[i].y = nodoj[i].y - dy;
			}
		}
		
		if ( regpunktoj != null ) {
			for ( int i = 0; i < regpunktoj.length; i++ ) {
				regpunktoj[i].x = regpunktoj[i].x - dx;
				regpunktoj[i].y = regpunktoj[i].y - dy;
			}
		}
		
	}	
	
	
	//--- preparuVojon
	
	void preparuVojon( GeneralPath vojo, float x, float y )
	{
		// The path object is reused, so it is cleared first.
		vojo.reset();
		vojo.moveTo( nodojTrans[0].x + x, nodojTrans[0].y + y );
		
		int		nPunktoj = nodojTrans.length;
		
		// Each curved segment uses the control before its end node. The closing curve uses the
		// last control, but only with more than two nodes. A closed two-node shape only gets
		// closePath.
		if ( kurbigebla && ( regpunktojTrans != null ) )
		{
			for ( int i = 1; i < nPunktoj; i++ ) {
				vojo.quadTo( 
							regpunktojTrans[i-1].x + x, 
							regpunktojTrans[i-1].y + y, 
							nodojTrans[i].x + x, 
							nodojTrans[i].y + y );
			}
			if ( fermita )
			{
				if ( nPunktoj > 2 )
					vojo.quadTo( 
								regpunktojTrans[nPunktoj - 1].x + x, 
								regpunktojTrans[nPunktoj - 1].y + y, 
								nodojTrans[0].x + x, 
								nodojTrans[0].y + y );
				vojo.closePath();
			}
		}
		else {
			// The straight variant also closes only with more than two nodes.
			for ( int i = 1; i < nPunktoj; i++ ) {
				vojo.lineTo( nodojTrans[i].x + x, nodojTrans[i].y + y );
			}
			if ( fermita ) {
				if ( nPunktoj > 2 ) vojo.closePath();
			}
		}
	}		
	
	//------------------------------------------------------------	
	//--->>>	--o-- desegnu --o--
	//------------------------------------------------------------
	
	@Override
	public void desegnu( Graphics2D kk, Formo formo, float x, float y, float xTurna, float yTurna ) {
		
		Color 	koloro = null, dikKoloro = null, ombroKoloro;
		AffineTransform af0;
		
		float	IsX, IsY;
		
		// The draw origin becomes the centre, matching the centre-relative Trans arrays.
		x += mezoX();
		y += mezoY();
		
		IsX = strechFaktoroX();
		IsY = strechFaktoroY();
		
		// The Trans arrays are refreshed here on each draw. Hit tests and svg read them
		// afterwards.
		strechuPunktojn( mezo.x, mezo.y, IsX, IsY );
		// Edge thickness scales by the geometric mean of the factors. Thickness 2 with factors 4
		// and 1 gives 2 × 2 = 4.
		strechDikeco = dikecoDeRando * ( float ) Math.sqrt( IsX * IsY );
		
		
		kk.setStroke( formo.peniko() );
		// The saved transform is put back at the end so the rotation does not leak into later
		// drawing.
		af0 = kk.getTransform();
		kk.rotate( Math.toRadians( angulo() ), x + xTurna, y + yTurna );
		
		/* --- unue kreu la ombron ---*/
		
		if ( ( kielPentri == NORMALE ) && formo.ombro() ) {

			ombroKoloro = formo.koloro( OMBROKOLORO );

			// The shadow offset is un-rotated so that, after the graphics rotation, it lands at
			// ombroX,ombroY on screen.
			malrotaciigu( ombroX(), ombroY(), 0, 0, angulo() );
			preparuVojon( vojo, x + xTurna + trans.x, y + yTurna + trans.y );
			kk.setPaint( ombroKoloro );
			
			if ( kiaFormo == Speco.LINIO ) kk.draw( vojo );
			else kk.fill( vojo );
		}
		
		/* --- nun prezenti ---*/
		
		preparuVojon( vojo, x + xTurna, y + yTurna );
		
		//--- kielPentri: 2 grize, 1 per koloro 4, 0 farbu se farbita
		
		if ( kielPentri == GRIZE ) koloro = GRIZA;
		else {
			// The fill colour stays null when no case matches, and desegnuFormon then skips the
			// fill.
			if ( kielPentri == TRAVIDEBLE ) koloro = formo.koloro( TRAVIDEBLAKOLORO );
			else if ( ( kielPentri == NORMALE ) && farbita )
				koloro = formo.koloro( INTERNOKOLORO );
		}
		
		// A negative thickness leaves the edge colour null, so no edge is drawn.
		if ( formo.dikeco() >= 0 ) dikKoloro = formo.koloro( RANDOKOLORO );
		
		desegnuFormon( kk, vojo, koloro, dikKoloro );
		
		desegnuPunktojn( kk );		
		
		kk.setTransform( af0 );
	}
	
	
	void desegnuPunktojn( Graphics2D kk ) {
		
		int		n;
		
		n = nodoj.length;
		
		// Markers appear only for the shape that is hit, and only while it was just hit or
		// dragging is on.
		if ( ( trafitaFormo() == this ) && ( jhusTrafita() || trenreg ) ) {
			
			if ( montruNodojn ) {
				
				Desegnu.punktojn( kk, nodojTrans, mezo, n, Color.red );
				
				if ( kurbigebla ) {
					// An open shape, or a two-node one, uses one control fewer than it has nodes,
					// so the last control is not shown.
					if ( !fermita || ( n == 2 ) ) n--;
					Desegnu.punktojn( kk, regpunktojTrans, mezo, n, Color.blue );
				}
			}
			else desegnuStrechliniojn( kk, Color.red );
		}
	}
	
	void desegnuFormon( Graphics2D kk, Shape vojo, Color kolFarbo, Color kolRando )
	{
		/*--- jen koloro indikita, farbu --*/
		
		if ( kolFarbo != null )
		{
			kk.setPaint( kolFarbo );
			kk.fill( vojo );
		}
		
		/*--- desegnu la randon ---*/
		
		if ( kolRando != null )
		{
			// Edges thinner than 0.1 are not drawn even when a colour is given.
			if ( dikecoDeRando >= 0.1f )
			{
				kk.setPaint( kolRando );
				kk.draw( vojo );
			}
		}
	}	
	
	
	
	
	//------------------------------------------------------------	
	//---	nodoj[], kiuj rilatas al nun aktuala larĝeco kaj
	//		alteco de objekto
	//------------------------------------------------------------
	
	@Override
	void nodoj( Punkto[] punktoj ) {
		// The Trans array is resized to match. regpunktoj is left unchanged.
		this.nodoj = punktoj;
		nodojTrans = kreuMatriconPunktoj( punktoj.length );
	}
	
	
	void regpunktoj( Punkto[] punktoj ) {
		
		this.regpunktoj = punktoj;
		regpunktojTrans = kreuMatriconPunktoj( punktoj.length );
	}
	
	
	
	//------------------------------------------------------------	
	//--->>>	konservo (serialisu) formon
	//------------------------------------------------------------
	
	
	/*---	matrico de entjeroj kiu prezentas la formon: esencaj
	 parametroj de la formo, kaj la nodoj kaj regpunktoj.
	 ---*/
	
	@Override
	int nEntjeroj() {
		// Layout: the common values, 2 stretch factors, the node count, 2 ints per node, the
		// control count, then 2 ints per control. With 3 nodes and 3 controls that is the common
		// count plus 16.
		int		n = ( regpunktoj == null ) ? 0 : regpunktoj.length;
		return ( nEntjerojKomunaj() + 2 + 1 + nodoj.length * 2 + 1 + n * 2 );
	}
	
	
	@Override
	public int pleniguMatriconEnt( int[] mat, int pos ) {
		
		int		nEnt = nEntjeroj();
		
		// When the array is too small, nothing is written and pos is returned unchanged.
		if ( pos + nEnt > mat.length ) {
			System.err.println( "Linia Formo, pleniguMatriconEnt: matrico estas tro malgranda." );
			return pos;
		}
		
		int		mPoz = pleniguMatriconKomunaj( mat, nEnt, pos );
		// Floats are stored as their raw int bits. preparuFormon reads them back in this exact
		// order.
		mat[mPoz++] = Float.floatToIntBits( strechFaktoroX );
		mat[mPoz++] = Float.floatToIntBits( strechFaktoroY );
		mat[mPoz++] = nodoj.length;
		for ( int i = 0; i < nodoj.length; i++ ) {
			mat[mPoz++] = Float.floatToIntBits( nodoj[i].x );
			mat[mPoz++] = Float.floatToIntBits( nodoj[i].y );
		}
		
		// A null control array is stored as count 0.
		int		n = ( regpunktoj == null ) ? 0 : regpunktoj.length;
		
		mat[mPoz++] = n;
		for ( int i = 0; i < n; i++ ) {
			mat[mPoz++] = Float.floatToIntBits( regpunktoj[i].x );
			mat[mPoz++] = Float.floatToIntBits( regpunktoj[i].y );
		}
		
		return mPoz;
	}
	
	
	
	//--- faruMatriconG ---
	//--->	konservado kiel gardogrando-matrico
	
	@Override
	public String faruMatriconG( String nomo ) {
		
		String		str = "";
		float		xMin, xMaks, yMin, yMaks;
		
		//--- majusklu versio de la nomo
		
		String		nomo2 = nomo.toUpperCase();
		String		int1 = "   final static int     ";
		String		flo1 = "   final static float";
		float		x, y;
		
		//--- trovu xMin, xMaks, yMin, yMaks
		
		xMaks = xMin = nodoj[0].x;
		yMaks = yMin = nodoj[0].y;
		
		for ( int i = 0; i < nodoj.length; i++ ) {
			x = nodoj[i].x;
			y = nodoj[i].y;
			if ( x > xMaks ) xMaks = x;
			if ( x < xMin ) xMin = x;
			if ( y > yMaks ) yMaks = y;
			if ( y < yMin ) yMin = y;
		}
		
		str += "\r\n";
		str += int1 + nomo2 + "_N  = " + nodoj.length + ";\r\n\r\n";
		str += flo1 + "   " + nomo2 + "_X  = " + mezo.x + "f;\r\n";
		str += flo1 + "   " + nomo2 + "_Y  = " + mezo.y + "f;\r\n\r\n";
		str += flo1 + "   " + nomo2 + "_W = " + ( xMaks - xMin ) + "f;\r\n";
		str += flo1 + "   " + nomo2 + "_H  = " + ( yMaks - yMin ) + "f;\r\n\r\n";
		
		//--- nodoj x
		
		float		xVal, yVal;
		
		str += flo1 + "[] " + nomo2 + "_N_X = \r\n      {";
		for ( int i = 0; i < nodoj.length; i++ ) {
			// Coordinates are written absolute by adding the centre back.
			xVal = nodoj[i].x + mezo.x;
			str += " " + xVal + "f,";
			
		}
		str += "}; \r\n";
		
		//--- nodoj y
		
		str += flo1 + "[] " + nomo2 + "_N_Y = \r\n      {";
		for ( int i = 0; i < nodoj.length; i++ ) {
			yVal = nodoj[i].y + mezo.y;
			str += " " + yVal + "f,";
			
		}
		str += "}; \r\n";
		
		//--- regpunktoj x
		
		str += flo1 + "[] " + nomo2 + "_C_X = \r\n      {";
		// This expects regpunktoj to be set, because it is read without a null check.
		for ( int i = 0; i < regpunktoj.length; i++ ) {
			xVal = regpunktoj[i].x + mezo.x;
			str += " " + xVal + "f,";
			
		}
		str += "}; \r\n";
		
		//--- regpunktoj y
		
		str += flo1 + "[] " + nomo2 + "_C_Y = \r\n      {";
		for ( int i = 0; i < regpunktoj.length; i++ ) {
			yVal = regpunktoj[i].y + mezo.y;
			str += " " + yVal + "f,";
		}
		str += "}; \r\n\r\n";
		
		// --- rezervu la laboro matricojn
		
		String		nomo3 = nomo2.toLowerCase();
		
		
		// All four work arrays are sized by the node count _N.
		str += "   float[]   " + nomo3 + "_n_x = new float[" + nomo2 + "_N];\r\n";
		str += "   float[]   " + nomo3 + "_n_y = new float[" + nomo2 + "_N];\r\n";
		str += "   float[]   " + nomo3 + "_c_x = new float[" + nomo2 + "_N];\r\n";
		str += "   float[]   " + nomo3 + "_c_y = new float[" + nomo2 + "_N];\r\n\r\n";
		
		return str;
	}
	
	
	
	//--- faruMatriconFX ---
	//--->	konservado kiel FX-matrico
	
	@Override
	public String faruMatriconFX( String nomo ) {
		
		String		str = "";
		String		flo1 = "   final static float";
		float		x, y;
		float		xMin, xMaks, yMin, yMaks, xX, yX, x0, y0;
		
		//--- trovu xMin, xMaks, yMin, yMaks
		
		xMaks = xMin = nodoj[0].x;
		yMaks = yMin = nodoj[0].y;
		
		for ( int i = 0; i < nodoj.length; i++ ) {
			x = nodoj[i].x;
			y = nodoj[i].y;
			if ( x > xMaks ) xMaks = x;
			if ( x < xMin ) xMin = x;
			if ( y > yMaks ) yMaks = y;
			if ( y < yMin ) yMin = y;
		}
		
		str += "\r\n";
		
		str += "var   largheco: Number  = " + ( xMaks - xMin ) + ";\r\n";
		str += "var   alteco: Number    = " + ( yMaks - yMin ) + ";\r\n\r\n";
		str += "var  nodoj = [\r\n";
		
		//--- unua nodo, poste nodoj kun iliaj antaŭaj regpunktoj
		
		x0 = ( nodoj[0].x - xMin );
		// Coordinates are shifted so the bounding box starts at 0. The first node is written
		// alone.
		y0 = ( nodoj[0].y - yMin );
		str += "   " + x0 + ", " + y0 + ",\r\n";
		// Each later node is followed by the control of the segment ending at it. Nodes (-10,-5)
		// and (10,5) with control (0,0) give the lines "0, 0" and "20, 10, 10, 5". This expects
		// regpunktoj to be set.
		for ( int i = 1; i < nodoj.length; i++ ) {
			xX = ( nodoj[i].x - xMin );
			yX = ( nodoj[i].y - yMin );
			x = ( regpunktoj[i - 1].x - xMin );
			y = ( regpunktoj[i - 1].y - yMin );
			str += "   " + xX + ", " + yX + ", " + x + ", " + y + ",\r\n";
		}
		str += "];\r\n";
		
		return str;
	}
	
	
	
	
	
	//--- faruMatriconC ---
	//--->	konservado kiel C matrico
	//------------------------------------------------------------
	
	@Override
	public String faruMatriconC( String nomo ) {
		
		String		str = "";
		float		xMin, xMaks, yMin, yMaks;
		
		//--- majusklu versio de la nomo
		
		String		nomo2 = nomo.toUpperCase();
		String		int1 = "   const int     ";
		String		flo1 = "   const float";
		String		nod = "_N";
		String		xdim = "_X";
		String		ydim = "_Y";
		Punkto[]	c1, c2;
		float		x, y, x0, y0, x1, y1;
		
		// One cubic segment is built per control point, so both arrays follow the control count.
		c1 = new Punkto[regpunktoj.length];
		c2 = new Punkto[regpunktoj.length];
		
		//--- trovu xMin, xMaks, yMin, yMaks
		
		xMaks = xMin = nodoj[0].x;
		yMaks = yMin = nodoj[0].y;
		
		for ( int i = 0; i < nodoj.length; i++ ) {
			x = nodoj[i].x;
			y = nodoj[i].y;
			if ( x > xMaks ) xMaks = x;
			if ( x < xMin ) xMin = x;
			if ( y > yMaks ) yMaks = y;
			if ( y < yMin ) yMin = y;
		}
		
		str += "\r\n";
		str += int1 + nomo2 + nod + "  = " + nodoj.length + ";\r\n\r\n";
		str += flo1 + "   " + nomo2 + xdim + "  = " + mezo.x + "f;\r\n";
		str += flo1 + "   " + nomo2 + ydim + "  = " + mezo.y + "f;\r\n";
		str += flo1 + "   " + nomo2 + "_W  = " + ( xMaks - xMin ) + ";\r\n";
		str += flo1 + "   " + nomo2 + "_H  = " + ( yMaks - yMin ) + ";\r\n\r\n";
		
		//--- koordinatoj de la strektopunktoj
		
		int		n = nodoj.length;
		str += flo1 + " " + nomo2 + "_N_X[" + nomo2 + nod + "] =\r\n      {";
		for ( int i = 0; i < n; i++ ) {
			x = nodoj[i].x + mezo.x;
			str += " " + x + "f,";
		}
		str += "}; \r\n";
		str += flo1 + " " + nomo2 + "_N_Y[" + nomo2 + nod + "] =\r\n      {";
		for ( int i = 0; i < n; i++ ) {
			y = nodoj[i].y + mezo.y;
			str += " " + y + "f,";
		}
		str += "}; \r\n";
		
		//--- nun kreu la kubajn regpunktojn el la kvadrataj
		
		int		m = regpunktoj.length;
		
		// Segment i runs from node i through control i to node i2.
		for ( int i = 0; i < m; i++ ) {
			x0 = nodoj[i].x + mezo.x;
			y0 = nodoj[i].y + mezo.y;
			x = regpunktoj[i].x + mezo.x;
			y = regpunktoj[i].y + mezo.y;
			
			int		i2 = i + 1;
			// The last segment wraps back to node 0, matching the closing segment.
			if ( i2 == m ) i2 = 0;
			
			x1 = nodoj[i2].x + mezo.x;
			y1 = nodoj[i2].y + mezo.y;
			
			// Quadratic-to-cubic conversion: C1 = P0 + 2/3(Q−P0), and c2 below equals P1 +
			// 2/3(Q−P1). Example: P0 (0,0), Q (3,3), P1 (6,0) → C1 (2,2), C2 (4,2).
			c1[i] = new Punkto( ( x0 + ( float ) ( ( x - x0 ) * 2.0 / 3.0 ) ),
					( y0 + ( float ) ( ( y - y0 ) * 2.0 / 3.0 ) ) );
			
			c2[i] = new Punkto( ( c1[i].x + ( float ) ( ( x1 - x0 ) / 3.0 ) ),
					( c1[i].y + ( float ) ( ( y1 - y0 ) / 3.0 ) ) );
		}
		
		//--- koordinatoj de punktoj-c1
		
		str += flo1 + " " + nomo2 + "_C1_X[" + nomo2 + nod + "] = \r\n      {";
		for ( int i = 0; i < m; i++ ) {
			str += " " + c1[i].x + "f,";
		}
		str += "}; \r\n";
		
		str += flo1 + " " + nomo2 + "_C1_Y[" + nomo2 + nod + "] = \r\n      {";
		for ( int i = 0; i < m; i++ ) {
			str += " " + c1[i].y + "f,";
		}
		str += "}; \r\n";
		
		str += flo1 + " " + nomo2 + "_C2_X[" + nomo2 + nod + "] = \r\n      {";
		for ( int i = 0; i < m; i++ ) {
			str += " " + c2[i].x + "f,";
		}
		str += "}; \r\n";
		str += flo1 + " " + nomo2 + "_C2_Y[" + nomo2 + nod + "] = \r\n      {";
		for ( int i = 0; i < m; i++ ) {
			str += " " + c2[i].y + "f,";
		}
		str += "}; \r\n\r\n";
		
		// A pointer table lists the six constant arrays in a fixed order. The matching work arrays
		// and their table follow.
		str += "   const   float   *" + nomo2 + "[] =\r\n";
		str += "      { " + nomo2 + "_N_X, " + nomo2 + "_N_Y, ";
		str += nomo2 + "_C1_X, " + nomo2 + "_C1_Y, ";
		str += nomo2 + "_C2_X, " + nomo2 + "_C2_Y};\r\n\r\n";
		
		// --- rezervu la laboro matricojn
		
		String		nomo3 = nomo2.toLowerCase();
		
		
		str += "   float   " + nomo3 + "_n_x[" + nomo2 + nod + "];\r\n";
		str += "   float   " + nomo3 + "_n_y[" + nomo2 + nod + "];\r\n";
		str += "   float   " + nomo3 + "_c1_x[" + nomo2 + nod + "];\r\n";
		str += "   float   " + nomo3 + "_c1_y[" + nomo2 + nod + "];\r\n";
		str += "   float   " + nomo3 + "_c2_x[" + nomo2 + nod + "];\r\n";
		str += "   float   " + nomo3 + "_c2_y[" + nomo2 + nod + "];\r\n\r\n";
		
		str += "   float   *" + nomo3 + "[] =\r\n";
		str += "      { " + nomo3 + "_n_x, " + nomo3 + "_n_y, ";
		str += nomo3 + "_c1_x, " + nomo3 + "_c1_y, ";
		str += nomo3 + "_c2_x, " + nomo3 + "_c2_y};\r\n\r\n";
		
		return str;
	}	
	
	
	
	//----------------------------------------------------------------
	//---	normigu	
	//---
	//--->	skalu la formon tiel, ke ĝia pli granda dimensio estu 40,
	//---	kaj metu la mezon ĉe 28, 28
	//----------------------------------------------------------------
	
	
	
	
	@Override
	public void normigu() {
		
		float	larh, altH;
		
		larh = largheco * strechFaktoroX;
		altH = alteco * strechFaktoroY;
		
		// The larger displayed side becomes NORMAGRANDECO. Displayed 80 by 20 scales both factors
		// by NORMAGRANDECO/80. On a tie the height is used, which gives the same factor.
		if ( larh > altH ) normigaFaktoro = NORMAGRANDECO / larh;
		else normigaFaktoro = NORMAGRANDECO / altH;
		
		strechFaktoroX *= normigaFaktoro;
		strechFaktoroY *= normigaFaktoro;
		
		// Only the factors and the centre change. The nodes keep their centre-relative values.
		trenMezo.x = mezo.x = 28;
		trenMezo.y = mezo.y = 28;
		
	}
	
	
	//---
	
	@Override
	public void grandiguElKatalogo() {
		
		kresku( 2.0f );
	}
	
	//------------------------------------------------------------	
	//--->	preparu la formon
	//------------------------------------------------------------
	
	@Override
	int preparuFormon( int[] matr, int pos )
	{
		
		int		mPoz = pos, nPunktoj;
		Punkto[]	punktoj;
		
		// The read order mirrors pleniguMatriconEnt, and mPoz advances past each value read.
		mPoz = kolektuKomunajnParametrojn( matr, mPoz, this );
		strechFaktoroX( Float.intBitsToFloat( matr[mPoz++] ) );
		strechFaktoroY( Float.intBitsToFloat( matr[mPoz++] ) );
		
		
		//---	unue ni rezervu la nodojn
		
		nPunktoj = matr[mPoz++];
		// Each point takes two ints, x then y.
		punktoj = leguMatriconDePunktoj( matr, mPoz, nPunktoj );
		mPoz += nPunktoj * 2;
		
		// The setter also resizes nodojTrans.
		nodoj( punktoj );
		
		//---	se estas regpunktoj, ni ankaŭ rezervu ilin
		
		nPunktoj = matr[mPoz++];
		// With a control count of 0, regpunktoj keeps whatever it held before.
		if ( nPunktoj != 0 )
		{
			punktoj = leguMatriconDePunktoj( matr, mPoz, nPunktoj );
			mPoz += nPunktoj * 2;
			regpunktoj( punktoj );
		}
		
		
		// Bounds and stretch handles are rebuilt from the loaded nodes.
		kalkuluMaksMinXY( nodoj );
		kalkuluLarAlt();
		rekalkuluStrechpunktojn();
		
		
		return mPoz;
	}	
	
	//------------------------------------------------------------	
	//--->>>	svg
	//------------------------------------------------------------
	
	
	String svgPado( float x, float y ) {
		// Fewer than two nodes yield no path data.
		int n = nodoj.length;
		if ( n < 2 ) return "";
		
		StringBuilder out = new StringBuilder( "d=\"" );
		// Without control points each segment takes its first node as control, so it stays straight.
		Punkto[] reg = ( regpunktojTrans == null ) ? nodojTrans : regpunktojTrans;
		
		out.append( SVG.move( nodojTrans[0].x + x, nodojTrans[0].y + y, mezo ) );
		
		for ( int i = 0; i < n - 1; i++ ) {
			out.append( SVG.quad( reg[i].x + x, reg[i].y + y,
					nodojTrans[i + 1].x + x, nodojTrans[i + 1].y + y, mezo ) );
		}
		
		// The closing segment uses the last control, or the last node when there are no controls.
		if ( fermita )
			out.append( SVG.quad( reg[n - 1].x + x, reg[n - 1].y + y,
					nodojTrans[0].x + x, nodojTrans[0].y + y, mezo ) );
		
		out.append( "\" " );		// pado
		
		return out.toString();
	}
	
	
	@Override
	public String svg() {
		
		// Both paths get fill-opacity 0 and square caps, so only outlines are written, even for
		// closed shapes.
		final String	at0	= "<path ";
		final String	at1	= "/>\n";
		final String	at2	= "fill-opacity=\"0\" ";
		final String	at3 = SVG.cap( "square" );
		
		int 		n = nodoj.length;
		
		if ( n < 2 )
			return "";
		
		StringBuilder out = new StringBuilder( "" );
		
		String str1;
		
		// The shadow path comes first so it lies beneath the edge. Its offset is un-rotated as in
		// desegnu.
		if ( ombro ) {
			
			str1 = SVG.stroke( koloroDeOmbro, strechDikeco );
			
			out.append( at0 );
			malrotaciigu( ombroX(), ombroY(), 0f, 0f, angulo() );
			out.append( svgPado( trans.x, trans.y ) );
			out.append( at2 );
			out.append( at3 );
			out.append( str1 );
			out.append( at1 );
		}
		
		// strechDikeco is the value computed by the last desegnu.
		str1 = SVG.stroke( koloroDeRando, strechDikeco );
		
		out.append( at0 );
		out.append( svgPado( 0f, 0f ) );
		out.append( at2 );
		out.append( at3 );
		out.append( str1 );
		out.append( at1 );
		
		// Both paths are wrapped in one rotation about mezo by the shape's angle.
		str1 = SVG.rotate( out.toString(), mezo, angulo() );
		return str1;
	}
	
	
} // LiniaFormo
