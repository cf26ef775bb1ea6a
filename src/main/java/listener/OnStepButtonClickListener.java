package listener;

/** Told when a step button has changed the step of its range. */
public interface OnStepButtonClickListener {
    void refreshList();
}
