/*
 * Supplies an object built from the owning RaltaTixController each time invoke runs, and kind
 * chooses which. Kind 0 gives a new VolumeBarViewModel and kind 1 a new VolumeRowViewModel. Kind 2
 * gives the PanelCallback fetched from the owner's volume dependencies. Any other kind gives a new
 * StoreInteractor around the PanelCallback held in the owner's color lazy.
 */
package app.volume;

import app.volume.animation.ServiceLocator;
import app.volume.panel.VolumeRowViewModel;
import kotlin.jvm.functions.Function0;
import views.PanelCallback;
import views.StoreInteractor;
import volume.bar.VolumeBarViewModel;

public final class ProviderFactory implements Function0<Object> {

    public final int kind;

    public final RaltaTixController owner;

    public ProviderFactory(RaltaTixController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
            {
                return new VolumeBarViewModel(this.owner);
            }
            case 1:
            {
                return new VolumeRowViewModel(this.owner);
            }
            case 2:
            {
                // Requires getVolDeps to return a ServiceLocator; the cast throws otherwise.
                return (PanelCallback) ((ServiceLocator) this.owner.getVolDeps()).getInstance(PanelCallback.class);
            }
            default:
            {
                return new StoreInteractor(null, (PanelCallback) this.owner.getColorLazy().getValue());
            }
        }
    }

}
