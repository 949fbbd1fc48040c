/*
 * Sends recommendations through the Tavsiye form and checks what goes out and what Durum keeps.
 * The first counted send also carries the setup SMS, and each later one lowers tKalan until it
 * reaches 0. Short numbers and failed sends change nothing, and an Oneri text goes out by SMS.
 * Sent messages are read from standard output, where the SMS connection prints each one as a line.
 */
package ck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class TavsiyeTest {
    static CepKuran c;

    @BeforeClass
    public static void baslat() throws Exception {
        c = Deneme.baslat();
    }

    @Test
    public void tavsiyeBorcuAzaltirDurumSaklanir() throws Exception {
        String s = Deneme.tavsiye("905551234567");
        // The first counted send also sends the setup SMS to the fixed number, then the
        // recommendation to the given one.
        assertTrue(s.contains("SMS 00900000000000: CK "));
        assertTrue(s.contains("SMS 905551234567: Cep telefonundan"));
        assertSame(c.ana, Deneme.bekle(c.ana));
        Durum d = Durum.oku();
        // 3 owed and one sent leaves 2; the setup send set kuruldu, and Sms saved both because y
        // is below 2.
        assertEquals(2, d.tKalan());
        assertTrue(d.kuruldu());

        // With kuruldu set, later sends carry no setup SMS.
        assertFalse(Deneme.tavsiye("905551234567").contains("00900000000000"));
        Deneme.tavsiye("905551234567");
        assertEquals(0, Durum.oku().tKalan());
        // With nothing owed, Tavsiye is expected to offer KPT and not KAP.
        c.commandAction(CepKuran.TVS, c.ana);
        assertTrue(Deneme.komutlar(CepKuran.Tavsiye).contains(CepKuran.KPT));
        assertFalse(Deneme.komutlar(CepKuran.Tavsiye).contains(CepKuran.KAP));
    }

    @Test
    public void kisaNumaraVeReddedilenGonderimSayilmaz() throws Exception {
        int kalan = c.durum.tKalan();
        boolean kuruldu = c.durum.kuruldu();
        // 12345 is too short, so the Dikkat alert shows and no SMS line is printed.
        assertFalse(Deneme.tavsiye("12345").contains("SMS"));
        assertEquals("Dikkat", Deneme.bekle(Alert.class).getTitle());
        // The connection rejects abc as not a phone number, so Sms.Gonder returns from its catch
        // and neither counter moves.
        CepKuran.SMS("abc", "x", 0);
        CepKuran.SMS("abc", "x", 1);
        assertEquals(kalan, c.durum.tKalan());
        assertEquals(kuruldu, c.durum.kuruldu());
    }

    @Test
    public void oneriSmsIleGider() throws Exception {
        Deneme.goster(CepKuran.Oneri);
        TextField oneriMetni = (TextField) CepKuran.Oneri.get(0);
        oneriMetni.setString("ab");
        // ab is expected to be refused with an alert and without any SMS.
        assertFalse(Deneme.sms(() -> c.commandAction(CepKuran.GND, CepKuran.Oneri)).contains("SMS"));
        assertTrue(Deneme.bekle(Alert.class) instanceof Alert);

        Deneme.goster(CepKuran.Oneri);
        oneriMetni.setString("Merhaba");
        String s = Deneme.sms(() -> c.commandAction(CepKuran.GND, CepKuran.Oneri));
        assertTrue(s.contains("SMS 00900000000000: CKI Merhaba"));
    }
}
