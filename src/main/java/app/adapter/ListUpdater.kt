/*
 * The ListUpdateCallback methods cast delegate to a RecyclerView adapter and forward each range
 * notice unchanged, while the cache methods cast it to a lottie cache provider; calling a method
 * of the other role throws ClassCastException.
 */
package app.adapter

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.network.FileExtension
import com.airbnb.lottie.network.LottieNetworkCacheProvider
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Holds a delegate for its kind. Kind 1 passes list changes on to the RecyclerView adapter held
 * in delegate (the notes list). Kind 0 only carries its delegate (the vault data or the notes
 * repository) for the view models, which read it through delegate. As the animation cache of
 * MultiAdapter's lottie loader, delegate gives the cache folder.
 */
class ListUpdater(@JvmField val delegate: Any?, @JvmField val kind: Int) : ListUpdateCallback {

    override fun onInserted(position: Int, count: Int) {
        (delegate as RecyclerView.Adapter<*>).notifyItemRangeInserted(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        (delegate as RecyclerView.Adapter<*>).notifyItemRangeRemoved(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        (delegate as RecyclerView.Adapter<*>).notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * payload is forwarded so the adapter can do a partial rebind; null asks for a full rebind.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        (delegate as RecyclerView.Adapter<*>).notifyItemRangeChanged(position, count, payload)
    }

    /** The cache folder, made if missing. */
    fun cacheFolder(): File {
        val dir = (delegate as LottieNetworkCacheProvider).cacheDir
        // A plain file sitting at the folder path is removed first, otherwise mkdirs could not
        // create the folder.
        if (dir.isFile) dir.delete()
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /** Writes stream to the temporary cache file of url. */
    fun writeTempCacheFile(url: String, stream: InputStream, extension: FileExtension): File {
        // The temporary name ends with extension.tempExtension() instead of the final extension.
        val file = File(cacheFolder(), cacheFileName(url, extension, true))
        // use closes the output even when copying throws; the input stream is left open for the
        // caller.
        FileOutputStream(file).use { stream.copyTo(it) }
        return file
    }

    /**
     * Runs of non-word characters are removed and underscores kept: "a.b/x-1" becomes "abx1", and
     * the extension follows.
     */
    companion object {
        /** The cache file name of url: "lottie_cache_" and its letters and digits. */
        @JvmStatic
        fun cacheFileName(url: String, extension: FileExtension, isTemp: Boolean): String =
            "lottie_cache_" + url.replace("\\W+".toRegex(), "") + if (isTemp) extension.tempExtension() else extension.extension
    }
}
