/*
 * Binds a bar-style row to a state object, turning values read from it into sizes, paddings,
 * elevation, scale, tint, text and visibility of the row's views. setState registers the object as
 * observable field 0, so its property changes reach onFieldChange, which maps each known property
 * id to one bit of dirtyFlags. executeBindings snapshots and clears those bits and recomputes only
 * the values whose mask meets a set bit. It then writes only those values to views. Bit 0x1 (new
 * state or all properties changed) and bit 0x800000 (invalidateAll) sit in every mask, so either
 * one refreshes everything.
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

import app.util3.LogUtil;
import app.control.ControlType;
import app.raltatix.color.LayoutUtils;
import app.preset.PrimaryPresetLoader;
import app.raltatix.mode.ExtensionModel;
import shape.BarShape;
import app.volume.model.RaltaTixUiKt;
import app.enums.VolumeSeekBarViewModel;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;

public final class EffectBarRowBindingImpl extends EffectRowBinding {
    /**
     * Bits 0x2 to 0x400000 each stand for one watched property of the state, 0x1 for a new state
     * and 0x800000 for a full rebind; all changes happen under the instance lock.
     */
    public long dirtyFlags;

    public EffectBarRowBindingImpl(DataBindingComponent bindingComponent, View view, FrameLayout frameLayout, EffectRenderView effectRenderView, BarProgressRenderView barProgressRenderView, TextView textView, ImageView imageView, LinearLayout linearLayout, FrameLayout frameLayout2, ImageView imageView2, ImageView imageView3) {
        super(bindingComponent, view, frameLayout, effectRenderView, barProgressRenderView, textView, imageView, linearLayout, frameLayout2, imageView2, imageView3);
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(view);
    }

    public EffectBarRowBindingImpl(View root, DataBindingComponent bindingComponent) {
        // Nine slots are found through view tags only; no id-to-slot table is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }

    private EffectBarRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers are not in parameter order: for example, slot 1 is passed as the second
        // FrameLayout and slot 7 as the first ImageView.
        this(bindingComponent, root, (FrameLayout) bindings[0], (EffectRenderView) bindings[2], (BarProgressRenderView) bindings[3], (TextView) bindings[4], (ImageView) bindings[7], (LinearLayout) bindings[5], (FrameLayout) bindings[1], (ImageView) bindings[8], (ImageView) bindings[6]);
        // All flags dirty so the first pass evaluates every binding expression.
        dirtyFlags = -1L;
        // Slots 0 to 8 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (int i = 0; i < 9; i++) {
            ((View) bindings[i]).setTag(null);
        }
        // Replaces the -1 set above with the single full-rebind bit, which is enough because that
        // bit is part of every mask.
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
            this.dirtyFlags = 8388608L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i3) {
        // Only local field 0, the registered state, is observed; any other field reports no
        // change.
        if (i != 0) {
            return false;
        }
        PrimaryPresetLoader primaryPresetLoader = (PrimaryPresetLoader) obj;
        // Property id 0 means all properties changed, so it shares bit 0x1 with a new state and
        // refreshes every value.
        if (i3 == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        } else if (i3 == 64) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        } else if (i3 == 17) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        } else if (i3 == 58) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        } else if (i3 == 39) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        } else if (i3 == 49) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        } else if (i3 == 3) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        } else if (i3 == 48) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        } else if (i3 == 12) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        } else if (i3 == 14) {
            synchronized (this) {
                this.dirtyFlags |= 0x200L;
            }
            return true;
        } else if (i3 == 54) {
            synchronized (this) {
                this.dirtyFlags |= 0x400L;
            }
            return true;
        } else if (i3 == 18) {
            synchronized (this) {
                this.dirtyFlags |= 0x800L;
            }
            return true;
        } else if (i3 == 26) {
            synchronized (this) {
                this.dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (i3 == 30) {
            synchronized (this) {
                this.dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (i3 == 23) {
            synchronized (this) {
                this.dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (i3 == 31) {
            synchronized (this) {
                this.dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (i3 == 20) {
            synchronized (this) {
                this.dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (i3 == 33) {
            synchronized (this) {
                this.dirtyFlags |= 0x20000L;
            }
            return true;
        } else if (i3 == 21) {
            synchronized (this) {
                this.dirtyFlags |= 0x40000L;
            }
            return true;
        } else if (i3 == 22) {
            synchronized (this) {
                this.dirtyFlags |= 0x80000L;
            }
            return true;
        } else if (i3 == 24) {
            synchronized (this) {
                this.dirtyFlags |= 0x100000L;
            }
            return true;
        } else if (i3 == 25) {
            synchronized (this) {
                this.dirtyFlags |= 0x200000L;
            }
            return true;
        } else if (i3 != 16) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 0x400000L;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // 57 is the only variable id this binding accepts; anything else returns false.
        if (57 == i) {
            setState((PrimaryPresetLoader) obj);
            return true;
        }
        return false;
    }

    @Override
    public final void setState(PrimaryPresetLoader primaryPresetLoader) {
        // Moves the observer from any previous state to the new one on local field 0, so that
        // object's later property changes reach onFieldChange.
        updateRegistration(0, primaryPresetLoader);
        this.state = primaryPresetLoader;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long j2;
        synchronized (this) {
            j2 = this.dirtyFlags;
            // Snapshot-and-clear under the lock keeps any bit set during the rest of this pass for
            // the next pass.
            this.dirtyFlags = 0;
        }
        VolumeSeekBarViewModel state = this.state;
        float edgePadding = 0.0f;
        int labelVisibility;
        String effectStyle;
        int backgroundColor;
        int onPrimaryColor;
        int containerVisibility;
        String labelText;
        int frameColor;
        int primaryColor;
        String effectType;
        float seekBarScale;
        float cornerRadius;
        float elevation;
        float width;
        int endIconVisibility;
        float height;
        String contentDescription;
        float labelPaddingTop;
        float iconPadding;
        float panelPaddingBottom;
        // With no bit set, every value takes a zero or null default and nothing below is written,
        // because each write also tests a bit.
        if ((j2 & 0xffffffL) != 0) {
            // Each value is recomputed only when its mask meets a set bit and a state exists,
            // otherwise it falls back to zero or null. For example, property id 58 sets 0x8, which
            // only mask 0x800009 contains, so only the container visibility is recomputed and
            // applied.
            if ((j2 & 0x800021L) != 0 && state != null) {
                elevation = state.getElevationPadding();
            } else {
                elevation = 0.0f;
            }
            // Top padding is four times the hint text dimension, so a dimension of 14 gives 56.
            labelPaddingTop = (j2 & 0x800801L) != 0 && state != null
                    ? RaltaTixUiKt.getDimension2(state.getContext(), R.dimen.custom_seekbar_hint_text_size) * 4 : 0.0f;
            if ((j2 & 0x820001L) != 0 && state != null) {
                // When a state exists the right icon becomes View.INVISIBLE (4); without a state
                // it stays VISIBLE (0).
                endIconVisibility = 4;
            } else {
                endIconVisibility = 0;
            }
            if ((j2 & 0x800041L) != 0 && state != null) {
                // Corner radius is read in dp from the shape model and converted to pixels; the
                // cast throws ClassCastException if the shape model is not a BarShape.
                cornerRadius = LayoutUtils.systemDpToPx(((BarShape) state.getShapeModel()).getCornerRadiusDp());
            } else {
                cornerRadius = 0.0f;
            }
            iconPadding = (j2 & 0xa00001L) != 0 && state != null
                    ? RaltaTixUiKt.getDimension2(state.getContext(), R.dimen.volume_icon_touch_padding) : 0.0f;
            labelVisibility = (j2 & 0x808001L) != 0 && state != null ? state.getPanelVisibility() : 0;
            if ((j2 & 0x800003L) != 0 && state != null) {
                float shapeWidth = LayoutUtils.systemDpToPx(((BarShape) state.getShapeModel()).getWidthDp());
                // Edge padding is added on both sides, so a shape width of 100 px and edge padding
                // of 12 give 124.
                width = state.getEdgePadding() * 2 + shapeWidth;
            } else {
                width = 0.0f;
            }
            if ((j2 & 0x800201L) != 0 && state != null) {
                effectType = state.getEffectModel().getType().toString();
            } else {
                effectType = null;
            }
            effectStyle = (j2 & 0x800401L) != 0 && state != null ? state.getEffectModel().getTextureType().toString() : null;
            panelPaddingBottom = (j2 & 0x810001L) != 0 && state != null
                    ? RaltaTixUiKt.getDimension2(state.getContext(), R.dimen.volume_seekbar_elevation_padding_bottom) : 0.0f;
            if ((j2 & 0x800005L) != 0 && state != null) {
                float shapeHeight = LayoutUtils.systemDpToPx(((BarShape) state.getShapeModel()).getHeightDp());
                float paddedHeight = state.getEdgePadding() + shapeHeight;
                // Height adds edge padding once plus the bottom elevation padding, so a shape of
                // 300 px, edge padding 12 and bottom padding 20 give 332.
                height = RaltaTixUiKt.getDimension2(state.getContext(), R.dimen.volume_seekbar_elevation_padding_bottom) + paddedHeight;
            } else {
                height = 0.0f;
            }
            if ((j2 & 0x800081L) != 0 && state != null) {
                // Opaque white (-1) in dark mode and opaque black (-16777216) otherwise; 0 only
                // when the value is not recomputed.
                if (RaltaTixUiKt.isDarkMode(state.getContext())) {
                    frameColor = -1;
                } else {
                    frameColor = -16777216;
                }
            } else {
                frameColor = 0;
            }
            backgroundColor = (j2 & 0x800101L) != 0 && state != null ? state.getTintColor() : 0;
            if ((j2 & 0x802001L) != 0 && state != null) {
                labelText = state.getProgressText();
            } else {
                labelText = null;
            }
            contentDescription = (j2 & 0x880001L) != 0 && state != null ? "" : null;
            if ((j2 & 0x801001L) != 0 && state != null) {
                seekBarScale = state.getSeekBarScale();
            } else {
                seekBarScale = 0.0f;
            }
            if ((j2 & 0x800011L) != 0 && state != null) {
                // edgePadding was given 0 at its declaration, so no else branch is needed here.
                edgePadding = state.getEdgePadding();
            }
            // The container is hidden unless the bar control type is selected
            if ((j2 & 0x800009L) != 0 && state != null && ExtensionModel.DEFAULT.getControlType() != ControlType.BAR) {
                containerVisibility = 8;
            } else {
                containerVisibility = 0;
            }
            if ((j2 & 0x804001L) != 0 && state != null) {
                primaryColor = state.getPrimaryColor();
            } else {
                primaryColor = 0;
            }
            if ((j2 & 0xc00001L) != 0 && state != null) {
                onPrimaryColor = state.getOnPrimaryColor();
            } else {
                onPrimaryColor = 0;
            }
        } else {
            width = 0.0f;
            height = 0.0f;
            elevation = 0.0f;
            labelPaddingTop = 0.0f;
            seekBarScale = 0.0f;
            iconPadding = 0.0f;
            cornerRadius = 0.0f;
            labelText = null;
            contentDescription = null;
            effectType = null;
            primaryColor = 0;
            labelVisibility = 0;
            effectStyle = null;
            containerVisibility = 0;
            backgroundColor = 0;
            endIconVisibility = 0;
            frameColor = 0;
            onPrimaryColor = 0;
            panelPaddingBottom = 0.0f;
            edgePadding = 0.0f;
        }
        // Each mask is tested again so a view is touched only when its value was recomputed.
        // Values derived from a null state are still written, so after invalidateAll with no state
        // the container gets width 0 and the label gets null text.
        if ((j2 & 0x800003L) != 0) {
            // The same width is handed to the container, the effect view and the progress view.
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(this.container, width);
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(this.effectView, width);
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(this.progressView, width);
        }
        if ((j2 & 0x800005L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.container, height);
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.effectView, height);
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.progressView, height);
        }
        if ((j2 & 0x800009L) != 0) {
            this.container.setVisibility(containerVisibility);
        }
        if ((j2 & 0x800101L) != 0) {
            ViewBindingAdapter.setBackground(this.effectView, Converters.convertColorToDrawable(backgroundColor));
        }
        if ((j2 & 0x800201L) != 0) {
            LogUtil.setEffectType(this.effectView, effectType);
        }
        if ((j2 & 0x800401L) != 0) {
            LogUtil.setTextureType(this.effectView, effectStyle);
        }
        // setElevation exists only from API 21, so older platforms skip this step.
        if ((j2 & 0x800021L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.label.setElevation(elevation);
            this.container.setElevation(elevation);
            this.frame.setElevation(elevation);
            this.leftIcon.setElevation(elevation);
        }
        if ((j2 & 0x800801L) != 0) {
            ViewBindingAdapter.setPaddingTop(this.label, labelPaddingTop);
        }
        // Label, icon and left icon are all scaled by the same factor on both axes.
        if ((j2 & 0x801001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.label.setScaleX(seekBarScale);
            this.label.setScaleY(seekBarScale);
            this.icon.setScaleX(seekBarScale);
            this.icon.setScaleY(seekBarScale);
            this.leftIcon.setScaleX(seekBarScale);
            this.leftIcon.setScaleY(seekBarScale);
        }
        if ((j2 & 0x802001L) != 0) {
            TextViewBindingAdapter.setText(this.label, labelText);
        }
        // The text color is set at any API level, but image tints need API 21, so below that only
        // the label follows the primary color.
        if ((j2 & 0x804001L) != 0) {
            this.label.setTextColor(primaryColor);
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.icon.setImageTintList(Converters.convertColorToColorStateList(primaryColor));
                this.rightIcon.setImageTintList(Converters.convertColorToColorStateList(primaryColor));
            }
        }
        if ((j2 & 0x808001L) != 0) {
            this.label.setVisibility(labelVisibility);
        }
        // Nothing is computed for mask 0x840001; the icon is made non-clickable whenever bit
        // 0x40000, a new state or a full rebind is pending.
        if ((j2 & 0x840001L) != 0) {
            this.icon.setClickable(false);
        }
        if ((j2 & 0x880001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.icon.setContentDescription(contentDescription);
        }
        if ((j2 & 0x900001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 16) {
            // 0 is IMPORTANT_FOR_ACCESSIBILITY_AUTO, which leaves the decision to the platform.
            this.icon.setImportantForAccessibility(0);
        }
        if ((j2 & 0xa00001L) != 0) {
            ViewBindingAdapter.setPadding(this.icon, iconPadding);
        }
        if ((j2 & 0x810001L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.b0(this.container, panelPaddingBottom);
        }
        if ((j2 & 0x800011L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.a0(this.frame, edgePadding);
        }
        if ((j2 & 0x800041L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.b(this.frame, cornerRadius);
        }
        if ((j2 & 0x800081L) != 0) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.c(this.frame, frameColor);
        }
        if ((j2 & 0xc00001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            // The left icon takes the on-primary color, while the icon and the right icon take the
            // primary color.
            this.leftIcon.setImageTintList(Converters.convertColorToColorStateList(onPrimaryColor));
        }
        if ((j2 & 0x820001L) != 0) {
            this.rightIcon.setVisibility(endIconVisibility);
        }
    }
}
