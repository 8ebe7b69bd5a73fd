/*
 * A row with a label, a short text field and one button for editing a name. Callers attach a key
 * listener to the field and an action listener to the button, and can enable or disable all three
 * together. The no-argument constructor creates none of the children, so the other methods need
 * the three-argument constructor.
 */
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.EventListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NomoPanelo
extends JPanel
{
    JLabel etikedo;
    JTextField kampo;
    Butono btnAlmetu;
    
    public NomoPanelo()
    {
        super();
    }

    public NomoPanelo(String etik, String butonTeksto, String komando)
    {
        super();
        setLayout(new FlowLayout());
        etikedo=new JLabel(etik);
        kampo=new JTextField("", 7);
        btnAlmetu=new Butono(butonTeksto);
        add(etikedo); add(kampo); add(btnAlmetu);
        // The command string lets a listener shared with other controls recognise this button.
        btnAlmetu.setActionCommand(komando);
    }

    public void nomo(String nomo)
    {
        kampo.setText(nomo);
    }
    
    public String nomo() {return kampo.getText();}
    
    public void aldonuAuskultantonKlavaro(EventListener auskultanto)
    {
        // A null listener is ignored. A non-null one must implement KeyListener, or the cast
        // throws ClassCastException.
        if (auskultanto!=null) kampo.addKeyListener((KeyListener)auskultanto);        
    }
    
    public void aldonuAuskultantonButono(EventListener auskultanto)
    {
        // Likewise, a non-null listener must implement ActionListener.
        if (auskultanto!=null) btnAlmetu.addActionListener((ActionListener)auskultanto);
    }
    
    public void valida(boolean validanta)
    {
        etikedo.setEnabled(validanta);
        kampo.setEnabled(validanta);
        btnAlmetu.setEnabled(validanta);
    }
    
}
