package w4;

/**
 * Each implementation reports the frame of its caller and a stack trace element for itself.
 */
public interface d_2 {
    d_2 getCallerFrame();
    StackTraceElement getStackTraceElement();
}
