/*
 * Mutable integer 2D vector; each operation changes this instance in place rather than returning a
 * new one.
 */
package unnamed;

public class Vec2 {

	public int coordX;
	public int coordY;

	public Vec2() {
		reset();
	}

	public void copyFrom(Vec2 source) {
		coordX = source.coordX;
		coordY = source.coordY;
	}

	public void set(int x, int y) {
		coordX = x;
		coordY = y;
	}

	public void reset() {
		coordX = coordY = 0;
	}

	public void add(Vec2 val) {
		coordX += val.coordX;
		coordY += val.coordY;
	}

	public void negate() {
		coordX = -coordX;
		coordY = -coordY;
	}
}
