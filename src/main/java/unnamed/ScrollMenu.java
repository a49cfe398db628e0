/*
 * Menu variant that shows only the selected item and slides it sideways when the selection
 * changes. enableScroll and disableScroll swap the shared static key masks of Menu and MenuItem,
 * so the keys that move between items and the keys that adjust an item trade places for every
 * menu. handleKeys starts a slide after each move and shrinks it over time. paint draws the
 * incoming and outgoing items from that offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollMenu
        extends Menu {
    public final int offMode = 0;
    public final int onMode = 1;
    
    private final int noCursor = -1;
    
    private int scrollMode;
    
    private int scrollIndex;
    // 16.16 fixed point
    private int scrollOffset;
    
    public ScrollMenu(String text, int mode) {
        super(text, mode);
        
        enableScroll();
        
        scrollIndex = noCursor;
        scrollOffset = 0;
    }
    
    public static void resetAssets() {
        Menu.resetAssets();
    }
    
    public void enableScroll() {
        scrollMode = onMode;
        
        MenuItem.decreaseKeys = 66;
        MenuItem.increaseKeys = 4097;
        
        prevKeys = 264;
        nextKeys = 1028;
    }
    
    public void disableScroll() {
        scrollMode = offMode;
        
        MenuItem.decreaseKeys = 264;
        MenuItem.increaseKeys = 1028;
        
        prevKeys = 66;
        nextKeys = 4097;
    }
    
    public int isScrolling() {
        return scrollMode;
    }
    
    public int handleKeys(KeyState keyStates, int deltaTime) {
        int action = super.handleKeys(keyStates, deltaTime);
        if (scrollMode == offMode) {
            return action;
        }
        
        switch (action) {
            case -96:
                // super has already moved the selection, so scrollIndex is set to the item that
                // was selected before, wrapping at both ends. A prev move makes the new item enter
                // from the left.
                if (keyStates.isPressed(prevKeys)) {
                    scrollOffset = -0x10000;
                    
                    scrollIndex = getActive().getIndex();
                    if (scrollIndex == getActive().size() - 1) {
                        scrollIndex = 0;
                    } else {
                        scrollIndex += 1;
                    }
                } else if (keyStates.isPressed(nextKeys)) {
                    scrollOffset = 0x10000;
                    
                    scrollIndex = getActive().getIndex();
                    if (scrollIndex == 0) {
                        scrollIndex = getActive().size() - 1;
                    } else {
                        scrollIndex -= 1;
                    }
                }
                break;
        }
        
        // Decays by 4*deltaTime per call towards zero, taking 16384 deltaTime units in all from a
        // full slide. Reaching zero clears the outgoing item.
        if (scrollOffset > 0) {
            scrollOffset -= 4*deltaTime;
            if (scrollOffset <= 0) {
                scrollOffset = 0;
                scrollIndex = noCursor;
            }
        } else if (scrollOffset < 0) {
            scrollOffset += 4*deltaTime;
            if (scrollOffset >= 0) {
                scrollOffset = 0;
                scrollIndex = noCursor;
            }
        }
        
        return action;
    }
    
    public void paint(Graphics g, int x, int y, int anchor) {
        if (scrollMode == offMode) {
            super.paint(g, x, y, anchor);
            return;
        }
        
        // The offset is a fraction of 176 px: -0x8000 shifts the item 88 px left. The highlight is
        // drawn only once the slide has stopped.
        int newX = (x << 16) + scrollOffset*176;
        paintItem(g, getActive().get(getActive().getIndex()), newX >> 16, y, anchor, scrollOffset == 0);
        
        if (scrollIndex != -1) {
            newX = 0;
            if (scrollOffset < 0) {
                // The outgoing item sits one full 176 px width away, on the side opposite the
                // incoming one.
                newX = (x << 16) + scrollOffset*176 + (176 << 16);
            } else if (scrollOffset > 0) {
                newX = (x << 16) + scrollOffset*176 - (176 << 16);
            }
            paintItem(g, getActive().get(scrollIndex), newX >> 16, y, anchor, false);
        }
    }
}
