/*
 * Drives the panel's animating flag around a fade: both modes set it on start, but only the
 * fade-in (nonzero mode) clears it on end, then re-enables clicks on the button container and
 * reapplies the stored Bluetooth warning state.
 */
package equalizer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animation listener that fades a view out (mode 0) or in (any other mode).
 */
public final class FadeAnimationListener extends AnimatorListenerAdapter
{
    @Override
    public final void onAnimationEnd( Animator animation )
    {switch (mode)
    {case 0:
        super.onAnimationEnd( animation );
        // Hiding with GONE after the fade also takes the view out of layout.
        view.setVisibility( View.GONE );
        return;
    default:
        super.onAnimationEnd( animation );
owner.animating = false;

owner.buttonContainer.setClickable( true );
owner.setBluetoothWarning( owner.bluetoothWarningShown );
        return;
    }
    }

    @Override
    public final void onAnimationStart( Animator animation )
    {switch (mode)
    {case 0:
        super.onAnimationStart( animation );
        owner.animating = true;
        view.setAlpha( 1.0f );
        return;
    default:
        super.onAnimationStart( animation );
owner.animating = true;

// Alpha drops to zero before the view is made visible, so it never shows at full opacity before
// fading in.
view.setAlpha( 0.0f );
view.setVisibility( View.VISIBLE );
        return;
    }
    }

    public FadeAnimationListener(EqualizerPanel owner,View view,int mode)
    {
        this.mode=mode;
        this.owner=owner;
        this.view=view;
    }


    public final int mode;
    public final EqualizerPanel owner;
    public final View view;
}
