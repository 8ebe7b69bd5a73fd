/*
 * A non-modal dialog owned by the Grafikilo window shows a one-line prompt and a cancel button
 * while the user is asked to click on the canvas. The owner calls montru with a shape name and a
 * point count. The dialog records the shape, which formo returns, and places itself near the
 * owner's top right corner. The cancel event reaches both this dialog, which hides itself, and the
 * owner.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

class MarkDialogo2 extends JDialog implements ActionListener, WindowListener {


    Grafikilo grafikilo;
    Speco kiaFormo;

    /**
     * Taken from entries 4 and 3 of the localized array; montru picks one by the point count.
     */
    String strUnuPunkto, strDuPunktoj;
    JLabel etikedo1 = new JLabel("");
    Butono btnRezignu;
    JLabel spaco1 = new JLabel("   ");
    JPanel pnlButonoj;

    private static final int LARGHECO = 355;
    private static final int MAKS_LARGHECO = 380;
    private static final int ALTECO = 120;
    int largheco = LARGHECO;
    int alteco = ALTECO;

    GridBagConstraints gbc = new GridBagConstraints();
    GridBagLayout gridbag = new GridBagLayout();

    public MarkDialogo2(Grafikilo grafikilo) {
        super((JFrame) grafikilo, "", false);
        this.grafikilo = grafikilo;

        setMinimumSize(new Dimension(largheco, alteco));
        setMaximumSize(new Dimension(MAKS_LARGHECO, alteco));

        String a[] = Internaciigo.akiru("ClickOnCanvasDia");
        setTitle(" " + a[0]);
        btnRezignu = new Butono(a[1], (int) 'N');
        strUnuPunkto = a[4];
        strDuPunktoj = a[3];

        // Closing is routed to windowClosing, so the dialog is only hidden and montru can show it
        // again.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
        Container cp = getContentPane();

        btnRezignu.setActionCommand("markdialogo rezignu");
        btnRezignu.addActionListener(this);
        // The owner is a second listener for the same command; the cast throws ClassCastException
        // unless Grafikilo implements ActionListener.
        btnRezignu.addActionListener((ActionListener) grafikilo);

        pnlButonoj = new JPanel();
        pnlButonoj.add(btnRezignu);

        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        // setConstraints stores a copy, so gbc can be reused with only gridy changed to put the
        // button panel below the label.
        gridbag.setConstraints(etikedo1, gbc);

        gbc.gridy = 1;
        gridbag.setConstraints(pnlButonoj, gbc);

        cp.setLayout(gridbag);

        cp.add(etikedo1);
        cp.add(pnlButonoj);
    }


    public void montru(String nomo, int punkto) {
        // Whatever follows the first six characters of nomo must exactly match a Speco constant
        // name, or an exception is thrown before anything is shown.
        kiaFormo = Speco.valueOf(nomo.substring(6));
        if (punkto == 1) {
            etikedo1.setText(strUnuPunkto);
        } else {
            etikedo1.setText(strDuPunktoj);
        }

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setVisible(false);
        Point p = grafikilo.getLocationOnScreen();
        Dimension s = grafikilo.getSize();
        // For example, an owner at (100, 50) that is 800 wide gives x = 100 + 800 - 355 = 545 and
        // y = 50 - 120 + 74 = 4.
        int x = p.x + s.width - largheco;
        int y = p.y - alteco + 74;
        // kept inside the screen, so the title bar stays reachable
        if (x + largheco > d.width) {
            x = d.width - largheco;
        }
        if (y + alteco > d.height) {
            y = d.height - alteco;
        }
        // These checks follow the right and bottom ones, so on a screen smaller than the dialog
        // the left and top edges win.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        setBounds(new Rectangle(x, y, largheco, alteco));
        setVisible(true);
        validate();
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand() == null) {
            return;
        }
        setVisible(false);
    }

    /**
     * Null until montru has run.
     */
    public Speco formo() {
        return kiaFormo;
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowClosed(WindowEvent event) {
    }

    public void windowClosing(WindowEvent event) {
        grafikilo.statoNORMALA();
        setVisible(false);
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
    }
}
