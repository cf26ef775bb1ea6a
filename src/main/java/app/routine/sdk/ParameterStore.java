package app.routine.sdk;

import volume.VolumeRowConsumer;

import java.util.HashMap;

import org.json.JSONObject;

public final class ParameterStore {
    public final HashMap entries;

    public ParameterStore() {
        HashMap map = new HashMap();
        this.entries = map;
    }

    public ParameterStore(HashMap map) {
        HashMap map1 = new HashMap();
        this.entries = map1;
        // Copies the given mappings into a new map, so later puts or removals in either map don't
        // reach the other; the parameter objects themselves are shared.
        map1.putAll(map);
    }

    public final Boolean getBoolean(String key) {
        Boolean value = Boolean.FALSE;
        RoutineParameter param = (RoutineParameter) this.entries.get(key);
        // A missing key or null value gives FALSE; a non-Boolean value throws ClassCastException.
        if ((param != null) && (param.value != null)) {
            return (Boolean) param.value;
        }
        return value;
    }

    public final String getString(String key, String value) {
        RoutineParameter param = (RoutineParameter) this.entries.get(key);
        if (param != null && param.value != null) {
            return (String) param.value;
        }
        return value;
    }

    public final String toJson() {
        HashMap hashMap = new HashMap();
        this.entries.entrySet().forEach(new VolumeRowConsumer(2, hashMap));
        return new JSONObject(hashMap).toString();
    }

    public final void putBoolean(String key, Boolean value) {
        RoutineParameter param = new RoutineParameter();
        param.value = value;
        param.type = ParameterType.BOOLEAN;
        // Replaces any entry already stored under the key.
        entries.put(key, param);
    }
}
