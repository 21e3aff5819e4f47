package app.home.ui

import kotlinx.coroutines.CoroutineScope
import secret.calculator.vault.ui.home.HomeScreen

/**
 * Formats "head/tail" and sets it on the path TextView.
 */
class HomeScreenTitleUpdater(
    private val screen: HomeScreen,
    private val head: String,
    private val tail: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * An empty tail still leaves the slash: head "Vault", tail "" gives "Vault/".
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val formatted = "$head/$tail"
        screen.binding.headerTitle.text = formatted
    }
}
