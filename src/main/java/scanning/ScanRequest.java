/*
 * Holds the mutable state of one request: a finished flag, the result, the listener to notify, and
 * the owner whose collection tracks open requests.
 */
package scanning;

import java.util.Collection;

/** A request whose result goes once to its listener (DeferredAction kind 27). */
public class ScanRequest {
    public boolean finished;
    public Object result;
    public Listener listener;
    public Owner owner;

    public interface Listener {
        void onResult(Object result);
    }

    /** Keeps the open requests. */
    public static class Owner {
        public Collection<ScanRequest> requests;
    }
}
