/*
 * Tests the race rules without its timer: speed falling off, a jump clearing an obstacle, a crash
 * stopping the distance, and a cancelled name form. Each test places the first obstacle, sets the
 * speed and calls step a counted number of times.
 */
package unnamed;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

import com.dortavex.CycleRace_3D.MenuCanvas;
import com.dortavex.CycleRace_3D.SplashCanvas;

import testsupport.Emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Steps a race that has been left for the menu, so that its timer no longer runs and only the
 * test moves it.
 */
public class RaceRulesTest {

    private Emulator phone;
    private GameCanvas race;

    @Before
    public void leaveARace() throws Exception {
        phone = Emulator.start("CycleRace_3D.jad", "memory");
        phone.passSplash(SplashCanvas.class, MenuCanvas.class);
        phone.key(-5);
        race = phone.waitForScreen(GameCanvas.class, 5);
        phone.key(-7);
        phone.waitForScreen(MenuCanvas.class, 5);
        // A zero speed and obstacles far ahead keep the rider clear until a test places one.
        race.speed = 0;
        race.obstacleX[0] = 1000;
        race.obstacleX[1] = 2000;
    }

    private void steps(int count) {
        for (int i = 0; i < count; i++) {
            race.step();
        }
    }

    /** Puts the first obstacle just ahead of the rider and sets the speed. */
    private void obstacleAhead(int speed) {
        // Leaves a gap of 10 between the rider's front and the obstacle.
        race.obstacleX[0] = race.riderX + race.riderWidth + 10;
        race.speed = speed;
    }

    @Test
    public void speedFallsOffUnlessTheRiderAccelerates() {
        // Five presses are enough to reach MAX_SPEED.
        for (int i = 0; i < 5; i++) {
            race.keyPressed(-4);
        }
        assertEquals(GameCanvas.MAX_SPEED, race.speed);
        // Without key presses the speed drops by one every FRICTION_STEPS steps.
        steps(GameCanvas.FRICTION_STEPS);
        assertEquals(GameCanvas.MAX_SPEED - 1, race.speed);
        long distance = race.distance;
        // Dropping the MAX_SPEED - 1 left needs one period less than this, so the extra period
        // shows the speed stays at 0.
        steps(GameCanvas.FRICTION_STEPS * GameCanvas.MAX_SPEED);
        assertEquals(0, race.speed);
        steps(10);
        // The distance grew while the speed was still above zero.
        assertTrue(race.distance > distance);
        assertFalse(race.crashed);
    }

    @Test
    public void aJumpClearsAnObstacleAndRidingIntoOneEndsTheRace() {
        obstacleAhead(8);
        race.keyPressed(-1);
        // The limit of 12 steps ends the loop if the jump fails.
        for (int i = 0; i < 12 && race.obstacleX[0] + race.obstacleWidth >= race.riderX; i++) {
            race.step();
        }
        assertTrue("the obstacle went by", race.obstacleX[0] + race.obstacleWidth < race.riderX);
        assertFalse(race.crashed);
        steps(20);

        obstacleAhead(8);
        steps(5);
        // With no jump the rider hits the obstacle within five steps.
        assertTrue(race.crashed);
        long distance = race.distance;
        steps(5);
        // Once crashed, further steps no longer add to the distance.
        assertEquals(distance, race.distance);
    }

    @Test
    public void cancellingTheNameFormSavesNothing() throws Exception {
        obstacleAhead(8);
        steps(5);
        // With no timer running, this paint brings up the name form after the crash.
        race.paint(new Emulator.TextRecorder());
        phone.waitForScreen(Form.class, 5);
        phone.command("Cancel");
        phone.waitForScreen(MenuCanvas.class, 5);
        assertEquals(0, Emulator.scoreRecords());
    }
}
