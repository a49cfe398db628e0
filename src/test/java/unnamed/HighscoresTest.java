/*
 * Puts a new game's final score into a table that already holds two scores. It then paints the
 * HIGHSCORES page once on the test thread with a font that records each string, and compares the
 * list with the text expected from the settings. Rows with no score must show "0" for both the
 * date and the score. The date of the new score must be the current time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.*;

public class HighscoresTest {
    // the game's font, noting what this thread draws with it
    static class RecordingFont extends BitmapFont {
        final List<String> drawn = new ArrayList<>();
        /**
         * The thread that builds the font, the JUnit thread here, is the only one recorded, so
         * frames the MIDlet paints on its own thread stay out of the list.
         */
        final Thread reader = Thread.currentThread();

        RecordingFont() throws Exception {
            super(Image.createImage("/gamefont.png"), Tables.glyphWidths);
        }

        public int drawString(Graphics g, String text, int x, int y, int anchor) {
            if (Thread.currentThread() == reader) {
                drawn.add(text);
            }
            return super.drawString(g, text, x, y, anchor);
        }
    }

    @Test
    public void aScoreAGameSavesShowsAmongTheBestWithItsDateAndZerosWhereThereAreNone() throws Exception {
        TitleScreen title = Host.startToTitle();
        title.settings.scores[0] = 500;
        title.settings.scoreDates[0] = 1000000000000L;
        title.settings.scores[1] = 300;
        title.settings.scoreDates[1] = 1100000000000L;
        Host.press(Host.fire());
        PotGame game = Host.screen(PotGame.class);
        Host.toTable(game);
        // as three completed levels leave it
        Host.set(game, "totalScore", 400);
        title = Host.quit(game);
        assertArrayEquals(new int[]{500, 400, 300, 0, 0}, title.settings.scores);

        for (int i = 0; i < 3; i++) {
            Host.press(Host.key(Canvas.RIGHT));
        }
        Host.press(Host.fire());
        assertEquals((byte) 64, Host.get(title, "state"));
        RecordingFont font = new RecordingFont();
        title.font = font;
        // Paints once onto an offscreen image of 176 by 208, so the list holds exactly one frame.
        title.paint(Image.createImage(176, 208).getGraphics());
        List<String> expected = new ArrayList<>();
        expected.add("HIGHSCORES");
        expected.add("Date");
        expected.add("Score");
        for (int i = 0; i < 3; i++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(title.settings.scoreDates[i]);
            // Day, month and year with no zero padding. Calendar counts months from 0, hence the +
            // 1, in the default time zone.
            expected.add(c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR));
            expected.add("" + title.settings.scores[i]);
        }
        for (int i = 0; i < 4; i++) {
            expected.add("0");
        }
        expected.add("BACK");
        assertEquals(expected, font.drawn);
        // 1000000000000 milliseconds after 1970 falls in 2001, so the first row's date is the one
        // seeded into scoreDates[0].
        assertEquals(2001, Integer.parseInt(font.drawn.get(3).split("\\.")[2]));
        assertTrue(System.currentTimeMillis() - title.settings.scoreDates[1] < 60000);
    }
}
