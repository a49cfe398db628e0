/*
 * Holds saved settings (volume, mode, two unlocked/selected level pairs) and five score entries,
 * and moves them through a fixed binary record with Data streams. writeState emits a tag byte of 1
 * and then the fields, and readState reads them back in the same order only when that tag is 1.
 * Both methods drop any IOException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GameData
        extends SaveData {
    public final byte version = 5;
    
    /**
     * Parallel arrays: scoreDates[i] belongs to scores[i], and both stream loops assume exactly
     * five entries.
     */
    public int[] scores = {0, 0, 0, 0, 0};
    public long[] scoreDates = {0, 0, 0, 0, 0};
    
    public byte volume    = 5;
    public byte[] unlockedLevels       = {1, 1};
    public byte[] selectedLevels     = {1, 1};
    public byte mode       = 0;
    
    public void readState(InputStream stream) {
        try {
            DataInputStream dataStream = new DataInputStream(stream);
            
            // Any other tag leaves every field unchanged. If the stream ends midway, the fields
            // already read keep their new values.
            switch (dataStream.readByte()) {
                case 1:
                    volume    = dataStream.readByte();
                    mode       = dataStream.readByte();
                    
                    for (int i = 0; i < 2; i++) {
                        unlockedLevels[i] = dataStream.readByte();
                        selectedLevels[i] = dataStream.readByte();
                    }
                    
                    for (int i = 0; i < 5; i++) {
                        scores[i] = dataStream.readInt();
                        scoreDates[i] = dataStream.readLong();
                    }
                    break;
            }
        } catch (IOException e) {
        }
    }
    
    public void writeState(OutputStream stream) {
        try {
            DataOutputStream dataStream = new DataOutputStream(stream);
            
            // Record layout is the tag, then volume, then mode, then an unlocked and a selected
            // byte per level slot, then an int and a long per score: 1+1+1+4+5*12 = 67 bytes.
            dataStream.writeByte(1);
            
            dataStream.writeByte(volume);
            dataStream.writeByte(mode);
            
            for (int i = 0; i < 2; i++) {
                dataStream.writeByte(unlockedLevels[i]);
                dataStream.writeByte(selectedLevels[i]);
            }

            for (int i = 0; i < 5; i++) {
                dataStream.writeInt(scores[i]);
                dataStream.writeLong(scoreDates[i]);
            }
        } catch (IOException e) {
        }
    }
}
