/**
 * Polygon shape that the point-array constructor makes closed and filled. Hit testing is handed to
 * trafisRandonInternon. svg writes an optional shadow path moved by the shadow offset, then the
 * main path, and wraps both in one rotation about mezo.
 */
class Plurlatero extends LiniaFormo
{
	public Plurlatero(Punkto[] punktoj)
	{
		super(punktoj);
		kiaFormo = Speco.PLURLATERO;
		fermita = true;
		farbita = true;
	}
	
	public Plurlatero()
	{
		kiaFormo = Speco.PLURLATERO;
	}
	
	public boolean trafisFormon(float xVid, float yVid, float mezoX,float mezoY, float angulo)
	{
		return trafisRandonInternon(xVid,yVid,mezoX,mezoY,angulo);
	}
	
	public String svg()
	{
		String komenco = "<path ";
		String fino = "/>\n";
		String kapinoj = SVG.cap("square");
		
		// With fewer than two nodes there is no path to draw, so nothing is written.
		if (nodoj.length < 2) return "";
		
		StringBuilder svg = new StringBuilder("");
		String plenigoOmbro = "";
		String plenigo = "";
		String konturo = "";
		
		if (ombro) {
			plenigoOmbro = farbita ? SVG.fill(koloroDeOmbro) : "";
			svg.append(komenco);
			malrotaciigu(ombroX(),ombroY(),0,0,angulo());
			svg.append(svgPado(trans.x,trans.y));
			svg.append(plenigoOmbro);
			svg.append(fino);
		}
		
		konturo = SVG.stroke(koloroDeRando,strechDikeco);
		plenigo = farbita ? SVG.fill(koloroDeInterno) : "";
		svg.append(komenco);
		svg.append(svgPado(0,0));
		svg.append(plenigo);
		svg.append(kapinoj);
		svg.append(konturo);
		svg.append(fino);
		return SVG.rotate(svg.toString(),mezo,angulo());
	}
}
