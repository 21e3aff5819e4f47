/*
 * Holds a video surface, its texture and a listener list. A CopyOnWriteArrayList lets listeners be
 * added or removed while the list is being iterated, without a ConcurrentModificationException.
 */
package video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import java.util.concurrent.CopyOnWriteArrayList;

/** A video view's surface and its listeners (DeferredAction kind 22, released here). */
public class SurfaceOwner {
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public final CopyOnWriteArrayList<player.PlayerListener> listeners = new CopyOnWriteArrayList<>();
}
