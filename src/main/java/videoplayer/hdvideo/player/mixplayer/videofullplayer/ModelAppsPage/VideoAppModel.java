package videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage;

/**
 * Plain holder for one media entry. Every field stays null (selectBool false) until its setter
 * runs, and getters return values unchanged.
 */
public class VideoAppModel {

    private String albumSongs;
    String modifyDatas;
    private String nameSongs;
    String pathSongs;
    boolean selectBool;
    String strDurr;
    String thumbSongs;

    public String getModifyDatas() {
        return modifyDatas;
    }

    public void setModifyDatas(String modifyDatas) {
        this.modifyDatas = modifyDatas;
    }

    public String getNameSongs() {
        return this.nameSongs;
    }

    public void setNameSongs(String nameSongs) {
        this.nameSongs = nameSongs;
    }

    public String getAlbumSongs() {
        return this.albumSongs;
    }

    public void setAlbumSongs(String albumSongs) {
        this.albumSongs = albumSongs;
    }

    public String getPathSongs() {
        return this.pathSongs;
    }

    public void setPathSongs(String pathSongs) {
        this.pathSongs = pathSongs;
    }

    public String getThumbSongs() {
        return this.thumbSongs;
    }

    public void setThumbSongs(String thumbSongs) {
        this.thumbSongs = thumbSongs;
    }

    public String getStrDurr() {
        return this.strDurr;
    }

    public void setStrDurr(String strDurr) {
        this.strDurr = strDurr;
    }

    /**
     * No getter exists, so only code in this package can read the flag back, through the field
     * itself.
     */
    public void setSelectBool(boolean selectBool) {
        this.selectBool = selectBool;
    }
}
