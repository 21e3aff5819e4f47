/*
 * Plain mutable state; pauseSent and stopSent start true, so before any activity starts the
 * process counts as already paused and stopped.
 */
package androidx.lifecycle;

/**
 * The process lifecycle's counters (DeferredAction kind 10, ProcessLifecycleOwner's delayed pause):
 * resumed and started counts, whether pause and stop were sent, and the registry.
 */
public class ProcessLifecycleCounters {
    public int resumedCounter;
    public int startedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public LifecycleRegistry lifecycleRegistry;
}
