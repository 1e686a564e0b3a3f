package com.dortavex.CycleRace_3D;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AppCallback;
import smapps.AppHelper;

import unnamed.AppInfo;
import unnamed.GameCanvas;

/**
 * Main MIDlet class for CycleRace 3D.
 * 
 * Responsibilities:
 * - App startup / shutdown
 * - License and registration checks
 * - Display switching between menu, splash and game
 */
public class CycleRace_3D extends MIDlet implements AppCallback {

    public static Display display;
    public MenuCanvas mainCanvas;

    // Fallback page opened when no usable URL is given.
    private String storeUrl = "http://store.ovi.com/publisher/Example%20Publisher";

    public static CycleRace_3D midlet;

    // Screen that owns the display: the menu sets 1 while it paints, the race sets 2.
    public int activeScreen;

    // Key used in settings store to know whether the app is registered.
    private String checkKey = "CheckADD";

    // Helper from the smapps library, started on launch and on exit.
    private AppHelper appHelper;

    // License status stored in settings
    public static String isRFWP = "";
    private boolean licensed = false;
    public static String pasString = "Yes";

    public CycleRace_3D() {
        display = Display.getDisplay(this);

        try {
            // All of these reads share one try, so a missing or non-numeric SMID skips the
            // assignments after it and leaves later fields at their defaults.
            AppInfo.appVersion = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.vendor = getAppProperty("MIDlet-Vendor");
            AppInfo.appName = getAppProperty("MIDlet-Name");
            AppInfo.smId = getAppProperty("SMID");
            AppInfo.stats = getAppProperty("STATS");
            AppInfo.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            // Throws NumberFormatException when SMID is absent or not an integer; the empty catch
            // then leaves smIdNumber unchanged.
            AppInfo.smIdNumber = Integer.parseInt(AppInfo.smId);
        } catch (Exception e) {
        }

        midlet = this;

        try {
            String registered = "";
            // If IOF was never read, iof is null here and the outer catch swallows the
            // NullPointerException, so no menu canvas is created.
            if (AppInfo.iof.equalsIgnoreCase("No")) {
                isRFWP = pasString;
                SettingsStore.putValue(checkKey, pasString);
            }

            // Reading back from the store rather than trusting isRFWP means a store read failure
            // yields null, which makes the next line throw into the outer catch.
            isRFWP = SettingsStore.getValue(checkKey);
            if (isRFWP.equalsIgnoreCase(pasString)) {
                // Already licensed/registered - go to main menu
                mainCanvas = new MenuCanvas(this);
                launchHelper();
            } else {
                // Show splash while we attempt to validate or obtain license state
                SplashCanvas sc = new SplashCanvas(this, false);
                // The splash is shown before the license lookup so something is on screen while
                // getStatus runs.
                display.setCurrent(sc);

                try {
                    registered = LicenseChecker.getInstance().getStatus();
                } catch (Exception ex) {
                }

                // Normalised to empty so the case-insensitive compare below cannot throw.
                if (registered == null) {
                    registered = "";
                }

                if (registered.equalsIgnoreCase(pasString)) {
                    // licensed is true only when registration succeeded during this launch, not
                    // when it was already stored.
                    licensed = true;
                    isRFWP = pasString;
                    SettingsStore.putValue(checkKey, pasString);
                    mainCanvas = new MenuCanvas(this);
                    launchHelper();
                } else {
                    mainCanvas = new MenuCanvas(this);
                    // Without a license the helper is not started; the splash is told it may
                    // continue to the menu.
                    sc.readyToStart = true;
                }
            }
        } catch (Exception e) {
        }
    }

    public void startApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    public void iOpenUrl(String uri) {
        System.out.println("iOpenUrl " + uri);

        // Throws NullPointerException on a null uri; anything not starting with "http" falls back
        // to the store page.
        if (uri.length() == 0 || !uri.startsWith("http")) {
            uri = storeUrl;
        }

        try {
            System.out.println("iOpenUrl " + uri);
            platformRequest(uri);
        } catch (Exception e) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        GameCanvas.start();
        // The display is cleared after the game is started; what is shown next is left to
        // GameCanvas.
        display.setCurrent(null);
    }

    public void midpStop() {
        // Unregistered users exit at once; registered users exit through the helper's exit flow
        // instead.
        if (!isRFWP.equalsIgnoreCase(pasString)) {
            destroyApp(true);
            return;
        }

        appHelper = new AppHelper(this, AppInfo.smIdNumber, AppInfo.stats, this);
        appHelper.onExit();
    }

    private void launchHelper() {
        appHelper = new AppHelper(this, AppInfo.smIdNumber, AppInfo.stats, this);
        appHelper.onStart();
    }

    public void startMainApp() {
        // Both branches show the same splash, so the license state has no effect here.
        if (isRFWP.equalsIgnoreCase(pasString) && !licensed) {
            SplashCanvas sc = new SplashCanvas(this, true);
            display.setCurrent(sc);
        } else {
            SplashCanvas sc = new SplashCanvas(this, true);
            display.setCurrent(sc);
        }
    }

    public void ExisMainApp() {
        destroyApp(true);
    }
}
