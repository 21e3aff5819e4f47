/*
 * An Executor that defers nothing: execute returns only after the task has finished, and a task
 * that throws makes execute throw to its caller.
 */
package app.concurrent

import java.util.concurrent.Executor

/**
 * Runs each task at once on the calling thread (the binder thread that delivers a platform
 * callback). [kind] is the merged lambda's number; every constructed kind runs directly.
 */
class CallbackExecutor(val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
