package executors;

import java.util.concurrent.Executor;

/** The executor of a {@link scheduling.Scheduler} (DeferredAction kind 18). */
public interface TaskExecutor extends Executor {}
