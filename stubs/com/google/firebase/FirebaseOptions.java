/*
 * Stand-in for Firebase's FirebaseOptions (not served from Maven Central). Only the database URL
 * is known here: it is the setting firebase.database.url. The project keys are not set.
 */
package com.google.firebase;

public class FirebaseOptions {

    private final String databaseUrl;

    FirebaseOptions(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public String getApiKey() {
        return null;
    }

    public String getApplicationId() {
        return null;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public String getGcmSenderId() {
        return null;
    }

    public String getProjectId() {
        return null;
    }

    public String getStorageBucket() {
        return null;
    }
}
