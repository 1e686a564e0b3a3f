package unnamed;

/**
 * Values read from the application descriptor when a MIDlet starts.
 */
public final class AppInfo {

    public static String appVersion;
    public static String vendor;
    public static String appName;
    public static String smId;
    public static String stats;
    public static String iof;
    public static int smIdNumber;

    private AppInfo() {
    }
}
