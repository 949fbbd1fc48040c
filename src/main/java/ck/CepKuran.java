/*
 * A phone MIDlet that lists the chapter names held in sureler, opens a chosen chapter's text on a
 * Tuval canvas, and adds help, referral, suggestion, settings and listing screens. The constructor
 * loads the saved Durum state and the opening-clip player. startApp then builds every screen and
 * shows either the main screen or the referral screen, and commandAction routes each menu command
 * to a screen change, an SMS, a record-store read or write, or a canvas call. Opening a chapter
 * saves the choice in durum, shows a loading form, plays the clip and starts a thread whose run()
 * loads the text into the canvas. durum is saved again on pause and destroy, so the last chapter
 * is selected in the list on the next start.
 */
package ck;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * Serves as the MIDlet, the single command listener for every screen, the player listener for the
 * opening clip, and the Runnable that loads chapter text off the UI thread.
 */
public class CepKuran extends MIDlet implements CommandListener, PlayerListener, Runnable {
    /**
     * Shared display handle. pauseApp sets it to null and startApp fetches it again, so screen
     * changes between a pause and the next start have no display to use.
     */
    static Display sergi;
    Ana ana = null;
    Tuval tuval = null;
    Durum durum = null;
    Form Yuk;
    Player p;
    /**
     * Number of chapters, taken from sureler's length in the initializer. It bounds the list, the
     * loader in run() and the check in exitApp.
     */
    int bolum;
    /**
     * Chapter index handed to the loader thread. metinYukle sets it before starting the thread,
     * and -1 or any value outside 0..bolum-1 makes run() do nothing.
     */
    static int bolumum;
    /**
     * ilk is true only when no saved Durum existed, so the first chapter opened goes through
     * tuval.menu() and later ones go straight to the canvas. drm tracks whether the clip is free
     * to start: playerUpdate sets it, and besmele starts the clip only while it is true.
     */
    boolean ilk, drm;
    /**
     * Chapter names in order, so index i is chapter i+1. The list entries and the canvas title are
     * built from these by bolumleriAl.
     */
    String ad = "CepKuran", sureler[] = {
            "Fatiha", "Bakara", "Ali \u0130mran", "Nisa", "Maide", "Enam",
            "Araf", "Enfal", "Tevbe", "Yunus", "Hud", "Yusuf", "Rad", "\u0130brahim", "Hicr", "Nahl", "Isra", "Kehf",
            "Meryem", "Taha", "Enbiya", "Hacc", "Muminun", "Nur", "Furkan",
            "Suara", "Neml", "Kasas", "Ankebut", "Rum", "Lukman", "Secde", "Ahzab",
            "Sebe", "Fatir", "Yasin", "Saffat",
            "Sad", "Z\u00fcmer", "Mumin", "Fussilet", "Sura", "Zuhruf", "Duhan", "Casiye",
            "Ahkaf", "Muhammed", "Fetih", "Hucurat", "Kaf",
            "Zariyat", "Tur", "Necm", "Kamer", "Rahman", "Vakia", "Hadid", "M\u00fccadele",
            "Hasr", "M\u00fcmtahine", "Saff", "Cuma", "M\u00fcnafikun",
            "Tegabun", "Talak", "Tahrim", "M\u00fclk", "Kalem", "Hakka", "Mearic", "Nuh",
            "Cinn", "M\u00fczzemmil", "M\u00fcddessir", "K\u0131yamet", "\u0130nsan",
            "Murselat", "Nebe", "Naziat", "Abese", "Tekvir", "\u0130ntifar", "Mutaffifin", "\u0130nsikak",
            "Buruc", "Tarik", "Ala", "Gasiye", "Fecr",
            "Beled", "\u015eems", "Leyl", "Duha", "\u0130n\u015firah", "Tin", "Alak", "Kadir",
            "Beyyine", "Zilzal", "Adiyat", "Karia", "Tekas\u00fcr",
            "Asr", "H\u00fcmeze", "Fil", "Kurey\u015f", "Maun", "Kevser", "Kafirun", "Nasr",
            "Leheb", "\u0130hlas", "Felak", "Nas"
    };
    /**
     * Set by the constructor. The static helpers rsmOku and exitApp reach the running MIDlet
     * through it, so they need the constructor to have run.
     */
    static CepKuran instance = null;
    /**
     * Every command uses the BACK type, so the priority numbers alone order them in each menu. KPT
     * and KAP show the same label but act differently: KPT returns to the main screen and clears
     * both text fields, while KAP ends the application. The KN1..KN7 commands on the help form
     * each load one help text.
     */
    static final Command OKU = new Command("Oku", Command.BACK, 1), KIT = new Command("Ana Sayfa",
            Command.BACK, 1), SGK = new Command("Git", Command.BACK, 2), SGT = new Command("Sureye " + SGK.getLabel(), Command.BACK,
            1), HGK = new Command(SGK.getLabel(),
            Command.BACK, 1), KYD = new Command("Kaydet", Command.BACK, 1), GND = new Command("G\u00f6nder", Command.BACK, 1), SEC = new Command(
            "Se\u00e7", Command.BACK, 1), KPT = new Command("Kapat", Command.BACK,
            9), KAP = new Command(KPT.getLabel(), Command.BACK, 9), SRL = new Command("Sureler", Command.BACK,
            1), TVS = new Command("Tavsiye et", Command.BACK, 2), AYR = new Command("Ayarlar", Command.BACK,
            3), YRD = new Command("Yard\u0131m", Command.BACK, 4), EZN = new Command("Ezan Y\u00fckle", Command.BACK, 5), DML = new Command("Di\u011fer Mealler", Command.BACK, 6), IMS = new Command(
            "\u0130msakiye Y\u00fckle", Command.BACK, 7), DNG = new Command(
            "Dini G\u00fcnler", Command.BACK, 8), ONR = new Command(
            "\u00d6nerileriniz", Command.BACK, 9), HAK = new Command("Hakk\u0131nda",
            Command.BACK, 10), ILERI = new Command("\u0130leri", Command.BACK,
            1), GERI = new Command("Geri", Command.BACK, 1), GIT = new Command("Ayete " + SGK.getLabel(), Command.BACK,
            1), AGD = new Command("Ayeti G\u00f6nder", Command.BACK,
            3), BAS = new Command("Ba\u015fa " + SGK.getLabel(), Command.BACK, 4), SON = new Command("Sona " + SGK.getLabel(), Command.BACK, 5), TUS = new Command("Tu\u015flar\u0131 G\u00f6ster", Command.BACK,
            6), KN1 = new Command("Okumaya ba\u015flamak", Command.BACK,
            10), KN2 = new Command("Meali okumak", Command.BACK, 11), KN3 = new Command("Ayarlar\u0131 yapmak",
            Command.BACK, 12), KN4 = new Command("\u00d6nemli Bilgiler", Command.BACK, 13), KN5 = new Command("Tavsiye Etmek", Command.BACK, 14), KN6 = new Command(
            "\u00d6neri g\u00f6ndermek", Command.BACK, 15), KN7 = new Command("Promosyon i\u00e7in",
                    Command.BACK, 16);
    /**
     * Screens rebuilt on each startApp call. They are static so the whole app shares one set of
     * screens.
     */
    static Form Yardim, Tavsiye, Oneri, Hakkinda, Ayarlar, Kur, Git;
    static List liste, dg;
    static ChoiceGroup eMod, eRenk, eFont;
    /**
     * telefonNo holds at most 14 characters in phone-number mode, oneriMetni up to 510 characters
     * of any kind, and sureNo at most 3 digits for the chapter jump.
     */
    private TextField
            telefonNo = new TextField(
                    "Program\u0131 arkada\u015f\u0131n\u0131za tavsiye etmek i\u00e7in telefon numaras\u0131n\u0131 yaz\u0131p G\u00f6nder'e bas\u0131n\u0131z.",
                    "", 14, TextField.PHONENUMBER), oneriMetni = new TextField(
                    "\u0130stek ve \u00f6nerilerinizi yaz\u0131p, G\u00f6nder'e bas\u0131n\u0131z. Mesaj\u0131n\u0131z SMS olarak yollanacakt\u0131r.", "",
                    510, TextField.ANY), sureNo = new TextField("Sure No.", "", 3, TextField.NUMERIC);
    /**
     * Single text item on the help form. Yrd rewrites its label and text in place, so the help
     * form never needs rebuilding.
     */
    private StringItem ys = new StringItem("Yard\u0131m :\n", "Bilgi almak istedi\u011finiz konuyu men\u00fcden se\u00e7iniz.");

