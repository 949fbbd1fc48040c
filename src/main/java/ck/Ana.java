/*
 * Paints the home canvas: white over the whole screen, then image 0 from CepKuran.rsmOku centred
 * on it.
 */
package ck;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The home screen: the logo, centred on white.
 */
class Ana extends Canvas {
    private Image logo = CepKuran.rsmOku(0);

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        // A null image leaves the screen plain white.
        if (logo != null) g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
