/*
 * Supplies the host activity's view-model factory for key 0, its view-model store for key 1, or
 * its default creation extras for any other key.
 */
package app.startup

import secret.calculator.vault.MainActivity

class ActivityProviderLambda(
    val host: MainActivity,
    val key: Int,
) : () -> Any {

    override fun invoke(): Any = when (key) {
        0 -> host.defaultViewModelProviderFactory
        1 -> host.viewModelStore
        else -> host.defaultViewModelCreationExtras
    }
}