    {
        // The initial values put the app in a "no chapter chosen, clip idle" state before the
        // constructor runs.
        bolum = sureler.length;
        ilk = false;
        drm = true;
        bolumum = -1;
        Yuk = null;
    }

    /**
     * Records the instance and display before anything can fail, because uyrFrm below needs sergi
     * to show an error.
     */
    public CepKuran() {
        instance = this;
        sergi = Display.getDisplay(this);

        Mesaj.ilk(true);

        try {
            // A null result means no saved state, so a fresh Durum covering bolum chapters is made
            // and ilk marks a first run. An exception shows the error form and leaves durum null.
            durum = Durum.oku();
            if (durum == null) {
                durum = new Durum(false, bolum);
                ilk = true;
            }
        } catch (Exception e) {
            uyrFrm(e.getMessage());
        }

        try {
            // The opening clip's player is created once here and is reused by every call to
            // besmele() until pauseApp releases it.
            InputStream is = this.getClass().getResourceAsStream("/ses/besmele_");
            // The clip is read as WAV from the JAR. On an I/O or media error p stays null, and
            // besmele and pDuzenle both skip a null player.
            p = Manager.createPlayer(is, "audio/x-wav");
            p.addPlayerListener(this);
        } catch (IOException ioe) {
            uyrFrm(ioe.getMessage());

        } catch (MediaException me) {
            uyrFrm(me.getMessage());
        }
    }

