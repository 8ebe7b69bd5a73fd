/*
 * Shows a modal question with yes, no and cancel buttons at a fixed 350 by 140 size, centred over
 * a parent component, and keeps the chosen answer. The title is set once in the constructor.
 * montru sets the two text lines, resets the answer to '?' and blocks until a button hides the
 * dialog. After that, akiruRespondon returns 'j', 'n' or 'r'. The close box does nothing, so the
 * buttons are the only way out.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

// ĉi-klase kreiĝas modala dialogolfenetro kun tri butonoj
class JesNeRezDialogo extends JDialog implements ActionListener {
    Component patrino;
    Butono jesButono, neButono, rezignuButono; // jesbutono, nebutono & rezignubutono
    JPanel p1 = new JPanel();
    JLabel etikedo1 = new JLabel(""), etikedo2 = new JLabel(""); // etikedoj 1 & 2
    private final static int LARGHECO = 350;
    private final static int ALTECO = 140;
    GridBagConstraints gbc = new GridBagConstraints();
    GridBagLayout gridbag = new GridBagLayout();
    /**
     * Holds '?' until a button is pressed, then 'j', 'n' or 'r'.
     */
    char respondo; // respondo

    public JesNeRezDialogo(String titolo, JFrame app, Component p) {
        super(app, titolo, true); // true difinas ke la fenestro estas modala
        this.patrino = p;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        jesButono = new Butono(Internaciigo.jes(), 50);
        jesButono.setActionCommand("jes");
        jesButono.addActionListener(this);

        neButono = new Butono(Internaciigo.ne(), 50);
        neButono.setActionCommand("ne");
        neButono.addActionListener(this);

        rezignuButono = new Butono(Internaciigo.rezignu(), 70);
        rezignuButono.setActionCommand("rezignu");
        rezignuButono.addActionListener(this);

        p1 = aranghuButonojn(); // aranghu la butonojn

        Container contentPane = getContentPane();

        // All three rows are centred in the single column at their preferred size, with 6 pixels
        // above and below each.
        gbc.insets = new Insets(6, 4, 6, 4);
        gbc.fill = GridBagConstraints.NONE;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(etikedo1, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gridbag.setConstraints(etikedo2, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gridbag.setConstraints(p1, gbc);

        contentPane.setLayout(gridbag);
        contentPane.add(etikedo1);
        contentPane.add(etikedo2);
        contentPane.add(p1);

        // Positioning already happens here, so the parent component must be showing on screen when
        // the dialog is created, because getLocationOnScreen demands it.
        novaPozicio(); // repoziciigu la dialogon
    }

    // aranghigu butonojn
    JPanel aranghuButonojn() {
        JPanel p = new JPanel();

        p.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        // Seven pixels on each side space the three buttons across columns 0 to 2.
        con.insets = new Insets(0, 7, 0, 7);
        con.fill = GridBagConstraints.HORIZONTAL;

        con.gridx = 0;
        con.gridy = 0;
        p.add(jesButono, con);

        con.gridx = 1;
        p.add(neButono, con);

        con.gridx = 2;
        p.add(rezignuButono, con);

        return p;
    }

    // novaPozicio() repoziciigas la dialogfenestron
    void novaPozicio() {
        Point pT;
        Dimension dP;
        int x, y;

        pT = patrino.getLocationOnScreen();
        dP = patrino.getSize();
        // The size never depends on the label text. An 800 by 600 parent gives offsets (800 - 350)
        // / 2 = 225 and (600 - 140) / 2 = 230.
        x = Math.abs(dP.width - LARGHECO) / 2;
        y = Math.abs(dP.height - ALTECO) / 2;
        setBounds(new Rectangle(pT.x + x, pT.y + y, LARGHECO, ALTECO));
    }

    public synchronized void montru(String z1, String z2) {
        etikedo1.setText(z1); // difinu la etikedon 1
        etikedo2.setText(z2); // difinu la etikedon 2

        respondo = '?'; // deklaru ke respondo ankoraŭ ne donitas

        // Recomputed on each showing so the dialog follows the parent if it has moved since
        // construction.
        novaPozicio(); // repoziciigu la dialogon

        // Because the dialog is modal, this returns only once actionPerformed hides it.
        super.setVisible(true); // montru la dialogon
    }

    public void actionPerformed(ActionEvent e) {
        String s = e.getActionCommand();

        if (s == null)
            return;

        // Any other non-null command, here "rezignu", gives 'r'.
        if (s.equals("jes"))
            respondo = 'j'; // difinu la respondon
        else if (s.equals("ne"))
            respondo = 'n'; // difinu la respondon
        else
            respondo = 'r'; // difinu la respondon

        // Hiding the dialog releases the blocked montru call.
        setVisible(false);
    }

    // akiru la respondon de la uzanto
    public char akiruRespondon() {
        return (respondo);
    }

}
