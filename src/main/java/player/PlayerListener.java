/*
 * Holds a MediaPlayer in a public field that is null until assigned.
 */
package player;

import android.media.MediaPlayer;

/** A player drawing into a {@link video.SurfaceOwner}'s surface (DeferredAction kind 22). */
public class PlayerListener {
    public MediaPlayer owner;
}
