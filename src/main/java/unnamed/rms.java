package unnamed;

import javax.microedition.rms.RecordStore;

// record 0 (record ID 1) is the high score, records 1..16 the achievements
public class rms {

    RecordStore mStore;

    public rms() {
        try {
            mStore = RecordStore.openRecordStore("ArcheryKing", true);
        } catch (Exception e) {
        }
    }

    // adds the records that are missing, as 0, and keeps the others
    void Init(int n) {
        try {
            while (mStore.getNumRecords() < n) {
                mStore.addRecord("0".getBytes(), 0, 1);
            }
        } catch (Exception e) {
        }
    }

    int ReadScore(int index) {
        try {
            return Integer.parseInt(new String(mStore.getRecord(index + 1)));
        } catch (Exception e) {
            return 0;
        }
    }

    void UpdatScore(int score, int index) {
        try {
            byte[] b = Integer.toString(score).getBytes();
            mStore.setRecord(index + 1, b, 0, b.length);
        } catch (Exception e) {
        }
    }
}
