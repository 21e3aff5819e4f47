// Stand-in for com.google.firebase:firebase-perf's PerfMetric (Firebase is not served): a metric with
// no fields, whose encoding is empty.
package com.google.firebase.perf.v1;

public final class PerfMetric {
    public byte[] toByteArray() {
        return new byte[0];
    }
}
