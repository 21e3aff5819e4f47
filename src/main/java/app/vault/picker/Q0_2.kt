package app.vault.picker

/** The network fetcher that comes with a lottie cache; it has no members called. */
interface Q0_2
