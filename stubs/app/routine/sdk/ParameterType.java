// Stand-in for the routines SDK's parameter value types, by the name used in the parameter JSON.
package app.routine.sdk;

public enum ParameterType {
    UNKNOWN("unknown"),
    BOOLEAN("boolean"),
    NUMBER("number"),
    STRING("string"),
    LIST_BOOLEAN("list_boolean"),
    LIST_NUMBER("list_number"),
    LIST_STRING("list_string");

    public final String typeName;

    ParameterType(String typeName) {
        this.typeName = typeName;
    }
}
