/*
 * Binds one model object to the nine views of an effect bar item using the androidx data-binding
 * dirty-flag scheme. setBar or setVariable stores the model and registers it as observed slot 0.
 * onFieldChange then turns each reported property id into one bit of mDirtyFlags, and
 * invalidateAll sets a bit that forces every view update. requestRebind leads the framework to
 * executeBindings, which snapshots and clears the flags under the lock, derives sizes, colors,
 * text and visibilities from the model, and pushes to each view only the values whose mask
 * intersects the snapshot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.volume.ui.DispatchClickListener;
import app.effect.ui.PlainEffectView;
import app.enums.VolumeSeekBarViewModel;
import app.raltatix.mode.ExtensionModel;
import app.control.ControlType;
import shape.BarShape;
import app.volume.model.RaltaTixUiKt;
import app.raltatix.color.LayoutUtils;
import app.util3.LogUtil;
import app.handler.ClickHandler;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;

/**
 * Concrete binding for the bar item: the abstract parent holds the view fields and mModel, and
 * this class supplies the flag tracking and rebind logic.
 */
public final class EffectChooserItemBarBindingImpl extends EffectChooserItemBarBinding
        implements ClickHandler {
    /**
     * Created once in the constructor and attached to iconView during executeBindings; being
     * final, the same instance is reused on every rebind.
     */
    public final DispatchClickListener mCallback;
    /**
     * Pending-change bit set, guarded by synchronized(this). Bit 0x1 means the model itself or all
     * its properties changed, bits 0x2 to 0x1000000 each stand for one property id from
     * onChangeBar, and bit 0x2000000 means full invalidation. The initial -1 sets every bit until
     * invalidateAll in the constructor replaces it.
     */
    public long mDirtyFlags = -1;

    /**
     * mapBindings collects the 9 views under root into an array indexed by their binding slots,
     * which the private constructor then unpacks.
     */
    public EffectChooserItemBarBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
                null, null));
    }

    private EffectChooserItemBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindingMap) {
        // Array slots are cast to the parent's view fields in the parent's parameter order, so
        // slot 0 is the root FrameLayout and slot 1 the track container; a layout change requires
        // these indices and casts to stay in step.
        super(bindingComponent, root,
                (FrameLayout) bindingMap[0],
                (EffectRenderView) bindingMap[2],
                (BarProgressRenderView) bindingMap[3],
                (TextView) bindingMap[4],
                (ImageView) bindingMap[7],
                (LinearLayout) bindingMap[5],
                (FrameLayout) bindingMap[1],
                (ImageView) bindingMap[8],
                (ImageView) bindingMap[6]);
        // Data binding uses view tags to locate bound views during mapBindings; once mapped they
        // are cleared, and setRootTag then marks root as belonging to this binding.
        this.container.setTag(null);
        this.effectView.setTag(null);
        this.barView.setTag(null);
        this.labelView.setTag(null);
        this.iconView.setTag(null);
        this.valueLayout.setTag(null);
        this.trackContainer.setTag(null);
        this.muteIcon.setTag(null);
        this.lockIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new DispatchClickListener(5, this);
        // Runs last so the first executeBindings refreshes every view; mCallback must already be
        // set because the icon click binding reads it.
        invalidateAll();
    }

    /**
     * Handler required by ClickHandler; its body is empty, so a click routed through mCallback
     * changes no state in this binding.
     */
    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void invalidateAll() {
        // Assigning rather than OR-ing drops the individual bits, which costs nothing because
        // 0x2000000 is part of every mask tested in executeBindings, so all views are recomputed
        // anyway.
        synchronized(this) {
                mDirtyFlags = 0x2000000L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so it sees any bit set by setBar, onChangeBar
        // or invalidateAll that executeBindings has not yet consumed.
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
        // Only variable id 57 is accepted; any other id returns false so the caller knows this
        // binding has no such variable.
        if (57 == variableId) {
            setBar((PlainEffectView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setBar(@Nullable PlainEffectView Bar) {
        // Registers the new model in observed slot 0, which is why onFieldChange routes local
        // field 0 to onChangeBar.
        updateRegistration(0, Bar);
        this.mModel = Bar;
        synchronized(this) {
            // Bit 0x1 is included in every update mask, so a new model refreshes all views on the
            // next rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        // Schedules executeBindings; several setter calls before it runs merge into one pass
        // because the flags only accumulate.
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; any other slot returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeBar((PlainEffectView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBar(PlainEffectView Bar, int fieldId) {
        // Property id 0 means all properties changed, so it sets 0x1 just like a new model. Each
        // other recognised id sets exactly one bit. For example, id 64 sets 0x2, which appears in
        // the container width mask 0x2000007 and in the effect and bar width mask 0x2000003, so
        // only those widths are recalculated.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 42) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // Unknown property ids return false and leave the flags untouched, so they trigger no
        // rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear happen in one locked step: changes that arrive while the rest of the
        // method runs set fresh bits and get their own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mModel is read once so every value below comes from the same object, even if a setter
        // runs concurrently.
        VolumeSeekBarViewModel model = this.mModel;
        // Given a value up front because its branch below assigns it only when its bit is set;
        // every other local gets a value on each path.
        float scale = 0f;
        int labelVisibility;
        float shapeWidth;
        float containerWidth;
        String textureType;
        int muteIconColor;
        int containerVisibility;
        String labelText;
        float valuePaddingBottom;
        float containerHeight;
        String iconContentDescription;
        int lockIconVisibility;
        int iconColor;
        int effectBackColor;
        float trackOffset;
        float shapeRadius;
        float labelPaddingTop;
        float elevation;
        float shapeHeight;
        String effectType;
        int strokeColor;
        float iconTouchPadding;

        // each bit of dirtyFlags marks a changed property of the model
        if ((dirtyFlags & 0x3ffffffL) != 0) {
            // Each value is computed only if its own mask hits the snapshot, and falls back to 0,
            // 0f or null when the model is null, so a null model leaves views with zero sizes,
            // zero colors and no text.
            elevation = (dirtyFlags & 0x2000081L) != 0 && model != null ? model.getElevationPadding() : 0f;
            // Top padding is four times the dimension; for example, a 12px value gives 48px of
            // padding above the label.
            labelPaddingTop = (dirtyFlags & 0x2002001L) != 0 && model != null
                    ? RaltaTixUiKt.getDimension2(model.getContext(), R.dimen.custom_seekbar_hint_text_size) * 4
                    : 0f;
            // 4 is View.INVISIBLE: with a model present, the lock icon keeps its space but is
            // hidden; only the null-model path leaves it VISIBLE (0).
            if ((dirtyFlags & 0x2080001L) != 0 && model != null) {
                lockIconVisibility = 4;
            } else {
                lockIconVisibility = 0;
            }
            if ((dirtyFlags & 0x2000101L) != 0 && model != null) {
                // The shape model is cast to BarShape, so a model whose shape is another type
                // throws ClassCastException here.
                shapeRadius = LayoutUtils.systemDpToPx(((BarShape) model.getShapeModel()).getCornerRadiusDp());
            } else {
                shapeRadius = 0f;
            }
            iconTouchPadding = (dirtyFlags & 0x2800001L) != 0 && model != null
                    ? RaltaTixUiKt.getDimension2(model.getContext(), R.dimen.volume_icon_touch_padding)
                    : 0f;
            labelVisibility = (dirtyFlags & 0x2020001L) != 0 && model != null ? model.getPanelVisibility() : 0;
            // Width depends on bits 0x2 and 0x4 as well as 0x1. shapeWidth is kept separately
            // because the effect and bar views use it without the padding.
            if ((dirtyFlags & 0x2000007L) != 0) {
                float elevationPadding;
                if (model != null) {
                    shapeWidth = LayoutUtils.systemDpToPx(((BarShape) model.getShapeModel()).getWidthDp());
                    elevationPadding = RaltaTixUiKt.getDimension2(model.getContext(), R.dimen.volume_seekbar_elevation_padding) * 1.3f;
                } else {
                    shapeWidth = 0f;
                    elevationPadding = 0f;
                }
                // Padding is added on both sides. With a 10px dimension, elevationPadding is 13px,
                // so a 40px bar gives 13*2+40 = 66px.
                containerWidth = elevationPadding * 2.0f + shapeWidth;
            } else {
                shapeWidth = 0f;
                containerWidth = 0f;
            }
            // The type and texture strings are tied to separate bits, 0x800 and 0x1000, so a
            // texture change does not reapply the effect type.
            effectType = (dirtyFlags & 0x2000801L) != 0 && model != null ? model.getEffectModel().getType().toString() : null;
            textureType = (dirtyFlags & 0x2001001L) != 0 && model != null ? model.getEffectModel().getTextureType().toString() : null;
            if ((dirtyFlags & 0x2040001L) != 0 && model != null) {
                valuePaddingBottom = RaltaTixUiKt.getDimension2(model.getContext(), R.dimen.volume_seekbar_elevation_padding_bottom);
            } else {
                valuePaddingBottom = 0f;
            }
            // Height combines bits 0x8, 0x10 and 0x20; for example, a 200px shape, 8px edge
            // padding and 12px bottom padding give 220px.
            if ((dirtyFlags & 0x2000039L) != 0) {
                float elevationPaddingBottom;
                if (model != null) {
                    shapeHeight = LayoutUtils.systemDpToPx(((BarShape) model.getShapeModel()).getHeightDp());
                    trackOffset = model.getEdgePadding();
                    elevationPaddingBottom = RaltaTixUiKt.getDimension2(model.getContext(), R.dimen.volume_seekbar_elevation_padding_bottom);
                } else {
                    elevationPaddingBottom = 0f;
                    shapeHeight = 0f;
                    trackOffset = 0f;
                }
                containerHeight = shapeHeight + trackOffset + elevationPaddingBottom;
            } else {
                containerHeight = 0f;
                shapeHeight = 0f;
                trackOffset = 0f;
            }
            // -1 is opaque white and -16777216 opaque black as ARGB ints. Dark mode is read only
            // when 0x200 or 0x1 is set, so a theme switch shows only after a rebind carrying one
            // of those bits.
            if ((dirtyFlags & 0x2000201L) != 0 && model != null) {
                if (RaltaTixUiKt.isDarkMode(model.getContext())) {
                    strokeColor = -1;
                } else {
                    strokeColor = -16777216;
                }
            } else {
                strokeColor = 0;
            }
            if ((dirtyFlags & 0x2000401L) != 0 && model != null) {
                effectBackColor = model.getTintColor();
            } else {
                effectBackColor = 0;
            }
            if ((dirtyFlags & 0x2008001L) != 0 && model != null) {
                labelText = model.getProgressText();
            } else {
                labelText = null;
            }
            if ((dirtyFlags & 0x2200001L) != 0 && model != null) {
                iconContentDescription = "";
            } else {
                iconContentDescription = null;
            }
            if ((dirtyFlags & 0x2004001L) != 0 && model != null) {
                scale = model.getSeekBarScale();
            }
            // 8 is View.GONE: the container is removed from layout when a model exists and the
            // default extension's control type is not BAR. ExtensionModel.DEFAULT is not observed,
            // so a change there shows only after a rebind with 0x40 or 0x1.
            if ((dirtyFlags & 0x2000041L) != 0 && model != null
                    && ExtensionModel.DEFAULT.getControlType() != ControlType.BAR) {
                containerVisibility = 8;
            } else {
                containerVisibility = 0;
            }
            if ((dirtyFlags & 0x2010001L) != 0 && model != null) {
                iconColor = model.getOnPrimaryColor();
            } else {
                iconColor = 0;
            }
            // The mute icon tint uses the highest property bit, 0x1000000 (id 16), which is why
            // its mask starts with 3 rather than 2.
            if ((dirtyFlags & 0x3000001L) != 0 && model != null) {
                muteIconColor = model.getPrimaryColor();
            } else {
                muteIconColor = 0;
            }
        } else {
            containerHeight = 0f;
            shapeHeight = 0f;
            elevation = 0f;
            labelPaddingTop = 0f;
            scale = 0f;
            shapeWidth = 0f;
            containerWidth = 0f;
            iconTouchPadding = 0f;
            trackOffset = 0f;
            valuePaddingBottom = 0f;
            shapeRadius = 0f;
            labelText = null;
            containerVisibility = 0;
            iconContentDescription = null;
            effectType = null;
            iconColor = 0;
            labelVisibility = 0;
            textureType = null;
            lockIconVisibility = 0;
            strokeColor = 0;
            effectBackColor = 0;
            muteIconColor = 0;
        }
        // From here on, each value is pushed with the same mask used to compute it, so views whose
        // mask misses the snapshot keep their previous values.
        if ((dirtyFlags & 0x2000007L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(this.container, containerWidth);
        }
        if ((dirtyFlags & 0x2000039L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.container, containerHeight);
        }
        if ((dirtyFlags & 0x2000041L) != 0) {
            this.container.setVisibility(containerVisibility);
        }
        // The effect and bar views take the unpadded shapeWidth, narrower than the container by
        // twice the elevation padding.
        if ((dirtyFlags & 0x2000003L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(this.effectView, shapeWidth);
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(this.barView, shapeWidth);
        }
        if ((dirtyFlags & 0x2000009L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.effectView, shapeHeight);
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.barView, shapeHeight);
        }
        if ((dirtyFlags & 0x2000401L) != 0) {
            // The tint color becomes a color drawable set as the effect view's background.
            ViewBindingAdapter.setBackground(this.effectView, Converters.convertColorToDrawable(effectBackColor));
        }
        if ((dirtyFlags & 0x2000801L) != 0) {
            LogUtil.setEffectType(this.effectView, effectType);
        }
        if ((dirtyFlags & 0x2001001L) != 0) {
            LogUtil.setTextureType(this.effectView, textureType);
        }
        // setElevation exists only from API 21, so older builds skip elevation entirely; the same
        // guard covers setImageTintList below.
        if ((dirtyFlags & 0x2000081L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.labelView.setElevation(elevation);
            this.valueLayout.setElevation(elevation);
            this.trackContainer.setElevation(elevation);
            this.muteIcon.setElevation(elevation);
        }
        if ((dirtyFlags & 0x2002001L) != 0) {
            ViewBindingAdapter.setPaddingTop(this.labelView, labelPaddingTop);
        }
        // One scale factor is applied on both axes to the label, icon and mute icon, keeping them
        // in proportion.
        if ((dirtyFlags & 0x2004001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.labelView.setScaleX(scale);
            this.labelView.setScaleY(scale);
            this.iconView.setScaleX(scale);
            this.iconView.setScaleY(scale);
            this.muteIcon.setScaleX(scale);
            this.muteIcon.setScaleY(scale);
        }
        if ((dirtyFlags & 0x2008001L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelText);
        }
        // One color drives the label text, the icon tint and the lock icon tint; below API 21,
        // only the text color changes.
        if ((dirtyFlags & 0x2010001L) != 0) {
            this.labelView.setTextColor(iconColor);
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(Converters.convertColorToColorStateList(iconColor));
                this.lockIcon.setImageTintList(Converters.convertColorToColorStateList(iconColor));
            }
        }
        if ((dirtyFlags & 0x2020001L) != 0) {
            this.labelView.setVisibility(labelVisibility);
        }
        if ((dirtyFlags & 0x2200001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.iconView.setContentDescription(iconContentDescription);
        }
        // 0 is IMPORTANT_FOR_ACCESSIBILITY_AUTO. It does not read the model and is reapplied
        // whenever 0x400000 or 0x1 is set.
        if ((dirtyFlags & 0x2400001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 16) {
            this.iconView.setImportantForAccessibility(0);
        }
        if ((dirtyFlags & 0x2800001L) != 0) {
            ViewBindingAdapter.setPadding(this.iconView, iconTouchPadding);
        }
        // The same mCallback instance is reattached on each rebind with 0x100000 or 0x1; nothing
        // here depends on the model.
        if ((dirtyFlags & 0x2100001L) != 0) {
            ViewBindingAdapter.setOnClick(this.iconView, mCallback, false);
        }
        if ((dirtyFlags & 0x2040001L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.b0(this.valueLayout, valuePaddingBottom);
        }
        if ((dirtyFlags & 0x2000011L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.a0(this.trackContainer, trackOffset);
        }
        if ((dirtyFlags & 0x2000101L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.b(this.trackContainer, shapeRadius);
        }
        if ((dirtyFlags & 0x2000201L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.c(this.trackContainer, strokeColor);
        }
        // The mute icon takes the primary color, while the label and icons use the on-primary
        // color applied above.
        if ((dirtyFlags & 0x3000001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.muteIcon.setImageTintList(Converters.convertColorToColorStateList(muteIconColor));
        }
        // Applies the INVISIBLE or VISIBLE value chosen from bit 0x80000 or 0x1.
        if ((dirtyFlags & 0x2080001L) != 0) {
            this.lockIcon.setVisibility(lockIconVisibility);
        }
    }
}
