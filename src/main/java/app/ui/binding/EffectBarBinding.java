/*
 * Base for a layout that includes a bar row binding, held as chooser, and exposes a bar shape item
 * and a model panel as variables set by a subclass. The value 2 passed to the superclass reserves
 * two observable local fields, used for the row and for the model.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bar.shape.chooser.BarShapeItem;
import effect.FenraRexModelPanel;

public abstract class EffectBarBinding extends ViewDataBinding {
    public static final int noId;
    public BarShapeItem item;
    public FenraRexModelPanel model;
    public final BarRowBinding chooser;

    public abstract void setItem(BarShapeItem barShapeItem);

    public abstract void setModel(FenraRexModelPanel fenraRexModelPanel);

    static {
        noId = 0;
    }

    public EffectBarBinding(DataBindingComponent dataBindingComponent, View view, BarRowBinding barRowBinding) {
        super((Object) dataBindingComponent, view, 2);
        this.chooser = barRowBinding;
    }
}
