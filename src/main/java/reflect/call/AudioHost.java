package reflect.call;

/**
 * View binding of the layout routine_volume_step_interval (tag 18): the root, the step seek bar and
 * the done/cancel bar.
 */
public class AudioHost {
    public Object root;
    public Object seekBar;
    public Object doneCancel;

    public AudioHost(Object root, Object seekBar, Object doneCancel, int tag, boolean unused) {
        this.root = root;
        this.seekBar = seekBar;
        this.doneCancel = doneCancel;
    }
}
