import java.awt.event.ActionListener;
import java.util.Deque;
import java.util.EventListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menuo kun fiksaj eroj kaj poste listo de lastaj dosieroj, la plej nova unue.
 * Ĉiu dosiero-ero sendas al la aŭskultanto la komandon prefikso + vojo.
 */
class ListoMenuo extends JMenu
{
    ActionListener auskultanto;
    String prefikso;

    Action[] komandoj;      // fiksaj eroj, se donitaj kiel agoj
    JMenuItem[] itemoj;     // fiksaj eroj, se donitaj kiel menueroj

    /**
     * @param titolo la nomo de la menuo
     * @param auskultanto ricevas la komandojn; devas esti ActionListener
     * @param prefikso antaŭ la vojo en la komando de ĉiu dosiero-ero
     */
    ListoMenuo(String titolo, EventListener auskultanto, String prefikso)
    {
        super(titolo, false);
        this.auskultanto = (ActionListener) auskultanto;
        this.prefikso = prefikso;
    }

    void preparuMenuon(Action[] komandoj, Deque<String> listo)
    {
        this.komandoj = komandoj;
        this.itemoj = null;
        rekonstruu(listo);
    }

    void preparuMenuon(JMenuItem[] itemoj, Deque<String> listo)
    {
        this.itemoj = itemoj;
        this.komandoj = null;
        rekonstruu(listo);
    }

    /**
     * Metas la vojon unuan en la liston (nur unufoje, maksimume MenutraboG.MAKS_LISTO eroj)
     * kaj rekonstruas la menuon.
     */
    void alListo(Deque<String> listo, String vojo)
    {
        listo.remove(vojo);
        listo.addFirst(vojo);
        while (listo.size() > MenutraboG.MAKS_LISTO) listo.removeLast();
        rekonstruu(listo);
    }

    /**
     * Forigas la vojon el la listo kaj rekonstruas la menuon.
     */
    void deListo(Deque<String> listo, String vojo)
    {
        listo.remove(vojo);
        rekonstruu(listo);
    }

    private void rekonstruu(Deque<String> listo)
    {
        removeAll();
        int n = 0;
        if (komandoj != null) for (Action a : komandoj) { add(a); n++; }
        if (itemoj != null) for (JMenuItem m : itemoj) { add(m); n++; }
        if (n > 0 && !listo.isEmpty()) addSeparator();
        for (String vojo : listo)
        {
            JMenuItem ero = new JMenuItem(vojo);
            ero.setActionCommand(prefikso + vojo);
            ero.addActionListener(auskultanto);
            add(ero);
        }
    }
} // ListoMenuo
