/*
 * Stand-in for the Firebase Realtime Database (not served from Maven Central): an in-memory JSON
 * tree read from the file that the system property firebase.database.url names (default: the
 * sample data in stubs/). It serves reads only; listeners are called on the main looper.
 */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    public static final String URL_PROPERTY = "firebase.database.url";
    private static final String DEFAULT_URL = "stubs/firebase-sample.json";

    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    private final JsonElement root;

    private FirebaseDatabase(JsonElement root) {
        this.root = root;
    }

    public static String databaseUrl() {
        return System.getProperty(URL_PROPERTY, DEFAULT_URL);
    }

    /**
     * One database per data file, read when first asked for.
     */
    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp.getInstance();
        String url = databaseUrl();
        FirebaseDatabase database = instances.get(url);
        if (database == null) {
            try (Reader reader = Files.newBufferedReader(Paths.get(url), StandardCharsets.UTF_8)) {
                database = new FirebaseDatabase(JsonParser.parseReader(reader));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the database file " + url, e);
            }
            instances.put(url, database);
        }
        return database;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(root, "").child(path);
    }
}
