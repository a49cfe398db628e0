/*
 * Checks KeyState's edge detection: a bit counts as pressed only on the update where it goes down,
 * and as held while it stays down.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.*;

public class KeyStateTest {
    @Test
    public void aKeyIsPressedOnlyOnTheFrameItGoesDownAndHeldWhileDown() {
        KeyState keys = new KeyState(0);
        keys.update(16);
        // isPressed is expected to hold when any bit of its mask went down this update: 528 is 512
        // | 16, and 66 below is 64 | 2.
        assertTrue(keys.isPressed(528));
        assertTrue(keys.isHeld(16));
        keys.update(16 | 2);
        assertFalse(keys.isPressed(16));
        assertTrue(keys.isPressed(66));
        assertTrue(keys.isHeld(16));
        keys.update(0);
        assertFalse(keys.isHeld(18));
        assertFalse(keys.isPressed(18));
        keys.update(16);
        assertTrue(keys.isPressed(16));
    }

    @Test
    public void aKeyAlreadyDownWhenTheScreenStartsIsNotPressed() {
        // The starting mask is taken as the previous state, so a key already down never counts as
        // pressed.
        KeyState keys = new KeyState(16);
        keys.update(16);
        assertFalse(keys.isPressed(16));
        assertTrue(keys.isHeld(16));
    }
}
