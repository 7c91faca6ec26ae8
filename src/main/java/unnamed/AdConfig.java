package unnamed;

/**
 * Ad and rate-prompt state shared by the screens: the screen on show, and flags that gate interstitials and the rate prompt.
 */
public class AdConfig {
    private static AdConfig instance;

    public static boolean showFinishDownloadAd;
    public static boolean previewOpened;

    public String activityName;
    public String fragmentName;

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }
}
