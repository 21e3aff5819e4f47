package app.vault.picker

/** An object rebuilt from a Bundle by a player.BundleCreator. */
interface ParcelResult
