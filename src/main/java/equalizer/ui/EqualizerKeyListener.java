package equalizer.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 *  Key listener for the EQ seekbars.  Applies the slider values when an
 *  up or down key is released.
 */
public final class EqualizerKeyListener implements View.OnKeyListener
{
    public final EqualizerPanel equalizer;
    public EqualizerKeyListener(EqualizerPanel owner)
    {
        equalizer=owner;
    }
    @Override
    public final boolean onKey(View view,int keyCode,KeyEvent event)
    {if (event.getAction()==KeyEvent.ACTION_UP)
    {
        // Only the release of up or down applies the bands. Presses and other keys fall through
        // untouched.
        switch (keyCode)
        {case KeyEvent.KEYCODE_DPAD_UP:                 //  UP KEY
        case KeyEvent.KEYCODE_DPAD_DOWN:                // DOWN KEY
            Log.d( "d0","mEqControlBarKeyListener()" );
            Log.d( "d0","getEQArrayFromUI()" );
            final int bandCount=equalizer.bandCount;
            final int[] eqValues=new int[bandCount];
            final SeekBar[] bars=equalizer.eqSeekBars;
            if (bars!=null)
            {for (int band=0;band<bandCount;band++)
            {final ProgressBar bar=bars[band];
                // A missing bar leaves its band at 0 in the array sent on.
                if (bar!=null)
                {// Slider progress is offset by 10 from the EQ level
                    // Example: progress 13 gives level 3, and progress 0 gives -10.
                    eqValues[band]=bar.getProgress()-10;
                }
            }}
            equalizer.applyEffectEq( eqValues );
        }
    }
        // Returning false leaves the event unconsumed, so the seekbar still handles the key
        // itself.
        return false;
    }
}
