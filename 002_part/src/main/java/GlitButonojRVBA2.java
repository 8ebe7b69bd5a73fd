/*
 * An RGBA colour editor with five horizontal sliders: a master slider plus red, green, blue and
 * alpha. It also has four decimal text areas, one hexadecimal text area and an apply button. The
 * int channels rugha, verda, blua and alfa, each 0–255, are the working state. Slider moves, Enter
 * in a field, the button and koloro(Color) each set these ints, then copy them into koloro as 0–1
 * floats and into the text areas. The master slider shifts red, green and blue together by how far
 * it moved. shanghita flags an edit until koloro() is read, and malatentuEventojn mutes the slider
 * and button handlers while the code moves controls itself.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class GlitButonojRVBA2 extends JPanel
        implements AdjustmentListener, ActionListener, KeyListener {

    /**
     * Order is red, green, blue, alpha, each channel divided by 255. koloro() returns this array
     * itself, and koloro(Color) replaces it.
     */
    float[] koloro = new float[4];
    private JScrollBar glitChio, glitRugho, glitVerdo, glitBluo, glitAlfa;
    private JLabel etkChio, etkRugho, etkVerdo, etkBluo, etkAlfa, etkRVB;
    private Butono btnAlmetu;
    private int rugha, verda, blua, alfa;
    private JTextArea kmpRugho, kmpVerdo, kmpBluo, kmpAlfa, kmpDekses;
    //=========================================================================
    private boolean malatentuEventojn, shanghita;
    /**
     * A fixed column width for each column except the sliders, which get whatever largheco leaves
     * after subtracting these three widths.
     */
    private static final int
            ALTECO_GLIT = 85,
            LARGHECO_ETIKEDOJ = 20,
            LARGHECO_BUTONO = 60,
            LARGHECO_ARGB = 90;
    /**
     * The master slider's last value, used to compute its delta. It starts at 0, matching the
     * master's initial value.
     */
    int antauaValoro;

