/*
 * Drop targets for the handle: REMOVE stops the service, and OUT snaps it to the edge.
 */
package equalizer.ui;

public enum HandleDropAction {
    REMOVE,
    OUT
}
