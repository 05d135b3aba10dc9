/*
 * Holds the package-scoped C2D_MESSAGE permission name as one string constant.
 */
package videoplayer.hdvideo.player.mixplayer.videofullplayer;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "videoplayer.hdvideo.player.mixplayer.videofullplayer.permission.C2D_MESSAGE";
    }
}
