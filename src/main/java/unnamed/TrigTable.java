package unnamed;

// Binary angles, 65536 to a full turn; sin and cos are fixed point with 1 << 30 as 1.0
public class TrigTable {
    // a quarter turn of sines in steps of 16 angle units
    private static final int[] quarterSines = new int[1025];

    static {
        for (int i = 0; i <= 1024; i++) {
            quarterSines[i] = (int) (Math.sin(i * Math.PI / 2048) * (1 << 30));
        }
    }

    public static long sin(int angle) {
        angle &= 0xFFFF;
        long sign = 1;
        if (angle >= 32768) {
            angle -= 32768;
            sign = -1;
        }
        if (angle > 16384) {
            angle = 32768 - angle;
        }
        return sign * quarterSines[(angle + 8) >> 4];
    }

    public static long cos(int angle) {
        return sin(angle + 16384);
    }

    // Integer square root, rounded down
    public static int sqrt(long value) {
        long root = 0;
        long bit = 1L << 62;
        while (bit > value) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (value >= root + bit) {
                value -= root + bit;
                root = (root >> 1) + bit;
            } else {
                root >>= 1;
            }
            bit >>= 2;
        }
        return (int) root;
    }
}
