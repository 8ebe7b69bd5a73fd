/**
 * Punkto kun koordinatoj x kaj y, kiujn la kodo legas kaj skribas rekte.
 */
public class Punkto
{
   public float x;
   public float y;

   public Punkto()
   {
   }

   public Punkto( float x, float y)
   {
      this.x = x;
      this.y = y;
   }

}// klaso Punkto
