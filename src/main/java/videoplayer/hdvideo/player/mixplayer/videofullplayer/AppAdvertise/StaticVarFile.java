package videoplayer.hdvideo.player.mixplayer.videofullplayer.AppAdvertise;

public class StaticVarFile {

    /**
     * Ads stay off until the ad server's answer turns them on (GetAppsFile.getAddIds).
     */
    public static boolean addDisp = false;

    /**
     * Base address of the ad server. The system property "adserver.url" points it at another
     * server; the default is this machine.
     */
    public static String URL_INFOTECH = System.getProperty("adserver.url", "http://127.0.0.1:8080/");
}
