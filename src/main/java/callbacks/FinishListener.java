/*
 * Callback contract pairing an int-returning finish hook with a run action.
 */
package callbacks;

public interface FinishListener {
    int onFinish();

    void run();
}
