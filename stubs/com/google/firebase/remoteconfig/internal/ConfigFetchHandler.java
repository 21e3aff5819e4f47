// Stand-in for com.google.firebase:firebase-config's ConfigFetchHandler (Firebase is not served): only
// its FetchResponse.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    /** The answer of a fetch: the fetched configs, if any. */
    public static class FetchResponse {
        private final ConfigContainer fetchedConfigs;

        public FetchResponse(ConfigContainer fetchedConfigs) {
            this.fetchedConfigs = fetchedConfigs;
        }

        public ConfigContainer getFetchedConfigs() {
            return fetchedConfigs;
        }
    }
}
