/*
 * Holds one menu entry that is either a command, whose index carries its command id, or a value
 * picker that steps an index through a string array between minIndex and maxIndex. At the ends the
 * index is clamped, or looped when FLAG_LOOP is set. handleKeys turns step keys into single moves
 * with auto-repeat and reports MATCH codes. draw lays out the label and current value using the
 * font's 1/2/4 alignment bits.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuItem {

	/**
	 * Key masks shared by every item and tested against KeyState in handleKeys.
	 */
	public static int decreaseKeys = 264;
	public static int increaseKeys = 1028;

	public String label;
	public String[] values;
	public int index;
	public int minIndex;
	public int maxIndex;
	public int flags;
	public boolean enabled = true;

	/**
	 * Auto-repeat timing: repeatTimer starts at 40960, so a held key first repeats after 49152
	 * units of elapsed time and then every 8192.
	 */
	public int restPosition = 48 << 10;
	public int repeatDelay = 8 << 10;
	public int repeatTimer = restPosition - repeatDelay;

	public MenuItem(String label, int command) {

		this.label = label;
		flags = FLAG_COMMAND;
		minIndex = Integer.MIN_VALUE;
		maxIndex = Integer.MAX_VALUE;
		values = null;
		setIndex(command);
	}

	public MenuItem(String label, int initialIndex, String[] items, int mode) {

		this.label = label;
		minIndex = 0;
		maxIndex = items.length - 1;
		// Only the command and loop bits of mode are kept, and FLAG_VALUE is always set.
		flags = FLAG_VALUE | (mode & (FLAG_COMMAND | FLAG_LOOP));
		setIndex(initialIndex);
		values = items;
	}

	public void setValues(String[] values) {
		minIndex = 0;
		maxIndex = values.length - 1;
		// Clamps the current index into the new range before the array is swapped in.
		setIndex(index);
		this.values = values;

	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSubmenu() {
		return (flags & FLAG_SUBMENU) != 0;
	}

	public boolean isCommand() {
		return (flags & FLAG_COMMAND) != 0;
	}

	public boolean hasValue() {
		return (flags & FLAG_VALUE) != 0;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int value) {
		if (value > maxIndex) {
			index = maxIndex;
		} else if (value < minIndex) {
			index = minIndex;
		} else {
			index = value;
		}
	}

	public String getValue() {
		if (values == null) {
			return null;
		}
		return values[index];
	}

	public void decrement(int value) {
		index -= value;

		if (index < minIndex) {
			// Looping jumps straight to the far end rather than wrapping by the remainder: with
			// range 0..4 and index 1, decrement(3) gives 4.
			if ((flags & FLAG_LOOP) != 0) {
				index = maxIndex;
			} else {
				index = minIndex;
			}
		}
	}

	public void increment(int value) {

		index += value;

		if (index > maxIndex) {
			if ((flags & FLAG_LOOP) != 0) {
				index = minIndex;
			} else {
				index = maxIndex;
			}
		}
	}

	public int handleKeys(KeyState input, int elapsedTime) {

		if (!hasValue()) {
			return MATCH_NONE;
		}

		boolean repeat = false;
		int keys = decreaseKeys | increaseKeys;

		if (input.isHeld(keys)) {
			// Counts down while any step key is held; past -repeatDelay one repeat fires and the
			// timer climbs back by one delay.
			if ((repeatTimer -= elapsedTime) <= -repeatDelay) {
				repeatTimer += repeatDelay;
				repeat = true;
			}
		} else {
			// Releasing resets the timer so the next hold waits the full initial delay again.
			repeatTimer = restPosition - repeatDelay;
		}

		// a value change is reported the same way in either direction
		if (input.isHeld(decreaseKeys)
				&& (repeat || input.isPressed(decreaseKeys))) {

			decrement(1);

			return MATCH_DECREMENT;
		}

		if (input.isHeld(increaseKeys)
				&& (repeat || input.isPressed(increaseKeys))) {

			increment(1);

			return MATCH_DECREMENT;
		}
		return MATCH_NONE;
	}

	public int draw(Graphics g, BitmapFont font, int x, int y, int align) {

		int result = 0;

		// Keeps the vertical bits; each part below supplies its own horizontal bit.
		int baseLine = (align & 0x70);

		if (hasValue()) {
			String value = getValue();

			if (value != null) {

				int valueWidth = font.measure(value)
						+ font.getCharWidth(' ');

				// font alignment flags: 1 left, 2 centre, 4 right
				if ((align & 1) != 0) {

					result = font.drawString(g, label, x, y, baseLine
							| 1)
							+ valueWidth;

					font.drawString(g, value, x + result, y, baseLine
							| 4);

				} else if ((align & 2) != 0) {

					// Centred: a label 40 wide and a value 20 wide plus a 4-wide space give 64, so
					// the label starts at x-32 and the value ends at x+32.
					result = font.measure(label) + valueWidth;

					font.drawString(g, label, x - (result >> 1), y, baseLine
							| 1);

					font.drawString(g, value, x + (result >> 1), y, baseLine
							| 4);

				} else if ((align & 4) != 0) {

					result = font.drawString(g, label, x - valueWidth, y, baseLine
							| 4)
							+ valueWidth;

					font.drawString(g, value, x, y, baseLine
							| 4);
				}
			}
		} else {

			result = font.drawString(g, label, x, y, align);
		}
		return result;
	}

	public static final int FLAG_SUBMENU = 1;
	public static final int FLAG_LOOP = 2;
	public static final int FLAG_VALUE = 4;
	public static final int FLAG_COMMAND = 8;

	public static final int MATCH_NONE = -99;
	public static final int MATCH_DECREMENT = -98;
	public static final int MATCH_INCREMENT = -97;
}