    /**
     * Builds every screen afresh, also on resume, then plays the clip and chooses the first
     * visible screen through tKontrol. Any exception while building goes to the error form, but
     * the clip and tKontrol still run afterwards.
     */
    public void startApp() throws MIDletStateChangeException {
        sergi = Display.getDisplay(this);

        try {
            // On a resume the old forms still own telefonNo, oneriMetni, sureNo and ys, so they are
            // released first.
            if (Yardim != null) {
                Yardim.deleteAll();
                Tavsiye.deleteAll();
                Oneri.deleteAll();
                Git.deleteAll();
            }
            Yardim = new Form(YRD.getLabel());
            Tavsiye = new Form(TVS.getLabel());
            Oneri = new Form(ONR.getLabel());
            Hakkinda = new Form(HAK.getLabel());
            Ayarlar = new Form(AYR.getLabel());
            Git = new Form(SGT.getLabel());

            liste = new List(ad, Choice.IMPLICIT);
            dg = new List(DNG.getLabel(), Choice.IMPLICIT);

            ana = new Ana();
            ana.setTitle(ad);
            ana.addCommand(SRL);
            ana.addCommand(TVS);
            ana.addCommand(AYR);
            ana.addCommand(YRD);
            ana.addCommand(EZN);
            ana.addCommand(IMS);
            ana.addCommand(DML);
            ana.addCommand(DNG);
            ana.addCommand(ONR);
            ana.addCommand(HAK);
            ana.setCommandListener(this);

            Yardim.append(ys);
            Yardim.addCommand(KN1);
            Yardim.addCommand(KN2);
            Yardim.addCommand(KN3);
            Yardim.addCommand(KN4);
            Yardim.addCommand(KN5);
            Yardim.addCommand(KN6);
            Yardim.addCommand(KN7);
            Yardim.addCommand(KPT);
            Yardim.setCommandListener(this);

            Tavsiye.append(telefonNo);
            Tavsiye.addCommand(KPT);
            Tavsiye.addCommand(GND);
            Tavsiye.setCommandListener(this);

            // hkd holds the about-screen captions, and b is the prefix for the standard
            // MIDlet-Version, MIDlet-Name and MIDlet-Description attributes read through
            // getAppProperty.
            String b = "MIDlet-", hkd[] = {
                    "Versiyon", "Her hakk\u0131 sakl\u0131d\u0131r.", "A.\u015e.", "\u0130leti\u015fim", "Telefon", "Faks", "E-Posta"
            };
            // Logo image read from the packed resource at offset 0. If rsmOku fails it returns
            // null and the item shows no image.
            Hakkinda.append(new ImageItem("", rsmOku(0), ImageItem.LAYOUT_CENTER, ad));
            Hakkinda.append("\n" + hkd[0] + " : " + getAppProperty(b + "Version") + "\n" + getAppProperty(b + "Name") + "\n"
                    + getAppProperty(b + "Description") + "\n");
            Hakkinda.append(hkd[1] + "\n\u00ae ExampleSoft\n \u00a9 Sample Group " + hkd[2] + "\n\n" + hkd[3] + "\n" + hkd[4]
                    + " 90 000 000 00 00\n" + hkd[5] + " 90 000 000 00 01\n" + hkd[6] + " info@reader.example");
            Hakkinda.addCommand(KPT);
            Hakkinda.setCommandListener(this);

            Oneri.append(oneriMetni);
            Oneri.addCommand(KPT);
            Oneri.addCommand(GND);
            Oneri.setCommandListener(this);

            // Popup indexes matter because the save and load code under KYD and AYR store
            // positions. In eMod, index 0 is on and index 1 is off. eRenk's index is stored as it
            // is, and eFont has index 0 small and index 1 large.
            eMod = new ChoiceGroup("Tam Ekran", Choice.POPUP);
            eMod.append("A\u00e7\u0131k", null);
            eMod.append("Kapal\u0131", null);
            eRenk = new ChoiceGroup("Renk", Choice.POPUP);
            eRenk.append("Beyaz", null);
            eRenk.append("\u00c7i\u00e7ek Beyaz\u0131", null);
            eRenk.append("A\u00e7\u0131k Sar\u0131", null);
            eRenk.append("Somon", null);
            eRenk.append("Bej", null);
            eRenk.append("Lila", null);
            eRenk.append("G\u00f6k Mavisi", null);
            eRenk.append("Gri", null);
            eFont = new ChoiceGroup("Yaz\u0131 Karakteri", Choice.POPUP);
            eFont.append("K\u00fc\u00e7\u00fck", null);
            eFont.append("B\u00fcy\u00fck", null);
            Ayarlar.append(eMod);
            Ayarlar.append(eRenk);
            Ayarlar.append(eFont);
            Ayarlar.addCommand(KYD);
            Ayarlar.addCommand(KPT);
            Ayarlar.setCommandListener(this);

            Git.append(sureNo);
            Git.addCommand(SGK);
            Git.addCommand(KPT);
            Git.setCommandListener(this);

            // One icon, read once from the packed resource, is shared by all list entries.
            Image img = rsmOku(16770);
            liste.addCommand(OKU);
            liste.addCommand(SGT);
            liste.addCommand(KIT);
            liste.setCommandListener(this);
            // Entries read "n.Name Suresi" with n starting at 1. For example, index 1 gives
            // "2.Bakara Suresi".
            for (int i = 0; i < bolum; i++) {
                liste.append((i + 1) + "." + bolumleriAl(i), img);
            }
            // Preselects the chapter index saved in durum, so the list opens at the last chapter
            // read.
            liste.setSelectedIndex(durum.GecMetIndAl(), true);

            // These labels line up with resources /dng/0 to /dng/3, which the SEC handler loads by
            // selected index.
            dg.append("2005", null);
            dg.append("2006", null);
            dg.append("2007", null);
            dg.append("2008", null);
            dg.addCommand(SEC);
            dg.addCommand(KPT);
            dg.setCommandListener(this);
        } catch (Exception e) {
            uyrFrm(e.getMessage());
        }
        besmele();
        tKontrol();
    }

