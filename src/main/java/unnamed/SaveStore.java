/*
 * Saves and restores progress as a single record in the MIDP record store "GameRecord". serialize
 * writes eight ints from GameResources and deserialize reads them back in the same order, so the
 * two lists must change together. Each public method opens the store, acts, then closes it and
 * drops the reference.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
	private RecordStore store;

	private static byte[] serialize() throws java.io.IOException {
		java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream writer = new java.io.DataOutputStream(stream);
		// Fixed 32-byte layout: level, level X and Y, tile X and Y, story stage, clue count,
		// places open.
		writer.writeInt(GameResources.currentLevel);
		writer.writeInt(GameResources.playerLevelX);
		writer.writeInt(GameResources.playerLevelY);
		writer.writeInt(GameResources.playerTileX);
		writer.writeInt(GameResources.playerTileY);
		writer.writeInt(GameResources.storyStage);
		writer.writeInt(GameResources.clueCount);
		writer.writeInt(GameResources.placesOpen);
		// Closing a ByteArrayOutputStream has no effect, and DataOutputStream writes straight
		// through, so toByteArray still returns every byte.
		stream.close();
		writer.close();
		return stream.toByteArray();
	}

	private static void deserialize(byte[] data) throws java.io.IOException {
		java.io.ByteArrayInputStream stream = new java.io.ByteArrayInputStream(
				data);
		java.io.DataInputStream reader = new java.io.DataInputStream(stream);
		GameResources.currentLevel = reader.readInt();
		GameResources.playerLevelX = reader.readInt();
		GameResources.playerLevelY = reader.readInt();
		GameResources.playerTileX = reader.readInt();
		GameResources.playerTileY = reader.readInt();
		GameResources.storyStage = reader.readInt();
		GameResources.clueCount = reader.readInt();
		GameResources.placesOpen = reader.readInt();
		
		stream.close();
		reader.close();
	}

	public final boolean hasSave() {
		try {
			this.store = RecordStore.openRecordStore("GameRecord", true);
			// A next record ID of 1 means no record has been added yet; opening with create true
			// may have just made the empty store.
			if (this.store.getNextRecordID() == 1) {
				this.store.closeRecordStore();
				this.store = null;
				//no record file
				return false;
			}
			this.store.closeRecordStore();
			this.store = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	// Saves the information into the database.
	public final void save() {
		try {
			this.store = RecordStore.openRecordStore("GameRecord", true);
			byte[] save = serialize();
			// The first save adds the record, which gets ID 1; later saves overwrite record 1.
			if (this.store.getNextRecordID() == 1) {
				this.store.addRecord(save, 0, save.length);
			} else {
				this.store.setRecord(1, save, 0, save.length);
			}
			this.store.closeRecordStore();
			this.store = null;
		} catch (Exception e) {
			e.printStackTrace();
			// Closes the store after a failure so that it is not left open; errors from closing
			// are ignored.
			try {
				if (this.store != null) {
					this.store.closeRecordStore();
				}
			} catch (Exception closeError) {
			}
			this.store = null;
		}
	}

	/**
	 * Loads the information from the database. false if no saved information.
	 */
	public final boolean load() {
		try {
			this.store = RecordStore.openRecordStore("GameRecord", true);
			if (this.store.getNextRecordID() == 1) {
				this.store.closeRecordStore();
				this.store = null;
				return false;
			}
			// Only record 1 is ever read.
			byte[] data = this.store.getRecord(1);
			deserialize(data);
			this.store.closeRecordStore();
			this.store = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
