import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ScoreStore {   
    /**
     * The recordStore is used for persisting high scores.
     */
    private RecordStore store = null;
    // The last record read from the store.
    private String lastRecord = null;

    public ScoreStore() {
    	try {
    		this.store = RecordStore.openRecordStore("RCAudition", true);
    		System.out.println("Open Record");
    	} catch (RecordStoreException e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Writes a record into the player's high score record store.
     * @param record String containing the player's new high score record
     * @see #ScoreStore()
     * @see #readRecord()
     * @throws RecordStoreException
     */
    public final void writeRecord(String record) throws RecordStoreException {
    	// read first to check whether a record already exists
    	lastRecord = readRecord();
		try {
			byte[] sent = record.getBytes();
			if (lastRecord == null) this.store.addRecord(sent, 0, sent.length);

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
    	if (lastRecord != null) {
			System.out.println("Ghi du lieu");
			byte[] data = record.getBytes();
			// readRecord returns the last record, which a store from an older version may hold
			store.setRecord(store.getNumRecords(), data, 0, data.length);
    	}
        
    }
    
    /**
     * Returns a string containing the player's high score record.
     * @see #ScoreStore()
     * @see #writeRecord(String)
     * @return String containing the player's high score record, or null if none was stored
     */
    public final String readRecord() {
    	try {
			System.out.println("Sum record: "+ store.getNumRecords());
			for (int i = 1; i <= store.getNumRecords(); i++) {
				try {
					byte[] read = new byte[store.getRecordSize(i)];
					lastRecord = new String (read, 0,store.getRecord(i, read, 0));
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (InvalidRecordIDException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		}
		return lastRecord;
    }
}
