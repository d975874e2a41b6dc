// The API stand-in's data: tables of JSON rows kept in memory, with ids handed out in order.
package com.selvitix.ltw.apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int nextId = 1;

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Adds the row with a new id in idField and returns it. */
    public JsonObject insert(String table, String idField, JsonObject row) {
        row.addProperty(idField, newId());
        table(table).add(row);
        return row;
    }

    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equalsIgnoreCase(text(row, field))) {
                return row;
            }
        }
        return null;
    }

    public List<JsonObject> where(String table, String field, String value) {
        return filter(table, row -> value != null && value.equalsIgnoreCase(text(row, field)));
    }

    public List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public boolean delete(String table, String field, String value) {
        return table(table).removeIf(row -> value != null && value.equalsIgnoreCase(text(row, field)));
    }

    /** A field's value as text ("" when absent or null). */
    public static String text(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
