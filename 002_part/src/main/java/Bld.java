/*
 * Loads an icon from the classpath folder /icons through the class of the given object, and
 * returns null when the resource is missing; objekto must not be null.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

public class Bld {
    public Bld(Class klaso) {
    }

    // -------------------------------------------------------------------------------------

    public static ImageIcon akiru(String nomo, Object objekto) {
        byte[] bufro = null;

        // The leading slash makes the path absolute, so it does not depend on the package of
        // objekto's class.
        InputStream enirejo = objekto.getClass().getResourceAsStream("/icons/" + nomo);

        if (enirejo == null)
            return null;

        try (enirejo) {
            // The whole resource is read, however many pieces the stream gives it in.
            bufro = enirejo.readAllBytes();
        }
        catch (IOException e) {
            System.err.println("akiruBildeton - Eraro: " + nomo);
        }

        return new ImageIcon(bufro);
    }

    // -------------------------------------------------------------------------------------
}
