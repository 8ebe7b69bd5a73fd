/*
 * A combo box of every font family name the local graphics environment reports, tagged with the
 * given action command and reporting selections to the given listener.
 */
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// Tipara menuo
class TiparMenuo extends JComboBox<String> {
    GraphicsEnvironment grafInformoj = GraphicsEnvironment.getLocalGraphicsEnvironment();
    String[] tiparFamilioj = grafInformoj.getAvailableFontFamilyNames();

    public TiparMenuo(ActionListener auskultanto, String nomo) {
        for (int i = 0; i < tiparFamilioj.length; ++i) {
            addItem(tiparFamilioj[i]);
        }
        setActionCommand(nomo);
        addActionListener(auskultanto);
    }


    public void aldonuAuskultanton(ActionListener auskultanto) {
        addActionListener(auskultanto);
    }
}
