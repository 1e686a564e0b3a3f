package unnamed;

import java.util.List;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

import com.dortavex.runonlne.MenuCanvas;
import com.dortavex.runonlne.ScoreStore2;

import testsupport.Emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Drives a stacking canvas that is not on the display, so that only the test paints it: each
 * paint in play is one game step. Blocks start at x 0 and swing 2 pixels right a step; the base
 * lies from x 60 to 180 on a 240x320 screen and a block is 60 wide, centred on its x.
 */
public class BuildingStackRulesTest {

    private Emulator phone;
    private BuildingStackCanvas canvas;

    @Before
    public void startGame() throws Exception {
        phone = Emulator.start("RunOnLine.jad", "memory");
        // The flag is static: a new start has not been touched yet.
        MenuCanvas.introDone = false;
        canvas = new BuildingStackCanvas();
        canvas.startLevel(1);
    }

    private String frame() {
        Emulator.TextRecorder recorder = new Emulator.TextRecorder();
        canvas.paint(recorder);
        return String.join(" ", recorder.texts);
    }

    private String frames(int count) {
        String shown = "";
        for (int i = 0; i < count; i++) {
            shown = frame();
        }
        return shown;
    }

    /** Steps until the screen shows text, failing after a limit. */
    private String stepUntil(String text) {
        for (int i = 0; i < 2000; i++) {
            String shown = frame();
            if (shown.contains(text)) {
                return shown;
            }
        }
        throw new AssertionError("never shown: " + text);
    }

    /** Picks the level cell right of the cursor's start, with an odd value: the parking queue. */
    private void playQueue() {
        canvas.keyPressed(-4);
        canvas.keyPressed(-5);
    }

    @Test
    public void aLandingScoresByHowExactItIs() {
        canvas.keyPressed(-5);
        assertTrue(frame().contains("Make a Building"));
        frames(44);
        canvas.keyPressed(-5);
        assertTrue(stepUntil("Score 200").contains("Life 3"));

        canvas = new BuildingStackCanvas();
        canvas.startLevel(1);
        canvas.keyPressed(-5);
        frames(50);
        canvas.keyPressed(-5);
        assertTrue(stepUntil("Score 100").contains("Life 3"));
    }

    @Test
    public void aBlockOutsideTheWindowCostsALifeAfterTheMessage() {
        canvas.keyPressed(-5);
        frames(20);
        canvas.keyPressed(-5);
        String shown = stepUntil("Life");
        assertTrue(shown, shown.contains("Life 3"));
        shown = stepUntil("Life 2");
        assertTrue(shown.contains("Score 0"));
    }

    @Test
    public void inTheQueueABlockTouchingThePreviousOneCostsALife() {
        playQueue();
        assertTrue(frame().contains("Make a Parking Queue"));
        frames(44);
        canvas.keyPressed(-5);
        // The first block comes to rest on the base as the queue's end; the next one falls on it.
        frames(105);
        canvas.keyPressed(-5);
        assertTrue(stepUntil("Life 2").contains("Score 0"));
    }

    @Test
    public void pauseWaitsForFire() {
        canvas.keyPressed(-5);
        frame();
        canvas.keyPressed(-6);
        assertFalse(frames(10).contains("Life"));
        canvas.keyPressed(-5);
        assertTrue(frames(2).contains("Life 3"));
    }

    @Test
    public void theRightSoftKeyLeavesPlayForTheMenu() {
        canvas.keyPressed(-5);
        frame();
        canvas.keyPressed(-7);
        frame();
        phone.waitForScreen(MenuCanvas.class, 5);
    }

    /** Lands the eleven blocks that complete level 1, each dropped over the one before. */
    private void landElevenBlocks() {
        String score = "Score 0";
        for (int landing = 1; landing <= 11; landing++) {
            frames(44);
            canvas.keyPressed(-5);
            String shown = frame();
            while (shown.contains(score)) {
                shown = frame();
            }
            score = shown.substring(shown.indexOf("Score"));
        }
    }

    @Test
    public void elevenLandingsCompleteLevelOneAndUnlockTheNext() throws Exception {
        canvas.keyPressed(-5);
        landElevenBlocks();
        assertEquals("", ScoreStore2.getValue("levelun"));
        frames(210);
        assertEquals("2", ScoreStore2.getValue("levelun"));
        assertEquals(2, BuildingStackCanvas.level);
        canvas.keyPressed(-5);
        assertFalse("the finished cell starts nothing", frame().contains("Life"));
    }

    /**
     * The cell played is the one marked finished, so the first cell still starts: here one tapped
     * and, once the splash has been touched, one picked with the keys.
     */
    @Test
    public void theFinishedCellIsTheOnePlayed() {
        canvas.pointerPressed(200, 40);
        landElevenBlocks();
        frames(210);
        canvas.pointerPressed(30, 40);
        assertTrue(frame().contains("Make a Building"));

        Emulator.waitUntil(() -> {
            phone.tap(120, 160);
            return MenuCanvas.introDone;
        }, 15);
        canvas = new BuildingStackCanvas();
        canvas.startLevel(1);
        canvas.keyPressed(-4);
        canvas.keyPressed(-4);
        canvas.keyPressed(-5);
        landElevenBlocks();
        frames(210);
        canvas.pointerPressed(30, 40);
        assertTrue(frame().contains("Make a Building"));
    }

    @Test
    public void cancellingTheNameFormSavesNothing() throws Exception {
        canvas.keyPressed(-5);
        for (int lives = 2; lives >= 0; lives--) {
            canvas.keyPressed(-5);
            stepUntil("Life " + lives);
        }
        canvas.keyPressed(-5);
        stepUntil("Submit Score");
        canvas.keyPressed(-6);
        phone.waitForScreen(Form.class, 5);
        phone.command("Cancel");
        phone.waitForScreen(MenuCanvas.class, 5);
        assertEquals(0, Emulator.scoreRecords());
    }
}
