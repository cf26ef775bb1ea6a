package collections;

import java.util.HashMap;

/**
 * Makes the empty value maps that panel actions and custom states are filled from.
 */
public final class Maps {
    private Maps() {
    }

    public static <K, V> HashMap<K, V> newMap() {
        return new HashMap<>();
    }
}
