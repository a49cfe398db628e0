/*
 * Keeps one record in the RMS store named "GameData". save serializes the subclass's state through
 * writeState into a byte array and stores it, and load feeds the stored bytes to readState. Every
 * RMS failure is swallowed, so a missing or broken store leaves the state as it was.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public abstract class SaveData {
    private String recordName = "GameData";

    public SaveData() {
    }

    /**
     * Removes a whole store by name; a store that does not exist raises a RecordStoreException,
     * which is ignored.
     */
    public static void deleteStore(String recordName) {
        try {
            RecordStore.deleteRecordStore(recordName);
        } catch (RecordStoreException e) {
        }

    }

    public abstract void writeState(OutputStream out);

    public abstract void readState(InputStream in);

    public void save() {
        try {
            RecordStore store = RecordStore.openRecordStore(this.recordName, true);

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                this.writeState(baos);
                byte[] data = baos.toByteArray();
                // the saved record is replaced in place, so a write that fails keeps the last save
                if (store.getNumRecords() != 0) {
                    store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } catch (Exception e) {
            }

            // This is reached even when serializing or writing fails, because the inner catch
            // absorbs those errors.
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }

    }

    public void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(this.recordName, true);
            if (store.getNumRecords() != 0) {
                // Only the first record is read; save adds a record only to an empty store, so
                // this record holds the last save.
                RecordEnumeration enm = store.enumerateRecords(null, null, true);
                if (enm.hasNextElement()) {
                    int id = enm.nextRecordId();
                    this.readState(new ByteArrayInputStream(store.getRecord(id)));
                }
            }

            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }

    }
}
