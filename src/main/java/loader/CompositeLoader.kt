/*
 * Holds what one of two delegating loaders needs; each constructor fills one set of fields and
 * leaves the other set null.
 */
package loader

import android.content.res.AssetManager
import android.content.res.Resources

/**
 * A loader built on another: kind 0 reads assets through [assetSource]; the resource one turns a
 * resource id into a Uri for [uriLoader].
 */
class CompositeLoader private constructor(
    val kind: Int,
    val assetManager: AssetManager?,
    val assetSource: AssetFetcherSource?,
    val resources: Resources?,
    val uriLoader: DataLoader?
) : DataLoader {
    /**
     * Here the caller supplies kind.
     */
    constructor(kind: Int, assetManager: AssetManager, assetSource: AssetFetcherSource) :
        this(kind, assetManager, assetSource, null, null)

    /**
     * The resource form always gets kind 1.
     */
    constructor(resources: Resources, uriLoader: DataLoader) : this(1, null, null, resources, uriLoader)
}
