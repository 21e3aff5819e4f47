package com.google.android.gms.common.api

import android.adservices.topics.GetTopicsRequest

/**
 * Outlined platform calls of the privacy-sandbox copies (app.topics2, app.measurement).
 */
object SandboxPlatformCalls {
    /** A new Topics request builder. */
    @JvmStatic
    fun newTopicsRequestBuilder(): GetTopicsRequest.Builder = GetTopicsRequest.Builder()

    /** The step that set the SDK name on the builder; the name was lost, so the builder goes on as it is. */
    @JvmStatic
    fun sdkNameStep(builder: GetTopicsRequest.Builder): GetTopicsRequest.Builder = builder

    /** Where deleteRegistrations' platform call was: its body is lost. */
    @JvmStatic
    fun deleteRegistrations(): Nothing = throw UnsupportedOperationException("deleteRegistrations")

    /** Where registerWebSource's platform call was: its body is lost. */
    @JvmStatic
    fun registerWebSource(): Nothing = throw UnsupportedOperationException("registerWebSource")

    /** Where registerWebTrigger's platform call was: its body is lost. */
    @JvmStatic
    fun registerWebTrigger(): Nothing = throw UnsupportedOperationException("registerWebTrigger")
}
