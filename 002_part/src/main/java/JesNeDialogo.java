/*
 * Shows a modal yes/no question with a title and two text lines, centred over a parent component,
 * and records which button the user pressed. The caller calls montru, which blocks until
 * actionPerformed hides the dialog, and then reads the answer with akiruRespondon. The close box
 * does nothing, so the dialog ends through its two buttons. The width is recomputed on each
 * showing from the wider label.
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

class JesNeDialogo extends JDialog implements ActionListener {
    Component patrino;
    Butono jesButono, neButono; // jesbutono & nebutono
    JPanel p1 = new JPanel();
    JLabel etikedo1 = new JLabel(""), etikedo2 = new JLabel(""); // etikedoj 1 & 2
    private final static int LARGHECO = 320;
    private final static int ALTECO = 140;
    /**
     * These are per-instance copies of the size constants: montru overwrites largheco on every
     * showing, while alteco stays at 140.
     */
    int largheco = LARGHECO;
    int alteco = ALTECO;
    GridBagConstraints gbc = new GridBagConstraints();
    GridBagLayout gridbag = new GridBagLayout();
    /**
     * Holds '?' while no answer has been given, then 'j' or 'n'.
     */
    char respondo; // respondo

    public JesNeDialogo(JFrame app, Component p) {
        super(app, "", true); // true difinas ke la fenestro estas modala
        this.patrino = p;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        jesButono = new Butono(Internaciigo.jes(), 50);
        jesButono.setActionCommand("jes");
        jesButono.addActionListener(this);

        neButono = new Butono(Internaciigo.ne(), 50);
        neButono.setActionCommand("ne");
        neButono.addActionListener(this);

        Container contentPane = getContentPane();

        // Replaces the empty panel from the field initializer, so this must run before the
        // constraints below are registered for p1.
        p1 = aranghuButonojn(); // aranghu butonojn

        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        // The labels take rows 0 and 1 and stretch across the column. The button panel in row 2
        // keeps its preferred size because fill is switched to NONE.
        gridbag.setConstraints(etikedo1, gbc);

        gbc.gridy = 1;
        gridbag.setConstraints(etikedo2, gbc);

        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(p1, gbc);

        contentPane.setLayout(gridbag);
        contentPane.add(etikedo1);
        contentPane.add(etikedo2);
        contentPane.add(p1);
    }

    // aranghigu butonojn
    JPanel aranghuButonojn() {
        JPanel p = new JPanel();

        p.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        con.insets = new Insets(4, 10, 0, 10);
        con.fill = GridBagConstraints.HORIZONTAL;

        con.gridx = 0;
        con.gridy = 0;
        p.add(jesButono, con);

        con.gridx = 1;
        p.add(neButono, con);

        return p;
    }

    // novaPozicio() repoziciigas la dialogfenestron
    void novaPozicio() {
        Point pT;
        Dimension dP;
        int x, y;

        pT = patrino.getLocationOnScreen();
        dP = patrino.getSize();
        // With a 600-wide parent and largheco 320, x is 140. Math.abs keeps the offset
        // non-negative, so a 200-wide parent gives x = 60. getLocationOnScreen requires the parent
        // to be showing.
        x = Math.abs(dP.width - largheco) / 2;
        y = Math.abs(dP.height - alteco) / 2;
        setBounds(new Rectangle(pT.x + x, pT.y + y, largheco, alteco));

        validate();
    }

    public synchronized void montru(String titolo, String z1, String z2) {
        int i, j;

        this.setTitle(titolo); // difinu la titolon
        etikedo1.setText(z1); // difinu la etikedon 1
        etikedo2.setText(z2); // difinu la etikedon 2

        respondo = '?'; // deklaru ke respondo ankoraŭ ne donitas

        this.pack(); // necesas, por ke la etikedoj ricevu sian larĝecon

        i = etikedo1.getWidth(); // la plej larĝa etikedo difinas la larĝecon de la dialogo

        j = etikedo2.getWidth();
        if (j > i)
            i = j;

        // With labels 180 and 240 wide, the dialog becomes 290 wide. The size from pack is then
        // replaced by setBounds in novaPozicio.
        largheco = i + 50;

        novaPozicio();

        validate();
        // Because the dialog is modal, this returns only after actionPerformed hides it, so the
        // caller can read the answer straight afterwards.
        setVisible(true); // montru la dialogon
    }

    public void actionPerformed(ActionEvent e) {
        String s = e.getActionCommand();

        if (s == null)
            return;

        // Any non-null command other than "jes" counts as 'n'.
        if (s.equals("jes"))
            respondo = 'j'; // difinu la respondon
        else
            respondo = 'n'; // difinu la respondon

        // Hiding the dialog releases the blocked montru call.
        setVisible(false);
    }

    // akiru la respondon de la uzanto
    public char akiruRespondon() {
        return (respondo);
    }

}
