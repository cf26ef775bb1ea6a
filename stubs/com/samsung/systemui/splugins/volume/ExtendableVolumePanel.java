// Stand-in for the host's (SystemUI) volume panel as a plug-in sees it: the plug-in reads its
// current state and puts its own store in place of the panel's (state observable and action
// observer), and later gives the panel its default store back.
package com.samsung.systemui.splugins.volume;

public interface ExtendableVolumePanel {
    VolumePanelState getVolumePanelCurrentState();

    void setStateObservable(VolumeObservable<VolumePanelState> observable);

    void setActionObserver(VolumeObserver<VolumePanelAction> observer);

    void restoreToDefaultStore();

    void recreateVolumePanelForNewConfig();
}
