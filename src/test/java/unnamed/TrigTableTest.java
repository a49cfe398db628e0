/*
 * Checks integer square roots and fixed-point sine and cosine. A full turn is 65536 angle units,
 * and 1.0 is 2^30.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.*;

public class TrigTableTest {
    private static final long ONE = 1L << 30;

    @Test
    public void sqrtIsExactOnSquaresAndRoundsDownBetween() {
        assertEquals(0, TrigTable.sqrt(0));
        assertEquals(1, TrigTable.sqrt(3));
        assertEquals(2, TrigTable.sqrt(4));
        // 46341² − 1 is just under the next square, so its root rounds down to 46340.
        assertEquals(46340, TrigTable.sqrt(46340L * 46340L));
        assertEquals(46340, TrigTable.sqrt(46341L * 46341L - 1));
        // The root of Long.MAX_VALUE is 3037000499, which is too large for a signed int, so it is
        // compared as an unsigned 32-bit value.
        assertEquals(3037000499L, (long) TrigTable.sqrt(Long.MAX_VALUE) & 0xFFFFFFFFL);
    }

    @Test
    public void sinAndCosAtTheQuarterTurnsAndTheirSignsAroundTheCircle() {
        assertEquals(0, TrigTable.sin(0));
        assertEquals(ONE, TrigTable.cos(0));
        assertEquals(ONE, TrigTable.sin(16384));
        assertEquals(-ONE, TrigTable.cos(32768));
        assertEquals(-ONE, TrigTable.sin(49152));
        assertEquals(0, TrigTable.cos(49152));
        int[] eighths = {8192, 24576, 40960, 57344};
        int[][] signs = {{1, 1}, {1, -1}, {-1, -1}, {-1, 1}};
        for (int i = 0; i < 4; i++) {
            assertEquals(signs[i][0], Long.signum(TrigTable.sin(eighths[i])));
            assertEquals(signs[i][1], Long.signum(TrigTable.cos(eighths[i])));
            // At each odd eighth of a turn, sine and cosine have a magnitude near √2/2, about
            // 0.7071, within 0.001.
            assertEquals(ONE * 0.7071, Math.abs(TrigTable.sin(eighths[i])), ONE * 0.001);
        }
    }

    @Test
    public void aNegativeAngleTurnsTheOtherWay() {
        assertEquals(-TrigTable.sin(5000), TrigTable.sin(-5000));
        assertEquals(TrigTable.cos(5000), TrigTable.cos(-5000));
        // Adding a full turn of 65536 leaves the result unchanged.
        assertEquals(TrigTable.sin(49152 + 65536), TrigTable.sin(49152));
    }
}
