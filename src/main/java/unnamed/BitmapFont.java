/*
 * Draws text from one glyph-sheet image whose glyphs run left to right in rows, with widths taken
 * from a byte array indexed by character minus the space code. init finds each glyph's corner in
 * the sheet and the row height once. measure sums widths, and drawString uses measure for
 * anchoring, then shows each glyph by clipping to its cell and drawing the whole sheet shifted
 * under it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont  {
    private Image image;
    
    private byte[] charWidths;
    private int[] charX;
    private int[] charY;
    
    private int lineHeight;
    
    private int spacing;
    private int spaceWidth;
    
    public BitmapFont(Image image, byte[] charWidths) {
        init(image, charWidths);
    }
    
    /**
     * Glyphs are placed left to right, and a new row starts when the next width would pass the
     * sheet width. All rows share one height, the sheet height divided by the row count, so row
     * indices are scaled to pixels afterwards. The default space width is the width of 'o'.
     */
    private void init(Image image, byte[] charWidths) {
        this.image = image;
        this.charWidths = charWidths;
        
        int x = 0, y = 0;
        int maxWidth = this.image.getWidth();
        charX = new int[128];
        charY = new int[128];
        
        int charCount = this.charWidths.length;
        for (int i = 0; i < charCount; i++) {
            if (x + this.charWidths[i] > maxWidth) {
                x = 0;
                y++;
            }
            charX[i] = x;
            charY[i] = y;
            x += this.charWidths[i];
        }
        
        lineHeight = this.image.getHeight() / (y + 1);
        
        for (int i = 0; i < charCount; i++) {
            charY[i] *= lineHeight;
        }
        
        spacing = 1;
        spaceWidth = this.charWidths['o' - ' '];
    }
    
    public void setSpacing(int padding) {
        spacing = padding;
    }
    
    public void setSpaceWidth(int width) {
        spaceWidth = width;
    }
    
    public int getLineHeight() {
        return lineHeight;
    }
    
    public int getCharWidth(char c) {
        int width = charWidths[c - ' '];
        if (width == 0) {
            width = spaceWidth;
        }
        return width;
    }
    
    public int measure(String text) {
        byte charWidth;
        int width = 0;
        
        // A zero width marks a blank glyph that advances by spaceWidth and adds no spacing, while
        // other glyphs add their width plus spacing, and one spacing is taken off the end. With
        // widths 5 and 4 and spacing 1, "ab" measures 5+1+4+1-1 = 10, and an empty string gives
        // -spacing.
        for (int i = text.length() - 1; i >= 0; i--) {
            if ((charWidth = charWidths[text.charAt(i) - ' ']) == 0) {
                width += spaceWidth;
            } else {
                width += charWidth + spacing;
            }
        }
        
        return width - spacing;
    }
    
    public int drawString(Graphics g, String text, int x, int y, int anchor) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        
        int length   = text.length();
        int width      = measure(text);
        
        // Bit 2 centres the text horizontally and bit 4 makes it end at x, while 0x20 and 0x40
        // move y up by half a line or a whole line.
        if ((anchor & 2) != 0) {
            x -= width >> 1;
        }
        if ((anchor & 4) != 0) {
            x -= width;
        }
        if ((anchor & 0x20) != 0) {
            y -= lineHeight >> 1;
        }
        if ((anchor & 0x40) != 0) {
            y -= lineHeight;
        }
        
        int charCode;
        byte charWidth;
        
        for (int i = 0; i < length; i++) {
            charCode = text.charAt(i) - ' ';
            charWidth = charWidths[charCode];
            
            if (charWidth == 0) {
                x += spaceWidth;
            } else {
                // Clipping to the glyph's cell and offsetting the sheet by the glyph's sheet
                // position leaves only that glyph visible at x, y.
                g.setClip(x, y, charWidth, lineHeight);
                g.drawImage(image, x - charX[charCode], y - charY[charCode], Graphics.LEFT | Graphics.TOP);
                x += charWidth + spacing;
            }
        }
        
        // Restores the caller's clip, which each glyph changed.
        g.setClip(cx, cy, cw, ch);
        
        return width;
    }
}
