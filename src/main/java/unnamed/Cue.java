/*
 * Drives the player's cue ball on top of Ball's physics. Each step, move reads the held keys to
 * turn the aim angle, change shot power or slide an aim pointer, and a press of the shoot key
 * turns power and angle into a velocity once. placeCue sets up a fresh shot, and resetAim re-arms
 * firing while keeping angle and power. draw adds a 20-pixel aim line and the pointer image while
 * no shot has been fired.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cue extends Ball {
    private final int startAngle;
    private final byte aimStep;
    private final byte friction2;
    private final byte maxAim;
    private final byte minPower;
    private final int tableWidth;
    private KeyState input;
    private int angle;
    private int power;
    private boolean shot;
    private Image pointerImage;
    private int aimOffset;

    public Cue(ClippedImage sprites, KeyState input) {
        super(sprites);
        this.startAngle = 49152;
        this.aimStep = 20;
        this.friction2 = 35;
        this.maxAim = 20;
        this.minPower = 15;
        this.tableWidth = 176;
        this.input = input;
        try {
            this.pointerImage = Image.createImage("/cuepointer.png");
        } catch (Exception e) {
        }

    }

    public void placeCue(int x, int y) {
        this.angle = this.startAngle;
        // power and aimOffset are 16.16 values: 5832704 is 89 << 16, and 2293760 is 35 << 16, the
        // pointer's distance in pixels.
        this.power = 5832704;
        this.shot = false;
        this.aimOffset = 2293760;
        this.velocity.reset();
        super.spawn(x, y, (byte)0);
    }

    public void move(int dt) {
        super.move(dt);
        // The masks combine GameCanvas key bits, and the else-if chain lets only the first
        // matching control act in a step. '1' (32), '4' or LEFT (264) and '7' (2048) lower the
        // angle by dt >> 4, >> 3 and >> 2; '3', '6' or RIGHT, and '9' raise it the same way. For
        // example, one second (dt 65536) of '4' subtracts 8192.
        if (this.input.isHeld(32)) {
            this.angle -= dt >> 4;
        } else if (this.input.isHeld(264)) {
            this.angle -= dt >> 3;
        } else if (this.input.isHeld(2048)) {
            this.angle -= dt >> 2;
        } else if (this.input.isHeld(128)) {
            this.angle += dt >> 4;
        } else if (this.input.isHeld(1028)) {
            this.angle += dt >> 3;
        } else if (this.input.isHeld(8192)) {
            this.angle += dt >> 2;
        } else if (this.input.isHeld(66)) {
            // 66 is '2' or UP and 4097 is '8' or DOWN. Each step adds 22784 for every 256 of dt,
            // which is 89 << 16 per second, and power is held between 15 << 16 and 178 << 16.
            this.power += (dt >> 8) * 22784;
            if (this.power > 11665408) {
                this.power = 11665408;
            }
        } else if (this.input.isHeld(4097)) {
            this.power -= (dt >> 8) * 22784;
            if (this.power < 983040) {
                this.power = 983040;
            }
        } else if (this.input.isHeld(1 << 16)) {
            // '#' (1 << 16) and '*' (32768) slide the pointer 20 pixels per second along the aim
            // and keep it between 15 and 176 pixels.
            this.aimOffset += 20 * dt;
            if (this.aimOffset >> 16 > 176) {
                this.aimOffset = 11534336;
            }
        } else if (this.input.isHeld(32768)) {
            this.aimOffset -= 20 * dt;
            if (this.aimOffset >> 16 < 15) {
                this.aimOffset = 983040;
            }
        } else if (this.input.isPressed(528) && !this.shot) {
            // 528 is '5' or FIRE. Firing needs a fresh press on an unfired cue, and shot then
            // blocks firing until placeCue or resetAim.
            this.velocity.coordX = (int)(this.power * TrigTable.sin(this.angle) >> 30);
            this.velocity.coordY = (int)(this.power * TrigTable.cos(this.angle) >> 30);
            this.shot = true;
        }

    }

    public int getPower() {
        return this.power;
    }

    public boolean isShot() {
        return this.shot;
    }

    public void resetAim() {
        this.shot = false;
        this.aimOffset = 2293760;
    }

    public void draw(Graphics g) {
        int bx = this.position.coordX;
        int by = this.position.coordY;
        if (!this.shot) {
            bx += (int)(20L * TrigTable.sin(this.angle) >> 14);
            by += (int)(20L * TrigTable.cos(this.angle) >> 14);
        }

        g.setColor(16777215);
        g.drawLine(this.position.coordX >> 16, this.position.coordY >> 16, bx >> 16, by >> 16);
        int jx = (this.position.coordX >> 16) - 6;
        int jy = (this.position.coordY >> 16) - 6;
        this.sprites.draw(g, this.frame, jx, jy);
        if (!this.shot) {
            // The pointer sits aimOffset pixels along the aim direction and is clamped to x 9..121
            // and y 9..167.
            int px = this.position.coordX + (int)((this.aimOffset >> 16) * TrigTable.sin(this.angle) >> 14) >> 16;
            int py = this.position.coordY + (int)((this.aimOffset >> 16) * TrigTable.cos(this.angle) >> 14) >> 16;
            if (px <= 8) {
                px = 9;
            } else if (px >= 122) {
                px = 121;
            }

            if (py <= 8) {
                py = 9;
            } else if (py >= 168) {
                py = 167;
            }

            g.drawImage(this.pointerImage, px, py, 3);
        }

    }
}