    /**
     * Runs on the thread started by metinYukle. It builds the chapter text for bolumum, hands it
     * to the canvas, and then shows either the first-run menu or the canvas. A failure shows an
     * error alert that returns to the chapter list.
     */
    public void run() {
        if (bolumum >= 0 && bolumum < bolum) {
            try {
                tuval.metinAyr(new Metin(bolumum));
                if (ilk) {
                    tuval.menu();
                    ilk = false;
                } else {
                    sergi.setCurrent(tuval);
                }
            } catch (Exception e) {
                sergi.setCurrent(new Alert("Meal okunam\u0131yor", e.getMessage(), null, AlertType.ERROR), liste);
            }
        }
    }

    /**
     * Saves durum before dropping the display and canvas references. The canvas is recreated by
     * metinYukle the next time a chapter opens.
     */
    public void pauseApp() {
        durum.sakla();
        sergi = null;
        tuval = null;
        try {
            // A playing clip is only stopped and kept for later use. A player that is not playing
            // is released through pDuzenle and dropped.
            if (p != null && p.getState() == Player.STARTED) {
                p.stop();
                return;
            }
            pDuzenle();
            p = null;
        } catch (MediaException me) {
            p = null;
        }
    }

    /**
     * A media error while releasing the player is ignored so that notifyDestroyed is always
     * reached after the state is saved.
     */
    public void destroyApp(boolean unconditional) {
        durum.sakla();
        try {
            pDuzenle();
        } catch (MediaException me) {
        }

        notifyDestroyed();
    }

