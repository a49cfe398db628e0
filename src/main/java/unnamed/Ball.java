/*
 * Moves a ball across the table in 16.16 fixed point: spawn turns whole-pixel coordinates into
 * positions shifted left 16 bits, move slows the ball by a fixed friction and reflects it off four
 * cushion limits, and draw puts the sprite frame 6 pixels up and left of the position. Velocity is
 * split by FixedVec2.normalize into a unit direction and a speed, so friction acts on the length
 * alone.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Ball extends Entity {
    private final int friction;
    public ClippedImage sprites;
    public FixedVec2 velocity;
    public byte frame;

    public Ball() {
        this.friction = 35;
    }

    public Ball(ClippedImage sprites) {
        this.friction = 35;
        this.sprites = sprites;
        this.active = false;
        this.velocity = new FixedVec2();
    }

    public void spawn(int x, int y, byte frame) {
        this.active = true;
        this.frame = frame;
        this.velocity.reset();
        this.position.set(x << 16, y << 16);
    }

    public void deactivate() {
        this.active = false;
    }

    public void move(int dt) {
        int speed = this.velocity.normalize();
        if (speed <= 0) {
            this.velocity.reset();
        } else {
            // Friction scales with dt, which is in 16.16 seconds: one second (dt 65536) removes 35
            // << 16, which is 35 whole units of speed.
            speed -= this.friction * dt;
            if (speed <= 0) {
                this.velocity.reset();
            } else {
                this.velocity.scale(speed);
                // velocity >> 16 drops the fraction, giving whole units per second, and
                // multiplying by dt turns that into a 16.16 distance.
                this.position.coordX += (this.velocity.coordX >> 16) * dt;
                this.position.coordY += (this.velocity.coordY >> 16) * dt;
                // bounce off the cushions
                if (this.position.coordX >> 16 >= 116) {
                    this.velocity.coordX = -this.velocity.coordX;
                    // The ball is put back at 115 << 16, inside the limit, so the next step cannot
                    // reverse it again while it is still past the cushion.
                    this.position.coordX = 7536640;
                } else if (this.position.coordX >> 16 <= 14) {
                    this.velocity.coordX = -this.velocity.coordX;
                    this.position.coordX = 983040;
                }

                if (this.position.coordY >> 16 >= 162) {
                    this.velocity.coordY = -this.velocity.coordY;
                    this.position.coordY = 10551296;
                } else if (this.position.coordY >> 16 <= 14) {
                    this.velocity.coordY = -this.velocity.coordY;
                    this.position.coordY = 983040;
                }
            }
        }
    }

    public byte getFrame() {
        return this.frame;
    }

    public void draw(Graphics g) {
        this.sprites.draw(g, this.frame, (this.position.coordX >> 16) - 6, (this.position.coordY >> 16) - 6);
    }
}
