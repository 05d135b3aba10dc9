/*
 * Carries one media entry's text fields and a selection flag between the code that fills it and
 * the code that reads it, with no validation or conversion in any setter.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer.ModelAppsPage;

/**
 * Plain holder for one media entry. Every field stays null (selected false) until its setter
 * runs, and getters return values unchanged.
 */
public class VideoAppModel {

    private String album;
    /**
     * Unlike album and name, this field and the ones below have package access, so classes in this
     * package can read or assign them directly without the accessors.
     */
    String dateTaken;
    private String name;
    String path;
    boolean selected;
    /**
     * Duration and dateTaken are stored as strings, so any numeric parsing or formatting happens
     * outside this class.
     */
    String duration;
    String thumb;

    public String getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * This class has no getter for selected, so reading the flag back needs direct field access
     * from within this package.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
