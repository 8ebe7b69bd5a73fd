public class GlitOmbroX extends GlitButonoKampo
{
  public GlitOmbroX( Grafikilo grafikilo, String etkTeksto, String sEtk)
  {
    super( grafikilo, etkTeksto, sEtk, 5f, 15, -15, 10);
  }



  /**
   * Metas la tekstkampon laŭ la nova valoro de butono.
   */
  public void valoroAlTekstokampo( float ombroX)
  {
    // The flag brackets the slider update, so listeners that check it ignore the change made here.
    malatentuEventojn = true;

    int posicio = flosAlEnt( ombroX);
    glitbutono.setValue( posicio);
    kampo.setText( Float.toString( ombroX));

    Formo formo = Formo.trafitaFormo();

    if( formo != null)
      formo.ombroX( ombroX);

    malatentuEventojn = false;
  }



  /**
   * Konvertas la tekston kaj fiksas ĝin sur Formo.
   */
  public void tekstokampoAlFormo()
  {
    malatentuEventojn = true;

    float nov;

    try 
    {
      nov = Float.parseFloat(kampo.getText());
    }
    catch(NumberFormatException exc) 
    {
      // Unparsable text falls back to 5, the value given to the super constructor. The field keeps
      // its text.
      nov = 5f;
    }

    int novaPozicio = flosAlEnt(nov);
    glitbutono.setValue(novaPozicio);

    Formo formo = Formo.trafitaFormo();

    if( formo != null)
      formo.ombroX( nov);

    malatentuEventojn = false;
  }



}// fino de GlitOmbroX
