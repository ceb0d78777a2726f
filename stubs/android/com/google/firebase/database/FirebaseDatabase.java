/*
 * Stand-in for Firebase's realtime database: one JSON tree, kept in the app's files directory as
 * firebase-database.json, so that what is written can be read back afterwards.
 */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FirebaseDatabase {
    public static final String FILE_NAME = "firebase-database.json";

    private final File file;

    private FirebaseDatabase(File file) {
        this.file = file;
    }

    /**
     * Returns a new object on each call, unlike Firebase, which returns one shared instance per
     * app.
     */
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), FILE_NAME));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Writes value (null removes) under the slash-separated path. */
    synchronized void write(String path, Object value) throws IOException, JSONException {
        // Reads and rewrites the whole file on the calling thread, where Firebase updates its
        // local cache and syncs with the server in the background.
        JSONObject root = file.exists() ? new JSONObject(read()) : new JSONObject();
        String[] keys = path.split("/");
        JSONObject node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JSONObject child = node.optJSONObject(keys[i]);
            if (child == null) {
                child = new JSONObject();
                node.put(keys[i], child);
            }
            node = child;
        }
        node.put(keys[keys.length - 1], value);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(root.toString(2).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String read() throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
