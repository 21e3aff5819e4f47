package widget

/**
 * What a job is built from: four executors, two coordinators and the job's binding.
 */
class AudioPlayerBinding(
    val firstExecutor: Any?,
    val secondExecutor: Any?,
    val thirdExecutor: Any?,
    val fourthExecutor: Any?,
    val firstCoordinator: Any?,
    val secondCoordinator: Any?,
    val binding: Any?
)
