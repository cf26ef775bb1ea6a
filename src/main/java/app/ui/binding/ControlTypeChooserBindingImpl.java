/*
 * Shows a CategoryItem's title in a label of the chooser layout. setModel and invalidateAll set
 * bits in dirtyFlags and request a rebind. executeBindings then snapshots and clears the bits, and
 * writes the title only when bit 0x1 (new model) or bit 0x2 (full invalidation) is set.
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
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.ControlTypeTypeChooserView;

public final class ControlTypeChooserBindingImpl extends ControlTypeChooserBinding {
    public long dirtyFlags = -1L;
    
    public final TextView label;

    public static final SparseIntArray viewIdIndex;
    static {
        viewIdIndex = new SparseIntArray();
        // The chooser is found by its id rather than by a tag and lands in slot 2 of three; slots
        // 0 and 1 hold the root layout and the label.
        viewIdIndex.put(R.id.chooser, 2);
    }

    public ControlTypeChooserBindingImpl(View view, DataBindingComponent dataBindingComponent) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, viewIdIndex));
    }

    private ControlTypeChooserBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, (ControlTypeTypeChooserView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.label = (TextView) bindings[1];
        this.label.setTag(null);
        setRootTag(view);
        // Leaves only bit 0x2 set, so the first pass writes the label even before any model is
        // supplied, giving it null text.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i3) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        if (27 == i) {
            setModel((CategoryItem) obj);
            return true;
        }
        return false;
    }

    @Override
    public final void setModel(CategoryItem categoryItem) {
        this.model = categoryItem;
        synchronized (this) {
            this.dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j2;
        String str;
        synchronized (this) {
            j2 = this.dirtyFlags;
            // Reading and clearing under one lock means a setModel arriving afterwards sets a
            // fresh bit for another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        CategoryItem categoryItem = this.model;
        if ((j2 & 3) == 0 || categoryItem == null) {
            str = null;
        } else {
            str = categoryItem.getTitle();
        }
        if ((j2 & 3) != 0) {
            TextViewBindingAdapter.setText(this.label, str);
        }
    }
}
