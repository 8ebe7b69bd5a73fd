/*
 * Interface through which dialogs and tools reach the main drawing window: screen position and
 * size for placing dialogs, repainting, change notice through shanghita, the shape list, catalogue
 * loading and saving, point collection and user messages. GlitKolorDialogo casts it to JFrame, so
 * any implementation passed there must be a JFrame.
 */
import java.awt.Dimension;
import java.awt.Point;

/** Interfaco inter Grafikilo kaj aliaj klasoj. */
interface Grafikilo
{
  void requestFocus();
  void repaint();
  void shanghita();
  Point getLocationOnScreen();
  Dimension getSize();
  void atendasPozicion( Formo formo);
  Formlisto formlisto();
  void komencuKolektadonDePunktoj( String komando, int maksPunktoj);
  boolean konservuKatalogon( boolean prompti);
  void sharguKatalogon( String nomo);
  String pozicioDeBildtrabo();
  boolean konservuAlDisko( boolean petiNomon);
  void novaDesegnajho();
  void fermu();
  boolean kontroluShanghojnDeKatalogo();
  void informo( int tekstIndekso, String aldono, int daueco);
  char jesAuNe( String teksto, String jesButono, String neButono);
  KatalogoDialogo katalogoDialogo();
  void statoNORMALA();
  void fermuMarkDialogojn();

}// interfaco Grafikilo
