/*
 * Only renames platform ad-services measurement request classes; no new type or behaviour is
 * added.
 */
package app.measurement

/** The platform's measurement requests, under the names MeasurementWrapper uses. */
typealias LaunchConfig = android.adservices.measurement.DeletionRequest
typealias WebSourceRequest = android.adservices.measurement.WebSourceRegistrationRequest
typealias WebTriggerRequest = android.adservices.measurement.WebTriggerRegistrationRequest
