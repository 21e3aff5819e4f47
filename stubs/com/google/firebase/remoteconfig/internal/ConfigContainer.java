// Stand-in for com.google.firebase:firebase-config's ConfigContainer (Firebase is not served): a set
// of config values.
package com.google.firebase.remoteconfig.internal;

import java.util.HashMap;
import java.util.Map;

public class ConfigContainer {
    private final Map<String, String> configs = new HashMap<>();

    /**
     * Real one returns a JSONObject instead.
     */
    public Map<String, String> getConfigs() {
        return configs;
    }
}