//=========================================================================

    public GlitButonojRVBA2(int largheco, String[] tekstoj) {
        // tekstoj needs at least 7 entries, and tekstoj[5] needs at least 5 characters: the
        // master, red, green, blue and alpha labels, in that order.
        String tekstoRVB = tekstoj[5];
        //  por la etikedoj de la regilsoj:
        etkChio = new JLabel(tekstoRVB.substring(0, 1));
        etkRugho = new JLabel(tekstoRVB.substring(1, 2));
        etkVerdo = new JLabel(tekstoRVB.substring(2, 3));
        etkBluo = new JLabel(tekstoRVB.substring(3, 4));
        etkAlfa = new JLabel(tekstoRVB.substring(4, 5));
        //  por la etikedo super la deksesuma kampo:
        etkRVB = new JLabel(tekstoRVB.substring(4, 5) + tekstoRVB.substring(1, 4));
        // la glitbutonoj:
        glitChio = new JScrollBar(JScrollBar.HORIZONTAL);
        glitRugho = new JScrollBar(JScrollBar.HORIZONTAL);
        glitVerdo = new JScrollBar(JScrollBar.HORIZONTAL);
        glitBluo = new JScrollBar(JScrollBar.HORIZONTAL);
        glitAlfa = new JScrollBar(JScrollBar.HORIZONTAL);
        glitChio.addAdjustmentListener(this);
        glitRugho.addAdjustmentListener(this);
        glitVerdo.addAdjustmentListener(this);
        glitBluo.addAdjustmentListener(this);
        glitAlfa.addAdjustmentListener(this);
        //  almeto-butono:
        btnAlmetu = new Butono(tekstoj[6], LARGHECO_BUTONO);
        btnAlmetu.setActionCommand("repentru");
        btnAlmetu.addActionListener(this);
        //  kampoj:
        Border framo = BorderFactory.createLineBorder(new Color(136, 170, 205));
        kmpRugho = new JTextArea(4, 1);
        kmpRugho.setBorder(framo);
        kmpVerdo = new JTextArea(4, 1);
        kmpVerdo.setBorder(framo);
        kmpBluo = new JTextArea(4, 1);
        kmpBluo.setBorder(framo);
        kmpAlfa = new JTextArea(4, 1);
        kmpAlfa.setBorder(framo);
        // Wider than the channel fields because it holds eight hex digits.
        kmpDekses = new JTextArea(20, 1);
        Font tiparo = new Font("Dialog", Font.PLAIN, 15);
        kmpDekses.setFont(tiparo);
        kmpDekses.setBorder(framo);
        kmpRugho.addKeyListener(this);
        kmpVerdo.addKeyListener(this);
        kmpBluo.addKeyListener(this);
        kmpAlfa.addKeyListener(this);
        kmpDekses.addKeyListener(this);
        JPanel paneloGlitbutonoj = preparuGlitButonojn(largheco);
        //  por aranĝi la tuton:
        GridBagConstraints regiloj = new GridBagConstraints();
        this.setLayout(new GridBagLayout());
        regiloj.insets = new Insets(4, 4, 4, 4);
        regiloj.fill = GridBagConstraints.HORIZONTAL;
        regiloj.gridx = 0;
        regiloj.gridy = 0;
        this.add(paneloGlitbutonoj, regiloj);
        // preparuGlitButonojn has already cleared this flag; shanghita starts false, so nothing
        // counts as edited yet.
        malatentuEventojn = false;
        shanghita = false;
    }   //  fino konstruanto

    //=========================================================================

    private class KolorPanelo extends JPanel {
        //  panelilo por glitbutonoj:
        public KolorPanelo(int l, int a) {
            setPreferredSize(new Dimension(l, a));
            setMinimumSize(new Dimension(l, a));
            // Five rows, one for each control in a column.
            setLayout(new GridLayout(5, 1));
        }
    }   //  fino interna  class  KolorPanelo

    private class DeksesPanelo extends JPanel {        //  panelilo por la deksesuma kampo:

        public DeksesPanelo(int l, int a) {
            setPreferredSize(new Dimension(l, a));
            setMinimumSize(new Dimension(l, a));
            // Four rows: blank, label, hex field, blank. This keeps the hex field near the middle
            // of the column height.
            setLayout(new GridLayout(4, 1));
        }
    }   //  fino interna  class  DeksesPanelo

    //=========================================================================
    JPanel preparuGlitButonojn(int largh) {
        // Muted because setValues below would otherwise trigger adjustmentValueChanged.
        malatentuEventojn = true;

        int maksimumo = 256;
        // With maximum 256 and extent 1, each slider can reach only 0..255.
        glitChio.setValues(0, 1, 0, maksimumo);
        glitRugho.setValues(0, 1, 0, maksimumo);
        glitVerdo.setValues(0, 1, 0, maksimumo);
        glitBluo.setValues(0, 1, 0, maksimumo);
        glitAlfa.setValues(0, 1, 0, maksimumo);

        KolorPanelo panAkr = new KolorPanelo(LARGHECO_ETIKEDOJ, ALTECO_GLIT);
        panAkr.add(etkChio);
        panAkr.add(etkRugho);
        panAkr.add(etkVerdo);
        panAkr.add(etkBluo);
        panAkr.add(etkAlfa);
        // For example, largheco 400 gives a slider column 400 − 20 − 60 − 90 = 230 wide.
        KolorPanelo panGlt = new KolorPanelo(largh - LARGHECO_ETIKEDOJ -
                LARGHECO_BUTONO - LARGHECO_ARGB, ALTECO_GLIT);
        panGlt.add(glitChio);
        panGlt.add(glitRugho);
        panGlt.add(glitVerdo);
        panGlt.add(glitBluo);
        panGlt.add(glitAlfa);
        KolorPanelo panBtnKmp = new KolorPanelo(LARGHECO_BUTONO, ALTECO_GLIT);
        panBtnKmp.add(btnAlmetu);
        panBtnKmp.add(kmpRugho);
        panBtnKmp.add(kmpVerdo);
        panBtnKmp.add(kmpBluo);
        panBtnKmp.add(kmpAlfa);
        DeksesPanelo panDeks = new DeksesPanelo(LARGHECO_ARGB, ALTECO_GLIT);
        panDeks.add(new JLabel(""));
        panDeks.add(etkRVB);
        panDeks.add(kmpDekses);
        panDeks.add(new JLabel(""));
        JPanel panGIP = new JPanel(new GridBagLayout());
        GridBagConstraints regGIP = new GridBagConstraints();
        regGIP.insets = new Insets(0, 0, 0, 0);
        regGIP.fill = GridBagConstraints.NONE;
        regGIP.gridx = 0;
        regGIP.gridy = 0;
        panGIP.add(panAkr, regGIP);
        regGIP.gridx = 1;
        panGIP.add(panGlt, regGIP);
        regGIP.insets = new Insets(0, 8, 0, 8);
        regGIP.gridx = 2;
        panGIP.add(panBtnKmp, regGIP);
        regGIP.gridx = 3;
        panGIP.add(panDeks, regGIP);
        malatentuEventojn = false;
        return panGIP;
    }

    //=========================================================================

    public void adjustmentValueChanged(AdjustmentEvent ev) {
        if (malatentuEventojn) {
            return;
        }
        if (ev.getSource() == glitChio) {
            int novaValoro = glitChio.getValue();
            // The move is applied as a relative delta and clamped. If the master goes from 10 to
            // 30, delta is 20, red 250 becomes 255 and green 100 becomes 120.
            int delta = novaValoro - antauaValoro;
            rugha = deltaKoloro(delta, rugha);
            verda = deltaKoloro(delta, verda);
            blua = deltaKoloro(delta, blua);
            // These calls re-enter this method with the channel slider as the source. That pass
            // only reads back the value just set, and it never reads antauaValoro, which is
            // updated below.
            glitRugho.setValue(rugha);
            glitVerdo.setValue(verda);
            glitBluo.setValue(blua);
            antauaValoro = novaValoro;
        } else if (ev.getSource() == glitRugho) {
            rugha = glitRugho.getValue();
        } else if (ev.getSource() == glitVerdo) {
            verda = glitVerdo.getValue();
        } else if (ev.getSource() == glitBluo) {
            blua = glitBluo.getValue();
        } else if (ev.getSource() == glitAlfa) {
            alfa = glitAlfa.getValue();
        }
        // Dividing by 255f maps 255 to 1.0 and 0 to 0.0.
        koloro[0] = rugha / 255f;
        koloro[1] = verda / 255f;
        koloro[2] = blua / 255f;
        koloro[3] = alfa / 255f;
        kmpRugho.setText(Integer.toString(rugha));
        kmpVerdo.setText(Integer.toString(verda));
        kmpBluo.setText(Integer.toString(blua));
        kmpAlfa.setText(Integer.toString(alfa));
        // Passing alpha first gives AARRGGBB text.
        String kodo = entjero16uma(alfa, rugha, verda, blua);
        kmpDekses.setText(kodo);
        shanghita = true;
    }   // fino function adjustmentValueChanged
    //=========================================================================

    public void actionPerformed(ActionEvent ev) {
        if (malatentuEventojn) {
            return;
        }
        String sAk = ev.getActionCommand();
        if (sAk.equals("repentru")) {
            // Muted because tekstokampojAlGlitbutonoj moves the sliders.
            malatentuEventojn = true;
            shanghita = true;
            // Rereads only the decimal fields; the hex field is not consulted, only rewritten.
            tekstokampojAlGlitbutonoj();
            rugha = glitRugho.getValue();
            verda = glitVerdo.getValue();
            blua = glitBluo.getValue();
            alfa = glitAlfa.getValue();
            koloro[0] = rugha / 255f;
            koloro[1] = verda / 255f;
            koloro[2] = blua / 255f;
            koloro[3] = alfa / 255f;
            ghustiguRegilojn();
            malatentuEventojn = false;
        }
    }   // fino function actionPerformed

