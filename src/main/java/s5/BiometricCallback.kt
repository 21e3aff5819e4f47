package s5

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import auth.AuthResult
import app.ui.dispatch.LambdaDispatcher
import com.bumptech.glide.d_2
import secret.calculator.vault.R

/**
 * Errors pass false to onResult and success passes true; s only shows a toast and never calls
 * onResult.
 */
class BiometricCallback(
    val onResult: LambdaDispatcher,
    val activity: FragmentActivity,
) : d_2() {
    override fun r(errString: CharSequence) {
        onResult.invoke(false)
    }

    override fun s() {
        Toast.makeText(activity, activity.resources.getString(R.string.biometric_authentication_failed), Toast.LENGTH_SHORT).show()
    }

    override fun t(result: AuthResult) {
        onResult.invoke(true)
    }
}
