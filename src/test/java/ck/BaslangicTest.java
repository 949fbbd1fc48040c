/*
 * Checks the first run with no saved state: an alert that mentions the count 3 and setup, KAP on
 * Tavsiye, and Durum saved only after KAP.
 */
package ck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class BaslangicTest {
    @Test
    public void ilkAcilistaTavsiyeIstenirKapatDurumuSaklar() throws Exception {
        CepKuran c = Deneme.baslat();
        Deneme.sira();
        Alert a = (Alert) CepKuran.sergi.getCurrent();
        assertTrue(a.getString().contains(" 3 ki\u015fiye") && a.getString().contains("Kurulum"));
        assertTrue(Deneme.komutlar(CepKuran.Tavsiye).contains(CepKuran.KAP));
        // Nothing may have been saved yet in this process for oku to return null.
        assertNull(Durum.oku());

        c.commandAction(CepKuran.KAP, CepKuran.Tavsiye);
        assertEquals(Durum.TAVSIYE, Durum.oku().tKalan());
    }
}
