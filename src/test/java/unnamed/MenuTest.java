/*
 * Checks menu items and a menu through their public calls alone. A value is stepped with increment
 * and decrement, clamping at both ends unless FLAG_LOOP wraps it. Held keys are fed by calling
 * KeyState.update once per frame before each handleKeys, which also gets the frame's length in
 * ticks. A two-level menu is driven into a submenu and back, through the ids and the active menu.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.*;

public class MenuTest {
    /**
     * SECOND is 65536 ticks, so FRAME is 1024 and 64 frames make one second.
     */
    private static final int SECOND = 1 << 16, FRAME = SECOND / 64;
    private static final String[] VALUES = {"a", "b", "c"};

    @Test
    public void aValueClampsAtItsEndsUnlessItLoops() {
        // Starts at index 2, the last of three values, so one step up stays at 2, and five steps
        // down from 2 stop at 0.
        MenuItem clamped = new MenuItem("C", 2, VALUES, 0);
        clamped.increment(1);
        assertEquals(2, clamped.getIndex());
        clamped.decrement(5);
        assertEquals(0, clamped.getIndex());
        // With looping, one step up from the last index wraps to "a" at 0, and one step down wraps
        // back to "c".
        MenuItem looped = new MenuItem("L", 2, VALUES, MenuItem.FLAG_LOOP);
        looped.increment(1);
        assertEquals("a", looped.getValue());
        looped.decrement(1);
        assertEquals("c", looped.getValue());
        // A starting index of 7, past the three values, is clamped to 2.
        assertEquals(2, new MenuItem("S", 7, VALUES, 0).getIndex());
    }

    @Test
    public void aHeldKeyRepeatsAfterAPauseThenEveryEighthOfASecond() {
        MenuItem item = new MenuItem("R", 0, new String[20], 0);
        KeyState keys = new KeyState(0);
        keys.update(MenuItem.increaseKeys);
        // The first frame the key is down changes the value at once, with no pause.
        assertEquals(MenuItem.MATCH_DECREMENT, item.handleKeys(keys, FRAME));
        int changes = 0;
        // Frames 2 to 64 add 63 frames of holding, one second in all; the three repeats plus the
        // first press take the index from 0 to 4.
        for (int frame = 2; frame <= 64; frame++) {
            keys.update(MenuItem.increaseKeys);
            if (item.handleKeys(keys, FRAME) != MenuItem.MATCH_NONE) {
                changes++;
            }
        }
        // held for a second: a change 0.75 s on, then one every 0.125 s
        assertEquals(3, changes);
        assertEquals(4, item.getIndex());
        // A frame with no keys down makes no change, so the next press counts as fresh and steps 4
        // down to 3 at once.
        keys.update(0);
        assertEquals(MenuItem.MATCH_NONE, item.handleKeys(keys, FRAME));
        keys.update(MenuItem.decreaseKeys);
        assertEquals(MenuItem.MATCH_DECREMENT, item.handleKeys(keys, FRAME));
        assertEquals(3, item.getIndex());
    }

    /**
     * Keys go down for one frame and are then released, so each call is a fresh press and never a
     * held repeat.
     */
    private static int select(Menu menu, KeyState keys, int mask) {
        keys.update(mask);
        int action = menu.handleKeys(keys, FRAME);
        keys.update(0);
        return action;
    }

    @Test
    public void aSubmenuIsEnteredAndLeftAndAFixedItemReturnsItsId() {
        Menu main = new Menu("MAIN", 2);
        Menu sub = new Menu("SUB", 2);
        main.add(new MenuItem("PLAY", 50));
        main.add(sub);
        sub.add(new MenuItem("FIRST", 53));
        sub.add(new MenuItem("BACK", -100));
        KeyState keys = new KeyState(0);
        // PLAY is highlighted first, and mask 16 returns its id, 50.
        assertEquals(50, select(main, keys, 16));
        select(main, keys, Menu.nextKeys);
        // With SUB highlighted, mask 16 returns -96 instead of an item id, and the submenu becomes
        // active.
        assertEquals(-96, select(main, keys, 16));
        assertSame(sub, main.getActive());
        assertEquals(53, select(main, keys, 16));
        select(main, keys, Menu.nextKeys);
        // BACK's id is -100, yet choosing it returns -96 and makes MAIN active again.
        assertEquals(-96, select(main, keys, 16));
        assertSame(main, main.getActive());
        // MAIN's highlight is still on SUB, so the same mask enters the submenu again.
        select(main, keys, 16);
        assertSame(sub, main.getActive());
        // In the submenu, mask 65536 also returns -96 and goes back to MAIN; in MAIN, the same
        // mask returns -100.
        assertEquals(-96, select(main, keys, 65536));
        assertSame(main, main.getActive());
        assertEquals(-100, select(main, keys, 65536));
    }
}
