package app.vault;

import android.media.MediaScannerConnection;
import android.net.Uri;

// Nothing needs to happen once a media scan has finished.
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The scanned path and its new Uri are both ignored here.
     */
    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
