/*
 * ListoMenuo keeps the most recent paths below a fixed item and a separator. Adding a path puts it
 * first. A repeated path moves to the front, and past 16 the oldest is dropped. Each path item
 * sends the command prefix followed by the path.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class ListoMenuoTest {

    @Test
    void tenasLaPlejNovajn16KajSendasPrefikson() {
        String[] komando = new String[1];
        ActionListener auskultanto = (ActionEvent e) -> komando[0] = e.getActionCommand();
        ListoMenuo menuo = new ListoMenuo("Dosiero", auskultanto, "remalfermu ");
        Deque<String> listo = new ArrayDeque<String>();
        menuo.preparuMenuon(new JMenuItem[] { new JMenuItem("Fiksa") }, listo);

        // Adding p0..p16 drops p0. Re-adding p5 moves it to the front, so p1 is last.
        for (int i = 0; i < 17; i++) menuo.alListo(listo, "/d/p" + i);
        menuo.alListo(listo, "/d/p5");

        assertEquals(16, listo.size());
        assertEquals("/d/p5", listo.peekFirst());
        assertEquals("/d/p1", listo.peekLast());
        // fiksa ero, apartigilo, 16 vojoj
        assertEquals(18, menuo.getItemCount());
        // Item 2 is the first path after the fixed item and the separator.
        menuo.getItem(2).doClick();
        assertEquals("remalfermu /d/p5", komando[0]);
    }
}
