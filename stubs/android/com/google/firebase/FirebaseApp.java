/*
 * Stand-in for Firebase's FirebaseApp: keeps the application context that the other Firebase
 * stand-ins use; FirebaseInitProvider sets it when the app starts; it follows the process's current application.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            application = null;
        }
        // A test host runs one application after another in the same JVM: follow the current one.
        if (application != null && (instance == null || instance.context != application)) {
            instance = new FirebaseApp(application);
        }
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