//===========================================================

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Pushes the channel ints to the four channel sliders and all five text areas. It does not
     * mute events, so callers set malatentuEventojn first, and it leaves the master slider where
     * it is.
     */
    private void ghustiguRegilojn() {
        glitRugho.setValue(rugha);
        glitVerdo.setValue(verda);
        glitBluo.setValue(blua);
        glitAlfa.setValue(alfa);
        kmpRugho.setText(Integer.toString(rugha));
        kmpVerdo.setText(Integer.toString(verda));
        kmpBluo.setText(Integer.toString(blua));
        kmpAlfa.setText(Integer.toString(alfa));
        String dekses = entjero16uma(alfa, rugha, verda, blua);
        kmpDekses.setText(dekses);
    }

    /**
     * Only the field that fired is parsed; the other channels keep their values. Rewriting all
     * controls afterwards also normalises the text, so "300" is shown again as "255".
     */
    public void keyPressed(KeyEvent e) {
        int kodo = e.getKeyCode();
        if (kodo == KeyEvent.VK_ENTER) {
            malatentuEventojn = true;
            shanghita = true;

            Object fonto = e.getSource();
            if (fonto == kmpRugho) {
                rugha = tekstoAlEntjero(kmpRugho.getText());
            } else if (fonto == kmpVerdo) {
                verda = tekstoAlEntjero(kmpVerdo.getText());
            } else if (fonto == kmpBluo) {
                blua = tekstoAlEntjero(kmpBluo.getText());
            } else if (fonto == kmpAlfa) {
                alfa = tekstoAlEntjero(kmpAlfa.getText());
            } else if (fonto == kmpDekses) {
                // The text is first forced to eight characters, then split into channel pairs.
                String deksText = puriguDeksesuma(kmpDekses.getText());
                deksesumaAlKoloro(deksText);
            }
            koloro[0] = rugha / 255f;
            koloro[1] = verda / 255f;
            koloro[2] = blua / 255f;
            koloro[3] = alfa / 255f;
            ghustiguRegilojn();
            malatentuEventojn = false;
        }
    }   // fino function keyPressed

