/*
 * Tests Esperanto x-notation typing in GTextField and GTextArea. Characters are fed one at a time
 * as KEY_TYPED events, and a letter followed by x turns into its accented letter, as in "acxo" to
 * "aĉo". A letter typed in one field must not join an x typed later in another field.
 * Klavoj.konvertu is also checked directly, including pairs it leaves unconverted.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class GTextAreaTest {

    // sur la EDT, por ke la kursoro sekvu la enmetitan tekston
    private static void tajpu(JTextComponent kampo, String teksto) throws Exception {
        // Events go to processKeyEvent directly on the EDT so the caret advances after each
        // inserted character, which the next keystroke's conversion depends on.
        SwingUtilities.invokeAndWait(() -> {
        for (char c : teksto.toCharArray()) {
            KeyEvent e = new KeyEvent(kampo, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c);
            if (kampo instanceof GTextField) ((GTextField) kampo).processKeyEvent(e);
            else ((GTextArea) kampo).processKeyEvent(e);
        }
        });
    }

    @Test
    void cxFarighasCxapelita() throws Exception {
        GTextField kampo = new GTextField();
        tajpu(kampo, "acxo");
        assertEquals("aĉo", kampo.getText());

        GTextArea areo = new GTextArea("", 3, 15);
        tajpu(areo, "Sxa");
        assertEquals("Ŝa", areo.getText());
    }

    @Test
    void literoElAliaKampoNeParighas() throws Exception {
        // "c" is typed into the first field only; the expected "abx" shows the later x in the
        // second field stays a plain letter.
        GTextField unua = new GTextField(), dua = new GTextField("ab");
        tajpu(unua, "c");
        dua.setCaretPosition(2);
        tajpu(dua, "x");
        assertEquals("abx", dua.getText());
        GTextArea unuaA = new GTextArea("", 3, 15), duaA = new GTextArea("ab", 3, 15);
        tajpu(unuaA, "c");
        duaA.setCaretPosition(2);
        tajpu(duaA, "x");
        assertEquals("abx", duaA.getText());
    }

    @Test
    void nurCghjsuKunXTransliterigigas() {
        assertEquals("ŭ", Klavoj.konvertu('u', 'X'));
        assertEquals("Ĝ", Klavoj.konvertu('G', 'x'));
        // Both pairs give null: "a" has no accented form here, and "y" is not x.
        assertEquals(null, Klavoj.konvertu('a', 'x'));
        assertEquals(null, Klavoj.konvertu('c', 'y'));
    }
}
