/*
 * Moves a value away from a fixed origin over time, holding the offset in 16.16 fixed point so
 * small steps accumulate without rounding loss. Callers feed elapsed time to advance and read the
 * whole-number result through getPosition; configure resets progress, and the boundary mode
 * decides whether passing the range wraps, bounces back or stops.
 */
package unnamed;

public class Oscillator {

	private int mode;
	private int speed;
	private int origin;
	private int range;
	private int offset;
	private boolean reversed;
	private boolean finished;

	/**
	 * A default instance reports finished at once and, with mode 0 matching no case, never clamps
	 * or wraps.
	 */
	public Oscillator() {
		finished = true;
	}

	public Oscillator(int initialOrigin, int quantity, int step,
			int behaviour) {
		configure(initialOrigin, quantity, step, behaviour);
	}

	public void configure(int newOrigin, int quantity, int step,
			int behaviour) {

		origin = newOrigin;
		range = quantity << 16;
		speed = step;
		mode = behaviour;
		offset = 0;
		reversed = false;
		finished = false;
	}

	public void advance(int elapsedTime) {

		if (reversed) {

			// The step is speed times elapsed time shifted down 16 bits, in fixed-point offset
			// units.
			offset -= (long) (speed * elapsedTime) >> 16;

			if (offset < 0) {
				switch (mode) {
				case TYPE_WRAP:
					offset += range;
					finished = true;
					break;
				case TYPE_BOUNCE:
					offset = -offset;
					reversed = false;
					finished = true;
					break;
				case TYPE_CUT_OFF:
					offset = 0;
					finished = true;
					break;
				}
			}
		} else {

			offset += (long) (speed * elapsedTime) >> 16;
			if (offset > range) {

				switch (mode) {
				case TYPE_WRAP:
					offset -= range;
					finished = true;
					break;
				case TYPE_BOUNCE:
					// Overshoot is mirrored back, e.g. range 10<<16 and offset 12<<16 becomes
					// 8<<16; bouncing only finishes after the return trip passes zero.
					offset = range * 2 - offset;
					reversed = true;
					break;
				case TYPE_CUT_OFF:
					// Clamps just below range.
					offset = range - 1;
					finished = true;
					break;
				}
			}
		}
	}

	public int getPosition() {

		return origin + (offset >> 16);
	}

	public boolean isFinished() {
		return finished;
	}

	public static final int TYPE_CUT_OFF = 1;
	public static final int TYPE_WRAP = 2;
	public static final int TYPE_BOUNCE = 3;
}
