/*
 * Stand-in for the Realtime Database's DataSnapshot (see FirebaseDatabase). Values come typed as
 * Firebase gives them: objects as HashMap, lists as ArrayList, whole numbers as Long, fractions as
 * Double, strings and booleans; children come in Firebase's key order.
 */
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final JsonElement node;

    DataSnapshot(String key, JsonElement node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return toValue(node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            keys.addAll(node.getAsJsonObject().keySet());
        } else if (node != null && node.isJsonArray()) {
            for (int i = 0; i < node.getAsJsonArray().size(); i++) {
                keys.add(String.valueOf(i));
            }
        }
        // Integer keys first, in numeric order, then the others in lexicographic order.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Keys of up to 18 digits count as integers here, while the Realtime Database
                // sorts first only keys that parse as 32-bit integers, so "10000000000" sorts
                // numerically here but among the strings there.
                boolean aNumber = a.matches("-?\\d{1,18}");
                boolean bNumber = b.matches("-?\\d{1,18}");
                if (aNumber && bNumber) {
                    return Long.compare(Long.parseLong(a), Long.parseLong(b));
                }
                if (aNumber != bNumber) {
                    return aNumber ? -1 : 1;
                }
                return a.compareTo(b);
            }
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String childKey : keys) {
            children.add(new DataSnapshot(childKey, childOf(node, childKey)));
        }
        return children;
    }

    static JsonElement childOf(JsonElement node, String childKey) {
        if (node.isJsonObject()) {
            return node.getAsJsonObject().get(childKey);
        }
        if (node.isJsonArray() && childKey.matches("\\d{1,9}")) {
            JsonArray array = node.getAsJsonArray();
            int index = Integer.parseInt(childKey);
            return index < array.size() ? array.get(index) : null;
        }
        return null;
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Every JSON object becomes a HashMap here, while the Realtime Database gives an object
        // whose keys are mostly consecutive integers as a list.
        if (element.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                Object value = toValue(entry.getValue());
                if (value != null) {
                    map.put(entry.getKey(), value);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list.isEmpty() ? null : list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            if (number.stripTrailingZeros().scale() <= 0) {
                return number.longValue();
            }
            return number.doubleValue();
        }
        return primitive.getAsString();
    }
}
