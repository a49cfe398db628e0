/*
 * Draws one fixed-width cell from a horizontal strip image, where cell n covers columns n*width to
 * (n+1)*width-1 at the full image height. drawAligned moves the position by anchor bits and calls
 * draw, which narrows the clip to the cell, draws the strip shifted left and restores the caller's
 * clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ClippedImage {
    private Image image;
    
    public int width;
    
    public ClippedImage() {
    }
    
    public ClippedImage(Image cells, int cellSize) {
        image = cells;
        width = cellSize;
    }
    
    /**
     * 0x20 centres and 4 right-aligns horizontally, while 2 centres and 0x40 bottom-aligns
     * vertically.
     */
    public void drawAligned(Graphics g, int cell, int x, int y, int anchor) {
        if ((anchor & 0x20) != 0) {
            x -= width >> 1;
        } else if ((anchor & 4) != 0) {
            x -= width;
        }
        
        if ((anchor & 2) != 0) {
            y -= image.getHeight() >> 1;
        } else if ((anchor & 0x40) != 0) {
            y -= image.getHeight();
        }
        
        draw(g, cell, x, y);
    }
    
    public void draw(Graphics g, int cell, int x, int y) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        
        int x2, y2;
        int width = this.width;
        int height = image.getHeight();
        
        // A cell lying wholly left of or above the origin is skipped, and a partly hidden one
        // loses the hidden part of its width or height.
        if (x < 0) {
            if (x <= -width) {
                return;
            }
            x2 = 0;
            width += x;
        } else {
            x2 = x;
        }
        if (y < 0) {
            if (y <= -height) {
                return;
            }
            y2 = 0;
            height += y;
        } else {
            y2 = y;
        }
        
        if (x2 < cx) {
            x2 = cx;
        }
        if (x2 + width > cx + cw) {
            width += cx + cw - (x2 + width);
        }
        if (y2 < cy) {
            y2 = cy;
        }
        if (y2 + height > cy + ch) {
            height += cy + ch - (y2 + height);
        }
        
        g.clipRect(x2, y2, width, height);
        // clipRect intersects with the current clip, so the visible area is the cell within the
        // caller's clip. With cell 3 and width 16, the strip is drawn at x-48, which puts columns
        // 48 to 63 at x.
        g.clipRect(x, y, this.width, image.getHeight());
        g.drawImage(
                image,
                x - cell*this.width, y,
                Graphics.LEFT | Graphics.TOP);
        g.setClip(cx, cy, cw, ch);
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return image.getHeight();
    }
}
