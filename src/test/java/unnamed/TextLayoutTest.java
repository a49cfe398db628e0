/*
 * Checks how text is wrapped into lines, using the game's glyph widths on an image stub that gives
 * only the sheet's size. It reads the private lines through Host.get. Words must fill each line as
 * far as the width allows, and each <br/> must end a line.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.*;

public class TextLayoutTest {
    // the game font's glyphs on a 128x60 sheet: five rows of 12 pixels
    private static final BitmapFont FONT = new BitmapFont(new Image() {
        public int getWidth() {
            return 128;
        }

        public int getHeight() {
            return 60;
        }
    }, Tables.glyphWidths);

    /**
     * The 2 is the gap between lines: three lines of 12 pixels plus two gaps of 2 give the 40
     * asserted below.
     */
    private static String[] wrap(String text, int width) throws Exception {
        TextLayout layout = new TextLayout(FONT, 2);
        layout.wrap(text, width);
        return (String[]) Host.get(layout, "lines");
    }

    @Test
    public void linesFillUpToTheWidthAndNoFurther() throws Exception {
        String text = "Pot the balls in any order before the time runs out";
        String[] lines = wrap(text, 80);
        assertEquals(text, String.join(" ", lines));
        for (int i = 0; i < lines.length; i++) {
            // Each line fits the width, and adding the next line's first word would not, so lines
            // are filled as far as they can go.
            assertTrue(lines[i], FONT.measure(lines[i]) <= 80);
            if (i + 1 < lines.length) {
                assertTrue(FONT.measure(lines[i] + " " + lines[i + 1].split(" ")[0]) > 80);
            }
        }
        // The width of "Pot al" is less than that of "Pot all", so "all" moves down to a line of
        // its own.
        assertArrayEquals(new String[]{"Pot", "all"}, wrap("Pot all", FONT.measure("Pot al")));
    }

    @Test
    public void aBreakEndsTheLineAndTwoLeaveAnEmptyOne() throws Exception {
        // Two breaks in a row leave an empty line between them.
        assertArrayEquals(new String[]{"Music", "Tom Fenwick", "", "Sales"}, wrap("Music<br/>Tom Fenwick<br/><br/>Sales", 176));
        TextLayout layout = new TextLayout(FONT, 2);
        layout.wrap("a<br/>b<br/>c", 176);
        assertEquals(3 * 12 + 2 * 2, layout.getHeight());
    }
}
