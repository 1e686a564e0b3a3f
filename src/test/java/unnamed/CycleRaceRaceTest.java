/*
 * Runs one whole race through the emulator: past the splash, from the menu into a GameCanvas, over
 * the first obstacle and into the next, then through the name form to the score table. Two seeded
 * scores bracket the run, so the final check shows the new entry sorted between them.
 */
package unnamed;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.dortavex.CycleRace_3D.SplashCanvas;
import com.dortavex.CycleRace_3D.MenuCanvas;

import testsupport.Emulator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CycleRaceRaceTest {

    @Test
    public void raceFromTheMenuToASavedScore() throws Exception {
        Emulator phone = Emulator.start("CycleRace_3D.jad", "memory");
        phone.passSplash(SplashCanvas.class, MenuCanvas.class);
        // Scores of 1 and 1000000 put the race's distance between them in the table.
        Emulator.addScore(1, "Slow");
        Emulator.addScore(1000000, "Fast");
        phone.key(-5);
        GameCanvas race = phone.waitForScreen(GameCanvas.class, 5);

        // Keeps the speed up and jumps the first obstacle as it comes near.
        while (race.obstacleX[0] + race.obstacleWidth > race.riderX) {
            phone.key(-4);
            // Jumps once the gap ahead is under four steps of travel, e.g. within 32 at speed 8.
            if (race.obstacleX[0] - (race.riderX + race.riderWidth) < 4 * race.speed) {
                phone.key(-1);
            }
            // Checked every pass, so a crash fails here rather than leading to the next loop.
            assertFalse("crashed into the first obstacle", race.crashed);
            Thread.sleep(20);
        }
        // Rides on into the next one.
        while (!race.crashed) {
            phone.key(-4);
            Thread.sleep(40);
        }
        Form form = phone.waitForScreen(Form.class, 5);
        ((TextField) form.get(0)).setString("Cy");
        // Confirming the form stores the name with the race's distance.
        phone.command("Ok");
        phone.waitForScreen(MenuCanvas.class, 5);

        phone.key(-2);
        phone.key(-2);
        phone.key(-5);
        phone.waitForText("Cy");
        // The table lists the highest score first.
        assertTrue(phone.shown().startsWith("Name Score Fast 1000000 Cy " + race.distance + " Slow 1 ***"));
    }
}
