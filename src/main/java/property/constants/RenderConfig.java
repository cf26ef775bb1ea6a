package property.constants;

import android.view.View;

import com.samsung.android.soundassistant.R;

/**
 * View bindings of the routine screens merged into one class; the tag passed last says which
 * layout the other arguments come from.
 */
public class RenderConfig {
    public Object root;
    /** Tag 13 (routine_equalizer_preset_layout): the done/cancel bar; bind: the cancel button. */
    public Object startView;
    /** Tag 13: the empty-state binding; bind: the done button. */
    public Object endView;
    /** Tag 13: the preset list. */
    public Object equalizerFile;
    /** Tag 14 (routine_preset_row): the row layout, its name text and its radio button. */
    public Object mainContainer;
    public Object presetName;
    public Object radioButton;

    public RenderConfig(Object root, Object a, Object b, Object c, int tag) {
        this.root = root;
        switch (tag) {
            case 13:
                this.startView = a;
                this.equalizerFile = b;
                this.endView = c;
                break;
            case 14:
                this.mainContainer = a;
                this.presetName = b;
                this.radioButton = c;
                break;
            default:
                this.startView = a;
                this.endView = b;
                break;
        }
    }

    /** Binds the done/cancel bar: startView is the cancel button, endView the done button. */
    public static RenderConfig bind(View view) {
        View cancel = view.findViewById(R.id.btn_cancel);
        View done = view.findViewById(R.id.btn_done);
        if (cancel == null || done == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(cancel == null ? R.id.btn_cancel : R.id.btn_done));
        }
        return new RenderConfig(view, cancel, done, null, 0);
    }
}
