package app.routine.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoutineParameter {

    public Object value;
    public ParameterType type;

    public static RoutineParameter parse(String str) {
        RoutineParameter param = new RoutineParameter();
        try {
            JSONObject obj = new JSONObject(str);
            String typeStr = obj.getString("TYPE");
            ParameterType type = ParameterType.UNKNOWN;
            ParameterType[] values = ParameterType.values();
            // The first typeName that matches wins; with no match the type stays UNKNOWN.
            for (int i2 = 0; i2 < values.length; i2++) {
                ParameterType candidate = values[i2];
                String string = candidate.typeName;
                if (string.equalsIgnoreCase(typeStr)) {
                    type = candidate;
                    break;
                }
            }
            // type is set before VALUE is read, so a later JSONException leaves type set and value
            // null; a missing TYPE leaves both null.
            param.type = type;
            switch (type) {
                case BOOLEAN:
                    // Boolean.valueOf is true only for "true" in any case; any other text gives
                    // false rather than an error.
                    param.value = Boolean.valueOf(obj.getString("VALUE"));
                    break;
                case NUMBER:
                    // Text like "2.5" becomes 2.5f; unparsable text throws NumberFormatException,
                    // which is caught below.
                    param.value = Float.valueOf(obj.getString("VALUE"));
                    break;
                case STRING:
                    param.value = obj.getString("VALUE");
                    break;
                case LIST_BOOLEAN: {
                    JSONArray arr = obj.getJSONArray("VALUE");
                    Boolean[] arr2 = new Boolean[arr.length()];
                    for (int i2 = 0; i2 < arr.length(); i2++) {
                        arr2[i2] = Boolean.valueOf(arr.getString(i2));
                    }
                    param.value = arr2;
                    break;
                }
                case LIST_NUMBER: {
                    JSONArray arr2 = obj.getJSONArray("VALUE");
                    Float[] arrD = new Float[arr2.length()];
                    for (int i3 = 0; i3 < arr2.length(); i3++) {
                        arrD[i3] = Float.valueOf(arr2.getString(i3));
                    }
                    param.value = arrD;
                    break;
                }
                case LIST_STRING: {
                    JSONArray arrE = obj.getJSONArray("VALUE");
                    String[] arrS = new String[arrE.length()];
                    for (int i4 = 0; i4 < arrE.length(); i4++) {
                        arrS[i4] = arrE.getString(i4);
                    }
                    param.value = arrS;
                    break;
                }
                // Unmatched types print a stack trace, then keep VALUE as returned by get.
                default:
                    new Throwable().printStackTrace();
                    param.value = obj.get("VALUE");
                    break;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return param;
    }
}
