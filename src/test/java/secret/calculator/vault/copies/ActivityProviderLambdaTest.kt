/*
 * Starts MainActivity past onboarding, then asks ActivityProviderLambda for keys 0, 1 and 2 and
 * compares each result with what the activity itself exposes.
 */
package secret.calculator.vault.copies

import android.content.Context
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.viewmodel.CreationExtras
import app.startup.ActivityProviderLambda
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import secret.calculator.vault.MainActivity

/** app.startup.ActivityProviderLambda: key 0 the activity's view-model factory, 1 its store, other keys its creation extras. */
@RunWith(RobolectricTestRunner::class)
class ActivityProviderLambdaTest {
    @Test
    fun keysPickFactoryStoreAndExtras() {
        // A saved PIN and FIRST_TIME_USER false give a normal start rather than onboarding.
        RuntimeEnvironment.getApplication().getSharedPreferences("calculator_photo_vault", Context.MODE_PRIVATE)
            .edit().putBoolean("FIRST_TIME_USER", false).putString("LOGIN_CALCULATOR_PIN", "1234").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only the factory's class is compared, not the instance; the store must be the same
        // object.
        assertSame(activity.defaultViewModelProviderFactory.javaClass, ActivityProviderLambda(activity, 0).invoke().javaClass)
        assertSame(activity.viewModelStore, ActivityProviderLambda(activity, 1).invoke())
        // Key 2 gives creation extras whose VIEW_MODEL_STORE_OWNER_KEY entry is the activity
        // itself.
        val extras = ActivityProviderLambda(activity, 2).invoke() as CreationExtras
        assertSame(activity, extras[VIEW_MODEL_STORE_OWNER_KEY])
    }
}
