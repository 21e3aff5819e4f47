package androidx.lifecycle;

/**
 * The process lifecycle's counters (DeferredAction kind 10, ProcessLifecycleOwner's delayed pause):
 * p resumed count, e started count, q pause sent, r stop sent, t the registry.
 */
public class U_2 {
    public int p;
    public int e;
    public boolean q = true;
    public boolean r = true;
    public LifecycleRegistry t;
}
