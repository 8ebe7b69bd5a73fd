import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

/**
 * Helpaj funkcioj, kiuj resendas SVG-tekston por la svg()-metodoj de la formoj.
 * La nombroj estas skribataj kun Locale.ROOT (punkto kiel decimala signo).
 * Padaj komandoj finighas per spaco, same la atributoj, por ke la vokantoj
 * povu simple kunmeti ilin.
 */
public class SVG
{
   /** Koordinato kun du decimaloj. */
   private static String n(float v)
   {
      return String.format(Locale.ROOT, "%.2f", v);
   }

   /** Skalo kun kvar decimaloj. */
   private static String p(float v)
   {
      return String.format(Locale.ROOT, "%.4f", v);
   }

   private static String xy(float x, float y)
   {
      return n(x) + "," + n(y);
   }

   /* ------------------------ padaj komandoj ------------------------ */

   public static String move(float x, float y)
   {
      return "M " + xy(x, y) + " ";
   }

   public static String move(float x, float y, Punkto delto)
   {
      return move(x + delto.x, y + delto.y);
   }

   public static String move(Punkto p, Punkto delto)
   {
      return move(p.x + delto.x, p.y + delto.y);
   }

   public static String line(float x, float y)
   {
      return "L " + xy(x, y) + " ";
   }

   public static String line(float x, float y, Punkto delto)
   {
      return line(x + delto.x, y + delto.y);
   }

   public static String line(Punkto p, Punkto delto)
   {
      return line(p.x + delto.x, p.y + delto.y);
   }

   public static String quad(float regX, float regY, float x, float y)
   {
      return "Q " + xy(regX, regY) + " " + xy(x, y) + " ";
   }

   /** La delto estas aldonata al chiuj koordinatoj, ankau al la regpunkto. */
   public static String quad(float regX, float regY, float x, float y, Punkto delto)
   {
      return quad(regX + delto.x, regY + delto.y, x + delto.x, y + delto.y);
   }

   /* ------------------------ atributoj ------------------------ */

   public static String fill(Color k)
   {
      return "fill=\"" + Koloroj.koloroPorSVG(k) + "\" fill-opacity=\"" + Koloroj.alfaPorSVG(k) + "\" ";
   }

   /** Koloro, larĝo kaj opakeco de la streko; nenio pri la plenigo. */
   public static String stroke(Color k, float larghoDeStreko)
   {
      return "stroke=\"" + Koloroj.koloroPorSVG(k) + "\" stroke-width=\"" + n(larghoDeStreko)
             + "\" stroke-opacity=\"" + Koloroj.alfaPorSVG(k) + "\" ";
   }

   public static String cap(String kapo)
   {
      return "stroke-linecap=\"" + kapo + "\" ";
   }

   public static String family(String tiparo)
   {
      return "font-family=\"" + tiparo + "\" ";
   }

   public static String fontSize(int grandeco)
   {
      return "font-size=\"" + grandeco + "\" ";
   }

   /** Laŭ la bito Font.BOLD de la stilo. */
   public static String weight(int stilo)
   {
      return "font-weight=\"" + ((stilo & Font.BOLD) != 0 ? "bold" : "normal") + "\" ";
   }

   /** Laŭ la bito Font.ITALIC de la stilo. */
   public static String style(int stilo)
   {
      return "font-style=\"" + ((stilo & Font.ITALIC) != 0 ? "italic" : "normal") + "\" ";
   }

   /* ------------------------ grupoj ------------------------ */

   /**
    * Turnas la elementojn ĉirkaŭ 'centro'. Pozitiva angulo turnas kiel
    * Graphics2D.rotate(Math.toRadians(angulo)): dekstrume sur la ekrano, kie y iras malsupren.
    */
   public static String rotate(String elementoj, Punkto centro, float angulo)
   {
      return "<g transform=\"rotate(" + n(angulo) + " " + n(centro.x) + " " + n(centro.y) + ")\">\n"
             + elementoj + "</g>\n";
   }

   public static String scale(String elementoj, float sx, float sy)
   {
      return "<g transform=\"scale(" + p(sx) + " " + p(sy) + ")\">\n" + elementoj + "</g>\n";
   }

   /* ------------------------ parametroj ------------------------ */

   /** Largheco kaj alteco estas la tutaj dimensioj; rx kaj ry estas iliaj duonoj. */
   public static String parametrojElipso(float cx, float cy, float largheco, float alteco)
   {
      return "cx=\"" + n(cx) + "\" cy=\"" + n(cy) + "\" rx=\"" + n(largheco / 2f)
             + "\" ry=\"" + n(alteco / 2f) + "\"";
   }

   /**
    * La arka komando (post movo) ĝis 'fino' + (dx, dy). La etendiĝo estas en la gradoj de Arc2D:
    * pozitiva maldekstrume sur la ekrano, do sweep-flag 0; negativa dekstrume, do 1.
    */
   public static String parametrojArko(float largheco, float alteco, float etendigho,
                                        Punkto fino, float dx, float dy)
   {
      String grandaArko = Math.abs(etendigho) > 180f ? "1" : "0";
      String direkto = etendigho < 0f ? "1" : "0";
      return "A " + xy(largheco / 2f, alteco / 2f) + " 0 " + grandaArko + "," + direkto + " "
             + xy(fino.x + dx, fino.y + dy) + " ";
   }

   /** La tuta 'd' de arko de ovalo: movo al 'komenco' kaj arko ĝis 'fino', ambaŭ + (mezoX, mezoY). */
   public static String parametrojArko(Punkto komenco, float largheco, float alteco, float etendigho,
                                        Punkto fino, float mezoX, float mezoY)
   {
      return move(komenco.x + mezoX, komenco.y + mezoY)
             + parametrojArko(largheco, alteco, etendigho, fino, mezoX, mezoY);
   }

   /**
    * La tuta 'd' de rektangulo kun rondaj anguloj, kiel Teksto2.preparuVojon: ĉe ĉiu angulo
    * kurbo tra nodoj[i] al rondaRekt[k], poste linio al rondaRekt[k+1]; fine la pado fermiĝas.
    */
   public static String parametrojRondajAnguloj(Punkto[] nodoj, Punkto[] rondaRekt, Punkto delto)
   {
      StringBuilder d = new StringBuilder(move(rondaRekt[0], delto));
      int k = 1;
      for (int i = 0; i < 4; i++)
      {
         d.append(quad(nodoj[i].x, nodoj[i].y, rondaRekt[k].x, rondaRekt[k].y, delto));
         d.append(line(rondaRekt[(k + 1) % 8], delto));
         k += 2;
      }
      d.append("Z ");
      return d.toString();
   }

}// klaso SVG
