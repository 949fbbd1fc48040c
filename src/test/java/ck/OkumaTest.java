/*
 * Opens chapters from the list and reads them on the Tuval canvas. The first Oku is expected to
 * show an alert with the key help before the text. The tests check that paging stays between the
 * first and last page and that keys act by the DIK and YATAY tables. They also check that each
 * chapter reopens at its saved top line, that verse go-to and verse send work, and that saved
 * screen settings reach the canvas.
 */
package ck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class OkumaTest {
    static CepKuran c;
    /**
     * The alert from the first Oku in this process, kept for ilkOkumadaTuslarSonraMetin.
     */
    static Alert ilkEkran;

    @BeforeClass
    public static void gec() throws Exception {
        c = Deneme.gec();
        Deneme.goster(CepKuran.liste);
        CepKuran.liste.setSelectedIndex(1, true);
        c.commandAction(CepKuran.OKU, CepKuran.liste);
        // The first reading shows an alert rather than the Tuval, so the later tests open chapters
        // with Deneme.oku, which waits for the Tuval.
        ilkEkran = (Alert) Deneme.bekle(Alert.class);
    }

    @Test
    public void ilkOkumadaTuslarSonraMetin() throws Exception {
        assertEquals("Y\u00fckleniyor", ((ImageItem) c.Yuk.get(0)).getLabel());
        // Its start is compared with key 1's entry in the upright help; the turned help is checked
        // in tuslarDikVeYatay.
        assertTrue(ilkEkran.getString().startsWith("1:BA\u015eA G\u0130T"));
        Tuval t = Deneme.oku(1);
        assertEquals("Bakara Suresi", t.getTitle());
        assertTrue(((String) t.satir.elementAt(0)).startsWith("1. Bakara Suresi, 1."));
        // More than three pages of lines, so a page can be moved in both directions without
        // reaching either end.
        assertTrue(t.satir.size() > 3 * t.sayfa());
    }

    @Test
    public void sayfalarIlkVeSonSayfaArasinda() throws Exception {
        Tuval t = Deneme.oku(1);
        // The top line of the last page, to which satiraGit clamps any larger ust.
        int son = t.satir.size() - t.sayfa();
        c.commandAction(CepKuran.BAS, t);
        // Expected to stay at 0, since satiraGit never lets ust go below 0.
        c.commandAction(CepKuran.GERI, t);
        assertEquals(0, t.ust);
        c.commandAction(CepKuran.ILERI, t);
        assertEquals(t.sayfa(), t.ust);
        c.commandAction(CepKuran.SON, t);
        // On the last page a further page forward leaves ust at satir.size() - sayfa().
        c.commandAction(CepKuran.ILERI, t);
        assertEquals(son, t.ust);
    }

    @Test
    public void tuslarDikVeYatay() throws Exception {
        Tuval t = Deneme.oku(1);
        // Upright key 1 is B, giving ust 0; the DOWN game key is mapped to key 8, which is n, so
        // ust becomes 1.
        t.keyPressed(Canvas.KEY_NUM1);
        t.keyPressed(t.getKeyCode(Canvas.DOWN));
        assertEquals(1, t.ust);
        // Key 6 is N, one page on: 1 + sayfa().
        t.keyPressed(Canvas.KEY_NUM6);
        assertEquals(1 + t.sayfa(), t.ust);
        // Key 7 is S, the top of the last page.
        t.keyPressed(Canvas.KEY_NUM7);
        assertEquals(t.satir.size() - t.sayfa(), t.ust);
        // Star toggles imlec, the position bar; pressing it twice turns the bar back on.
        t.keyPressed(Canvas.KEY_STAR);
        assertFalse(t.imlec);
        t.keyPressed(Canvas.KEY_STAR);

        // Pound turns the text, and YATAY then maps 1 to S, 3 to B, 4 to n and 8 to N.
        t.keyPressed(Canvas.KEY_POUND);
        assertTrue(t.Yataymi());
        c.commandAction(CepKuran.TUS, t);
        assertTrue(((Alert) Deneme.bekle(Alert.class)).getString().startsWith("1:SONA G\u0130T"));
        // Turned key 3 is B: 0; key 4 is n: 1; key 8 is N: 1 + sayfa(), which now counts along the
        // screen width; key 1 is S: the last page.
        t.keyPressed(Canvas.KEY_NUM3);
        assertEquals(0, t.ust);
        t.keyPressed(Canvas.KEY_NUM4);
        assertEquals(1, t.ust);
        t.keyPressed(Canvas.KEY_NUM8);
        assertEquals(1 + t.sayfa(), t.ust);
        t.keyPressed(Canvas.KEY_NUM1);
        assertEquals(t.satir.size() - t.sayfa(), t.ust);
        // Back upright, key 5 is L and shows the list.
        t.keyPressed(Canvas.KEY_POUND);
        t.keyPressed(Canvas.KEY_NUM5);
        assertSame(CepKuran.liste, Deneme.bekle(CepKuran.liste));
    }

    @Test
    public void herSureKaldigiYerdenAcilir() throws Exception {
        // Pages twice from the start, opens chapter 0, then chapter 1 again: its top line comes
        // back from Durum's yer for that chapter.
        Tuval t = Deneme.oku(1);
        t.basaGit();
        t.sfAsagi();
        t.sfAsagi();
        int ust = t.ust;
        Deneme.oku(0);
        assertEquals(ust, Deneme.oku(1).ust);
        // After pause and resume the list is expected to keep index 1 and the chapter its line,
        // both in memory and in the saved record.
        c.pauseApp();
        c.startApp();
        assertEquals(1, CepKuran.liste.getSelectedIndex());
        t = Deneme.oku(1);
        assertEquals(ust, t.ust);
        assertEquals(ust, Durum.oku().YerAl(1));
    }

    @Test
    public void ayeteGitVeAyetiGonder() throws Exception {
        Tuval t = Deneme.oku(1);
        c.commandAction(CepKuran.GIT, t);
        Form f = (Form) Deneme.bekle(Form.class);
        ((TextField) f.get(0)).setString("3");
        t.commandAction(CepKuran.HGK, f);
        // Verse 3 has index 2 after commandAction subtracts 1, and satiraGit moves to that verse's
        // first line.
        assertEquals(t.ayetBas[2], t.ust);
        assertSame(t, Deneme.bekle(t));

        c.commandAction(CepKuran.AGD, t);
        Form g = (Form) Deneme.bekle(Form.class);
        ((TextField) g.get(0)).setString("2");
        ((TextField) g.get(1)).setString("12345");
        // A number of 10 characters or fewer brings the Dikkat alert and nothing is sent; 12345
        // has 5.
        assertFalse(Deneme.sms(() -> t.commandAction(CepKuran.GND, g)).contains("SMS"));
        assertEquals("Dikkat", Deneme.bekle(Alert.class).getTitle());
        ((TextField) g.get(1)).setString("905551234567");
        // With 12 digits the verse at index 1 goes out with y 2, so Durum's counts do not change.
        String s = Deneme.sms(() -> t.commandAction(CepKuran.GND, g));
        assertTrue(s.contains("SMS 905551234567: 2. Bakara Suresi, 2. ayetin meali."));
    }

    @Test
    public void ayarlarKaydedilirVeUygulanir() throws Exception {
        // Kept to show that the saved eMod choice changes the canvas height.
        int h = Deneme.oku(0).getHeight();
        c.commandAction(CepKuran.AYR, c.ana);
        CepKuran.eMod.setSelectedIndex(0, true);
        CepKuran.eRenk.setSelectedIndex(3, true);
        CepKuran.eFont.setSelectedIndex(1, true);
        // KYD saves the three choices to the ekran store; resetting eRenk and reopening AYR is
        // expected to reload the saved 3.
        c.commandAction(CepKuran.KYD, CepKuran.Ayarlar);
        CepKuran.eRenk.setSelectedIndex(0, true);
        c.commandAction(CepKuran.AYR, c.ana);
        assertEquals(3, CepKuran.eRenk.getSelectedIndex());

        Tuval t = Deneme.oku(0);
        // eRenk index 3 picks RENK[3]; eFont index 1 is expected to give the large font size.
        assertEquals(0xFA8072, t.renk);
        assertEquals(Font.SIZE_LARGE, t.font.getSize());
        assertNotEquals(h, t.getHeight());
    }
}
