import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.GeneralPath;

// Mi konservas kelkajn valorojn kiuj estas nereferenceblaj de la interna programo, sed tamen utilaj por plia konado
// pri la formo.


public class Angulhoko extends Rektangulo
{
    static final int PUNKTOJ_N = 4;
    
    // La promenantaj valoroj taŭgas por kalkuli la grandecrilatoj kaj alĝustiĝi.
    static final float
	PUNKTO_X = 300.5f, PUNKTO_Y = 91,
	LARGHECO = 61, ALTECO = 118;
        
    // ĉi tio estas la originala formo
    
    
    static final float[] PUNKTOJ_X = { 331f, 270, 330f, 301f};
    /**
     * PUNKTOJ_Y must match PUNKTOJ_X in length, and both must hold PUNKTOJ_N entries.
     */
    static final float[] PUNKTOJ_Y = { 32f, 89f, 150f, 89f};
    
    
    Punkto[] punktoj;
    
    // ---------------------------------------------------------------------------------
    // krea etvaloran angulhokon
    
    public Angulhoko() {
	kiaFormo = Speco.ANGULHOKO;
	// Allocated here so that ghustigu can write into it.
	punktoj = kreuMatriconPunktoj(PUNKTOJ_N);
    }
    // krea angulhokon ĉe la donita punkto
    public Angulhoko(Punkto p) {
	this();

        // With no point, only the empty point array exists and ghustigu is not run.
        if(p == null)  return;
        
        nodoj = kreuMatriconPunktoj(4);
        
	xMin = p.x;
        yMin = p.y;
        xMaks = p.x + LARGHECO;
	yMaks = p.y + ALTECO;
	
	alteco = 40f;
	// For alteco 40, largheco = 40 * 61 / 118 ≈ 20.68.
	largheco = alteco * LARGHECO / ALTECO;
	
	trenMezo.x = mezo.x = xMin + largheco / 2;
	trenMezo.y = mezo.y = yMin + alteco / 2;

	rekalkuluNodojn(largheco, alteco);
	rekalkuluStrechpunktojn(mezo.x, mezo.y, largheco + MAR2, alteco + MAR2);
	
	// largheco and alteco must be set before this call.
	ghustigu();
	koloro(INTERNOKOLORO, Color.black, 1f);
	dikecoDeRando = 1f;
	farbita = true;
    }
    
    // fiksigas la punktojn de la originala formo al la nuna grandeco
    private void ghustigu() {
	float dx, dy;
	int i;
        
	dx = largheco / LARGHECO;
	dy = alteco / ALTECO;
	
	// With alteco 40 both factors are about 0.339, so point 0 maps to about (10.34, -20.0).
	for(i = 0; i < PUNKTOJ_X.length; i++) {
	    punktoj[i].x = (PUNKTOJ_X[i]-PUNKTO_X)*dx;
	    punktoj[i].y = (PUNKTOJ_Y[i]-PUNKTO_Y)*dy;
	}
       
	}
    
    // ---------------------------------------------------------------------------------

    
    // redesegnas la jam ekzistantan formon lau la strechpunktoj-trenado
    
    void preparuVojon(GeneralPath v, float xA, float yA) {
	int n = PUNKTOJ_N; 

	// The points are recomputed on every call so that the current size applies.
	ghustigu();

	v.reset();   
	v.moveTo(xA + punktoj[0].x * strechFaktoroX, yA + punktoj[0].y * strechFaktoroY);
        
        // The outline is four straight edges. closePath joins the last point back to the first.
        for(int i = 1; i < n; i++) {
          v.lineTo(punktoj[i].x*strechFaktoroX+xA, punktoj[i].y*strechFaktoroY+yA);
	}
	v.closePath();
    }
    
    public BasicStroke peniko() {
	// A new round-capped, round-joined stroke is built on every call, so changes to strechDikeco
	// take effect immediately.
	peniko = new BasicStroke(strechDikeco, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	
	return peniko;
    }
}
