/*
 * Concrete data binding that pushes a volume bar model into the views of one row. Calling
 * setModel, or a property change on the observed model, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits, recomputes each value whose mask
 * overlaps them, and writes only those values into the views. onFieldChange maps each property id
 * to one bit, and every mask also holds bit 0 and bit 24, so replacing the model or calling
 * invalidateAll refreshes everything. After construction, mDirtyFlags is read and written only
 * under the instance lock.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;

import app.enums.VolumeSeekBarViewModel;
import app.volume.model.RaltaTixUiKt;
import app.volume.view.VolumeEffectBackgroundView;
import app.raltatix.color.LayoutUtils;
import app.util3.LogUtil;
import shape.BarShape;

public final class VolumeBarRowBindingImpl extends ControlTypeChooserItemBarBinding {

    // Bit 0 tracks the model itself, bits 1-23 its bindable properties, bit 24 a full invalidation.
    public long mDirtyFlags;

    public VolumeBarRowBindingImpl(DataBindingComponent bindingComponent, View root, FrameLayout container, EffectRenderView renderView, BarProgressRenderView progressView, TextView label, ImageView icon, LinearLayout contentLayout, FrameLayout actionContainer, ImageView leftIcon, ImageView rightIcon) {
        super(bindingComponent, root, container, renderView, progressView, label, icon, contentLayout, actionContainer, leftIcon, rightIcon);
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(root);
    }

    /**
     * This is the inflation entry: mapBindings collects the nine tagged views of the root into an
     * array, and the private constructor unpacks them by slot index.
     */
    public VolumeBarRowBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }

    private VolumeBarRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order. Slot 0 is the outer container, slot 1
        // the action container, slots 2 and 3 the render and progress views, slot 4 the label,
        // slot 5 the content layout, slot 6 the right icon, slot 7 the icon and slot 8 the left
        // icon.
        this(bindingComponent, root, (FrameLayout) bindings[0], (EffectRenderView) bindings[2], (BarProgressRenderView) bindings[3], (TextView) bindings[4], (ImageView) bindings[7], (LinearLayout) bindings[5], (FrameLayout) bindings[1], (ImageView) bindings[8], (ImageView) bindings[6]);
        // All flags dirty so the first pass evaluates every binding expression.
        mDirtyFlags = -1L;
        // Slots 0 to 8 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (int i = 0; i < 9; i++) {
            ((View) bindings[i]).setTag(null);
        }
        // invalidateAll replaces the -1 with bit 24 alone; because every mask includes bit 24, the
        // first pass still refreshes every view.
        invalidateAll();
    }

    @Override
    public final void setModel(VolumeEffectBackgroundView model) {
        // The new model is observed under local id 0, the only id that onFieldChange accepts.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            // Bit 0 is part of every mask in executeBindings, so a new model recomputes and
            // reapplies every value.
            mDirtyFlags |= 1;
        }
        // 57 is the same variable id that setVariable matches.
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dataBindingDirtyFlags;
        synchronized (this) {
            // The snapshot is taken and cleared under the lock, so bits set by a property change
            // during this pass remain for the next pass instead of being lost.
            dataBindingDirtyFlags = mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The model is read once, so the whole pass uses one reference even if setModel runs at
        // the same time.
        VolumeSeekBarViewModel model = this.mModel;
        float scale = 0.0f;
        int labelVisibility;
        float barThickness;
        float containerThickness;
        String textureType;
        int backgroundColor;
        float cornerRadius;
        float extraLength;
        int trackColor;
        float barLength;
        String effectType;
        String iconDescription;
        int leftIconColor;
        float labelPaddingTop;
        float containerLength;
        int rightIconVisibility;
        float iconPadding;
        String labelText;
        float elevation;
        int foregroundColor;
        float bottomPadding;
        // The mask 0x1ffffff covers bits 0 to 24. With no bit set, every value takes its zero or
        // null default from the else branch and no view is touched, because each apply block below
        // also needs one of its bits.
        if ((dataBindingDirtyFlags & 0x1ffffffL) != 0) {

            // Each value has its own mask: its property bit, bit 0 for the model and bit 24 for
            // invalidation. A null model yields 0, 0.0f or null, and that default is still written
            // to the views.
            if ((dataBindingDirtyFlags & 0x1000041L) != 0 && model != null) {
                elevation = model.getElevationPadding();
            } else {
                elevation = 0.0f;
            }

            if ((dataBindingDirtyFlags & 0x1001001L) != 0 && model != null) {
                // The label's top padding is four times the hint text size dimension; for example,
                // 12 px gives 48 px.
                labelPaddingTop = RaltaTixUiKt.getDimension2(model.getContext(), R.dimen.custom_seekbar_hint_text_size) * 4;
            } else {
                labelPaddingTop = 0.0f;
            }

            if ((dataBindingDirtyFlags & 0x1040001L) != 0 && model != null) {
                // A present model hides the right icon with View.INVISIBLE (4); with no model the
                // value stays 0, which is View.VISIBLE.
                rightIconVisibility = 4;
            } else {
                rightIconVisibility = 0;
            }

            if ((dataBindingDirtyFlags & 0x1000081L) != 0 && model != null) {
                // This line requires getShapeModel to return a BarShape; any other type makes the
                // cast throw ClassCastException, and the same holds for the width and height reads
                // below.
                cornerRadius = LayoutUtils.systemDpToPx(((BarShape) model.getShapeModel()).getCornerRadiusDp());
            } else {
                cornerRadius = 0.0f;
            }

            if ((dataBindingDirtyFlags & 0x1400001L) != 0 && model != null) {
                iconPadding = RaltaTixUiKt.getDimension2(model.getContext(), R.dimen.volume_icon_touch_padding);
            } else {
                iconPadding = 0.0f;
            }

            // The model's panel visibility value is passed straight to the label's setVisibility.
            labelVisibility = (dataBindingDirtyFlags & 0x1010001L) != 0 && model != null ? model.getPanelVisibility() : 0;

            // Bits 1 and 2 (properties 64 and 40), together with bits 0 and 24, cause the
            // thickness pair to be recomputed.
            if ((dataBindingDirtyFlags & 0x1000007L) != 0) {
                float elevationPadding;
                if (model != null) {
                    barThickness = LayoutUtils.systemDpToPx(((BarShape) model.getShapeModel()).getWidthDp());
                    elevationPadding = RaltaTixUiKt.getDimension2(model.getContext(), R.dimen.volume_seekbar_elevation_padding) * 1.3f;
                } else {
                    barThickness = 0.0f;
                    elevationPadding = 0.0f;
                }
                // For example, a 20 px bar and a 10 px padding dimension give 10 * 1.3 = 13 px per
                // side, so the container becomes 13 * 2 + 20 = 46 px.
                containerThickness = elevationPadding * 2.0f + barThickness;
            } else {
                barThickness = 0.0f;
                containerThickness = 0.0f;
            }

            if ((dataBindingDirtyFlags & 0x1000401L) != 0 && model != null) {
                // The effect type and the texture type are passed on as their toString text.
                effectType = model.getEffectModel().getType().toString();
            } else {
                effectType = null;
            }

            textureType = (dataBindingDirtyFlags & 0x1000801L) != 0 && model != null ? model.getEffectModel().getTextureType().toString() : null;

            if ((dataBindingDirtyFlags & 0x1020001L) != 0 && model != null) {
                // The same bottom padding dimension is also read again inside the length sum
                // below.
                bottomPadding = RaltaTixUiKt.getDimension2(model.getContext(), R.dimen.volume_seekbar_elevation_padding_bottom);
            } else {
                bottomPadding = 0.0f;
            }

            // The mask 0x1000039 adds bits 3, 4 and 5 (properties 17, 39 and 42) to bits 0 and 24.
            if ((dataBindingDirtyFlags & 0x1000039L) != 0) {
                float lengthPadding;
                if (model != null) {
                    barLength = LayoutUtils.systemDpToPx(((BarShape) model.getShapeModel()).getHeightDp());
                    extraLength = model.getEdgePadding();
                    lengthPadding = RaltaTixUiKt.getDimension2(model.getContext(), R.dimen.volume_seekbar_elevation_padding_bottom);
                } else {
                    lengthPadding = 0.0f;
                    barLength = 0.0f;
                    extraLength = 0.0f;
                }
                // For example, a 300 px bar, 12 px of edge padding and 8 px of bottom padding give
                // a container length of 320 px.
                containerLength = barLength + extraLength + lengthPadding;
            } else {
                containerLength = 0.0f;
                barLength = 0.0f;
                extraLength = 0.0f;
            }

            if ((dataBindingDirtyFlags & 0x1000101L) != 0 && model != null) {
                if (RaltaTixUiKt.isDarkMode(model.getContext())) {
                    // The track color is opaque white (-1, 0xFFFFFFFF) in dark mode and opaque
                    // black (0xFF000000) otherwise; it is 0, fully transparent, when there is no
                    // model.
                    trackColor = -1;
                } else {
                    trackColor = -16777216;
                }
            } else {
                trackColor = 0;
            }

            backgroundColor = (dataBindingDirtyFlags & 0x1000201L) != 0 && model != null ? model.getTintColor() : 0;

            if ((dataBindingDirtyFlags & 0x1004001L) != 0 && model != null) {
                labelText = model.getProgressText();
            } else {
                labelText = null;
            }

            if ((dataBindingDirtyFlags & 0x1100001L) != 0 && model != null) {
                iconDescription = "";
            } else {
                iconDescription = null;
            }

            // scale has no else branch because its declaration already set it to 0.0f.
            if ((dataBindingDirtyFlags & 0x1002001L) != 0 && model != null) {
                scale = model.getSeekBarScale();
            }

            if ((dataBindingDirtyFlags & 0x1008001L) != 0 && model != null) {
                foregroundColor = model.getOnPrimaryColor();
            } else {
                foregroundColor = 0;
            }

            if ((dataBindingDirtyFlags & 0x1800001L) != 0 && model != null) {
                leftIconColor = model.getPrimaryColor();
            } else {
                leftIconColor = 0;
            }
        } else {
            scale = 0.0f;
            bottomPadding = 0.0f;
            containerLength = 0.0f;
            iconPadding = 0.0f;
            barLength = 0.0f;
            elevation = 0.0f;
            barThickness = 0.0f;
            containerThickness = 0.0f;
            labelPaddingTop = 0.0f;
            extraLength = 0.0f;
            cornerRadius = 0.0f;
            labelText = null;
            iconDescription = null;
            effectType = null;
            foregroundColor = 0;
            labelVisibility = 0;
            textureType = null;
            leftIconColor = 0;
            rightIconVisibility = 0;
            backgroundColor = 0;
            trackColor = 0;
        }
        // In the apply phase, each block writes only when its own mask overlaps the snapshot.
        if ((dataBindingDirtyFlags & 0x1000007L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(container, containerThickness);
        }
        if ((dataBindingDirtyFlags & 0x1000039L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(container, containerLength);
        }
        // The masks 0x1000003 and 0x1000009 are subsets of the masks that computed barThickness
        // and barLength, so these views never receive a value that was not computed. A change to
        // bit 2 alone resizes only the container.
        if ((dataBindingDirtyFlags & 0x1000003L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(renderView, barThickness);
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(this.progressView, barThickness);
        }
        if ((dataBindingDirtyFlags & 0x1000009L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(renderView, barLength);
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.progressView, barLength);
        }
        if ((dataBindingDirtyFlags & 0x1000201L) != 0) {
            // The int color is wrapped as a drawable to set the background.
            ViewBindingAdapter.setBackground(renderView, Converters.convertColorToDrawable(backgroundColor));
        }
        if ((dataBindingDirtyFlags & 0x1000401L) != 0) {
            LogUtil.setEffectType(renderView, effectType);
        }
        if ((dataBindingDirtyFlags & 0x1000801L) != 0) {
            LogUtil.setTextureType(renderView, textureType);
        }
        // The elevation, scale, tint and accessibility calls are skipped on platform levels older
        // than the ones that added them (21, 11, 21 and 16).
        if ((dataBindingDirtyFlags & 0x1000041L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            label.setElevation(elevation);
            this.contentLayout.setElevation(elevation);
            this.actionContainer.setElevation(elevation);
            leftIcon.setElevation(elevation);
        }
        if ((dataBindingDirtyFlags & 0x1001001L) != 0) {
            ViewBindingAdapter.setPaddingTop(label, labelPaddingTop);
        }
        if ((dataBindingDirtyFlags & 0x1002001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            label.setScaleX(scale);
            label.setScaleY(scale);
            this.icon.setScaleX(scale);
            this.icon.setScaleY(scale);
            leftIcon.setScaleX(scale);
            leftIcon.setScaleY(scale);
        }
        if ((dataBindingDirtyFlags & 0x1004001L) != 0) {
            TextViewBindingAdapter.setText(label, labelText);
        }
        // The foreground color sets the label's text color and tints the icon and the right icon;
        // the tint part needs level 21.
        if ((dataBindingDirtyFlags & 0x1008001L) != 0) {
            label.setTextColor(foregroundColor);
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.icon.setImageTintList(Converters.convertColorToColorStateList(foregroundColor));
                this.rightIcon.setImageTintList(Converters.convertColorToColorStateList(foregroundColor));
            }
        }
        if ((dataBindingDirtyFlags & 0x1010001L) != 0) {
            label.setVisibility(labelVisibility);
        }
        // Bit 19 (property 21) only ever writes the constant false.
        if ((dataBindingDirtyFlags & 0x1080001L) != 0) {
            this.icon.setClickable(false);
        }
        if ((dataBindingDirtyFlags & 0x1100001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.icon.setContentDescription(iconDescription);
        }
        // 0 is IMPORTANT_FOR_ACCESSIBILITY_AUTO; like the clickable flag, this constant is written
        // again whenever its bit, bit 0 or bit 24 is dirty.
        if ((dataBindingDirtyFlags & 0x1200001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 16) {
            this.icon.setImportantForAccessibility(0);
        }
        if ((dataBindingDirtyFlags & 0x1400001L) != 0) {
            ViewBindingAdapter.setPadding(this.icon, iconPadding);
        }
        if ((dataBindingDirtyFlags & 0x1020001L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.b0(this.contentLayout, bottomPadding);
        }
        // The subset 0x1000011 means only bits 0, 4 and 24 move extraLength to the action
        // container.
        if ((dataBindingDirtyFlags & 0x1000011L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.a0(this.actionContainer, extraLength);
        }
        if ((dataBindingDirtyFlags & 0x1000081L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.b(this.actionContainer, cornerRadius);
        }
        if ((dataBindingDirtyFlags & 0x1000101L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.c(this.actionContainer, trackColor);
        }
        // The left icon color uses bit 23 (property 16), while the foreground color uses bit 15
        // (property 23).
        if ((dataBindingDirtyFlags & 0x1800001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            leftIcon.setImageTintList(Converters.convertColorToColorStateList(leftIconColor));
        }
        if ((dataBindingDirtyFlags & 0x1040001L) != 0) {
            this.rightIcon.setVisibility(rightIconVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any set bit, including bit 24 alone after invalidateAll, means a pass is still owed.
        synchronized (this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This is an assignment rather than an OR, because bit 24 alone is enough when every
            // mask contains it.
            mDirtyFlags = 0x1000000L;
        }
        requestRebind();
    }

    // Maps each changed property id of the model to its dirty-flag bit.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the model registered in setModel, is observed; other ids report no
        // change.
        if (localFieldId != 0) {
            return false;
        }
        VolumeEffectBackgroundView changedModel = (VolumeEffectBackgroundView) object;
        // Property id 0 means the whole model changed, so it sets bit 0, which every mask
        // contains.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        // For example, id 64 sets bit 1 (0x2). Only the masks 0x1000007 and 0x1000003 contain that
        // bit, so the pass recomputes the thickness pair and resizes the container, render and
        // progress views.
        if (fieldId == 64) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        if (fieldId == 40) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        if (fieldId == 39) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 42) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 49) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 48) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
                return true;
            }
        }
        // Id 54 sets bit 11, which only the texture type mask contains, so nothing else is
        // refreshed.
        if (fieldId == 54) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
                return true;
            }
        }
        if (fieldId == 18) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        if (fieldId == 26) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        if (fieldId == 23) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
                return true;
            }
        }
        if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
                return true;
            }
        }
        if (fieldId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
                return true;
            }
        }
        if (fieldId == 33) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
                return true;
            }
        }
        if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
                return true;
            }
        }
        if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
                return true;
            }
        }
        if (fieldId == 24) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
                return true;
            }
        }
        if (fieldId == 25) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
                return true;
            }
        }
        if (fieldId == 16) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
                return true;
            }
        }
        // Unmapped ids return false, so the change does not schedule a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only the model variable (id 57) is accepted; any other id returns false to signal that
        // the variable was not set here.
        if (57 == variableId) {
            setModel((VolumeEffectBackgroundView) variable);
            return true;
        }
        return false;
    }

}
