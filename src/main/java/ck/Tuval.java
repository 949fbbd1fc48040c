package ck;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * The reading screen. The text is laid out in lines for the font and the orientation, and the top
 * line of each chapter is kept in Durum.
 */
class Tuval extends Canvas implements CommandListener {
    /**
     * The backgrounds in the order of the eRenk list.
     */
    private static final int[] RENK = {
            0xFFFFFF, 0xFFFAF0, 0xFFFFE0, 0xFA8072, 0xF5F5DC, 0xC8A2C8, 0x87CEEB, 0xC0C0C0
    };
    /**
     * What the keys 1 to 8 do, upright and turned, as the TUS help lists them: B first page, S last
     * page, P and N previous and next page, p and n previous and next line, L the chapter list.
     */
    private static final String DIK = "Bp-PLNSn", YATAY = "SPBnLp-N";
    private Display sergi;
    private Durum durum;
    private Metin metin;
    Vector satir = new Vector();
    int ayetBas[] = new int[0], ust, renk;
    Font font;
    private boolean yatay;
    boolean imlec = true;
    private TextField ayetNo, numara;

    Tuval(Display sergi, Durum durum) {
        this.sergi = sergi;
        this.durum = durum;
    }

    public void metinAyr(Metin m) {
        metin = m;
        dizgi();
        ust = 0;
        if (m != null) satiraGit(durum.YerAl(durum.GecMetIndAl()));
    }

