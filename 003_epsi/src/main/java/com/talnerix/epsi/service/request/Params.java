package com.talnerix.epsi.service.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named parameter values, kept in the order they were added. Adding a name again replaces its
 * value.
 */
public class Params {

    private final Map<String, String> values = new LinkedHashMap<>();

    public void add(String name, String value) {
        values.put(name, value);
    }

    public void add(Params other) {
        values.putAll(other.values);
    }

    public boolean contains(String name) {
        return values.containsKey(name);
    }

    public String get(String name, String defaultValue) {
        return values.getOrDefault(name, defaultValue);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
