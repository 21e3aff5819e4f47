package biometric

import binding.ChangeIconBinding
import java.util.concurrent.Executor

/** A job made from its four executors, two coordinators and its binding. */
class PendingJob(
    val firstExecutor: Executor,
    val secondExecutor: Executor,
    val thirdExecutor: Executor,
    val fourthExecutor: Executor,
    val firstCoordinator: JobCoordinator,
    val secondCoordinator: JobCoordinator,
    val binding: ChangeIconBinding
)
