/*
 * Draws an integer with a fixed number of digits from a strip of equally wide digit frames,
 * zero-padded, with a leading minus frame for negative values, and reports how many pixels the
 * drawing took.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DigitRenderer {

	private ClippedImage digits;
	private int spacing;

	public DigitRenderer(Image digits, int digitWidth) {
		this.digits = new ClippedImage(digits, digitWidth);
		spacing = 1;
	}

	/**
	 * Only the lowest digitCount digits are kept, e.g. 1234 with three digits draws 2, 3, 4, and 7
	 * draws 0, 0, 7; the return value is the total width without the gap after the last frame.
	 */
	public int drawNumber(Graphics g, int x, int y, int number, int digitCount) {

		int width = digits.width + spacing;

		int initialX = x;
		int divider = 1;

		for (int i = 0; i < digitCount; ++i) {
			divider *= 10;
		}

		if (number < 0) {
			number = -number;
			// frame 11 holds the minus sign
			digits.draw(g, 11, x, y);
			x += width;
		}

		number = number % divider;
		int count = 0;

		// Each pass peels off the leading digit by integer division, then subtracts it so the next
		// power of ten sees the remainder.
		while (divider > 1) {
			divider /= 10;
			count = number / divider;
			number -= count * divider;
			digits.draw(g, count, x, y);
			x += width;
		}

		return x - initialX - spacing;
	}
}
