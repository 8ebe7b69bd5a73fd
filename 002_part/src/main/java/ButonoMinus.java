/*
 * A blank 20 by 20 JButton that draws a minus sign, black when enabled and gray otherwise.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;

public class ButonoMinus extends JButton {
    public ButonoMinus() {
        super("");
        setMargin(new Insets(0,0,0,0));
        setPreferredSize(new Dimension(20, 20));
    }

    public void paintComponent(Graphics g) {
        if (isEnabled())
            g.setColor(Color.black);
        else
            g.setColor(Color.gray);
        super.paintComponent(g);

        // Two adjacent rows, 9 and 10, drawn from x 6 to 13, make the bar two pixels thick.
        g.drawLine(6, 9, 13, 9);
        g.drawLine(6, 10, 13, 10);
    }
}
