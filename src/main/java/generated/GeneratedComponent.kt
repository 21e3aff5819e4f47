package generated

import dagger.hilt.internal.GeneratedComponentManager

/** The application's side of Hilt's component holder: AppApplicationClass hands out its singleton component. */
typealias GeneratedComponent = GeneratedComponentManager<Any>
