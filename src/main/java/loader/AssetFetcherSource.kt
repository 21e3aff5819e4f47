/*
 * Creates a data fetcher for an asset path, given the asset manager.
 */
package loader

import android.content.res.AssetManager
import com.bumptech.glide.load.data.DataFetcher

/** Makes the fetcher of an asset path. */
interface AssetFetcherSource {
    fun buildFetcher(assetManager: AssetManager?, assetPath: String?): DataFetcher<*>
}
