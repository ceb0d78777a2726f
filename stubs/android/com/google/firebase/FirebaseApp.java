/*
 * Stand-in for Firebase's FirebaseApp: gives the other Firebase stand-ins the application context,
 * the process's current application (a test host runs one application after another in one JVM).
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp getInstance() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (application != null) {
                return new FirebaseApp(application);
            }
        } catch (ReflectiveOperationException e) {
            // falls through
        }
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
    }

    public Context getApplicationContext() {
        return context;
    }
}
