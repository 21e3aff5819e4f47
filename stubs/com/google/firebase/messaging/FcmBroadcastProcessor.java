// Stand-in for com.google.firebase:firebase-messaging's FcmBroadcastProcessor (Firebase is not served):
// only the two result steps of starting the messaging service.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FcmBroadcastProcessor {
    /** The service was started: result code -1 (success). */
    public static Integer c(Task<?> task) {
        return -1;
    }

    /** The start fell back to binding the service: result code 403. */
    public static Integer d(Task<?> task) {
        return 403;
    }
}
