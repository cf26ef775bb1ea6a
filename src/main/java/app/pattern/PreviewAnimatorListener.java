/*
 * Reacts to Lottie animation events on the voice changer screen. One listener class serves two
 * animations, and the mode picks which one. With mode 0, on the recording animation, a cancel or
 * end that arrives while a recording runs stops the recording, and an end also resets the record
 * button's look and label. With any other mode, on the tutorial animation, the start event hides
 * the video placeholder.
 */
package app.pattern;

import android.animation.Animator;
import android.view.View;

public final class PreviewAnimatorListener implements Animator.AnimatorListener {
    /**
     * 0 for the recording animation and anything else (the fragment passes 1) for the tutorial
     * video. It selects which callback bodies act.
     */
    public final int mode;
    public final VoiceChangerFragment fragment;

    public PreviewAnimatorListener(VoiceChangerFragment voiceChangerFragment, int mode) {
        this.mode = mode;
        this.fragment = voiceChangerFragment;
    }

    private final void onCancelAnim(Animator animator) {
    }

    private final void onEndAnim(Animator animator) {
    }

    private final void onIdleAnim(Animator animator) {
    }

    private final void onRepeatAnim(Animator animator) {
    }

    private final void onStartAnim(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 0:
                VoiceChangerFragment voiceChangerFragment = this.fragment;
                if (voiceChangerFragment.recording) {
                    // A cancel only stops capture. The button colour, animation progress and label
                    // are left as they are, unlike on an end.
                    voiceChangerFragment.stopRecording();
                }
                break;
            default:
                break;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                VoiceChangerFragment voiceChangerFragment = this.fragment;
                if (voiceChangerFragment.recording) {
                    // An end that arrives while still recording resets the whole recording UI, and
                    // that reset stops the recording first.
                    voiceChangerFragment.resetRecordingUi();
                }
                break;
            default:
                break;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                break;
            default:
                // The tutorial video hides its placeholder once it starts playing
                View view = this.fragment.videoPlaceholder;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                break;
        }
    }
}
