// Stand-in for com.google.firebase:firebase-perf's FirebasePerfUrlConnection (Firebase is not served):
// no performance tracing, the connection is handed back as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    /** Answers the connection itself (the real SDK wraps it to time the request). */
    public static Object instrument(Object connection) {
        return connection;
    }
}
