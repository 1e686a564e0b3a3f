/*
 * Starts the application: it copies descriptor properties into AppInfo, then picks a start-up path
 * from a stored CheckADD flag. If the flag holds Yes, or becomes Yes through the IOF property or
 * the AdStatus reply, it builds the menu and game canvases and shows the start ad through
 * AdHandler. Otherwise it shows a splash and builds the canvases behind it. startMainApp,
 * callMainCanvas and callGameCanvas later switch screens. midpStop ends the app either through an
 * exit ad or directly.
 */
package com.dortavex.runonlne;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdHandler;
import smapps.AdListener;
import unnamed.AppInfo;
import unnamed.BuildingStackCanvas;

public class RunOnLineMidlet extends MIDlet implements AdListener {

    public static Display display;
    public static RunOnLineMidlet midlet;
    public MenuCanvas mainCanvas;
    private String moreAppsUrl = "http://publisher.example/moreApp/smfa.html";
    public static String pasString = "Yes";
    private String checkAddKey = "CheckADD";
    public static int activeScreen = 0;
    public static String isRFWP = "";
    private boolean skipAd = false;
    private AdHandler adHandler;
    private BuildingStackCanvas gameCanvas;


    public RunOnLineMidlet() {
        display = Display.getDisplay(this);
        try {
            // Any exception skips the remaining assignments in this block.
            AppInfo.appVersion = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.vendor = getAppProperty("MIDlet-Vendor");
            AppInfo.appName = getAppProperty("MIDlet-Name");
            AppInfo.smId = getAppProperty("SMID");
            AppInfo.stats = getAppProperty("STATS");
            AppInfo.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            // If SMID is missing or not a number, the catch skips this, so smIdNumber keeps its
            // earlier value.
            AppInfo.smIdNumber = Integer.parseInt(AppInfo.smId);
        } catch (Exception e) {
        }
        midlet = this;
        String IgAdFlag = "";
        try {


            // An IOF value of No turns the flag on and stores it, so this launch and later ones
            // take the ad path.
            if (AppInfo.iof.equalsIgnoreCase("No")) {

                isRFWP = pasString;
                ScoreStore2.setValue(checkAddKey, pasString);

            }
            // The stored value decides the path; once it is Yes, later launches skip the splash
            // and the AdStatus query.
            isRFWP = ScoreStore2.getValue(checkAddKey);
            if (isRFWP.equalsIgnoreCase(pasString)) {

                mainCanvas = new MenuCanvas();
                createGameCanvas();
                startAdFlow();

                return;
            }

            SplashCanvas splash = new SplashCanvas(this, false);
            display.setCurrent(splash);


            // A failed or null reply counts as empty, which leads to the splash path below.
            try {
                IgAdFlag = AdStatus.getInstance().fetchStatus();


            } catch (Exception ex) {
                IgAdFlag = "";
            }
            if (IgAdFlag == null) {
                IgAdFlag = "";
            }
            if (IgAdFlag.equalsIgnoreCase(pasString)) {
                skipAd = true;
                isRFWP = pasString;
                ScoreStore2.setValue(checkAddKey, pasString);
                mainCanvas = new MenuCanvas();
                createGameCanvas();
                startAdFlow();
                return;
            }

            mainCanvas = new MenuCanvas();
            createGameCanvas();

            // showHint is set on the splash only after both canvases exist.
            splash.showHint = true;
            return;
        } catch (Exception exception) {
        }

    }

    /**
     * Screens are chosen in the constructor, so starting or resuming changes nothing here.
     */
    public void startApp() {
    }

    /**
     * True when microedition.platform contains 501 anywhere; false when the property is missing.
     */
    public static boolean isNokiaAsha501() {
        boolean isAsha = false;
        String model = System.getProperty("microedition.platform");
        if (model != null) {
            if (model.indexOf("501") != -1) {
                isAsha = true;
            }
        }
        return isAsha;
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    private void createGameCanvas() {
        gameCanvas = new BuildingStackCanvas();
    }

    public void iOpenUrl(String link) {
        System.out.println("iOpenUrl " + link);
        // An empty link, or one that does not start with http, is replaced by the more-apps
        // address.
        if (link.length() == 0 || link.startsWith("http") == false) {
            link = moreAppsUrl;
        }
        try {
            System.out.println("iOpenUrl " + link);
            platformRequest(link);

        } catch (Exception s) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    /**
     * Calls BuildingStackCanvas.showMenu before the game canvas is made current.
     */
    public void callGameCanvas() {
        BuildingStackCanvas.showMenu();
        display.setCurrent(gameCanvas);
    }

    public void midpStop() {

        // Without the flag the app exits at once; with it, a new AdHandler shows the exit ad.
        if (!isRFWP.equalsIgnoreCase(pasString)) {
            destroyApp(true);
            return;
        }
        adHandler = new AdHandler(this, AppInfo.smIdNumber, AppInfo.stats, this);
        adHandler.showExitAd();

    }

    private void startAdFlow() {
        adHandler = new AdHandler(this, AppInfo.smIdNumber, AppInfo.stats, this);
        adHandler.showStartAd();

    }

    /**
     * Both branches end by showing a new SplashCanvas built with true, so skipAd does not change
     * the outcome.
     */
    public void startMainApp() {
        if (isRFWP.equalsIgnoreCase(pasString)) {
            if (skipAd == false) {
                SplashCanvas splash = new SplashCanvas(this, true);
                RunOnLineMidlet.display.setCurrent(splash);
                return;
            }


        }
        SplashCanvas splash = new SplashCanvas(this, true);
        display.setCurrent(splash);
    }

    public void ExisMainApp() {

        destroyApp(true);

    }
    /*   ------------------------   end ad helper methods -------------------*/
}
