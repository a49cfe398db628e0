/*
 * Tracks a key bit mask across updates and derives which bits went down or came up since the
 * previous one.
 */
package unnamed;

public class KeyState {
    private int current;
    private int previous;
    private int pressed;
    private int released;

    /**
     * Previous equals current at the start, so keys already held then never count as a fresh
     * press.
     */
    public KeyState(int keyMask) {
        this.previous = keyMask;
        this.current = keyMask;
        this.pressed = 0;
        this.released = 0;
    }

    public void update(int mask) {
        this.previous = this.current;
        this.current = mask;
        // Only bits set now but not before count, e.g. previous 0b01 and current 0b11 give 0b10.
        this.pressed = this.current & ~this.previous;
        this.released = this.previous & ~this.current;
    }

    public boolean isPressed(int mask) {
        return (mask & this.pressed) != 0;
    }

    public boolean isHeld(int mask) {
        return (mask & this.current) != 0;
    }
}
