/* Stand-in for Firebase Remote Config (a server, not reachable here): settings are kept but unused. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        /**
         * Unlike the real builder, this one offers no setters.
         */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
