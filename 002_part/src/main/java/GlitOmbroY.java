public class GlitOmbroY extends GlitButonoKampo
{
  public GlitOmbroY( Grafikilo grafikilo, String etkTeksto, String sEtk)
  {
    super( grafikilo, etkTeksto, sEtk, 5f, 15, -15, 10);
  }



  /**
   * Metas la tekstkampon laŭ la nova valoro de butono.
   */
  public void valoroAlTekstokampo( float ombroY)
  {
    // The flag brackets the slider update, so listeners that check it ignore the change made here.
    malatentuEventojn = true;

    int posicio = flosAlEnt( ombroY);
    glitbutono.setValue( posicio);
    kampo.setText( Float.toString( ombroY));

    Formo formo = Formo.trafitaFormo();

    if( formo != null)
      formo.ombroY( ombroY);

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
      formo.ombroY( nov);

    malatentuEventojn = false;
  }



}// fino de GlitOmbroY
