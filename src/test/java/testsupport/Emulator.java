package testsupport;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts a MIDlet from its JAD in MicroEmulator's Headless emulator, inside the test's JVM, and
 * hands it keys, taps and commands as the phone would.
 */
public final class Emulator {

    /** URLs the MIDlet handed to platformRequest. */
    public static final List<String> requestedUrls = Collections.synchronizedList(new ArrayList<String>());
    private static final String URL_MESSAGE = "following URL: ";
    private static boolean listening;

    public final MIDlet midlet;

    private Emulator(MIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Starts the JAD's MIDlet with its record stores kept in memory ("memory") or in files under
     * the user.home folder ("file"); each "Name: value" override replaces the JAD's line.
     */
    public static Emulator start(String jad, String rms, String... overrides) throws IOException {
        return start(jad, rms, 320, overrides);
    }

    /** The same on a screen 240 pixels wide and this many high. */
    public static Emulator start(String jad, String rms, int height, String... overrides) throws IOException {
        if (!listening) {
            listening = true;
            Message.addListener((level, title, text, error) -> {
                if (text != null && text.indexOf(URL_MESSAGE) >= 0) {
                    requestedUrls.add(text.substring(text.indexOf(URL_MESSAGE) + URL_MESSAGE.length()));
                }
            });
        }
        List<String> lines = new ArrayList<String>();
        String midletClass = null;
        for (String line : Files.readAllLines(new File(jad).toPath(), StandardCharsets.UTF_8)) {
            for (String override : overrides) {
                if (line.startsWith(override.substring(0, override.indexOf(':') + 1))) {
                    line = override;
                }
            }
            if (line.startsWith("MIDlet-1:")) {
                midletClass = line.substring(line.lastIndexOf(',') + 1).trim();
            }
            lines.add(line);
        }
        File copy = File.createTempFile("test", ".jad");
        copy.deleteOnExit();
        Files.write(copy.toPath(), lines, StandardCharsets.UTF_8);
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "--resizableDevice", "240", "" + height,
                "--propertiesjad", copy.getAbsolutePath(), midletClass});
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getCurrentMIDlet() != null, 10);
        return new Emulator(MIDletBridge.getCurrentMIDlet());
    }

    public static void waitUntil(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + seconds + " s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public Displayable current() {
        return display().getCurrent();
    }

    /** Waits until the display shows a screen of the given type, and returns it. */
    public <T> T waitForScreen(Class<T> type, int seconds) {
        waitUntil(() -> type.isInstance(current()), seconds);
        return type.cast(current());
    }

    /**
     * Keys before the splash shows its prompt are ignored; one after it opens the menu. The left
     * soft key does nothing on the menus, so a key sent as the menu opens is harmless.
     */
    public void passSplash(Class<?> splash, Class<?> menu) {
        waitForScreen(splash, 10);
        key(-6);
        assertTrue(splash.isInstance(current()));
        waitUntil(() -> {
            key(-6);
            return menu.isInstance(current());
        }, 15);
    }

    /**
     * Runs what the MIDlet has queued, key events and repaints among them, before returning; a
     * MIDlet that ended on the way runs nothing more.
     */
    public void sync() {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(done::countDown);
        waitUntil(() -> {
            try {
                return done.await(20, TimeUnit.MILLISECONDS) || ended();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }, 10);
    }

    public void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        sync();
    }

    public void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        sync();
    }

    /** Drags from fromY to toY, a pixel a move; each move is handled before the next is sent. */
    public void drag(int fromY, int toY, int x) {
        display().pointerPressed(x, fromY);
        for (int y = fromY; y != toY; y += toY > fromY ? 1 : -1) {
            display().pointerDragged(x, y);
            sync();
        }
        display().pointerReleased(x, toY);
        sync();
    }

    /** Presses the soft key of the current screen's command with this label. */
    public void command(String label) {
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, current());
                sync();
                return;
            }
        }
        fail("no command " + label);
    }

    /** The texts that the current screen draws when it paints once, in order. */
    public List<String> screenText() {
        TextRecorder recorder = new TextRecorder();
        Display.getDisplay(midlet).callSerially(() -> display().paint(recorder));
        sync();
        return recorder.texts;
    }

    /** The current screen's texts joined by spaces. */
    public String shown() {
        return String.join(" ", screenText());
    }

    public void waitForText(String text) {
        waitUntil(() -> shown().contains(text), 10);
    }

    /** Adds a score record to "Nokia1" as both games write and read them. */
    public static void addScore(long score, String name) throws IOException, RecordStoreException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(score);
        out.writeUTF(name);
        out.writeUTF(name);
        RecordStore store = RecordStore.openRecordStore("Nokia1", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }

    /** How many score records "Nokia1" holds. */
    public static int scoreRecords() throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore("Nokia1", true);
        int count = store.getNumRecords();
        store.closeRecordStore();
        return count;
    }

    public boolean ended() {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    /** The screen's real Graphics on an off-screen image, which also keeps the strings drawn. */
    public static final class TextRecorder extends J2SEDisplayGraphics {
        public final List<String> texts = new ArrayList<String>();

        TextRecorder(J2SEMutableImage image) {
            super(clipped((BufferedImage) image.getImage()), image);
        }

        private static Graphics2D clipped(BufferedImage image) {
            Graphics2D graphics = image.createGraphics();
            graphics.setClip(0, 0, image.getWidth(), image.getHeight());
            return graphics;
        }

        public TextRecorder() {
            this(new J2SEMutableImage(240, 320));
        }

        public void drawString(String text, int x, int y, int anchor) {
            texts.add(text);
            super.drawString(text, x, y, anchor);
        }
    }
}
