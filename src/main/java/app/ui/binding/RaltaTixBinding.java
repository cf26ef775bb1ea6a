/*
 * Abstract binding for a layout that nests the effect bar item binding and the knob binding. It
 * carries three nullable variables, the theme, the knob model and the bar model, each accepted
 * through an abstract setter.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.effect.ui.PlainEffectView;
import app.effect.ui.ShapedEffectView;
import app.ui.listener.ColorTheme;

public abstract class RaltaTixBinding extends ViewDataBinding {
    /**
     * Assigned in a static block rather than at declaration, so it is not a compile-time constant
     * and is read at run time.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @NonNull
    public final EffectChooserItemBarBinding effectBarBinding;
    @NonNull
    public final KnobBarBinding knobBinding;

    public RaltaTixBinding(DataBindingComponent _bindingComponent, View _root, EffectChooserItemBarBinding effectBarBinding,
                                KnobBarBinding knobBinding) {
        // 4 is the number of observable slots reserved for the subclass's registrations.
        super((Object) _bindingComponent, _root, 4);
        this.effectBarBinding = effectBarBinding;
        this.knobBinding = knobBinding;
    }

    public abstract void setTheme(@Nullable ColorTheme theme);

    public abstract void setKnobModel(@Nullable ShapedEffectView knobModel);

    public abstract void setBarModel(@Nullable PlainEffectView barModel);

    @Nullable
    public ShapedEffectView knobModel;
    @Nullable
    public PlainEffectView barModel;
    @Nullable
    public ColorTheme theme;

}
