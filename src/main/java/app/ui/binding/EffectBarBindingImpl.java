/*
 * Copies sizes, colors, padding, text and effect settings from the bound model onto the views of
 * one volume bar row. setModel registers the model for observation and requests a rebind; each
 * later property change reaches onFieldChange, which maps the property id to one dirty bit.
 * executeBindings takes and clears the bits, derives each value only when its bit is set and
 * pushes it to the matching views, so a single property change touches only the views that depend
 * on it. Setting a new model or calling invalidateAll reruns every update.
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
import com.samsung.context.sdk.samsunganalytics.internal.sender.c;
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;

import effect.FenraRexModelPanel;
import app.raltatix.color.LayoutUtils;
import app.enums.VolumeSeekBarViewModel;
import shape.BarShape;
import app.volume.model.RaltaTixUiKt;
import app.util3.LogUtil;

/**
 * Binds an FenraRexModelPanel onto the bar row views. dirtyFlags keeps one bit per watched model
 * field (bits 0–23) plus bit 24 for a full rebind, and each view update below runs only when one
 * of its bits is set.
 */
public final class EffectBarBindingImpl extends BarRowBinding {
    public long dirtyFlags;

    /**
     * Used alone, this constructor leaves dirtyFlags at 0 and requests no rebind; the view-mapping
     * path below sets the flags.
     */
    public EffectBarBindingImpl(DataBindingComponent dataBindingComponent, View view, FrameLayout frameLayout, EffectRenderView effectRenderView, BarProgressRenderView barProgressRenderView, TextView textView, ImageView imageView, LinearLayout linearLayout, FrameLayout frameLayout2, ImageView imageView2, ImageView imageView3) {
        super(dataBindingComponent, view, frameLayout, effectRenderView, barProgressRenderView, textView, imageView, linearLayout, frameLayout2, imageView2, imageView3);
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(view);
    }