//=========================================================================

    public float[] koloro() {
        // Reading the colour clears the edit flag. The caller gets the live array, not a copy.
        shanghita = false;
        return koloro;
    }

    /**
     * Reads all four decimal fields into the channels and koloro, but does not move the sliders or
     * rewrite the text.
     */
    public float[] koloroDeKampoj() {
        malatentuEventojn = true;
        rugha = tekstoAlEntjero(kmpRugho.getText());
        verda = tekstoAlEntjero(kmpVerdo.getText());
        blua = tekstoAlEntjero(kmpBluo.getText());
        alfa = tekstoAlEntjero(kmpAlfa.getText());
        koloro[0] = rugha / 255f;
        koloro[1] = verda / 255f;
        koloro[2] = blua / 255f;
        koloro[3] = alfa / 255f;
        shanghita = true;
        malatentuEventojn = false;
        return koloro;
    }

    public boolean chuShanghita() {
        return shanghita;
    }

    //=========================================================================
    public void koloro(Color kol) {
        if (kol == null) {
            return;
        }
        malatentuEventojn = true;
        // getComponents(null) returns a new float array of the colour components followed by
        // alpha, each in 0..1.
        koloro = kol.getComponents(null);
        // Truncates: component 0.5 gives 127.
        rugha = (int) (255f * koloro[0]);
        verda = (int) (255f * koloro[1]);
        blua = (int) (255f * koloro[2]);
        alfa = (int) (255f * koloro[3]);
        ghustiguRegilojn();
        // The master slider is placed at red, and antauaValoro is synced so the next master move's
        // delta starts from there.
        glitChio.setValue(rugha);
        antauaValoro = rugha;
        malatentuEventojn = false;
    }

    //=========================================================================
    public void aldonuAuskultanton(AdjustmentListener a) {
        // The listener must also implement KeyListener and ActionListener, or the casts throw
        // ClassCastException. It is not attached to the master slider.
        if (a != null) {
            glitRugho.addAdjustmentListener(a);
            glitVerdo.addAdjustmentListener(a);
            glitBluo.addAdjustmentListener(a);
            glitAlfa.addAdjustmentListener(a);
            kmpRugho.addKeyListener((KeyListener) a);
            kmpVerdo.addKeyListener((KeyListener) a);
            kmpBluo.addKeyListener((KeyListener) a);
            kmpAlfa.addKeyListener((KeyListener) a);
            kmpDekses.addKeyListener((KeyListener) a);
            btnAlmetu.addActionListener((ActionListener) a);
        }
    }   // fino function aldonuAuskultanton
    //=========================================================================

    public void valida(boolean stato) {
        // Only the sliders change state; the text areas and button stay as they are.
        glitChio.setEnabled(stato);
        glitRugho.setEnabled(stato);
        glitVerdo.setEnabled(stato);
        glitBluo.setEnabled(stato);
        glitAlfa.setEnabled(stato);
    }

    //=========================================================================
    private int deltaKoloro(int delta, int koloro) {
        // Clamps the result to 0..255; for example, 250 + 20 gives 255.
        int aldono = koloro + delta;
        if (aldono > 255) {
            aldono = 255;
        } else if (aldono < 0) {
            aldono = 0;
        }
        return aldono;
    }

    //=========================================================================
    private void tekstokampojAlGlitbutonoj() {
        rugha = tekstoAlEntjero(kmpRugho.getText());
        verda = tekstoAlEntjero(kmpVerdo.getText());
        blua = tekstoAlEntjero(kmpBluo.getText());
        alfa = tekstoAlEntjero(kmpAlfa.getText());
        glitRugho.setValue(rugha);
        glitVerdo.setValue(verda);
        glitBluo.setValue(blua);
        glitAlfa.setValue(alfa);
    }   // fino function tekstokampojAlGlitbutonoj

    //=========================================================================

    private int tekstoAlEntjero(String teksto) {
        int valoro;
        try {
            // Trims the text first. Unparseable text gives 255, then the value is clamped to
            // 0..255, so "-5" gives 0 and " 300 " gives 255.
            valoro = Integer.parseInt(teksto.trim());
        } catch (NumberFormatException exc) {
            valoro = 255;
        }
        if (valoro < 0) {
            valoro = 0;
        } else if (valoro > 255) {
            valoro = 255;
        }
        return valoro;
    }   // fino function tekstoAlEntjero

    //=========================================================================
    private String entjero16uma(int valoro) {
        // Pads to two hex digits: 10 gives "0a" and 200 gives "c8".
        if (valoro < 16) {
            return "0" + Integer.toHexString(valoro);
        } else {
            return "" + Integer.toHexString(valoro);
        }
    }

    //=========================================================================
    private String entjero16uma(int v0, int v1, int v2, int v3) {
        return entjero16uma(v0) + entjero16uma(v1)
                + entjero16uma(v2) + entjero16uma(v3);
    }   // antaŭfiksilo:
