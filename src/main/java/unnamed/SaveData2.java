package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveData2
        extends SaveData {
    public final byte version = 5;
    
    public int[] intValues = {0, 0, 0, 0, 0};
    public long[] longValues = {0, 0, 0, 0, 0};
    
    public byte level    = 5;
    public byte[] leftBytes       = {1, 1};
    public byte[] rightBytes     = {1, 1};
    public byte flags       = 0;
    
    public void readState(InputStream stream) {
        try {
            DataInputStream dataStream = new DataInputStream(stream);
            
            switch (dataStream.readByte()) {
                case 1:
                    level    = dataStream.readByte();
                    flags       = dataStream.readByte();
                    
                    for (int i = 0; i < 2; i++) {
                        leftBytes[i] = dataStream.readByte();
                        rightBytes[i] = dataStream.readByte();
                    }
                    
                    for (int i = 0; i < 5; i++) {
                        intValues[i] = dataStream.readInt();
                        longValues[i] = dataStream.readLong();
                    }
                    break;
            }
        } catch (IOException e) {
        }
    }
    
    public void writeState(OutputStream stream) {
        try {
            DataOutputStream dataStream = new DataOutputStream(stream);
            
            dataStream.writeByte(1);
            
            dataStream.writeByte(level);
            dataStream.writeByte(flags);
            
            for (int i = 0; i < 2; i++) {
                dataStream.writeByte(leftBytes[i]);
                dataStream.writeByte(rightBytes[i]);
            }

            for (int i = 0; i < 5; i++) {
                dataStream.writeInt(intValues[i]);
                dataStream.writeLong(longValues[i]);
            }
        } catch (IOException e) {
        }
    }
}
