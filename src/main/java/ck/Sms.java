package ck;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one SMS. Only a message that went out counts: y 0 (setup) records that the setup SMS was
 * sent and y 1 (a recommendation) owes one fewer; y 2 (a verse) and y 3 (a suggestion) change
 * nothing.
 */
class Sms {
    void Gonder(String numara, String mesaj, int y) {
        if (!Mesaj.hazir) return;
        try {
            MessageConnection mc = (MessageConnection) Connector.open("sms://" + numara);
            TextMessage tm = (TextMessage) mc.newMessage(MessageConnection.TEXT_MESSAGE);
            tm.setPayloadText(mesaj);
            mc.send(tm);
            mc.close();
        } catch (Exception e) {
            return;
        }
        Durum durum = CepKuran.instance.durum;
        if (y == 0) durum.kurulduAyr(true);
        if (y == 1 && durum.tKalan() > 0) durum.tKalanAyr(durum.tKalan() - 1);
        if (y < 2) durum.sakla();
    }
}
