package ck;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Starts the MIDlet in MicroEmulator, in this process and with an in-memory record store, and
 * drives it as the phone does.
 */
class Deneme {
    private static boolean basladi;

    static CepKuran baslat() throws Exception {
        // CepKuran's commands need the emulator's device, so the class is touched only after it.
        if (!basladi) org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "ck.CepKuran"});
        basladi = true;
        for (int i = 0; i < 500 && (CepKuran.sergi == null || CepKuran.sergi.getCurrent() == null); i++) Thread.sleep(20);
        return CepKuran.instance;
    }

    /**
     * Starts the MIDlet and sends recommendations until none are owed.
     */
    static CepKuran gec() throws Exception {
        CepKuran c = baslat();
        while (c.durum.tKalan() > 0) tavsiye("905551234567");
        return c;
    }

    static String tavsiye(String numara) throws Exception {
        goster(CepKuran.Tavsiye);
        ((TextField) CepKuran.Tavsiye.get(0)).setString(numara);
        return sms(() -> CepKuran.instance.commandAction(CepKuran.GND, CepKuran.Tavsiye));
    }

    static void goster(Displayable d) throws Exception {
        CepKuran.sergi.setCurrent(d);
        bekle(d);
    }

    /**
     * Waits until the display has carried out the screen changes asked for so far.
     */
    static void sira() throws Exception {
        CountDownLatch l = new CountDownLatch(1);
        CepKuran.sergi.callSerially(l::countDown);
        l.await();
    }

    /**
     * Waits until the current screen is e, or of the class e, and returns it.
     */
    static Displayable bekle(Object e) throws Exception {
        for (int i = 0; i < 250; i++) {
            Displayable d = CepKuran.sergi.getCurrent();
            if (d == e || e instanceof Class && ((Class) e).isInstance(d)) break;
            Thread.sleep(20);
        }
        return CepKuran.sergi.getCurrent();
    }

    /**
     * Opens chapter i from the list with Oku and waits for its text.
     */
    static Tuval oku(int i) throws Exception {
        goster(CepKuran.liste);
        CepKuran.liste.setSelectedIndex(i, true);
        CepKuran.instance.commandAction(CepKuran.OKU, CepKuran.liste);
        return (Tuval) bekle(Tuval.class);
    }

    /**
     * Runs r and returns what it wrote to standard output: the SMS stand-in writes there.
     */
    static String sms(Runnable r) {
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        return b.toString();
    }

    static Vector komutlar(Displayable d) throws Exception {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(d);
    }
}
