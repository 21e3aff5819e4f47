/*
 * Pairs an id with an array of items and rebuilds itself from a Bundle. The items are read from
 * the list under KEY_ITEMS and converted through ParcelItem.CREATOR; the id comes from the string
 * under KEY_ID.
 */
package source

import android.os.Bundle
import app.vault.picker.ParcelItem
import app.vault.picker.ParcelResult
import bundles.ParcelHelper
import collect.ArrayItemList
import player.BundleCreator

/** A group of items under an [id]. */
class ParcelableGroup(val id: String, val items: Array<ParcelItem>) : ParcelResult {

    companion object {
        const val KEY_ITEMS = "0"
        const val KEY_ID = "1"

        @JvmField
        val CREATOR: BundleCreator.Typed<ParcelableGroup> = object : BundleCreator.Typed<ParcelableGroup>() {
            override fun fromBundle(bundle: Bundle): ParcelableGroup {
                // If the bundle has no list under KEY_ITEMS, the group is built with no items
                // instead of failing.
                val list = bundle.getParcelableArrayList<Bundle>(KEY_ITEMS)
                val items: List<ParcelItem> =
                    if (list == null) ArrayItemList.EMPTY else ParcelHelper.fromBundles(ParcelItem.CREATOR, list)
                // toTypedArray copies into a new array, so later changes to the list do not reach
                // the group.
                return ParcelableGroup(bundle.getString(KEY_ID, ""), items.toTypedArray())
            }
        }
    }
}
