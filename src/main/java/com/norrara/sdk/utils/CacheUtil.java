package com.norrara.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.Set;

/**
 * Stores values as JSON strings in one private SharedPreferences file.
 */
public class CacheUtil {

    private static final String TAG = AppTag.getAppTag();

    private Gson gson;
    private SharedPreferences prefs;

    public CacheUtil(Context context) {
        // Entries found under the earlier file name are moved into the current file, and the
        // earlier file is then cleared. Later constructions therefore skip the copy.
        SharedPreferences oldPrefs = context.getSharedPreferences("com.famob.sdk.cache", Context.MODE_PRIVATE);
        prefs = context.getSharedPreferences("com.norrara.sdk.cache", Context.MODE_PRIVATE);
        if(oldPrefs.getAll().size() > 0) {
            // The source is cleared and the target keeps its own entries. Copied keys overwrite
            // entries with the same name.
            copySharedPreferences(oldPrefs, prefs, true, false);
        }
        // Fields without @Expose are neither written nor read, so objects round-trip only their
        // exposed fields.
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation().create();
    }

    public static void main(String[] args) {
        Gson gson = new Gson();
        String str = gson.toJson("test");
        System.out.println(str);
    }

    /**
     * Saves the received object as JSON under the given key
     * @param key the key to store the object under
     * @param object the object to serialize
     */
    public <T> void put(String key, T object) {
        // A String argument selects put(String, String) at compile time instead. It is then stored
        // as is, not JSON-encoded.
        String json = gson.toJson(object);
        put(key, json);
    }

    /**
     * Retrieves the object stored under the key and converts it to the
     * received Class
     * @param cls is the class to convert the returned object
     * @return an instance of the received class, or defaultValue if the key is missing
     */
    public <T> T get(String key, Class<T> cls, T defaultValue) {
        // A key that is present wins even when its stored value is JSON null. In that case the
        // result is null, not defaultValue.
        if(!contains(key)) {
            return defaultValue;
        }
        return get(key, cls);
    }

    /**
     * Retrieves the object stored under the key and converts it to the
     * received Class
     * @param key the key the object is stored under
     * @param cls is the class to convert the returned object
     * @return an instance of the received class, or null if nothing is stored
     */
    public <T> T get(String key, Class<T> cls) {
        String json = get(key);
        if(json == null) {
            return null;
        }
        // Gson throws JsonSyntaxException if the stored text does not parse as cls.
        return gson.fromJson(json, cls);
    }

    public void put(String key, String json) {
        // apply writes to disk asynchronously, but reads in this process see the value at once.
        prefs.edit().putString(key, json).apply();
    }

    private String get(String key) {
        return prefs.getString(key,null);
    }

    private  boolean contains(String key) {
        return prefs.contains(key);
    }

    public void clear(String key) {
        prefs.edit().remove(key).apply();
    }

    private static void copySharedPreferences(SharedPreferences from, SharedPreferences to) {
        copySharedPreferences(from, to, false, false);
    }

    private static void copySharedPreferences(SharedPreferences from, SharedPreferences to, boolean clearSource, boolean wipePrevious) {
        SharedPreferences.Editor toEditor = to.edit();
        SharedPreferences.Editor fromEditor = from.edit();
        if (wipePrevious) {
            toEditor.clear();
        }
        copySharedPreferences(from, toEditor);
        if (clearSource) {
            // The source is cleared only after its values have been staged in the target editor.
            fromEditor.clear().apply();
        }
        toEditor.apply();
    }

    /**
     * Only the six SharedPreferences value types are copied. Values of any other type are skipped.
     */
    private static void copySharedPreferences(SharedPreferences from, SharedPreferences.Editor toEditor) {
        Map<String, ?> prefsMap = from.getAll();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            Object v = entry.getValue();
            String key = entry.getKey();

            if (v instanceof String) {
                toEditor.putString(key, ((String) v));
            } else if (v instanceof Set) {
                toEditor.putStringSet(key, ((Set) v));
            } else if (v instanceof Integer) {
                toEditor.putInt(key, ((Integer) v));
            } else if (v instanceof Long) {
                toEditor.putLong(key, ((Long) v));
            } else if (v instanceof Float) {
                toEditor.putFloat(key, ((Float) v));
            } else if (v instanceof Boolean) {
                toEditor.putBoolean(key, ((Boolean) v));
            }
        }
    }

}
