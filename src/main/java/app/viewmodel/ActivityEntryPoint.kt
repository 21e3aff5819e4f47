package app.viewmodel

/** What the activity's component hands out for view-model creation (Hilt's DefaultViewModelFactories.ActivityEntryPoint). */
interface ActivityEntryPoint
