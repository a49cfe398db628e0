/*
 * Holds static lookup data: glyph widths for fonts, pixel coordinate pairs, per-level counts and
 * times, and the text for objectives, mode names and volume settings.
 */
package unnamed;

public class Tables {
    public static final byte[] levelPotCounts = new byte[]{2, 4, 6, 100, 8, 100, 100, 100, 100, 100};
    /**
     * This table is passed with /gamefont.png to the BitmapFont built in TableState.init.
     */
    public static final byte[] glyphWidths = new byte[]{0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 9, 0, 5, 5, 4, 0, 8, 4, 9, 8, 8, 8, 9, 9, 9, 9, 5, 5,
            0, 0, 0, 0, 0, 9, 9, 12, 11, 7, 8, 10, 9, 5, 6, 10, 6, 13, 9, 12, 9, 12, 9, 6, 9, 9, 10, 13, 10, 9, 9, 0, 0,
            0, 0, 0, 0, 9, 9, 9, 9, 8, 6, 9, 8, 5, 6, 9, 4, 12, 8, 9, 9, 9, 6, 7, 5, 8, 8, 12, 8, 8, 9, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] dialogueGlyphWidths = new byte[]{0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 7, 0, 2, 2, 1, 0, 4, 1, 4, 4, 4, 4, 4, 4, 4, 4, 1, 2,
            0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4, 4, 5, 1, 4, 5, 3, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 4, 4, 4, 0, 0, 0, 0, 0,
            0, 5, 4, 3, 5, 4, 4, 4, 4, 2, 4, 4, 2, 5, 4, 4, 4, 4, 3, 3, 3, 4, 4, 5, 4, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Holds eighteen pixel positions in two rows of nine, spaced 12 apart at y 177 and y 191.
     */
    public static final short[][] pottedBallPositions = new short[][]{{0, 177}, {12, 177}, {24, 177}, {36, 177}, {48, 177}, {60, 177}, {72, 177}, {84, 177}, {96, 177}, {0, 191}, {12, 191}, {24, 191}, {36, 191}, {48, 191}, {60, 191}, {72, 191}, {84, 191}, {96, 191}};
    public static final short[][] rackPositions = new short[][]{{97, 137}, {65, 137}, {32, 137}, {65, 98}, {65, 75}, {65, 16}};
    public static final short[][] tableSpots = new short[][]{{50, 33}, {78, 33}, {57, 44}, {65, 43}, {71, 43}, {64, 53}};
    public static final short[] slotXPositions = new short[]{16, 48, 82, 112};
    public static final short[][] cushionPoints = new short[][]{{65, 54}, {58, 43}, {72, 43}, {51, 32}, {65, 32}, {78, 32}};
    public static final short[][] pocketSpots = new short[][]{{65, 55}, {53, 47}, {51, 34}, {64, 29}, {77, 32}, {75, 46}};
    /**
     * Holds two rows of ten 16.16 values, each a whole number shifted left 16; for example,
     * 9830400 is 150 << 16.
     */
    public static final int[][] levelTimes = new int[][]{{9830400, 9830400, 9830400, 9830400, 9830400, 13107200, 13107200, 13107200, 13107200, 13107200}, {6553600, 6553600, 6553600, 13107200, 13107200, 19660800, 19660800, 19660800, 19660800, 19660800}};
    /**
     * Holds six pixel pairs near the corners and the middles of the left and right edges of the
     * area where Ball keeps its position, x 15..115 and y 15..161.
     */
    public static final short[][] pocketPositions = new short[][]{{119, 165}, {10, 165}, {7, 87}, {122, 87}, {119, 10}, {10, 11}};
    public static final short[][] explosivePositions = new short[][]{{16, 54}, {113, 55}};
    /**
     * Holds two lists of objective lines, the first with five lines and the second with seven.
     */
    public static final String[][] levelObjectives = new String[][]{{"- Pot all balls in any order.", "- Pot the circle.", "- Level Bonus : Pot all the balls in sequence.", "- Level Bonus : Pot balls so ball number matches pocket number.", "- Level Bonus : Pot so ball hits medal."}, {"- Pot 1 red, 1 colour.", "- Pot 2 red, 2 colour.", "- Pot 3 red, 3 colour.", "- Score 25 break points.", "- Pot 4 red, 4 colour.", "- Finish the board.", "- Finish the board with 50 break points."}};
    public static final String[] gameModeNames = new String[]{"Mayhem", "Hustle"};
    /**
     * Holds the labels for the volume MenuItem that TableState builds from settings.volume.
     */
    public static final String[] volumeLabels = new String[]{"OFF", "1", "2", "3", "4", "5"};

    public Tables() {
    }
}
