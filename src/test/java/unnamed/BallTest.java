/*
 * Checks Ball.move on a lone ball: friction bringing a rolling ball to rest, and the cushions
 * keeping a fast ball on the table with its velocity turned back. Positions and velocities are
 * 16.16 fixed point, so the asserts shift by 16 or divide by 65536 to get whole pixels.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.*;

public class BallTest {
    /**
     * A tenth of a second in 16.16 fixed point: 65536 / 10 = 6553.6, rounded up.
     */
    private static final int TENTH = 6554;

    private static Ball rolling(int x, int y, int speedX, int speedY) {
        Ball ball = new Ball(null);
        ball.spawn(x, y, (byte) 1);
        // Speeds are given in whole pixels a second and shifted into 16.16.
        ball.velocity.set(speedX << 16, speedY << 16);
        return ball;
    }

    @Test
    public void frictionSlowsABallToAStop() {
        Ball ball = rolling(30, 80, 20, 0);
        ball.move(TENTH);
        assertEquals(16.5, ball.velocity.coordX / 65536.0, 0.1);
        assertEquals(0, ball.velocity.coordY);
        int steps = 1;
        // The loop can only end if friction stops the speed at exactly 0 rather than taking it
        // below zero: at 3.5 lost per tenth, 20 / 3.5 = 5.7, so the sixth step is the one that
        // stops it.
        while (ball.velocity.coordX != 0) {
            ball.move(TENTH);
            steps++;
        }
        // 20 pixels a second lost at 35 a second each second
        assertEquals(6, steps);
        assertEquals(34, ball.position.coordX >> 16);
        assertEquals(80, ball.position.coordY >> 16);
    }

    @Test
    public void theCushionsTurnABallBackInsideTheTable() {
        Ball ball = rolling(110, 20, 100, -100);
        ball.move(TENTH);
        // Unchecked, a tenth at (100, -100) would carry the ball from (110, 20) to (120, 10). The
        // test expects it held at x 115 and y 15, with the second case giving 15 and 161 for the
        // other two cushions.
        assertEquals(115, ball.position.coordX >> 16);
        assertEquals(15, ball.position.coordY >> 16);
        assertTrue(ball.velocity.coordX < 0);
        assertTrue(ball.velocity.coordY > 0);

        ball = rolling(20, 155, -100, 100);
        ball.move(TENTH);
        assertEquals(15, ball.position.coordX >> 16);
        assertEquals(161, ball.position.coordY >> 16);
        assertTrue(ball.velocity.coordX > 0);
        assertTrue(ball.velocity.coordY < 0);
    }
}
