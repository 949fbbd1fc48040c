package ck;

/**
 * The messaging state that Sms reads: nothing is sent until the MIDlet has set it up with ilk.
 */
class Mesaj {
    static boolean hazir = false;

    static void ilk(boolean b) {
        hazir = b;
    }
}
