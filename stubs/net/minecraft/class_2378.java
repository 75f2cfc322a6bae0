// Stand-in for Minecraft's Registry: values by identifier, in registration order.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, T> values = new LinkedHashMap<>();

    /**
     * A repeated id replaces the old value here; Minecraft's registry rejects duplicates.
     */
    public void register(class_2960 id, T value) {
        values.put(id, value);
    }

    public T method_63535(class_2960 id) {
        return values.get(id);
    }

    public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, T> entry : values.entrySet()) {
            if (entry.getValue().equals(value)) return entry.getKey();
        }
        return null;
    }

    @Override
    public Iterator<T> iterator() {
        return values.values().iterator();
    }
}
