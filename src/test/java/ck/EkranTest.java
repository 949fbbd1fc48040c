/*
 * Drives the menu screens through CepKuran.commandAction and checks what each one shows. Covers
 * the chapter list and how a chapter number is clamped, the Yardim topics and Hakkinda. Also
 * covers the DNG form, the link opened once an alert is dismissed, and whether the screens keep
 * their contents across pause and resume. All tests share one started MIDlet, reached through c.
 */
package ck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class EkranTest {
    static CepKuran c;

    @BeforeClass
    public static void gec() throws Exception {
        // Starts the MIDlet and sends recommendations until tKalan is 0, so these tests begin with
        // none owed.
        c = Deneme.gec();
    }

    @Test
    public void sureListesiVeSureyeGit() throws Exception {
        c.commandAction(CepKuran.SRL, c.ana);
        assertSame(CepKuran.liste, Deneme.bekle(CepKuran.liste));
        // 114 entries are expected, so list indexes run from 0 to 113.
        assertEquals(114, CepKuran.liste.size());
        assertNotNull(CepKuran.liste.getImage(0));

        TextField sureNo = (TextField) CepKuran.Git.get(0);
        // 200 is past the end and is expected to select the last index, 113; 0 below is expected
        // to select index 0.
        sureNo.setString("200");
        c.commandAction(CepKuran.SGK, CepKuran.Git);
        assertEquals(113, CepKuran.liste.getSelectedIndex());
        sureNo.setString("0");
        c.commandAction(CepKuran.SGK, CepKuran.Git);
        assertEquals(0, CepKuran.liste.getSelectedIndex());
        // KIT on the list is expected to bring back the ana screen.
        c.commandAction(CepKuran.KIT, CepKuran.liste);
        assertSame(c.ana, Deneme.bekle(c.ana));
    }

    @Test
    public void yardimKonulari() throws Exception {
        c.commandAction(CepKuran.YRD, c.ana);
        assertSame(CepKuran.Yardim, Deneme.bekle(CepKuran.Yardim));
        StringItem ys = (StringItem) CepKuran.Yardim.get(0);
        Command[] kn = {CepKuran.KN1, CepKuran.KN2, CepKuran.KN3, CepKuran.KN4, CepKuran.KN5, CepKuran.KN6, CepKuran.KN7};
        for (int i = 0; i < kn.length; i++) {
            c.commandAction(kn[i], CepKuran.Yardim);
            // Each KN command is expected to set the item's label to its own label followed by a
            // space, a colon and a newline.
            assertEquals(kn[i].getLabel() + " :\n", ys.getLabel());
        }
    }

    @Test
    public void hakkinda() throws Exception {
        c.commandAction(CepKuran.HAK, c.ana);
        assertSame(CepKuran.Hakkinda, Deneme.bekle(CepKuran.Hakkinda));
        // The first item is expected to hold an image and the second a text with the version line.
        assertNotNull(((ImageItem) CepKuran.Hakkinda.get(0)).getImage());
        assertTrue(((StringItem) CepKuran.Hakkinda.get(1)).getText().startsWith("\nVersiyon : "));
    }

    @Test
    public void diniGunler() throws Exception {
        Deneme.goster(c.ana);
        c.commandAction(CepKuran.DNG, c.ana);
        // SEC on index 1 of dg is expected to open a form whose title and text are compared with
        // fixed strings.
        CepKuran.dg.setSelectedIndex(1, true);
        c.commandAction(CepKuran.SEC, CepKuran.dg);
        Form f = (Form) Deneme.bekle(Form.class);
        assertEquals("Dini G\u00fcnler 2006", f.getTitle());
        assertTrue(((StringItem) f.get(0)).getText().contains("23 Ekim - Ramazan Bayrami"));
    }

    @Test
    public void baglantiUyaridanSonraAcilir() throws Exception {
        c.commandAction(CepKuran.EZN, c.ana);
        Displayable a = Deneme.bekle(Alert.class);
        // The alert's listener is read by reflection through getDeclaredMethod and setAccessible,
        // so the alert can be dismissed as the user would.
        Method m = Displayable.class.getDeclaredMethod("getCommandListener");
        m.setAccessible(true);
        CommandListener l = (CommandListener) m.invoke(a);
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // The expected link is looked for in what reaches standard output while this capture is in
        // place.
        System.setOut(new PrintStream(b, true));
        l.commandAction(Alert.DISMISS_COMMAND, a);
        // The host asks for the link on a thread of its own.
        for (int i = 0; i < 250 && !b.toString().contains("http://wap.prayer.example"); i++) Thread.sleep(20);
        // Output is restored before asserting, so that a failing assert does not leave it
        // captured.
        System.setOut(out);
        assertTrue(b.toString().contains("http://wap.prayer.example"));
        assertSame(c.ana, Deneme.bekle(c.ana));
    }

    @Test
    public void devamEdinceEkranlarDolu() throws Exception {
        // After pause and resume the sizes must match a single fill, so startApp must not add the
        // items a second time.
        c.pauseApp();
        c.startApp();
        assertEquals(114, CepKuran.liste.size());
        assertTrue(Deneme.komutlar(CepKuran.liste).contains(CepKuran.OKU));
        assertEquals(1, CepKuran.Yardim.size());
        assertEquals(1, CepKuran.Tavsiye.size());
        assertEquals(1, CepKuran.Git.size());
    }
}
