/* Stand-in for Firebase's DatabaseReference: a path in the FirebaseDatabase stand-in's JSON tree. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {
    private static final AtomicLong lastPushTime = new AtomicLong();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public DatabaseReference child(String childPath) {
        return new DatabaseReference(database, path + "/" + childPath);
    }

    /** A child with a new unique key; keys sort in the order they were made. */
    public DatabaseReference push() {
        long time = lastPushTime.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        return child("-" + String.format("%013d", time) + Long.toString(System.nanoTime() % 1000000, 36));
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Writes the file before returning, so the task is already complete; Firebase completes it
     * only once the server accepts the write.
     */
    public Task<Void> setValue(Object value) {
        try {
            database.write(path, toJson(value));
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private static Object toJson(Object value) throws Exception {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value == null ? JSONObject.NULL : value;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return json;
        }
        JSONObject json = new JSONObject();
        // Only public instance fields are read here; Firebase's mapper also reads public getters.
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.get(value) != null) {
                json.put(field.getName(), toJson(field.get(value)));
            }
        }
        return json;
    }
}
