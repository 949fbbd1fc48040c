package ck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The state kept between runs in the "durum" record store: whether the setup SMS went out, how many
 * recommendations are still owed, the chapter last chosen and the reading position of each chapter.
 */
class Durum {
    /**
     * The number of recommendations owed on a first run.
     */
    static final int TAVSIYE = 3;
    private boolean kur;
    private int kalan = TAVSIYE, GecMetInd = 0, yer[];

    Durum(boolean kur, int bolum) {
        this.kur = kur;
        yer = new int[bolum];
    }

    /**
     * Returns the saved state, or null when none was saved yet.
     */
    static Durum oku() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("durum", true);
        try {
            if (rs.getNumRecords() == 0) return null;
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            Durum d = new Durum(in.readBoolean(), in.readInt());
            d.kalan = in.readInt();
            d.GecMetInd = in.readInt();
            for (int i = 0; i < d.yer.length; i++) d.yer[i] = in.readInt();
            return d;
        } finally {
            rs.closeRecordStore();
        }
    }

    void sakla() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            out.writeBoolean(kur);
            out.writeInt(yer.length);
            out.writeInt(kalan);
            out.writeInt(GecMetInd);
            for (int i = 0; i < yer.length; i++) out.writeInt(yer[i]);
            byte[] b = bo.toByteArray();
            RecordStore rs = RecordStore.openRecordStore("durum", true);
            if (rs.getNumRecords() == 0) rs.addRecord(b, 0, b.length);
            else rs.setRecord(1, b, 0, b.length);
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    int GecMetIndAl() {
        return GecMetInd;
    }

    void GecMetIndAyr(int i) {
        GecMetInd = i;
    }

    int tKalan() {
        return kalan;
    }

    void tKalanAyr(int i) {
        kalan = i;
    }

    boolean kuruldu() {
        return kur;
    }

    void kurulduAyr(boolean b) {
        kur = b;
    }

    int YerAl(int bolum) {
        return yer[bolum];
    }

    void YerAyr(int bolum, int satir) {
        yer[bolum] = satir;
    }
}