    /**
     * Each command is checked by a separate if rather than else-if, so one command can trigger
     * more than one branch only if it appears in two checks. Every command object here is
     * distinct, so each call runs one branch.
     */
    public void commandAction(Command c, Displayable S) {
        // Closing any screen also clears the referral and suggestion fields, so a half-typed
        // number or message is not kept for next time.
        if (c == KPT) {
            telefonNo.setString("");
            oneriMetni.setString("");
            sergi.setCurrent(ana);
        }
        if (c == YRD) sergi.setCurrent(Yardim);
        if (c == TVS) {
            // Once no referrals remain, this undoes the swap made by tKontrol. The referral screen
            // then closes back to the main screen instead of ending the app.
            if (durum.tKalan() == 0) {
                Tavsiye.removeCommand(KAP);
                Tavsiye.addCommand(KPT);
            }
            sergi.setCurrent(Tavsiye);
        }
        if (c == ONR) sergi.setCurrent(Oneri);
        if (c == GND) {
            String tavsiyeMetni = "Cep telefonundan KUR'AN-I KERiM okumak icin http://wap.reader.example 'a git, programi yukle.";
            String dikkat = "Dikkat", numaraUyarisi = "L\u00fctfen numaray\u0131 do\u011fru giriniz.", oneriUyarisi = "L\u00fctfen istek veya \u00f6nerinizi yaz\u0131n\u0131z.";
            // GND sits on both the referral and the suggestion form, so the current screen's title
            // decides which one is being sent.
            if (sergi.getCurrent().getTitle().equals(TVS.getLabel())) {
                // The number needs more than 10 characters. For example, an 11-digit number passes
                // and a 10-digit one gets the error alert.
                if (telefonNo.getString().length() > 10) {
                    if (durum.tKalan() > 0) {
                        // While referrals remain and durum reports no completed setup, one extra
                        // message carrying the platform name and MIDlet name and version is sent
                        // before the referral itself.
                        if (!durum.kuruldu()) {
                            SMS("00900000000000", "CK " + System.getProperty("microedition.platform") + "|" + getAppProperty("MIDlet-Name") + "|" + getAppProperty("MIDlet-Version"), 0);
                        }
                    }
                    SMS(telefonNo.getString(), tavsiyeMetni, 1);
                    telefonNo.setString("");
                    sergi.setCurrent(ana);
                } else {
                    uyar(dikkat, numaraUyarisi, AlertType.ERROR);
                }
            }
            if (sergi.getCurrent().getTitle().equals(ONR.getLabel())) {
                // The suggestion must be longer than 2 characters. "ok" is rejected and "iyi." is
                // sent with its "CKI " prefix.
                if (oneriMetni.getString().length() > 2) {
                    SMS("00900000000000", "CKI " + oneriMetni.getString(), 3);
                    oneriMetni.setString("");
                    sergi.setCurrent(ana);
                } else {
                    uyar(dikkat, oneriUyarisi, AlertType.ERROR);
                }
            }
        }
        // The EZN, IMS and DML branches each show an info alert that stays until dismissed. Its
        // own listener opens the given address with git only on dismissal.
        if (c == EZN) {
            String m = "Cep telefonundan 5 vakit ezan dinlemek i\u00e7in, ba\u011flant\u0131y\u0131 onaylay\u0131p a\u00e7\u0131lan sayfadan program\u0131 y\u00fckleyin.";
            Alert u = new Alert(ad, m, null, AlertType.INFO);
            u.setTimeout(Alert.FOREVER);
            u.setCommandListener(new CommandListener() {
                public void commandAction(Command c, Displayable S) {
                    if (c == Alert.DISMISS_COMMAND) {
                        git("wap.prayer.example");
                    }
                }
            });
            sergi.setCurrent(u);
        }
        if (c == IMS) {
            String m = "Cep telefonuna \u0130msakiye y\u00fcklemek i\u00e7in, ba\u011flant\u0131y\u0131 onaylay\u0131p a\u00e7\u0131lan sayfadan program\u0131 indirin.";
            Alert u = new Alert(ad, m, null, AlertType.INFO);
            u.setTimeout(Alert.FOREVER);
            u.setCommandListener(new CommandListener() {
                public void commandAction(Command c, Displayable S) {
                    if (c == Alert.DISMISS_COMMAND) {
                        git("wap.calendar.example");
                    }
                }
            });
            sergi.setCurrent(u);
        }
        if (c == DML) {
            String m = "Cep telefonuna di\u011fer mealleri y\u00fcklemek i\u00e7in, ba\u011flant\u0131y\u0131 onaylay\u0131p a\u00e7\u0131lan sayfadan program\u0131 indirin.";
            Alert u = new Alert(ad, m, null, AlertType.INFO);
            u.setTimeout(Alert.FOREVER);
            u.setCommandListener(new CommandListener() {
                public void commandAction(Command c, Displayable S) {
                    if (c == Alert.DISMISS_COMMAND) {
                        git("wap.reader.example");
                    }
                }
            });
            sergi.setCurrent(u);
        }
        if (c == HAK) sergi.setCurrent(Hakkinda);
        // Loads the saved display settings into the popups before showing the form. The store
        // "ekran" is created if absent. Fewer than three records leaves the defaults: full screen
        // off, first colour, small font. Any read or parse error is swallowed, and the form still
        // opens with whatever the popups held.
        if (c == AYR) {
            try {
                RecordStore ks = RecordStore.openRecordStore("ekran", true);
                if (ks.getNumRecords() == 3) {
                    byte[] byt = ks.getRecord(1);
                    // The full-screen record stores "1" for on. Loading "1" selects index 0 (on)
                    // and anything else selects index 1 (off), matching the mapping in the KYD
                    // branch.
                    if ((new String(byt)).equals("0")) eMod.setSelectedIndex(1, true);
                    else eMod.setSelectedIndex(0, true);

                    byt = ks.getRecord(2);
                    eRenk.setSelectedIndex(Integer.parseInt(new String(byt)), true);

                    byt = ks.getRecord(3);
                    if ((new String(byt)).equals("0")) eFont.setSelectedIndex(0, true);
                    else eFont.setSelectedIndex(1, true);

                } else {
                    eMod.setSelectedIndex(1, true);
                    eRenk.setSelectedIndex(0, true);
                    eFont.setSelectedIndex(0, true);
                }
                ks.closeRecordStore();

            } catch (Exception ex) {
            }
            sergi.setCurrent(Ayarlar);
        }
        // Writes the three settings as decimal strings into records 1, 2 and 3. If the store does
        // not yet hold three records they are added in that order, so the record ids line up with
        // the ids read back in the AYR branch. For example, full screen on, colour "Lila" (index
        // 5) and the large font store "1", "5" and "1".
        if (c == KYD) {
            try {
                RecordStore ks = RecordStore.openRecordStore("ekran", true);
                String m = "0", r = "0", f = "0";
                if (eMod.getSelectedIndex() == 0) m = "1";
                if (eRenk.getSelectedIndex() > 0) r = String.valueOf(eRenk.getSelectedIndex());
                if (eFont.getSelectedIndex() == 1) f = "1";

                if (ks.getNumRecords() == 3) {
                    ks.setRecord(1, m.getBytes(), 0, m.length());
                    ks.setRecord(2, r.getBytes(), 0, r.length());
                    ks.setRecord(3, f.getBytes(), 0, f.length());
                } else {
                    ks.addRecord(m.getBytes(), 0, m.length());
                    ks.addRecord(r.getBytes(), 0, r.length());
                    ks.addRecord(f.getBytes(), 0, f.length());
                }
                ks.closeRecordStore();

            } catch (Exception ex) {
                // On a failed save an error alert is shown and the form stays open, because the
                // return skips the switch to the main screen.
                uyar(AYR.getLabel(), "Kaydedilemedi.", AlertType.ERROR);
                return;
            }
            sergi.setCurrent(ana);
        }
        // The key help differs with the canvas orientation reported by Yataymi, and the alert
        // returns to the canvas after dismissal.
        if (c == TUS) {
            String tuslar;
            if (tuval.Yataymi()) {
                tuslar = "1:SONA G\u0130T\n2:\u00d6NCEK\u0130 SF.\n3:BA\u015eA G\u0130T\n4:SONRAK\u0130 SATIR\n5:SURELER\n6:\u00d6NCEK\u0130 SATIR\n8:SONRAK\u0130 SF.\n*:KAYDIRA\u00c7\n#:EKRANI \u00c7EV\u0130R";
            } else {
                tuslar = "1:BA\u015eA G\u0130T\n2:\u00d6NCEK\u0130 SATIR\n4:\u00d6NCEK\u0130 SF.\n5:SURELER\n6:SONRAK\u0130 SF.\n7:SONA G\u0130T\n8:SONRAK\u0130 SATIR\n*:KAYDIRA\u00c7\n#:EKRANI \u00c7EV\u0130R";
            }
            sergi.setCurrent(new Alert("Tu\u015flar", tuslar, null, AlertType.INFO), tuval);
        }
        // The KN1..KN7 branches only swap the help text through Yrd. The help form stays on screen
        // and shows the new text.
        if (c == KN1) {
            Yrd(KN1.getLabel(),
                    "Ana Sayfa'da (\u0130lk a\u00e7\u0131l\u0131\u015f ekran\u0131) Sureler'e bas\u0131n\u0131z.\nA\u00e7\u0131lan ekrandaki listeden okumak istedi\u011finiz sureyi se\u00e7ip Oku'ya bas\u0131n\u0131z.\n\nSure se\u00e7im ekran\u0131nda Sureye Git ile listede istedi\u011finiz sureyi se\u00e7ebilir, Ana Sayfa'ya basarak program\u0131n ilk a\u00e7\u0131l\u0131\u015f ekran\u0131na geri d\u00f6nebilirsiniz.");
        }
        if (c == KN2) {
            Yrd(KN2.getLabel(),
                    "Telefonunuzun tu\u015flar\u0131n\u0131 kullanarak (sa\u011f,sol,yukar\u0131,a\u015fa\u011f\u0131 veya 1,2,3,4,5,6..gibi) sayfa ve sat\u0131r atlayabilir, surenin ba\u015f\u0131na ve sonuna gidebilir, Y\u0131ld\u0131za (*) basarak okuma imlecini gizleyebilir, Kareye (#) basarak okumay\u0131 yatay veya dikey pozisyona ayarlayabilir, 5'e basarak sure listesine d\u00f6nebilirsiniz.\n\nMen\u00fc :\n\u0130leri & Geri : Sayfa atlar.\nAyete Git : Sure i\u00e7indeki herhangi bir ayete gider.\nSureler : Sure listesine gider.\nAna Sayfa : \u0130lk a\u00e7\u0131l\u0131\u015f ekran\u0131na gider.\nAyeti G\u00f6nder : S\u0131ra numaras\u0131n\u0131 yazd\u0131\u011f\u0131n\u0131z ayeti istedi\u011finiz bir ki\u015fiye SMS olarak g\u00f6nderir.\nBa\u015fa & Sona Git : Ayet i\u00e7inde ba\u015fa ve sona gider.\nTu\u015flar\u0131 G\u00f6ster : Men\u00fcy\u00fc kullanmadan yapabilece\u011finiz i\u015flemler hakk\u0131nda bilgi verir.");
        }
        if (c == KN3) {
            Yrd(KN3.getLabel(),
                    "Ana Sayfa' dan (\u0130lk a\u00e7\u0131l\u0131\u015f ekran\u0131), men\u00fcde bulunan Ayarlar'a bas\u0131n\u0131z.\n\nTam Ekran :\nOkuma s\u0131ras\u0131nda mealin telefon ekran\u0131n\u0131n tamam\u0131n\u0131 kaplamas\u0131n\u0131 isterseniz, A\u00e7\u0131k konumuna getiriniz.\n\nRenk :\nEkran\u0131n arka fon rengini listeden se\u00e7ebilirsiniz.\n\nYaz\u0131 Karakteri :\nMeali okurken yaz\u0131 karakterinin b\u00fcy\u00fckl\u00fc\u011f\u00fcn\u00fc listeden se\u00e7ebilirsiniz.\n\nAyarlar\u0131n\u0131z\u0131 yapt\u0131ktan sonra Kaydet'e bas\u0131n\u0131z.");
        }
        if (c == KN4) {
            Yrd(KN4.getLabel(),
                    "Okurken, her sure i\u00e7in kald\u0131\u011f\u0131n\u0131z sayfa ve sure otomatik olarak kaydedilir, program\u0131 tekrar a\u00e7t\u0131\u011f\u0131n\u0131zda okumaya kald\u0131\u011f\u0131n\u0131z yerden devam edebilirsiniz.");
        }
        if (c == KN5) {
            Yrd(KN5.getLabel(),
                    "Program\u0131 arkada\u015flar\u0131n\u0131za, sevdiklerinize tavsiye etmek i\u00e7in, men\u00fcden Tavsiye Et'e bas\u0131n\u0131z.");
        }
        if (c == KN6) {
            Yrd(KN6.getLabel(),
                    "Program hakk\u0131ndaki g\u00f6r\u00fc\u015f ve \u00f6nerilerinizi bize bildirmek i\u00e7in, men\u00fcden \u00d6nerileriniz'e bas\u0131n\u0131z.");
        }
        if (c == KN7) {
            Yrd(KN7.getLabel(),
                    "Program\u0131 m\u00fc\u015fterilerinize, \u015eirket logonuz ve mesajlar\u0131n\u0131zla g\u00f6nderebilirsiniz. Detayl\u0131 bilgi i\u00e7in bize ula\u015f\u0131n\u0131z.");
        }
        if (c == SGK) {
            // An entered number is parsed as a chapter number starting at 1. With an empty field,
            // the current selection plus one is used, which maps back to the same index.
            int i = sureNo.size() > 0 ? Integer.parseInt(sureNo.getString()) : liste.getSelectedIndex() + 1;
            // Turns the 1-based chapter number into a list index and clamps it. For example, 200
            // selects index 113 and 0 selects index 0.
            // An empty field keeps the selected chapter.
            if (i > liste.size()) i = liste.size();
            liste.setSelectedIndex(i > 0 ? i - 1 : 0, true);
            sureNo.setString("");
            sergi.setCurrent(liste);
        }
        if (c == SGT) sergi.setCurrent(Git);
        // OKU is added only to the chapter list, so S is that list when this runs.
        if (c == OKU) metinYukle(((List) S).getSelectedIndex());
        if (c == SEC) {
            StringBuffer metin = new StringBuffer();
            // Reads the resource whose name is the selected list index, turning each byte into one
            // char. If the resource is missing the stream is null and the read throws. The
            // exception is swallowed and the form opens with empty text.
            InputStream is = this.getClass().getResourceAsStream("/dng/" + dg.getSelectedIndex());
            try {
                int ch;
                while ((ch = is.read()) != -1) {
                    metin.append((char) ch);
                }
                is.close();
            } catch (Exception e) {
            }
            Form t = new Form(DNG.getLabel() + " " + dg.getString(dg.getSelectedIndex()));
            t.append(metin.toString());
            t.addCommand(KPT);
            t.setCommandListener(this);
            sergi.setCurrent(t);
        }
        if (c == SRL) sergi.setCurrent(liste);
        if (c == DNG) sergi.setCurrent(dg);
        // KAP is the close command on the error form and, while referrals remain, on the referral
        // screen. Choosing it ends the application.
        if (c == KAP) destroyApp(true);
        // The reading commands below go straight to the canvas. They are added only to the canvas,
        // so tuval is set whenever they arrive.
        if (c == ILERI) tuval.sfAsagi();
        if (c == GERI) tuval.sfYukari();
        if (c == BAS) tuval.basaGit();
        if (c == SON) tuval.sonaGit();
        if (c == KIT) sergi.setCurrent(ana);
        // git(true) jumps to a verse and git(false) sends a verse, matching the help text for GIT
        // and AGD.
        if (c == GIT) tuval.git(true);
        if (c == AGD) tuval.git(false);
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        // drm becomes true only after the clip ends or is stopped. Any other event, such as a
        // start, marks it busy so besmele does not call start again while it plays.
        if (event == PlayerListener.END_OF_MEDIA || event == PlayerListener.STOPPED) drm = true;
        else drm = false;
    }

