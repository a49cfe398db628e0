/*
 * Provides 16.16 vector helpers that Ball uses to split velocity into a unit direction and a
 * speed, and then to rebuild it.
 */
package unnamed;

public class FixedVec2 extends Vec2 {
    public FixedVec2() {
        this.reset();
    }

    // Scales the vector to unit length and returns its former length
    public int normalize() {
        // Components are shifted down 8 bits before squaring so the sum fits in an int; shifting
        // the root up 8 bits restores 16.16.
        int len = TrigTable.sqrt((this.coordX >> 8) * (this.coordX >> 8) + (this.coordY >> 8) * (this.coordY >> 8));
        if (len > 0) {
            len <<= 8;
            this.coordX = (int)((((long)this.coordX << 16) / (long)len));
            this.coordY = (int)((((long)this.coordY << 16) / (long)len));
        } else {
            this.coordX = 0;
            this.coordY = 0;
        }

        return len;
    }

    public void scale(int scale) {
        this.coordX = (this.coordX >> 8) * (scale >> 8);
        this.coordY = (this.coordY >> 8) * (scale >> 8);
    }
}
