// Stand-in for com.google.firebase:firebase-common's LibraryVersionComponent (Firebase is not served):
// only the VersionExtractor interface.
package com.google.firebase.platforminfo;

public class LibraryVersionComponent {
    /** Reads a library version from the context. */
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
