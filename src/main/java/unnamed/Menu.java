/*
 * Keeps up to eight items, turns key states into action codes, and draws the list with highlight
 * fonts and side icons. Menus nest: selecting an item whose isSubmenu is true sets inSubmenu, and
 * after that getActive, handleKeys and paint follow the chain down to the innermost open menu.
 * Fonts, icons, spacing and key masks are static and shared by every menu. So setFonts must run
 * before paint, and changing a mask changes it for all menus.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Menu 
        extends MenuItem {
    public static int spacing;
    
    private static ClippedImage leftIcon;
    private static Oscillator leftFrame;
    private static int leftGap;
    
    private static ClippedImage rightIcon;
    private static Oscillator rightFrame;
    private static int rightGap;
    
    public static BitmapFont defaultFont;
    private static BitmapFont highlightFont;
    
    private static BitmapFont plainFont;
    private static BitmapFont highlightPlainFont;
    
    public MenuItem[] items;
    public int count;
    
    public boolean inSubmenu = false;
    
    public static int prevKeys = 66;
    public static int nextKeys = 4097;
    public static int selectKeys = 393744;
    public static int backKeys = 114688;
    
    public Menu(String text, int mode) {
        super(text, 0);
        
        maxIndex = 0;
        minIndex = 0;
        
        items = new MenuItem[8];
        count = 0;
        
        inSubmenu = false;
        
        // Only the FLAG_LOOP bit of mode survives, joined with FLAG_SUBMENU.
        flags = FLAG_SUBMENU | (mode & FLAG_LOOP);
    }
    
    public static void resetAssets() {
        leftIcon = null;
        rightIcon = null;
        
        leftFrame = null;
        rightFrame = null;
        
        defaultFont = null;
        highlightFont = null;
        
        plainFont = null;
        highlightPlainFont = null;
    }
    
    public static void setFonts(BitmapFont normal, BitmapFont highlight, BitmapFont plain, BitmapFont highlightPlain) {
        defaultFont = normal;
        highlightFont = highlight;
        
        plainFont = plain;
        highlightPlainFont = highlightPlain;
    }
    
    public static void setIcons(ClippedImage icon, Oscillator frame, int gap, int sides) {
        // bit 1: left side, bit 4: right side
        if ((sides & 1) != 0) {
            leftIcon = icon;
            leftFrame = frame;
            leftGap = gap;
        }
        if ((sides & 4) != 0) {
            rightIcon = icon;
            rightFrame = frame;
            rightGap = gap;
        }
    }
    
    public static void setSpacing(int padding) {
        spacing = padding;
    }
    
    /**
     * Items past the eighth are dropped without notice. maxIndex tracks the last filled slot, so
     * after three adds the selectable range is 0 to 2.
     */
    public void add(MenuItem item) {
        if (count < 8) {
            items[count++] = item;
            maxIndex = count - 1;
        }
    }
    
    /**
     * Recurses while each level has inSubmenu set. The cast holds because inSubmenu is only set
     * after isSubmenu was true for the selected item.
     */
    public Menu getActive() {
        Menu menu = this;
        if (inSubmenu) {
            menu = ((Menu)items[index]).getActive();
        }
        return menu;
    }
    
    public MenuItem getSelected() {
        Menu menu = getActive();
        return menu.get(menu.getIndex());
    }
    
    public int size() {
        return count;
    }
    
    public MenuItem get(int index) {
        return items[index];
    }
    
    /**
     * Returns -100 for back and -96 when the key was used for navigation. A command item gives its
     * own index, another selected item gives MATCH_INCREMENT, and any other key returns whatever
     * the selected item returns.
     */
    public int handleKeys(KeyState keyStates, int deltaTime) {
        if (inSubmenu) {
            int action = ((Menu)items[index]).handleKeys(keyStates, deltaTime);
            // A back press in the child closes it here and becomes -96, so one back press leaves
            // only one level.
            if (action == -100) {
                inSubmenu = false;
                return -96;
            }
            return action;
        }
        
        if (keyStates.isPressed(backKeys)) {
            return -100;
        }
        
        if (keyStates.isPressed(selectKeys)) {
            if (items[index].isSubmenu()) {
                inSubmenu = true;
                return -96;
            }
            
            if (items[index].isCommand()) {
                return items[index].getIndex();
            }
            return MATCH_INCREMENT;
        }
        
        boolean anyMove = false;
        // Auto-repeat: while prev or next is held, the timer counts down and fires a move each
        // time it reaches -repeatDelay, then rewinds by one delay. With repeatDelay 100 and the
        // timer at -90, a 30 frame makes -120, fires, and leaves -20.
        if (keyStates.isHeld(prevKeys | nextKeys)) {
            repeatTimer -= deltaTime;
            
            if (repeatTimer <= -repeatDelay) {
                anyMove = true;
                repeatTimer += repeatDelay;
            }
        } else {
            repeatTimer = restPosition - repeatDelay;
        }
        
        // A fresh press moves at once, while a held key moves only on a repeat tick. Prev is
        // tested first, so holding both keys moves backward.
        if (keyStates.isHeld(prevKeys) && (anyMove || keyStates.isPressed(prevKeys))) {
            decrement(1);
            return -96;
        }
        
        if (keyStates.isHeld(nextKeys) && (anyMove || keyStates.isPressed(nextKeys))) {
            increment(1);
            return -96;
        }
        
        // Keys the menu does not use go to the selected item.
        return items[index].handleKeys(keyStates, deltaTime);
    }
    
    public void paint(Graphics g, int x, int y, int anchor) {
        Menu menu = getActive();
        
        int count = menu.size();
        // 0x20: vertically centred, 0x40: bottom aligned
        if ((anchor & 0x20) != 0) {
            // Block height is count line heights plus count-1 gaps. Three items of height 10 with
            // spacing 4 give 38, so y rises by 19 to centre.
            y -= count*defaultFont.getLineHeight() + (count - 1)*spacing >> 1;
        } else if ((anchor & 0x40) != 0) {
            y -= count*defaultFont.getLineHeight() + (count - 1)*spacing - 1;
        }
        // Items are drawn vertically centred, so y moves to the middle of the first line.
        y += defaultFont.getLineHeight() >> 1;
        
        int newY = 0;
        int index = menu.getIndex();
        // The selected item is skipped here and drawn last, so its highlight sits above its
        // neighbours.
        for (int i = 0; i < count; i++) {
            if (i == index) {
                newY = y;
            } else {
                paintItem(g, menu.get(i), x, y, anchor, false);
            }
            y += defaultFont.getLineHeight() + spacing;
        }
        paintItem(g, menu.get(index), x, newY, anchor, true);
    }
    
    /**
     * Enabled items use defaultFont or highlightFont, and disabled ones use plainFont or
     * highlightPlainFont. The returned width is also what places the icons.
     */
    public int paintItem(Graphics g, MenuItem item, int x, int y, int anchor, boolean highlight) {
        BitmapFont font = defaultFont;
        if (item.isEnabled()) {
            if (highlight) {
                font = highlightFont;
            }
        } else {
            font = plainFont;
            if (highlight) {
                font = highlightPlainFont;
            }
        }
        
        // Keeps only the horizontal anchor bits and forces vertical centring, matching the y that
        // paint passes.
        int width = item.draw(g, font, x, y, 0x20 | (anchor & 7));
        
        if (highlight) {
            if (leftIcon != null) {
                int frame = 0;
                int newX = x;
                int newY = y - (leftIcon.getHeight() >> 1);
                if (leftFrame != null) {
                    frame = leftFrame.getPosition();
                }
                
                // Bit 1 puts the text's start at x, bit 2 centres the text on x, and bit 4 puts
                // its end at x. The icon sits just left of the text's left edge: for width 40,
                // icon width 8, gap 2 and bit 2, newX is x-30.
                if ((anchor & 1) != 0) {
                    newX -= leftIcon.getWidth() + leftGap;
                } else if ((anchor & 2) != 0) {
                    newX -= leftIcon.getWidth() + (width >> 1) + leftGap;
                } else if ((anchor & 4) != 0) {
                    newX -= leftIcon.getWidth() + width + leftGap;
                }
                leftIcon.draw(g, frame, newX, newY);
            }
            if (rightIcon != null) {
                int frame = 0;
                int newX = x;
                int newY = y - (rightIcon.getHeight() >> 1);
                if (rightFrame != null) {
                    frame = rightFrame.getPosition();
                }
                
                // Mirror of the left icon: it sits just right of the text's right edge.
                if ((anchor & 4) != 0) {
                    newX += rightGap;
                } else if ((anchor & 2) != 0) {
                    newX += (width >> 1) + rightGap;
                } else if ((anchor & 1) != 0) {
                    newX += width + rightGap;
                }
                rightIcon.draw(g, frame, newX, newY);
            }
        }
        
        return width;
    }
}
