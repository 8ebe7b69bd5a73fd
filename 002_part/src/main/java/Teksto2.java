/*
 * Provides a text shape whose frame is a rounded rectangle. rondaRekt holds two points per corner.
 * preparuVojon joins them with quadratic curves bent through the corner points in nodojTrans, and
 * straight lines between them. svgPado hands the same points to the SVG helper.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.GeneralPath;

public class Teksto2 extends Teksto {

	public Teksto2() {
		super();
		// Eight points: where each of the four rounded corners starts and ends.
		rondaRekt = kreuMatriconPunktoj(8);
		kiaFormo = Speco.TEKSTO2;
	} // konstrulio

	public Teksto2(Punkto p, String nomoDeTiparo, int stiloDeTiparo, int tipargrandeco) {
		this();
		nodoj = kreuMatriconPunktoj(4);
		nodojTrans = kreuMatriconPunktoj(4);
		farbita = false;
		mezo.x = p.x; mezo.y = p.y;
		teksto(Internaciigo.akiru("DefaultTextString")[0]);
		this.nomoDeTiparo = nomoDeTiparo;
		this.stiloDeTiparo = stiloDeTiparo;
		this.grandecoDeTiparo = tipargrandeco;
		tiparo = new Font(this.nomoDeTiparo, this.stiloDeTiparo, this.grandecoDeTiparo);
		dikecoDeRando = 1.5f;
		farbita = true;
	} // konstrulio

	public Teksto2(Punkto p) {
		this(p, "Times New Roman", Font.PLAIN, 36);
		koloro(INTERNOKOLORO, Color.white, 1f);
		koloro(TEKSTOKOLORO, Color.black, 1f);
	} // konstrulio

	void preparuVojon(GeneralPath g, float dx, float dy) {
		// preparu GeneralPath
		preparuRondanRektangulon(radiusoDeAngulo());
		g.reset();
		g.moveTo( rondaRekt[0].x+dx, rondaRekt[0].y+dy);
		int k = 1;
		// Trace: k = 1 curves to rondaRekt[1] through corner 0, then lines to rondaRekt[2], and k
		// becomes 3. On the fourth pass k = 7, so k is set to -1 and the line goes back to
		// rondaRekt[0].
		for (int i=0; i<4; i++) {
			g.quadTo( nodojTrans[i].x+dx, nodojTrans[i].y+dy,
				rondaRekt[k].x+dx, rondaRekt[k].y+dy);
			if (k+1 >= 8) k = -1;
			g.lineTo( rondaRekt[k+1].x+dx, rondaRekt[k+1].y+dy);
			k += 2;
		}
		g.closePath();
	} // preparuVojon()

	
	String svgPado(float dx, float dy) {
		Punkto p = new Punkto();
		p.x = mezo.x + dx; p.y = mezo.y + dy;
		// The centre plus offset gives the position the SVG corners are placed around.
		return SVG.parametrojRondajAnguloj(nodojTrans, rondaRekt, p);
	} // svgPado

} // Teksto2
