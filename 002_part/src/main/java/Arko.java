import java.awt.geom.Arc2D;

/**
 * Cirkla arko de punkto a al punkto b, fleksita al regpunkto; Nubo kunmetas sian konturon el tiaj
 * arkoj. La cirklo estas kalkulata kiel en Nubo.svgNubo, por ke la SVG kaj la desegnaĵo kongruu.
 */
public class Arko extends Arc2D.Float
{
   private Punkto a = new Punkto();
   private Punkto b = new Punkto();
   private Punkto reg = new Punkto();
   private Punkto centro = new Punkto();

   public Arko()
   {
      super(Arc2D.OPEN);
   }

   /**
    * La centro estas la punkto de la perpendikularo tra la mezo de ab plej proksima al la
    * regpunkto; la arko iras de a ĝis b maldekstrume (gradoj de Arc2D).
    */
   public void difinuArkonLauPunktoj(float regX, float regY, float aX, float aY, float bX, float bY)
   {
      a.x = aX;
      a.y = aY;
      b.x = bX;
      b.y = bY;
      reg.x = regX;
      reg.y = regY;

      XY.perpendikularaLinio1(a, b);
      XY.plejProksimaPunktoSurLinio(reg);
      centro.x = XY.x;
      centro.y = XY.y;

      float r = XY.distanco(b, centro);
      float komenco = XY.kalkuluAngulon(a, centro);
      float etendigho = XY.etendigho(komenco, XY.kalkuluAngulon(b, centro));

      setArc(centro.x - r, centro.y - r, 2 * r, 2 * r, komenco, etendigho, Arc2D.OPEN);
   }

}// klaso Arko
