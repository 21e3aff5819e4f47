/*
 * Frames link through getCallerFrame, so a walker can climb from one frame to its callers.
 */
package w4;

/**
 * Each implementation reports the frame of its caller and a stack trace element for itself.
 */
public interface CoroutineStackFrame {
    CoroutineStackFrame getCallerFrame();
    StackTraceElement getStackTraceElement();
}
