import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** La lingvo restas por la sekva starto; sen lingvo.txt la programo demandas. */
class ParametrojTest
{
  @TempDir
  Path dosierujo;

  @Test
  void lingvoRestasMinuskle()
  {
    String hejmo = new File( dosierujo.toFile(), "hejmo").getPath();
    Parametroj.elskribuLingvon( hejmo, "Esperanto");

    assertEquals( "esperanto", Parametroj.akiruLingvon( hejmo));
    assertEquals( "", Parametroj.akiruLingvon( dosierujo.toString()));
  }

}// klaso ParametrojTest
