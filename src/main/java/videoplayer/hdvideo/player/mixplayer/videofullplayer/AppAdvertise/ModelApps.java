/*
 * Holds one promoted app's name, package and icon address as values fixed in the constructor;
 * MyAddEdapter reads them to show the row and to build the tap's requests.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

/**
 * One promoted app of the getAppLocal answer.
 */
public class ModelApps {

    private final String appName;
    private final String packageName;
    private final String iconUrl;

    public ModelApps(String appName, String packageName, String iconUrl) {
        this.appName = appName;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * The package serves both as the key sent to the download counter and as the id at the end of
     * the store page address.
     */
    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