    /**
     * Asks the platform to open the address over http. If no connection can be made an info alert
     * is shown, and the main screen is then set as current.
     */
    public void git(String yol) {
        try {
            platformRequest("http://" + yol);
        } catch (ConnectionNotFoundException e) {
            sergi.setCurrent(new Alert(ad, "Cihaz ba\u011flant\u0131 kuramad\u0131.", null, AlertType.INFO));
        }
        sergi.setCurrent(ana);
    }

    void Yrd(String bas, String met) {
        ys.setLabel(bas + " :\n");
        ys.setText(met);
    }

    /**
     * The steps run in order so that one call walks a started player all the way down. stop leaves
     * it prefetched, deallocate then leaves it realized, and close ends it. A player already in a
     * lower state skips the steps above it.
     */
    void pDuzenle() throws MediaException {
        if (p != null) {
            if (p.getState() == Player.STARTED) p.stop();
            if (p.getState() == Player.PREFETCHED) p.deallocate();
            if (p.getState() == Player.REALIZED || p.getState() == Player.UNREALIZED) p.close();
        }
    }

    /**
     * Starts the clip only while it is idle and a player exists. A media error shows the error
     * form.
     */
    private void besmele() {
        try {
            if (drm && p != null) p.start();
        } catch (MediaException me) {
            uyrFrm(me.getMessage());
        }
    }

