import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Diras, ke la instalado finiĝis.
 */
class FinitaDialogo extends JDialog implements ActionListener {

    JLabel etkMesagho;
    JButton btnBone = new JButton("OK");

    FinitaDialogo(JFrame patrino) {
        // Modal, so that showIt blocks until the button closes it.
        super(patrino, true);
        // The 14th text of the chosen language (index 13) is the message.
        setTitle("  " + InstaluG16.tekstoj[0]);
        etkMesagho = new JLabel(InstaluG16.tekstoj[13]);
        etkMesagho.setFont(new Font("Dialog", Font.PLAIN, 14));

        btnBone.addActionListener(this);

        Container enhavKadro = getContentPane();
        enhavKadro.setLayout(new GridBagLayout());
        GridBagConstraints lim = new GridBagConstraints();
        lim.insets = new Insets(15, 30, 10, 30);
        lim.gridx = 0;
        lim.gridy = 0;
        enhavKadro.add(etkMesagho, lim);
        lim.insets = new Insets(5, 30, 15, 30);
        lim.gridy = 1;
        enhavKadro.add(btnBone, lim);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(btnBone);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Montras la dialogon kaj revenas, kiam ĝi estas fermita.
     */
    void showIt() {
        pack();
        // The owner frame is already hidden, so the dialog is centred on the screen instead.
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
