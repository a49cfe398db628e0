/*
 * Word-wraps a string into lines that fit a pixel width, using the font's measure, then draws them
 * as a block anchored at a point and skips lines outside the clip. wrap or layoutText must run
 * before getHeight or draw, because lines is set only there. wrap fetches words one at a time by
 * index through getWord, which rescans the string from its start on each call.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TextLayout {
    private BitmapFont font;
    private int lineSpacing;
    private String[] lines;

    public TextLayout(BitmapFont font, int lineSpacing) {
        this.lineSpacing = lineSpacing;
        this.font = font;
    }

    public void layoutText(String text, BitmapFont font, int maxWidth, int lineSpacing) {
        this.lineSpacing = lineSpacing;
        this.font = font;
        this.wrap(text, maxWidth);
    }

    // Splits the text into lines no wider than maxWidth; "<br/>" forces a line break
    public void wrap(String text, int maxWidth) {
        Vector vl = new Vector();
        // The padding makes each "<br/>" its own word; for example, "a<br/><br/>b" wraps into "a",
        // "" and "b".
        text = replaceAll(text, "<br/>", " <br/> ");
        int wi = 0;

        while(true) {
            int wc = 0;
            String line = "";
            String word = getWord(text, wi++);
            if (word == null) {
                this.lines = new String[vl.size()];
                vl.copyInto(this.lines);
                return;
            }

            if (!word.equals("<br/>")) {
                String next;
                // The line grows word by word while it fits; when the candidate overflows, line
                // still holds the last text that fit.
                for(; this.font.measure(word) <= maxWidth; word = line + " " + next) {
                    ++wc;
                    line = word;
                    next = getWord(text, wi++);
                    if (next == null) {
                        break;
                    }

                    if (next.equals("<br/>")) {
                        ++wi;
                        break;
                    }
                }

                // wi steps back so the word that did not fit starts the next line; after a
                // "<br/>", the extra ++wi above cancels this step so the break is skipped.
                --wi;
            } else {
                ++wc;
            }

            // A first word wider than maxWidth leaves wc at 0, so that word is skipped and an
            // empty line is added.
            if (wc == 0) {
                ++wi;
            }

            vl.addElement(line);
        }
    }

    public static String replaceAll(String text, String pattern, String replacement) {
        Vector positions = new Vector();

        for(int idx = 0; (idx = text.indexOf(pattern, idx)) != -1; ++idx) {
            positions.addElement(new Integer(idx));
        }

        if (positions.isEmpty()) {
            return text;
        } else {
            int len = pattern.length();
            StringBuffer sb = new StringBuffer(text);

            // Replacing from the last match backwards keeps the earlier stored positions valid.
            for(int i = positions.size() - 1; i >= 0; --i) {
                int pos = (Integer)positions.elementAt(i);
                sb.delete(pos, pos + len);
                sb.insert(pos, replacement);
            }

            return sb.toString();
        }
    }

    /**
     * Returns the idx-th word, counting from 0, where a word is a run of characters above ' ', so
     * tabs and newlines also separate words; returns null when there are fewer words.
     */
    public static String getWord(String str, int idx) {
        char[] chs = str.toCharArray();
        int pos = 0;

        for(int i = 0; i <= idx; ++i) {
            while(pos < chs.length && chs[pos] <= ' ') {
                ++pos;
            }

            if (pos == chs.length) {
                return null;
            }

            int start = pos;

            while(pos < chs.length && chs[pos] > ' ') {
                ++pos;
            }

            int end = pos;
            if (i == idx) {
                return new String(chs, start, end - start);
            }
        }

        return null;
    }

    public int getHeight() {
        return this.lines.length * this.font.getLineHeight() + (this.lines.length - 1) * this.lineSpacing;
    }

    public void draw(Graphics g, int x, int y, int anchor) {
        // Bit 32 centres the block on y and bit 64 puts its bottom at y; each line is then drawn
        // with 16 plus the low three anchor bits.
        if ((anchor & 32) != 0) {
            y -= this.getHeight() >> 1;
        } else if ((anchor & 64) != 0) {
            y -= this.getHeight();
        }

        int lineAnchor = 16 | anchor & 7;
        int lineStep = this.font.getLineHeight() + this.lineSpacing;
        int first = Math.max(0, (g.getClipY() - y) / lineStep);
        int last = Math.min(this.lines.length, first + g.getClipHeight() / lineStep + 1);

        for(int i = y + lineStep * first; first < last; i += lineStep) {
            this.font.drawString(g, this.lines[first], x, i, lineAnchor);
            ++first;
        }

    }
}
