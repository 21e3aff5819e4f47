package dialogs

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The fingerprint recovery screen (layout dialog_fingerprint_recovery), built by
 * FingerPrintRecoveryScreen: the toolbar include's binding and the fingerprint image. The last
 * argument is the layout kind the screen passes (17); only this layout uses it.
 */
class RateDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val toolbar: Any,
    @JvmField val closeIcon: Any,
    @JvmField val kind: Int,
)
