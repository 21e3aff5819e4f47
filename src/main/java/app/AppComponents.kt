/*
 * Throws NullPointerException whenever MainActivity.instance is null, so callers need a live
 * activity.
 */
package app

import secret.calculator.vault.MainActivity

/**
 * The live MainActivity, whose fields hold the screens the ad callbacks report to (fragment:
 * banner host, navHostFragment: native-ad host, currentFragment).
 */
object AppComponents {

    @JvmStatic
    fun instance(): MainActivity = MainActivity.instance!!
}
