// Stand-in for com.google.firebase:firebase-crashlytics' DataTransportCrashlyticsReportSender (Firebase
// is not served): only its report-to-bytes transform.
package com.google.firebase.crashlytics.internal.send;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.nio.charset.StandardCharsets;

public class DataTransportCrashlyticsReportSender {
    /** The report's JSON as UTF-8 bytes. */
    public static byte[] a(CrashlyticsReport report) {
        return report.toJson().getBytes(StandardCharsets.UTF_8);
    }
}
