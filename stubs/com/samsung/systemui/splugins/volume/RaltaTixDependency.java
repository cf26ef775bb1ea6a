// Stand-in for what the host (SystemUI) hands the volume-panel plug-in in init(): its volume
// panel, its infrastructure mediator, and its panel reducer, which the plug-in's store runs after
// its own reducer.
package com.samsung.systemui.splugins.volume;

public interface RaltaTixDependency {
    ExtendableVolumePanel getVolumePanel();

    VolumeInfraMediator getInfraMediator();

    VolumePanelReducerBase getVolumePanelReducer();
}
