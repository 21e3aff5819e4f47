/*
 * Creates a data fetcher for a content Uri; the Uri parameter is nullable.
 */
package loader

import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher

/** Makes the fetcher of a content Uri. */
interface UriFetcherFactory {
    fun buildFetcher(uri: Uri?): DataFetcher<*>
}
