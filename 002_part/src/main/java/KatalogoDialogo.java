/*
 * Shows the open catalogue's shapes in a scrollable grid of fixed cells, each shape scaled by
 * SKALO with its name under it. montru sets the catalogue and clears the selection. The inner
 * panel turns a click into a cell index from the current column count, stores it as the selection,
 * and on a double click hands Grafikilo a full-size copy from kopiuPorDesegnajho. akiruNomon and
 * forvishuFormon act on that stored index after checking it against the catalogue size.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/**
 * La katalogo-fenestro: montras ĉiujn formojn de la malfermita katalogo, ĉiun malgrande
 * en propra ĉelo kun sia nomo. Klako elektas formon; duobla klako donas plengrandan kopion
 * al la grafikilo, kiu metas ĝin kie oni poste klakas.
 */
class KatalogoDialogo extends JDialog
{
    // normigita formo havas la pli grandan dimension 40 kaj la mezon ĉe 28, 28
    private static final int NORMA     = 56;
    /**
     * 56 * 1.25 = 70, so a drawn shape leaves (80 - 70) / 2 = 5 pixels on each side of its cell.
     */
    private static final float SKALO   = 1.25f;
    private static final int CHELO_LAR = 80;
    private static final int CHELO_ALT = 94;

    Grafikilo grafikilo;
    private Katalogo katalogo;
    private int elektita = -1;
    private Panelo panelo;

    KatalogoDialogo(Grafikilo grafikilo)
    {
        super((JFrame) grafikilo, "", false);
        this.grafikilo = grafikilo;
        panelo = new Panelo();
        getContentPane().add(new JScrollPane(panelo));
        setSize(6 * CHELO_LAR + 30, 3 * CHELO_ALT + 40);
    }

    /**
     * Montras la donitan katalogon.
     */
    void montru(Katalogo katalogo)
    {
        this.katalogo = katalogo;
        // The old index belonged to the previous catalogue, so it is dropped.
        elektita = -1;
        setTitle(katalogo.nomoSenPado());
        repaint();
        setVisible(true);
    }

    Katalogo katalogo() { return katalogo; }

    /**
     * @return la nomo de la elektita formo, aŭ null se neniu estas elektita
     */
    String akiruNomon()
    {
        if (katalogo == null || elektita < 0 || elektita >= katalogo.grandeco()) return null;
        return katalogo.formo(elektita).nomo();
    }

    /**
     * Forigas la elektitan formon el la katalogo.
     */
    void forvishuFormon()
    {
        if (katalogo == null || elektita < 0 || elektita >= katalogo.grandeco()) return;
        katalogo.forvishuFormon(elektita);
        // Removal shifts the later shapes down, so the selection is cleared rather than left on
        // the next shape.
        elektita = -1;
    }

    /** La panelo sekvas la grandecon de la katalogo. */
    public void repaint()
    {
        // panelo stays null until the constructor assigns it; revalidating lets the panel's
        // preferred height follow the shape count after a deletion.
        if (panelo != null) panelo.revalidate();
        super.repaint();
    }

    /**
     * La ĉeloj, tiom da kolumnoj kiom eniras la larĝecon.
     */
    class Panelo extends JPanel implements Scrollable
    {
        Panelo()
        {
            setBackground(Color.white);
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e)
                {
                    if (katalogo == null) return;
                    // With a width of 250 there are 3 columns, so a click at (170, 100) gives row
                    // 1, column 2, index 1 * 3 + 2 = 5.
                    int i = (e.getY() / CHELO_ALT) * kolumnoj() + e.getX() / CHELO_LAR;
                    // Without the x check, a click at x 245 with width 250 gives column 3 and
                    // would select the first cell of the next row.
                    if (e.getX() >= kolumnoj() * CHELO_LAR || i >= katalogo.grandeco()) return;
                    elektita = i;
                    Panelo.this.repaint();
                    if (e.getClickCount() == 2)
                        grafikilo.atendasPozicion(katalogo.kopiuPorDesegnajho(i));
                }
            });
        }

        int kolumnoj()
        {
            // At least one column, so a panel narrower than a cell still lays out and hit-tests.
            return Math.max(1, getWidth() / CHELO_LAR);
        }

        public Dimension getPreferredSize()
        {
            int n = katalogo == null ? 0 : katalogo.grandeco();
            int k = kolumnoj();
            // Rows are rounded up: 7 shapes in 3 columns give (7 + 2) / 3 = 3 rows, 282 pixels
            // high; no shapes give height 0.
            return new Dimension(k * CHELO_LAR, (n + k - 1) / k * CHELO_ALT);
        }

        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            if (katalogo == null) return;
            int k = kolumnoj();
            for (int i = 0; i < katalogo.grandeco(); i++)
            {
                int x = (i % k) * CHELO_LAR;
                int y = (i / k) * CHELO_ALT;
                // The copy is translated to the cell, so drawing uses cell coordinates, and its
                // rotation and scale are discarded by dispose.
                Graphics2D g2 = (Graphics2D) g.create(x, y, CHELO_LAR, CHELO_ALT);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (i == elektita)
                {
                    g2.setColor(new Color(200, 220, 255));
                    g2.fillRect(0, 0, CHELO_LAR, CHELO_ALT);
                }
                g2.setColor(Color.lightGray);
                g2.drawRect(0, 0, CHELO_LAR - 1, CHELO_ALT - 1);

                Formo f = katalogo.formo(i);
                String nomo = f.nomo();
                g2.setColor(Color.black);
                FontMetrics fm = g2.getFontMetrics();
                // The name is centred, with its baseline 6 pixels above the cell bottom.
                g2.drawString(nomo, (CHELO_LAR - fm.stringWidth(nomo)) / 2, CHELO_ALT - 6);

                // The 56-pixel area becomes 70 pixels, from 3 to 73, above the name line at 88.
                g2.translate((CHELO_LAR - NORMA * SKALO) / 2, 3);
                g2.scale(SKALO, SKALO);
                // The shape is passed as its own antauxa with zero offsets, so it uses its own pen
                // and colours at its stored coordinates.
                f.desegnu(g2, f, 0f, 0f, 0f, 0f);
                g2.dispose();
            }
        }

        public Dimension getPreferredScrollableViewportSize() { return getPreferredSize(); }

        public int getScrollableUnitIncrement(Rectangle r, int orientation, int direction) { return CHELO_ALT / 4; }

        public int getScrollableBlockIncrement(Rectangle r, int orientation, int direction) { return CHELO_ALT; }

        /**
         * Tracking the viewport width makes the columns reflow when the dialog is resized, while
         * the height scrolls.
         */
        public boolean getScrollableTracksViewportWidth() { return true; }

        public boolean getScrollableTracksViewportHeight() { return false; }
    }
} // KatalogoDialogo