    /**
     * Saves the chosen index first, so the list reopens at this chapter even if loading fails. The
     * canvas and its commands are built once and reused, and metinAyr(null) clears the previous
     * chapter's text. bolumum is set before the thread starts because run() reads it.
     */
    private void metinYukle(int i) {
        try {
            durum.GecMetIndAyr(i);
            durum.sakla();
            if (tuval == null) {
                tuval = new Tuval(sergi, durum);
                tuval.addCommand(ILERI);
                tuval.addCommand(GERI);
                tuval.addCommand(GIT);
                tuval.addCommand(AGD);
                tuval.addCommand(SRL);
                tuval.addCommand(KIT);
                tuval.addCommand(BAS);
                tuval.addCommand(SON);
                tuval.addCommand(TUS);
                tuval.setCommandListener(this);
            } else tuval.metinAyr(null);

            tuval.setTitle(bolumleriAl(i));
            // Ekran and Renk are called before the text is loaded, so the canvas can apply its
            // screen and colour settings first.
            tuval.Ekran();
            tuval.Renk();
            yuklerken();
            bolumum = i;
            new Thread(this).start();
        } catch (OutOfMemoryError err) {
            // Running out of memory, which is an Error and not an Exception, is caught separately
            // and shown on the error form that offers only the close command.
            uyrFrm("Bellek yetersiz.");
        } catch (Exception e) {
            uyar("Meal okunam\u0131yor", e.getMessage(), AlertType.ERROR);
        }
    }

