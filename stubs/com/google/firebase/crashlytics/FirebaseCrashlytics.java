// Stand-in for Firebase Crashlytics (served only in a form that needs Gradle's Firebase set-up):
// there is no crash server here, so the user id is only recorded.
package com.google.firebase.crashlytics;

/**
 * Only setUserId exists here; the real class also logs messages and records exceptions.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
