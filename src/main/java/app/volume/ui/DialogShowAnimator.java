/*
 * Runs the entrance work for one of seven dialogs or panels when it is shown, with the integer
 * kind given at construction selecting the branch and the type target is cast to. Most branches
 * choose a follow-up runnable from feature flags, checking the 3D surface transition before blur
 * support and falling back to a plain state-reading runnable when neither is set. Each branch then
 * fades, scales or spring-slides the window's decor view toward alpha 1, scale 1 and translation
 * 0, and hands the runnable to the animator, its listeners or an immediate call. One branch does
 * no animation and instead replaces an alert dialog's positive button handler, which only works
 * after show because the buttons exist only then.
 */
package app.volume.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.animation.ExpandEndListener;
import app.animation.FadeUpdateListener;
import app.animation.AnimatorEndListener;
import app.animation.PanelViewAction;
import app.animation.VolumeIconAnimator;
import app.animation.ViewAnimationTask;
import app.audio.device.FloatingFeatures;
import app.graphics.DelayedAction;
import app.graphics.StateReadRunnable;
import app.graphics.VolumeExpandDialog;
import app.volume.animation.PanelAnimatorListener;
import app.volume.animation.VolumePanelAnimator;
import app.volume.handlers.DualBlurPanel;
import app.volume.handlers.PanelLayoutTask;
import volume.dialog.DialogAction;
import volume.dialog.RaltaTixDialog;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelExpandView;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelView;

/**
 * Shared show listener; {@code kind} selects which dialog or panel {@code target} is and how it is animated in.
 */
public final class DialogShowAnimator implements DialogInterface.OnShowListener {
    /**
     * Selects the branch in onShow; 0 to 5 have cases and any other value treats target as a dual
     * blur panel.
     */
    public final int kind;
    /**
     * Dialog or panel being shown; its type is fixed by kind and recovered by a cast.
     */
    public final Object target;

