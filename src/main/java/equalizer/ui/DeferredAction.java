/*
 * Deferred panel update: mode 0 polls the Dolby state, and any other mode refreshes the switches,
 * buds state, and concert and tube switches, in that order.
 */
package equalizer.ui;

/**
 *  Runnable that performs one of two deferred EqualizerPanel updates,
 *  chosen by mode.
 */
 public final class DeferredAction implements Runnable
{
    @Override
    public final void run()
    {
        switch (mode)
        {case 0:
                owner.pollDolbyState();
        break;
        default:
                owner.updateSwitches();
            owner.refreshBudsState();
            owner.updateConcertAndTubeSwitches();
            break;
        }
    }
             public DeferredAction(EqualizerPanel owner,int mode)
             {this.mode=mode;
                 this.owner=owner;
             }

    public final int mode;
    public final EqualizerPanel owner;
}
