package app.ui.dispatch

import androidx.recyclerview.widget.AsyncDifferConfig
import java.util.concurrent.Executor

/** The differ's background executor under the name LambdaDispatcher kind 5 reads. */
internal val AsyncDifferConfig<*>.backgroundExecutor: Executor get() = backgroundThreadExecutor