//=========================================================================

    private String farchi(String litero, int nombro) {
        // The format "%ns" right-justifies litero in a field n wide using spaces; for example,
        // farchi("f", 3) gives two spaces followed by "f".
        return String.format("%" + nombro + "s", litero);
    }   //=========================================================================
    String puriguDeksesuma(String teksto) {
        int longeco = 8;
        String kodo = teksto.trim();
        int nl = kodo.length();
        String deksKodo;
        // Longer text keeps only its first eight characters, so "ff00ff00aa" becomes "ff00ff00".
        if (nl > longeco) {
            deksKodo = kodo.substring(0, longeco);
        } else if (nl < longeco) {
            int naldKodo = longeco - nl;
            String supreAldono = farchi("f", naldKodo);
            deksKodo = supreAldono + kodo;
        } else {
            deksKodo = kodo;
        }
        return deksKodo;
    }

    private void deksesumaAlKoloro(String deks) {
        // Pairs are AARRGGBB, and each is parsed alone; an unparseable pair, or one with a minus
        // sign, becomes 255. For example, "80ff0000" gives alpha 128, red 255, green 0, blue 0.
        String a = deks.substring(0, 2);
        String r = deks.substring(2, 4);
        String v = deks.substring(4, 6);
        String b = deks.substring(6, 8);
        try {
            alfa = Integer.parseUnsignedInt(a, 16);
        } catch (NumberFormatException ex) {
            alfa = 255;
        }
        try {
            rugha = Integer.parseUnsignedInt(r, 16);
        } catch (NumberFormatException ex) {
            rugha = 255;
        }
        try {
            verda = Integer.parseUnsignedInt(v, 16);
        } catch (NumberFormatException ex) {
            verda = 255;
        }
        try {
            blua = Integer.parseUnsignedInt(b, 16);
        } catch (NumberFormatException ex) {
            blua = 255;
        }
    }
//=========================================================================

}
