// Stand-in for com.google.firebase:firebase-crashlytics' CrashlyticsReport (Firebase is not served):
// a report as its JSON text.
package com.google.firebase.crashlytics.internal.model;

public class CrashlyticsReport {
    private final String json;

    public CrashlyticsReport(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }
}