    public void Ekran() {
        setFullScreenMode("1".equals(ayar(1)));
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, "1".equals(ayar(3)) ? Font.SIZE_LARGE : Font.SIZE_SMALL);
    }

    public void Renk() {
        String r = ayar(2);
        renk = RENK[r == null ? 0 : Integer.parseInt(r)];
    }

    public boolean Yataymi() {
        return yatay;
    }

    public void sfAsagi() {
        satiraGit(ust + sayfa());
    }

    public void sfYukari() {
        satiraGit(ust - sayfa());
    }

    public void basaGit() {
        satiraGit(0);
    }

    public void sonaGit() {
        satiraGit(satir.size());
    }

    /**
     * Shows the canvas with the key help over it, as the TUS command does. The help goes through the
     * display's queue, so that the loading form, still waiting there, cannot cover it.
     */
    public void menu() {
        sergi.callSerially(new Runnable() {
            public void run() {
                CepKuran.instance.commandAction(CepKuran.TUS, Tuval.this);
            }
        });
    }

    /**
     * Asks for a verse number: Ayete Git (true) moves the text to it, Ayeti Gönder (false) also asks
     * for a phone number and sends that verse.
     */
    public void git(boolean ayete) {
        Form f = new Form((ayete ? CepKuran.GIT : CepKuran.AGD).getLabel());
        f.append(ayetNo = new TextField("Ayet No.", "", 3, TextField.NUMERIC));
        if (!ayete) f.append(numara = new TextField("Telefon No.", "", 14, TextField.PHONENUMBER));
        f.addCommand(ayete ? CepKuran.HGK : CepKuran.GND);
        f.addCommand(CepKuran.KPT);
        f.setCommandListener(this);
        sergi.setCurrent(f);
    }

    public void commandAction(Command c, Displayable S) {
        String s = ayetNo.getString();
        // Clamped as SGK clamps a chapter number: past the end gives the last verse.
        int a = Math.max(1, Math.min(s.length() == 0 ? 1 : Integer.parseInt(s), ayetBas.length)) - 1;
        if (c == CepKuran.HGK) satiraGit(ayetBas[a]);
        if (c == CepKuran.GND) {
            if (numara.getString().length() <= 10) {
                sergi.setCurrent(new Alert("Dikkat", "L\u00fctfen numaray\u0131 do\u011fru giriniz.", null, AlertType.ERROR));
                return;
            }
            CepKuran.SMS(numara.getString(), metin.ayet[a], 2);
        }
        sergi.setCurrent(this);
    }

    protected void keyPressed(int k) {
        if ("0123456789*#".indexOf(k) < 0) {
            int g = getGameAction(k);
            k = g == UP ? KEY_NUM2 : g == DOWN ? KEY_NUM8 : g == LEFT ? KEY_NUM4 : g == RIGHT ? KEY_NUM6 : k;
        }
        if (k == KEY_STAR) imlec = !imlec;
        if (k == KEY_POUND) {
            // The verse at the top stays at the top after the turn.
            int a = 0;
            while (a + 1 < ayetBas.length && ayetBas[a + 1] <= ust) a++;
            yatay = !yatay;
            dizgi();
            satiraGit(ayetBas.length > 0 ? ayetBas[a] : 0);
        }
        if (k >= KEY_NUM1 && k <= KEY_NUM8) {
            char t = (yatay ? YATAY : DIK).charAt(k - KEY_NUM1);
            if (t == 'B') basaGit();
            if (t == 'S') sonaGit();
            if (t == 'P') sfYukari();
            if (t == 'N') sfAsagi();
            if (t == 'p') satiraGit(ust - 1);
            if (t == 'n') satiraGit(ust + 1);
            if (t == 'L') sergi.setCurrent(CepKuran.liste);
        }
        repaint();
    }

    protected void paint(Graphics g) {
        int w = getWidth(), h = getHeight(), n = sayfa(), fh = font.getHeight();
        Image img = null;
        Graphics c = g;
        if (yatay) {
            // Drawn upright into an image as wide as the screen is high, then turned onto the screen.
            img = Image.createImage(h, w);
            c = img.getGraphics();
            w = h;
            h = img.getHeight();
        }
        c.setColor(renk);
        c.fillRect(0, 0, w, h);
        c.setColor(0);
        c.setFont(font);
        for (int i = 0; i < n && ust + i < satir.size(); i++) {
            c.drawString((String) satir.elementAt(ust + i), 2, 2 + i * fh, Graphics.TOP | Graphics.LEFT);
        }
        if (imlec && satir.size() > 0) {
            c.fillRect(w - 4, h * ust / satir.size(), 3, h * Math.min(n, satir.size()) / satir.size());
        }
        if (yatay) g.drawRegion(img, 0, 0, w, h, Sprite.TRANS_ROT90, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Moves the top line, kept between the first and the last page, and keeps it for this chapter.
     */
    private void satiraGit(int i) {
        ust = Math.max(0, Math.min(i, satir.size() - sayfa()));
        durum.YerAyr(durum.GecMetIndAl(), ust);
        repaint();
    }

    int sayfa() {
        return Math.max(1, ((yatay ? getWidth() : getHeight()) - 4) / font.getHeight());
    }

    /**
     * Breaks each verse into lines at the spaces, as many words a line as the width takes.
     */
    private void dizgi() {
        satir.removeAllElements();
        ayetBas = new int[metin == null ? 0 : metin.ayet.length];
        int w = (yatay ? getHeight() : getWidth()) - 8;
        for (int a = 0; a < ayetBas.length; a++) {
            ayetBas[a] = satir.size();
            String s = metin.ayet[a], sat = "";
            int bas = 0, son;
            while (bas < s.length()) {
                son = s.indexOf(' ', bas);
                if (son < 0) son = s.length();
                String kelime = s.substring(bas, son);
                if (sat.length() > 0 && font.stringWidth(sat + " " + kelime) > w) {
                    satir.addElement(sat);
                    sat = kelime;
                } else {
                    sat = sat.length() > 0 ? sat + " " + kelime : kelime;
                }
                bas = son + 1;
            }
            satir.addElement(sat);
        }
    }

    /**
     * Reads record n of the "ekran" store as KYD writes it, or null while it holds no settings.
     */
    private String ayar(int n) {
        try {
            RecordStore ks = RecordStore.openRecordStore("ekran", true);
            String s = ks.getNumRecords() == 3 ? new String(ks.getRecord(n)) : null;
            ks.closeRecordStore();
            return s;
        } catch (Exception e) {
            return null;
        }
    }
}