    /**
     * The loading form is built once and kept in Yuk. A failed image read leaves the form empty
     * instead of stopping the load. Showing it also plays the opening clip.
     */
    void yuklerken() {
        if (Yuk == null) {
            Yuk = new Form(ad);
            try {
                Yuk.append(new ImageItem("Y\u00fckleniyor", rsmOku(14853), ImageItem.LAYOUT_CENTER, null));
            } catch (Exception ex) {
            }
        }
        sergi.setCurrent(Yuk);
        besmele();
    }

    /**
     * While durum reports referrals still owed, an alert gives the count and, if setup is not
     * done, warns of one extra message. It then opens the referral screen with KAP in place of
     * KPT, so closing it ends the app. With no referrals owed the main screen is shown.
     */
    public void tKontrol() {
        int i = durum.tKalan();
        if (i > 0) {
            Alert uyar = new Alert(ad,
                    "\u00dccretsiz olan meal program\u0131n\u0131 kullanabilmek i\u00e7in " + i + " ki\u015fiye k\u0131sa mesaj ile tavsiye etmeniz gerekmektedir." + (durum.kuruldu() ? ""
                            : " Kurulum i\u00e7in bir adet k\u0131sa mesaj g\u00f6nderilecektir."), null,
                    AlertType.INFO);
            uyar.setTimeout(Alert.FOREVER);
            Tavsiye.removeCommand(KPT);
            Tavsiye.addCommand(KAP);
            sergi.setCurrent(uyar, Tavsiye);
        } else {
            sergi.setCurrent(ana);
        }
    }

    /**
     * Builds a chapter's display name from its index. For example, 0 gives "Fatiha Suresi".
     */
    private String bolumleriAl(int i) {
        return sureler[i] + " Suresi";
    }

    // Reads an image stored at the given offset of rsm.bin, prefixed by a 4-byte big-endian length.
    public static Image rsmOku(long pos) {
        byte[] buffer;

        try {
            DataInputStream is = new DataInputStream(instance.getClass().getResourceAsStream("/rsm/rsm.bin"));
            is.skipBytes((int) pos);

            int len = ((is.read() & 0xFF) << 24) | ((is.read() & 0xFF) << 16) | ((is.read() & 0xFF) << 8) | (is.read() & 0xFF);
            buffer = new byte[len];
            is.readFully(buffer);

            is.close();
            is = null;

            System.gc();
        } catch (Exception ex) {
            buffer = null;
            ex.printStackTrace();
            System.gc();
            return null;
        }

        return Image.createImage(buffer, 0, buffer.length);
    }

    /**
     * Replaces the current screen with an error form whose only command is KAP, so the only way
     * onward from it is ending the app.
     */
    private void uyrFrm(String mesaj) {
        Form frm = new Form("Hata");
        frm.addCommand(KAP);
        frm.setCommandListener(this);
        frm.append(mesaj);
        sergi.setCurrent(frm);
    }

    /**
     * An alert with no next screen returns to the screen that was current before it.
     */
    private void uyar(String baslik, String mesaj, AlertType tip) {
        sergi.setCurrent(new Alert(baslik, mesaj, null, tip));
    }

    static void SMS(String numara, String mesaj, int y) {
        Sms sms = new Sms();
        sms.Gonder(numara, mesaj, y);
    }

    /**
     * With bolum above 1 the state is saved and startApp runs again, rebuilding every screen and
     * showing the referral or main screen. Otherwise the app is destroyed. An exception from
     * startApp is swallowed.
     */
    static void exitApp() {
        if (instance.bolum > 1) {
            try {
                instance.durum.sakla();
                instance.startApp();
            } catch (Exception ex) {
            }
        } else {
            instance.destroyApp(true);
        }
    }

    /**
     * Does the same as the static SMS helper, but as an instance method: a new Sms object is made
     * for each message, and the number, text and y are passed unchanged to Gonder.
     */
    void Yolla(String numara, String mesaj, int y) {
        Sms sms = new Sms();
        sms.Gonder(numara, mesaj, y);
    }
}
