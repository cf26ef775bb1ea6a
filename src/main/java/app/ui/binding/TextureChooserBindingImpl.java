/*
 * Writes a category item's title into a text view next to a texture type chooser view, which goes
 * to the base class and is not bound here. setItem stores the item in mItem, ORs bit 0x1 into
 * mDirtyFlags and requests a rebind. executeBindings takes and clears the bits under the lock and,
 * if any of 0x3 is set, reads the title and calls setText. The item is never registered as
 * observable, so edits to its title appear only after setItem or invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.category.CategoryItem;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.texture.TextureTypeChooserView;

public final class TextureChooserBindingImpl extends TextureChooserBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // R.id.chooser goes to slot 2 of the three mapped bindings; slot 0 is the root
        // LinearLayout and slot 1 the title TextView.
        sViewsWithIds.put(R.id.chooser, 2);
    }
    @NonNull
    public final TextView mboundView1;

    public TextureChooserBindingImpl(@NonNull View root, @NonNull DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private TextureChooserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextureTypeChooserView) bindings[2]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks the full-refresh bit so the first pass writes the title even before any item is
        // set.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the item's variable id; other ids report false so the caller knows they are not
        // declared here.
        if (27 == variableId) {
            setItem((CategoryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setItem(@Nullable CategoryItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setItem racing this pass keeps its bit for the next
            // pass rather than having it erased.
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        CategoryItem item = this.mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        // Example: after setItem(null) the flags are 0x1, 0x1 & 0x3 is nonzero, itemTitle stays
        // null and setText receives null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, itemTitle);
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
