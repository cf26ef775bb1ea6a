/*
 * Shows a category item's title in a label above a bar shape chooser view. setItem stores the
 * item, sets bit 1 and requests a rebind; invalidateAll sets bit 2 instead. executeBindings then
 * copies the title into the label when either bit is set. Nothing inside the item is observed, so
 * a changed title appears only after setItem is called again.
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
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.shape.bar.BarShapeTypeChooserView;

public final class BarShapeChooserBindingImpl extends BarShapeChooserBinding {
    public long dirtyFlags = -1;
    public final TextView label;
    /**
     * Slot 2 is located by view id rather than by a binding tag, which is why the constructor
     * clears tags only on slots 0 and 1.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.chooser, 2);
    }

    public BarShapeChooserBindingImpl(View view, DataBindingComponent dataBindingComponent) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, sViewsWithIds));
    }

    private BarShapeChooserBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        super(dataBindingComponent, view, (BarShapeTypeChooserView) mapBindings[2]);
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
        CategoryItem categoryItem = this.item;
        String str = null;
        // Mask 3 covers both setItem (1) and invalidateAll (2); a null item passes null text to
        // the label.
        if (((j & 3) != 0) && categoryItem != null) {
            str = categoryItem.getTitle();
        }
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.label, str);
        }
    }

    @Override // app.ui.binding.BarShapeChooserBinding
    public final void setItem(CategoryItem categoryItem) {
        this.item = categoryItem;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own bits count, since the chooser is a plain view with no
            // binding of its own.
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
        // No local field is registered for observation, so no change is ever mapped to a bit.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // 27 is the item variable id; any other id returns false.
        if (27 != i) {
            return false;
        }
        setItem((CategoryItem) obj);
        return true;
    }
}
