/*
 * A modal dialog that asks for a new name for a shape. montru puts the current name in the field,
 * centres the dialog over the frame and blocks until the save button, the cancel button or Enter
 * hides it. The caller then reads akiruNomon, which holds the typed text after save or Enter and
 * null after cancel. The window's close button is disabled, so those three are the only ways out.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Dialogo por ŝanĝi la nomon de formoj
 */
class NomoDialogo
extends JDialog
implements ActionListener, KeyListener
{
    private static final int LARGHECO = 295;
    private static final int ALTECO  = 110;
    int largheco = LARGHECO;
    int alteco = ALTECO;
    
    JFrame kadro;
    String[] tekstoj;

    JLabel etikedo1 = new JLabel("");
    Butono    btnAkceptu, btnRezignu;    //  akceptu,rezignu
    JTextField kmpNovaNomo = new JTextField(12);

    GridBagConstraints gbc = new GridBagConstraints();
    GridBagLayout   gridbag = new GridBagLayout();

    private String novaNomo="";


    /**
     * Kreu dialogon por enigi novan nomon
     * 
     */
    public NomoDialogo(String[] tekstoj, JFrame kadro)
    {
		// tekstoj[0] is the title and tekstoj[1] the label, so at least two entries are needed.
		// Modality makes setVisible(true) block the caller.
		super(kadro, tekstoj[0], true);
		this.kadro=kadro;
		this.tekstoj=tekstoj;
		
		// ne fermu, se oni premas ekscio-butonon
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Equal minimum and maximum sizes fix the dialog at 295 by 110.
        setMinimumSize(new Dimension(largheco, alteco));
        setMaximumSize(new Dimension(largheco, alteco));
        btnAkceptu = new Butono(Internaciigo.konservu(), 50);
        btnRezignu = new Butono(Internaciigo.rezignu(), 50);
        kmpNovaNomo.addKeyListener(this);

        Container contentPane = getContentPane();

        // aldonu auskultadon al la butonoj
        btnAkceptu.setActionCommand("konservu");
        btnAkceptu.addActionListener(this);
        btnRezignu.setActionCommand("rezignu");
        btnRezignu.addActionListener(this);

        gbc.insets=new Insets(7,7,7,7); gbc.fill=GridBagConstraints.NONE;
        gbc.gridx=0;  gbc.gridy=0;
        gridbag.setConstraints(etikedo1, gbc);

        gbc.gridx=1; gbc.gridy=0; gbc.anchor=GridBagConstraints.WEST;
        gridbag.setConstraints(kmpNovaNomo, gbc);

        gbc.gridx=0; gbc.gridy=1; gbc.anchor=GridBagConstraints.EAST;
        gridbag.setConstraints(btnAkceptu, gbc);
        gbc.gridx=1; gbc.gridy=1; gbc.anchor=GridBagConstraints.EAST;
        gridbag.setConstraints(btnRezignu, gbc);

        contentPane.setLayout(gridbag);

        contentPane.add(etikedo1);
        contentPane.add(kmpNovaNomo);
        contentPane.add(btnAkceptu);
        contentPane.add(btnRezignu);

        etikedo1.setText(tekstoj[1]);

        novaPozicio();
    }

    void novaPozicio()
    {
        // getLocationOnScreen requires the frame to be showing on screen.
        Point posKadro = kadro.getLocationOnScreen();
        Dimension grandoKadro = kadro.getSize();
        
        // Centres the dialog over the frame. An 800×600 frame gives offsets 252 and 245. With a
        // frame narrower than the dialog, for example 200 wide, abs keeps the offset positive at
        // 47.
        int posX=Math.abs(grandoKadro.width-largheco)/2;
        int posY=Math.abs(grandoKadro.height-alteco)/2;

        Rectangle rc = new Rectangle(posKadro.x+posX, posKadro.y+posY, largheco, alteco);
        setBounds(rc);
    }

    /**
     * montru la dialogon
     */
    public synchronized void montru(String tNomo)
    {
		kmpNovaNomo.setText(tNomo);
        novaPozicio();
        super.setVisible(true);
        kmpNovaNomo.requestFocus();
    }

    /**
     * reagu al la butonoj, ĉe konservo prenu la novan nomon
     * @param e la eventoklaso
     */
    public void actionPerformed(ActionEvent e)
    {
        String nom = e.getActionCommand();
        if (nom==null) return;
        if (nom.equals("konservu"))
        {
            novaNomo = kmpNovaNomo.getText();
        } else novaNomo =null;

        setVisible(false);
    }

	public void keyTyped(KeyEvent ke)
	{}
	public void keyReleased(KeyEvent ke)
	{}
    public void keyPressed(KeyEvent ke)
	{
		// Enter accepts the text just as the save button does.
		if (ke.getKeyCode()==KeyEvent.VK_ENTER) // se Enigu estas premita, tiam la entajpo finita
		{
            novaNomo = kmpNovaNomo.getText();
			setVisible(false);
		}
	}
    /**
     * Returns "" if neither button nor Enter has been used yet.
     */
    public String akiruNomon() {return novaNomo;}
}
