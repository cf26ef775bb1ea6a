/*
 * Holds the views of the expanded panel's preview in final fields that the constructor sets once,
 * with no logic of its own. The two PreviewGroupBinding fields carry the AV-sync and toolbar
 * groups, and each group's own views sit in its first to fourth fields.
 */
package app.databinding.volume;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder of the expanded panel's preview (expand_preview_layout): its AV-sync and toolbar
 * groups, their containers, the background, title and row container, and the root frame.
 */
public final class RaltaTixBinding {
    public final FrameLayout rootView;
    public final PreviewGroupBinding avSyncHolder;
    public final PreviewGroupBinding functionHolder;
    public final LinearLayout avSyncContainer;
    public final FrameLayout expandBackground;
    public final TextView titleView;
    public final LinearLayout rowContainer;
    public final LinearLayout toolbarContainer;
    public final FrameLayout rootFrame;

    /**
     * Arguments are stored in the order given, with no checks. A caller that swaps two
     * LinearLayout or two FrameLayout arguments still compiles, but mislabels the views.
     */
    public RaltaTixBinding(FrameLayout rootView, PreviewGroupBinding avSyncHolder, PreviewGroupBinding functionHolder,
            LinearLayout avSyncContainer, FrameLayout expandBackground, TextView titleView,
            LinearLayout rowContainer, LinearLayout toolbarContainer, FrameLayout rootFrame) {
        this.rootView = rootView;
        this.avSyncHolder = avSyncHolder;
        this.functionHolder = functionHolder;
        this.avSyncContainer = avSyncContainer;
        this.expandBackground = expandBackground;
        this.titleView = titleView;
        this.rowContainer = rowContainer;
        this.toolbarContainer = toolbarContainer;
        this.rootFrame = rootFrame;
    }
}
