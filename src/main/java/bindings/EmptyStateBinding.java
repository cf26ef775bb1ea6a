package bindings;

/**
 * View binding of the empty-state layout (kind 29): its root and the layout shown when the list is
 * empty.
 */
public class EmptyStateBinding {
    public final int kind;
    public final Object root;
    public final Object emptyLayout;

    public EmptyStateBinding(int kind, Object root, Object emptyLayout) {
        this.kind = kind;
        this.root = root;
        this.emptyLayout = emptyLayout;
    }
}
