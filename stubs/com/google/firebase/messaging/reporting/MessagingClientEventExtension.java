// Stand-in for com.google.firebase:firebase-messaging's MessagingClientEventExtension (Firebase is not
// served): an event with no fields, whose encoding is empty.
package com.google.firebase.messaging.reporting;

public final class MessagingClientEventExtension {
    public byte[] toByteArray() {
        return new byte[0];
    }
}