    public DialogShowAnimator(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                // Replacing the button's click listener bypasses AlertDialog's default handler, so
                // pressing it no longer dismisses the dialog by itself and closing is left to the
                // new listener.
                RaltaTixCustomFragment fragment = (RaltaTixCustomFragment) this.target;
                ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(new androidx.picker.adapter.viewholder.OwnerItemClickListener(7, fragment, dialogInterface));
                return;
            case 1:
                VolumeExpandDialog dialog = (VolumeExpandDialog) this.target;
                // Default follow-up runnable, kept when neither feature flag is set; the 3D flag
                // wins when both are set.
                Runnable runnable = new StateReadRunnable(0);
                if (FloatingFeatures.surface3dTransition) {
                    runnable = new DelayedAction(dialog, 4);
                } else if (FloatingFeatures.blurSupported) {
                    runnable = new DelayedAction(dialog, 5);
                }
                Window window = dialog.getWindow();
                // The animator receives the decor view and runs the chosen runnable as part of the
                // show animation.
                dialog.animator.show(window.getDecorView(), runnable);
                return;
            case 2:
                RaltaTixDialog dialog2 = (RaltaTixDialog) this.target;
                // Same flag order as the expand dialog, with the panel controller taking the decor
                // view and runnable.
                Runnable runnable2 = new StateReadRunnable(1);
                if (FloatingFeatures.surface3dTransition) {
                    runnable2 = new DialogAction(dialog2, 3);
                } else if (FloatingFeatures.blurSupported) {
                    runnable2 = new DialogAction(dialog2, 4);
                }
                Window window2 = dialog2.getWindow();
                dialog2.panelController.show(window2.getDecorView(), runnable2);
                return;
            case 3:
                raltatix.panel.RaltaTixDialog panelDialog = (raltatix.panel.RaltaTixDialog) this.target;
                VolumePanelAnimator volumePanelAnimator = panelDialog.animHelper;
                // The spring slide is used only for a single, non-spread panel outside early mode;
                // spread, dual or early panels get the fade and scale below.
                if (!panelDialog.getPanelModel().layoutState.spreadMode && !panelDialog.dualViewEnabled
                        && !panelDialog.getPanelModel().earlyMode) {
                    // Slide the panel in from its aligned side with a spring
                    View view = panelDialog.getWindow().getDecorView();
                    boolean isRTL = panelDialog.getPanelModel().isRtl;
                    volumePanelAnimator.getClass();
                    // The spring is stored on the animator so it can reach it later, and stiffness
                    // 150 with damping 0.7 gives a soft overshoot.
                    SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.TRANSLATION_X);
                    volumePanelAnimator.slideSpring = springAnimation;
                    SpringForce springForce = new SpringForce();
                    springForce.setStiffness(150.0f);
                    springForce.setDampingRatio(0.7f);
                    springAnimation.setSpring(springForce);
                    // Alpha and scale are reset first so only translation moves during the slide.
                    view.setAlpha(1.0f);
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                    // The view starts one full width off its aligned side; a 300-pixel-wide RTL
                    // panel starts at +300 and slides to 0, otherwise it starts at -300.
                    view.setTranslationX(isRTL ? view.getWidth() : -view.getWidth());
                    volumePanelAnimator.slideSpring.setStartVelocity(0.0f);
                    volumePanelAnimator.slideSpring.animateToFinalPosition(0.0f);
                } else {
                    View decorView = panelDialog.getWindow().getDecorView();
                    Animator[] scaleAnimators = new Animator[1];
                    Animator[] alphaAnimators = new Animator[1];
                    volumePanelAnimator.getClass();
                    // Translation is cleared in case an earlier slide left it offset, since this
                    // branch animates only alpha and scale.
                    decorView.setTranslationX(0.0f);
                    // Fades from whatever alpha the view has now, so a partly visible panel does
                    // not flash back to 0.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(decorView, "alpha", decorView.getAlpha(), 1.0f);
                    alphaAnimators[0] = alphaAnimator;
                    alphaAnimator.setDuration(200L);
                    alphaAnimator.setInterpolator(new LinearInterpolator());
                    // Horizontal scale runs from 0.9 to 1 over 400 ms; the update listener also
                    // receives the decor view on each frame.
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(decorView, "scaleX", 0.9f, 1.0f);
                    scaleXAnimator.addUpdateListener(new androidx.picker.helper.ScaleYUpdateListener(decorView, 8));
                    scaleXAnimator.setDuration(400L);
                    scaleXAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                    AnimatorSet scaleSet = new AnimatorSet();
                    scaleAnimators[0] = scaleXAnimator;
                    // Both calls add animators with no ordering between them, so the 200 ms fade
                    // and the 400 ms scale start together.
                    scaleSet.playTogether(alphaAnimators);
                    scaleSet.playTogether(scaleAnimators);
                    scaleSet.addListener(new PanelAnimatorListener(volumePanelAnimator));
                    scaleSet.start();
                }
                return;
            case 4:
                SubFullLayoutVolumePanelExpandView expandView = (SubFullLayoutVolumePanelExpandView) this.target;
                Runnable runnable3 = new StateReadRunnable(3);
                if (FloatingFeatures.surface3dTransition) {
                    runnable3 = new ViewAnimationTask(expandView, 0);
                } else if (FloatingFeatures.blurSupported) {
                    runnable3 = new ViewAnimationTask(expandView, 1);
                }
                VolumeIconAnimator iconAnimator = expandView.panelAnimator;
                Animator[] entranceAnimators = new Animator[1];
                Animator[] childTitleAnimators = new Animator[1];
                Animator[] parentScaleArr = new Animator[1];
                Animator[] parentAlphaArr = new Animator[1];
                View rootView = expandView.dialog.getWindow().getDecorView();
                iconAnimator.getClass();
                // Root fade from the current alpha to 1 over 200 ms; its update listener gets the
                // runnable on each frame.
                ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(rootView, "alpha", rootView.getAlpha(), 1.0f);
                parentAlphaArr[0] = alphaAnimator2;
                alphaAnimator2.setDuration(200L);
                alphaAnimator2.setInterpolator(new LinearInterpolator());
                alphaAnimator2.addUpdateListener(new FadeUpdateListener(rootView, runnable3, 0));
                // Scales from the view's current horizontal scale rather than a fixed start,
                // unlike the other scale branches.
                ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(rootView, "scaleX", rootView.getScaleX(), 1.0f);
                scaleXAnimator2.addUpdateListener(new androidx.picker.helper.ScaleYUpdateListener(rootView, 2));
                scaleXAnimator2.setDuration(400L);
                scaleXAnimator2.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                View titleView = rootView.findViewById(R.id.volume_title);
                AnimatorSet parentAnimatorSet = new AnimatorSet();
                parentScaleArr[0] = scaleXAnimator2;
                parentAnimatorSet.playTogether(parentAlphaArr);
                parentAnimatorSet.playTogether(parentScaleArr);
                // Title slides up from a resource-defined offset to 0 with the decelerate curve
                // while fading in over 200 ms.
                ObjectAnimator titleTransYAnimator = ObjectAnimator.ofFloat(titleView, "translationY", iconAnimator.resources.getDimensionPixelSize(R.dimen.sub_full_volume_panel_expand_title_translation_y), 0.0f);
                childTitleAnimators[0] = titleTransYAnimator;
                titleTransYAnimator.setDuration(400L);
                titleTransYAnimator.setInterpolator(VolumeIconAnimator.standardDecelerateInterpolator);
                ObjectAnimator titleAlphaAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 0.0f, 1.0f);
                titleAlphaAnimator.setDuration(200L);
                titleAlphaAnimator.setInterpolator(new LinearInterpolator());
                AnimatorSet titleAnimatorSet = new AnimatorSet();
                entranceAnimators[0] = titleAlphaAnimator;
                titleAnimatorSet.playTogether(childTitleAnimators);
                titleAnimatorSet.playTogether(entranceAnimators);
                // Title set is nested in the parent set, so with the parent's 250 ms delay the
                // title starts about 300 ms after show.
                titleAnimatorSet.setStartDelay(50L);
                parentAnimatorSet.playTogether(titleAnimatorSet);
                parentAnimatorSet.setStartDelay(250L);
                // End listener gets the runnable so the follow-up work can run when the whole
                // entrance finishes.
                parentAnimatorSet.addListener(new ExpandEndListener(iconAnimator, runnable3));
                parentAnimatorSet.start();
                // With blur but no 3D transition the runnable also runs at once instead of waiting
                // for the animation.
                if (!FloatingFeatures.surface3dTransition && FloatingFeatures.blurSupported) {
                    runnable3.run();
                    return;
                }
                return;
            case 5:
                SubFullLayoutVolumePanelView panelView = (SubFullLayoutVolumePanelView) this.target;
                Runnable runnable4 = new StateReadRunnable(4);
                // Blur view id depends on dual mode, and the result may be null when the layout
                // lacks that view.
                panelView.blurView = (ImageView) panelView.findViewById(panelView.dualMode ? R.id.volume_panel_dual_blur : R.id.volume_panel_blur);
                if (FloatingFeatures.surface3dTransition) {
                    // In the 3D transition without a blur view, only the row count is logged and
                    // the default runnable is kept.
                    if (panelView.blurView != null) {
                        if (panelView.dualMode) {
                            runnable4 = new PanelViewAction(panelView, 1);
                        } else {
                            runnable4 = new PanelViewAction(panelView, 2);
                        }
                    } else {
                        panelView.logger.log("bind: rowContainer childCount=" + panelView.rowContainer.getChildCount());
                    }
                } else if (FloatingFeatures.blurSupported) {
                    runnable4 = new PanelViewAction(panelView, 3);
                }
                // Dual mode uses fade plus scale, and runs the runnable right away only when blur
                // is supported.
                if (panelView.dualMode) {
                    VolumeIconAnimator iconAnimator2 = panelView.panelAnimator;
                    Animator[] scaleAnimators = new Animator[1];
                    Animator[] alphaAnimators = new Animator[1];
                    View decorView = panelView.dialog.getWindow().getDecorView();
                    iconAnimator2.getClass();
                    // Translation is cleared because this branch animates only alpha and scale.
                    decorView.setTranslationX(0.0f);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(decorView, "alpha", decorView.getAlpha(), 1.0f);
                    alphaAnimators[0] = alphaAnimator;
                    alphaAnimator.setDuration(200L);
                    alphaAnimator.setInterpolator(new LinearInterpolator());
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(decorView, "scaleX", 0.9f, 1.0f);
                    scaleXAnimator.addUpdateListener(new androidx.picker.helper.ScaleYUpdateListener(decorView, 1));
                    scaleXAnimator.setDuration(400L);
                    scaleXAnimator.setInterpolator(new PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f));
                    AnimatorSet scaleAnimatorSet = new AnimatorSet();
                    scaleAnimators[0] = scaleXAnimator;
                    scaleAnimatorSet.playTogether(alphaAnimators);
                    scaleAnimatorSet.playTogether(scaleAnimators);
                    scaleAnimatorSet.addListener(new AnimatorEndListener(iconAnimator2));
                    scaleAnimatorSet.start();
                    if (FloatingFeatures.blurSupported) {
                        runnable4.run();
                        return;
                    }
                    return;
                } else if (panelView.store.currentState.isEnabled(VolumePanelState.BooleanStateKey.IS_AOD_VOLUME_PANEL)) {
                    VolumeIconAnimator iconAnimator3 = panelView.panelAnimator;
                    View decorView = panelView.dialog.getWindow().getDecorView();
                    iconAnimator3.getClass();
                    decorView.setTranslationX(0.0f);
                    decorView.setScaleX(1.0f);
                    decorView.setScaleY(1.0f);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(decorView, "alpha", decorView.getAlpha(), 1.0f);
                    alphaAnimator.setDuration(100L);
                    alphaAnimator.setInterpolator(new LinearInterpolator());
                    alphaAnimator.start();
                    // Marks that the AOD entrance has already run.
                    panelView.aodAnimated = true;
                    return;
                } else {
                    VolumeIconAnimator iconAnimator4 = panelView.panelAnimator;
                    View decorView = panelView.dialog.getWindow().getDecorView();
                    boolean isRTL = panelView.isRtl;
                    iconAnimator4.getClass();
                    // Same spring as the dialog slide, stored on the icon animator as its scale
                    // spring.
                    SpringAnimation springAnimation = new SpringAnimation(decorView, DynamicAnimation.TRANSLATION_X);
                    iconAnimator4.scaleSpring = springAnimation;
                    SpringForce springForce = new SpringForce();
                    springForce.setStiffness(150.0f);
                    springForce.setDampingRatio(0.7f);
                    springAnimation.setSpring(springForce);
                    decorView.setAlpha(1.0f);
                    decorView.setScaleX(1.0f);
                    decorView.setScaleY(1.0f);
                    // Starts one full width off the aligned side and springs back to 0, as in the
                    // dialog slide.
                    decorView.setTranslationX(isRTL ? decorView.getWidth() : -decorView.getWidth());
                    iconAnimator4.scaleSpring.setStartVelocity(0.0f);
                    iconAnimator4.scaleSpring.animateToFinalPosition(0.0f);
                    // Runnable is run at once in the slide branch, whatever the feature flags
                    // chose.
                    runnable4.run();
                    return;
                }
            default:
                DualBlurPanel dualBlurPanel = (DualBlurPanel) this.target;
                Runnable runnable5 = new StateReadRunnable(5);
                // In dual view the blur view is looked up on the panel itself, otherwise inside
                // its content view; the default runnable is kept if the captured blur view is
                // missing.
                if (dualBlurPanel.dualView) {
                    dualBlurPanel.blurView = dualBlurPanel.findViewById(R.id.sub_volume_panel_dual_view_blur);
                    runnable5 = new PanelLayoutTask(dualBlurPanel, 2);
                } else {
                    View capturedBlur = dualBlurPanel.contentView.findViewById(R.id.sub_volume_panel_captured_blur);
                    dualBlurPanel.blurView = capturedBlur;
                    if (capturedBlur != null) {
                        // Captured blur gets the seek bar foreground drawable before its follow-up
                        // runnable is chosen.
                        capturedBlur.setForeground(dualBlurPanel.context.getDrawable(R.drawable.sub_volume_seekbar_fg));
                        runnable5 = new PanelLayoutTask(dualBlurPanel, 3);
                    }
                }
                VolumePanelAnimator volumePanelAnimator2 = dualBlurPanel.panelAnimator;
                View decorView = dualBlurPanel.getWindow().getDecorView();
                volumePanelAnimator2.getClass();
                // Fades the decor view from its current alpha to 1 over 200 ms, passing the
                // runnable to both the per-frame listener and the end listener.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(decorView, "alpha", decorView.getAlpha(), 1.0f);
                alphaAnimator.setDuration(200L);
                alphaAnimator.setInterpolator(new LinearInterpolator());
                alphaAnimator.addUpdateListener(new FadeUpdateListener(decorView, runnable5, 3));
                alphaAnimator.addListener(new equalizer.ui.AnimatorEndListener(1, runnable5));
                alphaAnimator.start();
                return;
        }
    }
}
