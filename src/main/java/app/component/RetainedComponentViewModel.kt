package app.component

import androidx.lifecycle.ViewModel
import app.retained.ExtrasHolder

/** The activity-retained component's holder, kept in the activity's ViewModelStore. */
class RetainedComponentViewModel(val holder: ExtrasHolder) : ViewModel()
