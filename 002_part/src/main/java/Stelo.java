/*
 * Draws a fixed closed outline inside a stretchable rectangle shape. The outline is given once in
 * a 480 by 456 space; ghustigu rescales it around the centre to the current width and height.
 * preparuVojon and svgPado then multiply each point by the stretch factors and add an offset, so
 * both the on-screen path and the SVG text follow the same points.
 */
import java.awt.Color;
import java.awt.geom.GeneralPath;

public class Stelo extends Rektangulo {

	/**
	 * The design space of PUNKTO_X and PUNKTO_Y; ghustigu divides the current size by these values
	 * to get the scale.
	 */
	private static final float LARGHECO = 480;
	private static final float ALTECO = 456;
	private static final float MINLARGHECO = 11;
	private static final float MINALTECO = 10.45f;
	/**
	 * The last pair repeats the first, so the drawn line returns to its start. Both arrays must
	 * have the same length as punktoj, because ghustigu indexes punktoj with each of them.
	 */
	float[] PUNKTO_X = {1, 184, 240, 299, 480, 333, 389, 240, 93, 149, 1};
	float[] PUNKTO_Y = {175, 175, 2, 175, 175, 282, 456, 350, 456, 282, 175};
	Punkto[] punktoj;

	public Stelo() {
		super();
		kiaFormo = Speco.STELO;
		// Eleven points, one per coordinate pair, so ghustigu can write every index.
		punktoj = kreuMatriconPunktoj(PUNKTO_X.length);
	} // konstruilo

	public Stelo(Punkto p) {
		this();
		if (p == null) return;
		nodoj = kreuMatriconPunktoj(4);
		alteco = 40;
		largheco = 40;
		xMin = p.x; yMin = p.y;
		// p is the top-left corner of a 40 by 40 box; for p = (100, 50) the box spans 100..140 by
		// 50..90 and the centre is (120, 70).
		xMaks = xMin + largheco; yMaks = yMin + alteco;
		trenMezo.x = mezo.x = xMin + largheco/2;
		trenMezo.y = mezo.y = yMin + alteco/2;

		rekalkuluNodojn(largheco, alteco);
		rekalkuluStrechpunktojn(mezo.x, mezo.y,
                                        largheco + MAR2, 
									    alteco + MAR2);
		// Must run after largheco and alteco are set, since it scales by them.
		ghustigu();
		koloro(INTERNOKOLORO, Color.yellow, 1f);
		dikecoDeRando = 1.0f;
		farbita = true;
		kvadrata = true;
	} // konstruilo

	/**
	 * Example with largheco 40: s = 40/480, so x 480 becomes (480 - 240) * s = 20, and x 1 becomes
	 * about -19.9. The points are relative to the centre and span half the size each way.
	 */
	private void ghustigu() {
		// skala
		float s = largheco / LARGHECO;
		float lmezo = LARGHECO / 2;
		for (int i=0; i<PUNKTO_X.length; i++) {
			punktoj[i].x = (PUNKTO_X[i] - lmezo) * s;
		}

		s = alteco / ALTECO;
		lmezo = ALTECO / 2;
		for (int i=0; i<PUNKTO_Y.length; i++) {
			punktoj[i].y = (PUNKTO_Y[i] - lmezo) * s;
		}
	} // ghustigu

	void preparuVojon(GeneralPath g, float dx, float dy) {
		// preparu GeneralPath
		ghustigu();
		g.reset();
		g.moveTo( dx+punktoj[0].x*strechFaktoroX, dy+punktoj[0].y*strechFaktoroY);
		for (int i=1; i<punktoj.length; i++) {
			g.lineTo( dx+punktoj[i].x*strechFaktoroX, dy+punktoj[i].y*strechFaktoroY);
		}
		g.closePath();
	} // preparuVojon()

	/**
	 * Uses the points from the last ghustigu call. No close command is added, but the last point
	 * equals the first.
	 */
	String svgPado(float dx, float dy) {
		float x = punktoj[0].x * strechFaktoroX;
		float y = punktoj[0].y * strechFaktoroY;
		StringBuilder res = new StringBuilder("");

		res.append(SVG.move(x+dx,y+dy));
		for (int i=1; i<punktoj.length; i++) {
			x = punktoj[i].x * strechFaktoroX;
			y = punktoj[i].y * strechFaktoroY;
			res.append(SVG.line(x+dx,y+dy));
		}
		
		return res.toString();
	} // svgPado()

	public String svg() {
		String svgAg = "<path d=\"",
		fino = "/>\n";
		StringBuilder str = new StringBuilder("");
		
		// The shadow path is appended first, so the main path is drawn over it.
		if (ombro) {
			String fill = farbita ? SVG.fill(koloroDeOmbro) : "";

			str.append(svgAg);
			malrotaciigu(ombroX(), ombroY(), 0, 0, angulo());
			str.append(svgPado(mezo.x+trans.x, mezo.y+trans.y));
			str.append("\" "); str.append(fill);
			str.append(fino);
		}
		
		String cap = SVG.cap("square"),
		fill = farbita ? SVG.fill(koloroDeInterno) : "",
		stroke = SVG.stroke(koloroDeRando, strechDikeco);

		str.append(svgAg);
		str.append(svgPado(mezo.x,mezo.y));
		str.append("\" ");
		str.append(fill); str.append(cap);
		str.append(stroke);
		str.append(fino);
		// The whole group, shadow included, is rotated around mezo.
		return SVG.rotate(str.toString(), mezo, angulo());
	} // public String svg()

} // Stelo
