/*
 * Invoking this returns the stored home screen for every variant value, so the screen itself acts
 * as the supplied owner.
 */
package app.home.ui

import secret.calculator.vault.ui.home.HomeScreen

// Supplies the screen itself as the owner
class HomeScreenProvider(val screen: HomeScreen, val variant: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (variant) {
            0 -> {
                screen
            }
            else -> {
                screen
            }
        }
    }
}