    public EffectBarBindingImpl(View root, DataBindingComponent bindingComponent) {
        // Finds nine views in the tree by their binding tags; with no includes and no id table
        // every slot comes from a tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }

    private EffectBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the base constructor's parameter order, so each cast picks the
        // slot that holds that view.
        this(bindingComponent, root, (FrameLayout) bindings[0], (EffectRenderView) bindings[2], (BarProgressRenderView) bindings[3], (TextView) bindings[4], (ImageView) bindings[7], (LinearLayout) bindings[5], (FrameLayout) bindings[1], (ImageView) bindings[8], (ImageView) bindings[6]);
        // All flags dirty so the first pass evaluates every binding expression.
        dirtyFlags = -1L;
        // Slots 0 to 8 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (int i = 0; i < 9; i++) {
            ((View) bindings[i]).setTag(null);
        }
        // Replaces the all-ones value with the full-rebind bit alone, which every mask below still
        // includes.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            // Taking and clearing under the lock means a change arriving during this pass sets
            // fresh bits for the next pass instead of being lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VolumeSeekBarViewModel volumeSeekBarViewModel = this.model;
        float seekBarScale = 0.0f;
        int panelVisibility;
        float barWidth;
        float containerWidth;
        String textureType;
        int tintColor;
        float barCornerRadius;
        float elevationPadding;
        int frameColor;
        float barHeight;
        String effectType;
        String contentDescription;
        int primaryColor;
        float labelPaddingTop;
        float containerHeight;
        int endIconVisibility;
        float iconPadding;
        String progressText;
        float edgePadding;
        int onPrimaryColor;
        float panelPaddingBottom;
        // Bits 0 to 24; if none is set every value keeps its default and no view is touched.
        if ((0x1ffffffL & j) != 0L) {
            // Field 49 sets bit 6; the same value later becomes the elevation of the label, panel,
            // frame and start icon.
            if ((j & 0x1000041L) != 0L && volumeSeekBarViewModel != null) {
                edgePadding = volumeSeekBarViewModel.getEdgePadding();
            } else {
                edgePadding = 0.0f;
            }
            if ((j & 0x1001001L) != 0L && volumeSeekBarViewModel != null) {
                // Four times the hint text size: a size of 12 gives a top padding of 48 for the
                // label.
                labelPaddingTop = RaltaTixUiKt.getDimension2(volumeSeekBarViewModel.getContext(), R.dimen.custom_seekbar_hint_text_size) * 4;
            } else {
                labelPaddingTop = 0.0f;
            }
            if ((j & 0x1040001L) != 0L && volumeSeekBarViewModel != null) {
                // Fixed at 4 (View.INVISIBLE) whenever a model is bound, whatever its state, and 0
                // (visible) without one; field 33 selects it.
                endIconVisibility = 4;
            } else {
                endIconVisibility = 0;
            }
            if ((j & 0x1000081L) != 0L && volumeSeekBarViewModel != null) {
                // Corner radius from the bar shape in dp, converted to px; field 3 selects it.
                barCornerRadius = LayoutUtils.systemDpToPx(((BarShape) volumeSeekBarViewModel.getShapeModel()).getCornerRadiusDp());
            } else {
                barCornerRadius = 0.0f;
            }
            if ((j & 0x1400001L) != 0L && volumeSeekBarViewModel != null) {
                // Touch padding for the icon; field 25 selects it.
                iconPadding = RaltaTixUiKt.getDimension2(volumeSeekBarViewModel.getContext(), R.dimen.volume_icon_touch_padding);
            } else {
                iconPadding = 0.0f;
            }
            // Field 31; the value is applied to the label's visibility.
            panelVisibility = (j & 0x1010001L) != 0L && volumeSeekBarViewModel != null ? volumeSeekBarViewModel.getPanelVisibility() : 0;
            // Fields 64 and 40 (bits 1 and 2). containerWidth adds 1.3 times the elevation padding
            // on each side of the bar: bar 100 px and padding 10 give 100 + 2 × 13 = 126 px.
            if ((j & 0x1000007L) != 0L) {
                float scaledElevationPadding;
                if (volumeSeekBarViewModel != null) {
                    barWidth = LayoutUtils.systemDpToPx(((BarShape) volumeSeekBarViewModel.getShapeModel()).getWidthDp());
                    scaledElevationPadding = RaltaTixUiKt.getDimension2(volumeSeekBarViewModel.getContext(), R.dimen.volume_seekbar_elevation_padding) * 1.3f;
                } else {
                    barWidth = 0.0f;
                    scaledElevationPadding = 0.0f;
                }
                containerWidth = scaledElevationPadding * 2.0f + barWidth;
            } else {
                barWidth = 0.0f;
                containerWidth = 0.0f;
            }
            if ((j & 0x1000401L) != 0L && volumeSeekBarViewModel != null) {
                // Effect type (field 14) and texture type (field 54) are turned into strings with
                // toString before they reach the effect view.
                effectType = volumeSeekBarViewModel.getEffectModel().getType().toString();
            } else {
                effectType = null;
            }
            textureType = (j & 0x1000801L) != 0L && volumeSeekBarViewModel != null ? volumeSeekBarViewModel.getEffectModel().getTextureType().toString() : null;
            // Field 20; read from the same dimension that also feeds containerHeight.
            if ((j & 0x1020001L) != 0L && volumeSeekBarViewModel != null) {
                panelPaddingBottom = RaltaTixUiKt.getDimension2(volumeSeekBarViewModel.getContext(), R.dimen.volume_seekbar_elevation_padding_bottom);
            } else {
                panelPaddingBottom = 0.0f;
            }
            // Fields 17, 39 and 42 (bits 3 to 5). containerHeight stacks bar height, the model's
            // elevation padding and the bottom padding dimension: 40 + 8 + 6 gives 54.
            if ((j & 0x1000039L) != 0L) {
                float paddingBottom;
                if (volumeSeekBarViewModel != null) {
                    barHeight = LayoutUtils.systemDpToPx(((BarShape) volumeSeekBarViewModel.getShapeModel()).getHeightDp());
                    elevationPadding = volumeSeekBarViewModel.getElevationPadding();
                    paddingBottom = RaltaTixUiKt.getDimension2(volumeSeekBarViewModel.getContext(), R.dimen.volume_seekbar_elevation_padding_bottom);
                } else {
                    paddingBottom = 0.0f;
                    barHeight = 0.0f;
                    elevationPadding = 0.0f;
                }
                containerHeight = barHeight + elevationPadding + paddingBottom;
            } else {
                containerHeight = 0.0f;
                barHeight = 0.0f;
                elevationPadding = 0.0f;
            }
            // Field 48; the frame color depends only on the context's dark mode, not on any model
            // color.
            if ((j & 0x1000101L) != 0L && volumeSeekBarViewModel != null) {
                // white in dark mode, black otherwise
                if (RaltaTixUiKt.isDarkMode(volumeSeekBarViewModel.getContext())) {
                    frameColor = -1;
                } else {
                    frameColor = -16777216;
                }
            } else {
                frameColor = 0;
            }
            // Field 12; the tint color later becomes the effect view's background drawable.
            tintColor = (j & 0x1000201L) != 0L && volumeSeekBarViewModel != null ? volumeSeekBarViewModel.getTintColor() : 0;
            if ((j & 0x1004001L) != 0L && volumeSeekBarViewModel != null) {
                progressText = volumeSeekBarViewModel.getProgressText();
            } else {
                progressText = null;
            }
            // Field 22; the icon gets an empty description whenever a model is bound and null
            // otherwise.
            if ((j & 0x1100001L) != 0L && volumeSeekBarViewModel != null) {
                contentDescription = "";
            } else {
                contentDescription = null;
            }
            if ((j & 0x1002001L) != 0L && volumeSeekBarViewModel != null) {
                // Field 26; with no model the scale stays 0, so a pass with this bit set shrinks
                // the label and icons to zero size.
                seekBarScale = volumeSeekBarViewModel.getSeekBarScale();
            }
            // Field 23 colors the label text and tints the icon and end icon.
            if ((j & 0x1008001L) != 0L && volumeSeekBarViewModel != null) {
                onPrimaryColor = volumeSeekBarViewModel.getOnPrimaryColor();
            } else {
                onPrimaryColor = 0;
            }
            // Field 16 tints only the start icon.
            if ((j & 0x1800001L) != 0L && volumeSeekBarViewModel != null) {
                primaryColor = volumeSeekBarViewModel.getPrimaryColor();
            } else {
                primaryColor = 0;
            }
        } else {
            seekBarScale = 0.0f;
            panelPaddingBottom = 0.0f;
            containerHeight = 0.0f;
            iconPadding = 0.0f;
            barHeight = 0.0f;
            edgePadding = 0.0f;
            barWidth = 0.0f;
            containerWidth = 0.0f;
            labelPaddingTop = 0.0f;
            elevationPadding = 0.0f;
            barCornerRadius = 0.0f;
            progressText = null;
            contentDescription = null;
            effectType = null;
            onPrimaryColor = 0;
            panelVisibility = 0;
            textureType = null;
            primaryColor = 0;
            endIconVisibility = 0;
            tintColor = 0;
            frameColor = 0;
        }
        // Bits 1 or 2 update the container width, while the render views below take the bar width
        // on bit 1 only: a change of field 40 resizes the container but not the bars.
        if ((j & 0x1000007L) != 0L) {
            c.Z(this.container, containerWidth);
        }
        if ((j & 0x1000039L) != 0L) {
            c.Y(this.container, containerHeight);
        }
        if ((j & 0x1000003L) != 0L) {
            c.Z(this.effectView, barWidth);
            c.Z(this.barView, barWidth);
        }
        if ((j & 0x1000009L) != 0L) {
            c.Y(this.effectView, barHeight);
            c.Y(this.barView, barHeight);
        }
        if ((j & 0x1000201L) != 0L) {
            // The color int is wrapped into a drawable before it is set as the background.
            ViewBindingAdapter.setBackground(this.effectView, Converters.convertColorToDrawable(tintColor));
        }
        if ((j & 0x1000401L) != 0L) {
            LogUtil.setEffectType(this.effectView, effectType);
        }
        if ((j & 0x1000801L) != 0L) {
            LogUtil.setTextureType(this.effectView, textureType);
        }
        // Each update that uses a newer platform method is skipped on older SDK levels: elevation
        // and image tint need 21, scale 11, importantForAccessibility 16.
        if ((j & 0x1000041L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.label.setElevation(edgePadding);
            this.panel.setElevation(edgePadding);
            this.frame.setElevation(edgePadding);
            this.startIcon.setElevation(edgePadding);
        }
        if ((j & 0x1001001L) != 0L) {
            ViewBindingAdapter.setPaddingTop(this.label, labelPaddingTop);
        }
        if ((j & 0x1002001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            // The same factor scales the label and both icon views on both axes.
            this.label.setScaleX(seekBarScale);
            this.label.setScaleY(seekBarScale);
            this.icon.setScaleX(seekBarScale);
            this.icon.setScaleY(seekBarScale);
            this.startIcon.setScaleX(seekBarScale);
            this.startIcon.setScaleY(seekBarScale);
        }
        if ((j & 0x1004001L) != 0L) {
            TextViewBindingAdapter.setText(this.label, progressText);
        }
        if ((j & 0x1008001L) != 0L) {
            // Text color is set on every SDK level, while the icon tints need level 21.
            this.label.setTextColor(onPrimaryColor);
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.icon.setImageTintList(Converters.convertColorToColorStateList(onPrimaryColor));
                this.endIcon.setImageTintList(Converters.convertColorToColorStateList(onPrimaryColor));
            }
        }
        if ((j & 0x1010001L) != 0L) {
            this.label.setVisibility(panelVisibility);
        }
        // The icon is made non-clickable and its accessibility importance set to 0 (auto); these
        // constants are reapplied on field 21 or 24, a new model or a full rebind.
        if ((j & 0x1080001L) != 0L) {
            this.icon.setClickable(false);
        }
        if ((j & 0x1100001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.icon.setContentDescription(contentDescription);
        }
        if ((j & 0x1200001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 16) {
            this.icon.setImportantForAccessibility(0);
        }
        if ((j & 0x1400001L) != 0L) {
            ViewBindingAdapter.setPadding(this.icon, iconPadding);
        }
        if ((j & 0x1020001L) != 0L) {
            c.b0(this.panel, panelPaddingBottom);
        }
        if ((j & 0x1000011L) != 0L) {
            c.a0(this.frame, elevationPadding);
        }
        if ((j & 0x1000081L) != 0L) {
            c.b(this.frame, barCornerRadius);
        }
        if ((j & 0x1000101L) != 0L) {
            c.c(this.frame, frameColor);
        }
        if ((j & 0x1800001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.startIcon.setImageTintList(Converters.convertColorToColorStateList(primaryColor));
        }
        if ((j & 0x1040001L) != 0L) {
            this.endIcon.setVisibility(endIconVisibility);
        }
    }

    @Override // app.ui.binding.BarRowBinding
    public final void setModel(FenraRexModelPanel fenraRexModelPanel) {
        // Local field 0 observes the model; registering a new one replaces the previous
        // registration, so the old model's changes stop arriving here.
        updateRegistration(0, fenraRexModelPanel);
        this.model = fenraRexModelPanel;
        synchronized (this) {
            // Bit 0 is part of every mask in executeBindings, so a new model reruns every update.
            this.dirtyFlags |= 1;
        }
        // 57 is the model variable id, matching setVariable.
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits rather than ORing, since this bit already selects every
            // update.
            this.dirtyFlags = 16777216L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Only local field 0, the model, is watched. Field id 0 means the whole model changed and
        // sets bit 0; each other known id sets one bit, for example id 64 sets value 2, which
        // reruns the container and bar width updates. Unknown ids return false and leave the flags
        // unchanged.
        if (i != 0) {
            return false;
        }
        FenraRexModelPanel fenraRexModelPanel = (FenraRexModelPanel) obj;
        if (i2 == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (i2 == 64) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (i2 == 40) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (i2 == 17) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (i2 == 39) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (i2 == 42) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (i2 == 49) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (i2 == 3) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (i2 == 48) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (i2 == 12) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (i2 == 14) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else if (i2 == 54) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        } else if (i2 == 18) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        } else if (i2 == 26) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        } else if (i2 == 30) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        } else if (i2 == 23) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        } else if (i2 == 31) {
            synchronized (this) {
                this.dirtyFlags |= 65536;
            }
            return true;
        } else if (i2 == 20) {
            synchronized (this) {
                this.dirtyFlags |= 131072;
            }
            return true;
        } else if (i2 == 33) {
            synchronized (this) {
                this.dirtyFlags |= 262144;
            }
            return true;
        } else if (i2 == 21) {
            synchronized (this) {
                this.dirtyFlags |= 524288;
            }
            return true;
        } else if (i2 == 22) {
            synchronized (this) {
                this.dirtyFlags |= 1048576;
            }
            return true;
        } else if (i2 == 24) {
            synchronized (this) {
                this.dirtyFlags |= 2097152;
            }
            return true;
        } else if (i2 == 25) {
            synchronized (this) {
                this.dirtyFlags |= 4194304;
            }
            return true;
        } else if (i2 != 16) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 8388608;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Only the model variable (57) is accepted; other ids return false.
        if (57 != i) {
            return false;
        }
        setModel((FenraRexModelPanel) obj);
        return true;
    }
}
