/*
 * Round-trips GameData through writeState and readState on byte arrays, and checks that a stream
 * the reader rejects leaves every default in place.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import static org.junit.Assert.*;

public class GameDataTest {
    @Test
    public void whatIsSavedReadsBackTheSame() {
        GameData saved = new GameData();
        saved.volume = 2;
        saved.mode = 1;
        saved.unlockedLevels = new byte[]{7, 3};
        saved.selectedLevels = new byte[]{6, 2};
        saved.scores = new int[]{900, 800, 70000, 6, 0};
        // The dates include a negative value, zero and Long.MAX_VALUE, so they only read back the
        // same if all 64 bits of each one are kept.
        saved.scoreDates = new long[]{1L, 1700000000000L, -5L, Long.MAX_VALUE, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saved.writeState(out);

        GameData read = new GameData();
        read.readState(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, read.volume);
        assertEquals(1, read.mode);
        assertArrayEquals(saved.unlockedLevels, read.unlockedLevels);
        assertArrayEquals(saved.selectedLevels, read.selectedLevels);
        assertArrayEquals(saved.scores, read.scores);
        assertArrayEquals(saved.scoreDates, read.scoreDates);
    }

    @Test
    public void dataOfAnotherVersionLeavesTheDefaults() {
        GameData read = new GameData();
        // The defaults the test expects are volume 5, mode 0 and level 1 unlocked in each of the
        // two modes.
        read.readState(new ByteArrayInputStream(new byte[]{2, 0, 1, 3, 3, 3, 3}));
        assertEquals(5, read.volume);
        assertEquals(0, read.mode);
        assertArrayEquals(new byte[]{1, 1}, read.unlockedLevels);
    }
}
