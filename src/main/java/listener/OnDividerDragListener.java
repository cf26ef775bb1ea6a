package listener;

/** Told when a divider drag or a delete has changed the panel's ranges. */
public interface OnDividerDragListener {
    void refreshList();
}
