// Stand-in for the routines SDK's keys of the result bundle an action handler fills.
package app.routine.task;

public enum ResultKey {
    INSTANCE_ID("instance_id"),
    RESULT_INT("result_int"),
    RESULT_TYPE("result_type");

    public final String value;

    ResultKey(String value) {
        this.value = value;
    }
}
