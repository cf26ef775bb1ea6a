/*
 * Shows a category item's title in a label next to an effect type chooser view. setModel stores
 * the item, sets bit 1 and requests a rebind; invalidateAll sets bit 2 instead. executeBindings
 * copies the title into the label when either bit is set. Nothing inside the item is observed, so
 * a changed title appears only after setModel is called again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.category.CategoryItem;
import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.effect.EffectTypeChooserView;

public final class EffectTypeChooserBindingImpl extends EffectTypeChooserBinding {
    public long dirtyFlags = -1;
    public final TextView label;
    /**
     * Maps R.id.chooser to slot 2 so mapBindings finds the chooser by id; only slots 0 and 1 carry
     * binding tags that the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.chooser, 2);
    }

    public EffectTypeChooserBindingImpl(View view, DataBindingComponent dataBindingComponent) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, sViewsWithIds));
    }

    private EffectTypeChooserBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        super(dataBindingComponent, view, (EffectTypeChooserView) mapBindings[2]);
        ((LinearLayout) mapBindings[0]).setTag(null);
        TextView textView = (TextView) mapBindings[1];
        this.label = textView;
        textView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CategoryItem categoryItem = this.model;
        String str = null;
        // Mask 3 joins setModel (1) and invalidateAll (2); a null item passes null text to the
        // label.
        if (((j & 3) != 0) && categoryItem != null) {
            str = categoryItem.getTitle();
        }
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.label, str);
        }
    }

    @Override // app.ui.binding.EffectTypeChooserBinding
    public final void setModel(CategoryItem categoryItem) {
        this.model = categoryItem;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Uses variable id 27, the same id setVariable maps to setModel.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // There is no contained binding, so only this binding's bits count.
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // No local field is registered, so there is never a change to map.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Any id other than 27 returns false without touching the model.
        if (27 != i) {
            return false;
        }
        setModel((CategoryItem) obj);
        return true;
    }
}
