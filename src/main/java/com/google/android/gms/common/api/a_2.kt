package com.google.android.gms.common.api

import android.adservices.topics.GetTopicsRequest

/**
 * Outlined platform calls of the privacy-sandbox copies (app.topics2, app.measurement).
 */
object a_2 {
    /** A new Topics request builder. */
    @JvmStatic
    fun d(): GetTopicsRequest.Builder = GetTopicsRequest.Builder()

    /** The step that set the SDK name on the builder; the name was lost, so the builder goes on as it is. */
    @JvmStatic
    fun e(builder: GetTopicsRequest.Builder): GetTopicsRequest.Builder = builder

    /** Where deleteRegistrations' platform call was: its body is lost. */
    @JvmStatic
    fun o(): Nothing = throw UnsupportedOperationException("deleteRegistrations")

    /** Where registerWebSource's platform call was: its body is lost. */
    @JvmStatic
    fun v(): Nothing = throw UnsupportedOperationException("registerWebSource")

    /** Where registerWebTrigger's platform call was: its body is lost. */
    @JvmStatic
    fun w(): Nothing = throw UnsupportedOperationException("registerWebTrigger")
}
