package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import static org.junit.Assert.*;

public class SaveData2Test {
    @Test
    public void whatIsSavedReadsBackTheSame() {
        SaveData2 saved = new SaveData2();
        saved.level = 2;
        saved.flags = 1;
        saved.leftBytes = new byte[]{7, 3};
        saved.rightBytes = new byte[]{6, 2};
        saved.intValues = new int[]{900, 800, 70000, 6, 0};
        saved.longValues = new long[]{1L, 1700000000000L, -5L, Long.MAX_VALUE, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saved.writeState(out);

        SaveData2 read = new SaveData2();
        read.readState(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, read.level);
        assertEquals(1, read.flags);
        assertArrayEquals(saved.leftBytes, read.leftBytes);
        assertArrayEquals(saved.rightBytes, read.rightBytes);
        assertArrayEquals(saved.intValues, read.intValues);
        assertArrayEquals(saved.longValues, read.longValues);
    }

    @Test
    public void dataOfAnotherVersionLeavesTheDefaults() {
        SaveData2 read = new SaveData2();
        read.readState(new ByteArrayInputStream(new byte[]{2, 0, 1, 3, 3, 3, 3}));
        assertEquals(5, read.level);
        assertEquals(0, read.flags);
        assertArrayEquals(new byte[]{1, 1}, read.leftBytes);
    }
}
