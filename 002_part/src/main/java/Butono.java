/*
 * A JButton with no inner margin and a preferred height fixed at 20 pixels; the width is 75 unless
 * one is given.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;

public class Butono extends JButton {
    int largheco = 75;
    static final int alteco = 20;

    // ----------------------------------------------------------------------------------

    public Butono(String teksto) {
        super(teksto);
        setMargin(new Insets(0,0,0,0));
        setPreferredSize(new Dimension(largheco, alteco));
    }

    // ----------------------------------------------------------------------------------

    public Butono(String teksto, int w) {
        super(teksto);
        setMargin(new Insets(0,0,0,0));
        // This constructor uses w directly and leaves the largheco field at 75.
        setPreferredSize(new Dimension(w, alteco));
    }

    // ----------------------------------------------------------------------------------

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    // ----------------------------------------------------------------------------------
}
