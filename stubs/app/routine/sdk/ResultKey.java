// Stand-in for the routines SDK's result keys: the Bundle keys under which an action handler
// answers the host (instance id, result code, result type, summary text).
package app.routine.sdk;

public enum ResultKey {
    INSTANCE_ID("instance_id"),
    RESULT_INT("result_int"),
    RESULT_TYPE("result_type"),
    SUMMARY("summary");

    public final String value;

    ResultKey(String value) {
        this.value = value;
    }
}
