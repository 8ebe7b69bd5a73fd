import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** La krado kaj la lingvo restas por la sekva starto. */
class ParametrojTest
{
  @TempDir
  Path dosierujo;

  @Test
  void kradoKajLingvoRestas()
  {
    String hejmo = new File( dosierujo.toFile(), "hejmo").getPath();
    Parametroj.kradoHoriz( 12.5f);
    Parametroj.kradoVert( 30f);
    Parametroj.elskribuParametrojn( hejmo, "krado.txt");
    Parametroj.elskribuLingvon( hejmo, "Esperanto");
    Parametroj.kradoHoriz( 0f);
    Parametroj.kradoVert( 0f);

    assertTrue( Parametroj.leguParametrojn( hejmo, "krado.txt"));
    assertEquals( 12.5f, Parametroj.kradoHoriz());
    assertEquals( 30f, Parametroj.kradoVert());
    assertEquals( "esperanto", Parametroj.akiruLingvon( hejmo));
    assertEquals( "", Parametroj.akiruLingvon( dosierujo.toString()));
  }

}// klaso ParametrojTest
