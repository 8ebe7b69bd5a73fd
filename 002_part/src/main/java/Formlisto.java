import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataOutputStream;
import java.util.Vector;

public class Formlisto extends Vector<Formo> {

  // La Formlisto ekzemplero gardas liston de la formoj,
  // kiuj apartenas al ia patrino.

  private String nomo;

  float[] dash  = { 7f,7f };
  BasicStroke rompitaLinio1, rompitaLinio2;  // por formKadro (rektangulo)

  private float xMin, yMin, xMaks, yMaks;    // por formKadro (rektangulo)

  public Formlisto(){
     super(30,15);    // komenca kapablo por 30 formoj,
                      // plilongigo kiam necese je 15
     nomo = "";

     rompitaLinio1 = new BasicStroke ( 3f,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER ,1f,dash,0f);
     rompitaLinio2 = new BasicStroke ( 1.1f,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER ,1f,dash,0f);

  }
  public Formlisto(String nomo){
     super(20,10);    // komenca kapablo por 20 formoj,
                      // plilongigo kiam necese je 10
     this.nomo = nomo;

     // por formKadro (rektangulo)
     rompitaLinio1 = new BasicStroke ( 3f,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER ,1f,dash,0f);
     rompitaLinio2 = new BasicStroke ( 1.1f,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER ,1f,dash,0f);
  }

  public void desegnu(Graphics2D g){

     for(int i = 0; i < this.size(); i++){
       Formo formo = get(i);
       formo.desegnu(g,formo,0f,0f,0f,0f);
     }

  }

  public String svg(){
    StringBuilder sb = new StringBuilder("");
    for(int i = 0; i < this.size(); i++){
         sb.append( get(i).svg() );
    }
    return sb.toString();
  }

  public String elskribu(DataOutputStream el){
    /* Ĉiu Formo elskribas propran parton; la unua eraro
       haltigas la elskribadon kaj revenas. */

    for (int i = 0; i < this.size(); i++){
        String eraro = get(i).elskribu(el);
        if (eraro != null) return eraro;
    }

    return null;

  }

  public void nomo(String nomo){
    this.nomo = nomo;
  }
  public String nomo(){ return nomo;}

  public void kalkuluDimensiojn(){
/*
      kalkulas la min kaj maks de la logika areo.
      Tiu areo enhavus la tutan aron de formoj.
*/

    int n = size();
    if (n == 0){
      xMin = 0f;    xMaks = 0f;
      yMin = 0f;    yMaks = 0f;
      return;
    }

    Formo f = get(0);  // la unua formo el la formolisto

    float mx = f.mezoX(), my = f.mezoY();
    f.kalkuluMaksMinRot(f.akiruStrechitajnNodojn(),0f,0f);

    xMaks = mx + f.xMaksRot();
    xMin  = mx + f.xMinRot();
    yMaks = my + f.yMaksRot();
    yMin  = my + f.yMinRot();

    for(int i = 1; i < n; i++){

      Formo formo = get(i);
      mx = formo.mezoX();
      my = formo.mezoY();

      formo.kalkuluMaksMinRot(formo.akiruStrechitajnNodojn(),0f,0f);

      float fMx = mx + formo.xMaksRot();
      float fmx = mx + formo.xMinRot();
      float fMy = my + formo.yMaksRot();
      float fmy = my + formo.yMinRot();

      if (fMx > xMaks ) xMaks = fMx;
      if (fmx < xMin ) xMin = fmx;

      if (fMy > yMaks ) yMaks = fMy;
      if (fmy < yMin ) yMin = fmy;

    }

  }

  public float xMaks(){ return xMaks; }
  public float xMin(){  return xMin; }
  public float yMaks(){ return yMaks; }
  public float yMin(){  return yMin; }

  public void  desegnuKadron(Graphics2D g){
      g.setStroke(rompitaLinio1);
      g.setColor(Color.white);

      int xMin0 = (int) xMin -2;
      int xMaks0 = (int) xMaks +2;
      int yMin0 = (int) yMin -2;
      int yMaks0 = (int) yMaks +2;

      g.drawLine( xMin0, yMin0, xMin0, yMaks0);
      g.drawLine( xMin0, yMaks0, xMaks0, yMaks0);
      g.drawLine( xMaks0, yMaks0, xMaks0, yMin0);
      g.drawLine( xMaks0, yMin0, xMin0 , yMin0);

      g.setStroke(rompitaLinio2);
      g.setColor(Color.red);

      g.drawLine( xMin0, yMin0, xMin0, yMaks0);
      g.drawLine( xMin0, yMaks0, xMaks0, yMaks0);
      g.drawLine( xMaks0, yMaks0, xMaks0, yMin0);
      g.drawLine( xMaks0, yMin0, xMin0 , yMin0);

  }

  static boolean kreuFormonEnFormliston(
                int[] nodoj, int pos, Patrino patrino, Formlisto fl){

// apartigu formon

    Formo f = Formo.kreuFormon(nodoj,pos);
    if (f == null){
        System.err.println("Formlisto, kreuFormonEnFormliston: malbonaj datumoj.");
        return false;
    }

    fl.add(f);                 // enmetiĝo en la formliston
    f.patrino(patrino);        // la patrino de la formo
    return true;
  }

  public static Formlisto kreu(int[] nodoj,int pos, Patrino patrino){
     int formnodonombro;
     Formlisto formlisto = new Formlisto();

      // la pos parametro devas montri ĉiam
      // la respektivan indekson de la nova formo
      // en la nodaro.

    while(pos < nodoj.length){

         formnodonombro = nodoj[pos];  // legu unuan nodon de la formo

         kreuFormonEnFormliston(nodoj,pos,patrino,formlisto);

         pos += formnodonombro;      //kalkulu sekvan lokon

    }

    return formlisto;
  }

  Punkto punkto = new Punkto();
  public void diagnozo(){
    for(int i = 0; i < this.size(); i++){
         Formo f = this.get(i);
         System.out.println( "------  formo " + (i + 1) + "   " + f.kiaFormo() );
         System.out.println("mezo.x = " + f.mezoX() + "  mezo.y = "+ f.mezoY() );
         System.out.println("largheco = " + f.largheco() + "  alteco = "+ f.alteco() );
    }
  }

}
