/*
 * Shows a modeless dialog with a title, two text rows, a create button and a cancel button, placed
 * near the top-right corner of a given frame. The constructor loads the localized texts and wires
 * both buttons to this dialog and to an outside listener. montru then fills in the texts,
 * positions the dialog and shows it. Either button hides the dialog through actionPerformed, and
 * the outside listener tells the two buttons apart by their action commands.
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
import java.util.EventListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

class ElektuFormojnDialogo
    extends      JDialog
    implements   ActionListener
{
    int laFormo;

    String tekstoj[];
    JLabel    etikedo1 = new JLabel ("");
    JLabel    etikedo2 = new JLabel ("");
    Butono    btnKreu;
    Butono    btnRezignu;
    JLabel    spaco1   = new JLabel ("   ");
    JPanel    pnlButonoj;

    private static final int LARGHECO = 440;
    private static final int MAKS_LARGHECO = 480;
    private static final int ALTECO = 110;
    int             largheco = LARGHECO;
    int             alteco = ALTECO;
    JFrame          kadro;

    GridBagConstraints gbc = new GridBagConstraints ();
    GridBagLayout      gridbag = new GridBagLayout ();

    public ElektuFormojnDialogo (JFrame kadr, EventListener listener)
    {
        // Passing false makes the dialog modeless, so the frame stays usable while it is open. The
        // title stays empty until montru sets it.
        super (kadr, "", false);

        kadro = kadr;
        setMinimumSize (new Dimension (largheco, alteco));
        setMaximumSize (new Dimension (MAKS_LARGHECO, alteco));

        // Akiru la konvenajn tekstojn.
        tekstoj = Internaciigo.akiru ("SelectShapesDia");
        btnKreu = new Butono (Internaciigo.kreu (), 70);
        btnRezignu = new Butono (Internaciigo.rezignu (), 70);

        // Skribu la GUI elementojn por la dia^logo.
        btnKreu = new Butono (Internaciigo.kreu (), 70);
        btnRezignu = new Butono (Internaciigo.rezignu (), 70);

        setDefaultCloseOperation // Fermu nur per la butonoj.
            (WindowConstants.DO_NOTHING_ON_CLOSE);

        Container contentPane = getContentPane ();

        btnKreu.setActionCommand ("elektuformojn kreu");
        btnKreu.addActionListener (this);
        // Each button notifies both this dialog, which hides itself, and the passed listener. The
        // listener must implement ActionListener or this cast fails at construction, and it reads
        // the command strings set above.
        btnKreu.addActionListener ((ActionListener) listener);

        btnRezignu.setActionCommand ("elektuformojn rezignu");
        btnRezignu.addActionListener (this);
        btnRezignu.addActionListener ((ActionListener) listener);

        pnlButonoj = new JPanel ();
        pnlButonoj.add (btnKreu);
        pnlButonoj.add (spaco1);
        pnlButonoj.add (btnRezignu);

        // Aran&gi la dia^logon
        gbc.insets = new Insets (3, 4, 3, 4);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        // setConstraints keeps its own copy of gbc, so the same object can be changed and reused
        // for the next rows. The three components stack in column 0 as rows 0, 1 and 2, centered
        // and not stretched.
        gridbag.setConstraints (etikedo1, gbc);

        gbc.gridy = 1;
        gridbag.setConstraints (etikedo2, gbc);

        gbc.gridy = 2;
        gridbag.setConstraints (pnlButonoj, gbc);

        contentPane.setLayout (gridbag);
        contentPane.add (etikedo1);
        contentPane.add (etikedo2);
        contentPane.add (pnlButonoj);
    }

    /**
     * The frame must be showing on screen, because its screen location is read here. tekstoj needs
     * at least two entries: index 0 gives the title and index 1 the first label. kreuTeksto
     * replaces the create button's label on every call, and the second label is cleared.
     */
    public void montru (String kreuTeksto)
    {
        // Agordu la dia^logon.
        setTitle ("  " + tekstoj [0]);
        etikedo1.setText (tekstoj [1]);
        etikedo2.setText ("");

        // Pozicionu la dia^logon, sed restu sur la ekrano.
        Dimension ekranoDim = Toolkit.getDefaultToolkit ().getScreenSize ();
        setVisible (false);
        Point pos = kadro.getLocationOnScreen ();
        Dimension siz = kadro.getSize ();
        // The dialog's right edge lines up with the frame's right edge, and its top sits alteco
        // minus 74 above the frame's top. For example, a frame at (100, 50) that is 800 wide gives
        // dx = 100 + 800 - 440 = 460 and dy = 50 - 110 + 74 = 14.
        int dx = pos.x + siz.width  - largheco;
        int dy = pos.y - alteco  +  74;
        // The dialog is pulled back only when it would pass the right or the bottom screen edge.
        if (dx + largheco > ekranoDim.width)  dx = ekranoDim.width  - largheco;
        if (dy + alteco > ekranoDim.height) dy = ekranoDim.height - alteco;
        setBounds (new Rectangle (dx, dy, largheco, alteco));
        btnKreu.setText (kreuTeksto);
        setVisible (true);
        validate ();
    }

    public void actionPerformed (ActionEvent evt)
    {
        String komando =  evt.getActionCommand ();
        // Any non-null command, from either button, hides the dialog.
        if (komando == null) return;
        setVisible (false);
    }

    public int formo ()
    {
        return laFormo;
    }
}
