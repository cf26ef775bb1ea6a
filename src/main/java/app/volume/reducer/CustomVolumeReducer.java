/*
 * Turns volume panel actions into new panel states as one link in a chain of reducers. Some action
 * types are finished here. Others are adjusted here and then passed on, and any other type is
 * passed on untouched. App-volume data travels in an AppVolumeStore held as the panel state's
 * custom state. It is rebuilt from the previous store on each handled action and tagged with an
 * AppVolumeState naming what changed. Input values come from a VolumeSettingsStore carried as the
 * action's custom action. A platform version read once at construction switches some branches on
 * or off.
 */
package app.volume.reducer;

import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelReducerBase;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.audio.device.SpluginVersionUtil;

import app.graphics.ActiveAppFilter;

import java.util.Collection;
import java.util.HashMap;

import app.animation.VolumeRowConsumer;

import app.volume.animation.PanelFlag;
import app.volume.animation.AppVolumeKey;
import app.volume.animation.AppVolumeState;
import app.volume.animation.AppVolumeStringKey;
import app.volume.animation.AppVolumeStore;
import app.volume.animation.VolumeFlag;
import app.volume.animation.VolumeKey;
import app.volume.animation.VolumeStringKey;
import app.volume.animation.VolumeSettingsStore;

import collections.Maps;

public final class CustomVolumeReducer implements VolumePanelReducerBase {
    /**
     * Platform version copied from the version utility when the reducer is built. reduce compares
     * it against 1008 and 2000, so the same action can give different states on different
     * versions.
     */
    public final int sdkLevel;
    /**
     * Receives the action whenever reduce breaks out of its switch instead of returning. reduce
     * calls it without a null check, so it must be set.
     */
    public final VolumePanelReducerBase next;

    /**
     * sdk is dereferenced directly, so it must be non-null. The version is read once here and
     * never refreshed.
     */
    public CustomVolumeReducer(VolumePanelReducerBase next, SpluginVersionUtil sdk) {
        this.next = next;
        this.sdkLevel = sdk.version;
    }

    /**
     * Either returns a state built here, or returns what the next reducer makes of the same
     * action, given a state that may already have been updated here. Every new state comes from a
     * Builder seeded with the current state, so fields not set explicitly carry over unchanged.
     */
    @Override
    public final VolumePanelState reduce(VolumePanelAction action, VolumePanelState state) {
        // Fallback result: the unmodified incoming state marked not to dispatch. It is built on
        // every call, but only the inner default of the app-volume case returns it.
        VolumePanelState newState = new VolumePanelState.Builder(state).setStateType(VolumePanelState.StateType.STATE_NO_DISPATCH).build();

        // Cases are ordinals of the action type
        switch (action.getActionType().ordinal()) {
            // Opens the app-volume area from a settings snapshot: replaces the list, marks the app
            // area as showing, copies pin and sync values and collapses the function panel. It
            // then breaks, so the next reducer still handles the action, seeing the updated state.
            // A null settings store leaves the state untouched.
            case 1: {
                VolumeSettingsStore store = (VolumeSettingsStore) action.getCustomAction();
                if (store != null) {
                    // Seeded with the current state, so only the custom state differs in the
                    // result.
                    VolumePanelState.Builder builder = new VolumePanelState.Builder(state);
                    // Null until some branch has stored an app-volume store as the custom state;
                    // the cast requires that nothing else is stored there.
                    AppVolumeStore appvolumeStore = (AppVolumeStore) state.getCustomState();
                    // Defaults used only when there is no previous store: empty maps and the idle
                    // state. Note that list is not given a default here.
                    AppVolumeStore newAppvolumeStroe = new AppVolumeStore();
                    newAppvolumeStroe.intValues = new HashMap<AppVolumeKey, Integer>();
                    newAppvolumeStroe.booleanValues = new HashMap<PanelFlag, Boolean>();
                    newAppvolumeStroe.stringValues = Maps.newMap();
                    newAppvolumeStroe.state = AppVolumeState.STATE_IDLE;
                    // The previous store's map objects are reused rather than copied, so every put
                    // below also shows through the old store's maps. Its list and state are
                    // carried over too.
                    if (appvolumeStore != null) {
                        newAppvolumeStroe.list = appvolumeStore.list;
                        newAppvolumeStroe.state = appvolumeStore.state;
                        newAppvolumeStroe.booleanValues = appvolumeStore.booleanValues;
                        newAppvolumeStroe.intValues = appvolumeStore.intValues;
                        newAppvolumeStroe.stringValues = appvolumeStore.stringValues;
                    }
                    // The incoming list always wins, even when a previous store supplied one just
                    // above.
                    newAppvolumeStroe.list = store.list;
                    // The settings-store keys are read straight through. What a missing key
                    // returns depends on VolumeSettingsStore.
                    newAppvolumeStroe.booleanValues.put(PanelFlag.APP_SHOWING, true);
                    newAppvolumeStroe.stringValues.put(AppVolumeStringKey.PIN_APP_PACKAGE_NAME, store.getString(VolumeStringKey.PIN_APP_PACKAGE_NAME));
                    newAppvolumeStroe.intValues.put(AppVolumeKey.PIN_APP_DEVICE, store.getInt(VolumeKey.PIN_APP_DEVICE));
                    newAppvolumeStroe.booleanValues.put(PanelFlag.IS_MULTI_SOUND_BT, store.getBoolean(VolumeFlag.IS_MULTI_SOUND_BT));
                    newAppvolumeStroe.intValues.put(AppVolumeKey.AV_SYNC_LEVEL, store.getInt(VolumeKey.AV_SYNC_LEVEL));
                    // Reset to false each time the area opens, so the expand toggle in the
                    // app-volume case next flips it to true.
                    newAppvolumeStroe.booleanValues.put(PanelFlag.FUNCTION_PANEL_EXPANDED, false);
                    state = builder.setCustomState(newAppvolumeStroe).build();
                }
                break;
            }
            // Same rebuild as the case above, but only the list is taken from the settings store.
            // All flags and values carry over, and the action then goes on to the next reducer
            // with the new state.
            case 39:
            case 11: {
                VolumeSettingsStore store = (VolumeSettingsStore) action.getCustomAction();
                if (store != null) {
                    VolumePanelState.Builder builder = new VolumePanelState.Builder(state);
                    AppVolumeStore appvolumeStore = (AppVolumeStore) state.getCustomState();
                    AppVolumeStore newAppvolumeStroe = new AppVolumeStore();
                    newAppvolumeStroe.intValues = new HashMap<AppVolumeKey, Integer>();
                    newAppvolumeStroe.booleanValues = new HashMap<PanelFlag, Boolean>();
                    newAppvolumeStroe.stringValues = Maps.newMap();
                    newAppvolumeStroe.state = AppVolumeState.STATE_IDLE;
                    if (appvolumeStore != null) {
                        newAppvolumeStroe.list = appvolumeStore.list;
                        newAppvolumeStroe.state = appvolumeStore.state;
                        newAppvolumeStroe.booleanValues = appvolumeStore.booleanValues;
                        newAppvolumeStroe.intValues = appvolumeStore.intValues;
                        newAppvolumeStroe.stringValues = appvolumeStore.stringValues;
                    }
                    // Replaces the list while the shared maps and previous state tag stay as they
                    // were.
                    newAppvolumeStroe.list = store.list;
                    state = builder.setCustomState(newAppvolumeStroe).build();
                }
                break;
            }
            // Configuration changes. Every branch returns, so the next reducer never sees this
            // action type. Checks run in priority order: density or font, then orientation while
            // showing, then display type on newer versions, then UI mode, then nothing.
            case 22: {
                // Read only by the UI-mode branch below; the earlier branches return without
                // touching it.
                VolumeSettingsStore store = (VolumeSettingsStore) action.getCustomAction();

                // A density or font change sets the panel's CONFIGURATION_CHANGED flag and custom
                // type, and tags the app-volume store with STATE_CONFIGURATION_CHANGED.
                if (action.isEnabled(VolumePanelAction.BooleanStateKey.IS_DENSITY_OR_FONT_CHANGED)) {
                    VolumePanelState.Builder builder = new VolumePanelState
                            .Builder(state)
                            .setEnabled(VolumePanelState.BooleanStateKey.CONFIGURATION_CHANGED, true)
                            .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                    AppVolumeStore appVolumeStore = (AppVolumeStore) state.getCustomState();
                    // Same copy-from-previous pattern as the first case: the previous state tag is
                    // copied and then overwritten below.
                    AppVolumeStore newStore = new AppVolumeStore();
                    newStore.intValues = new HashMap();
                    newStore.booleanValues = new HashMap();
                    newStore.stringValues = Maps.newMap();
                    newStore.state = AppVolumeState.STATE_IDLE;
                    if (appVolumeStore != null) {
                        newStore.list = appVolumeStore.list;
                        newStore.state = appVolumeStore.state;
                        newStore.booleanValues = appVolumeStore.booleanValues;
                        newStore.intValues = appVolumeStore.intValues;
                        newStore.stringValues = appVolumeStore.stringValues;
                    }
                    // Set after the copy so it replaces whatever state the previous store held.
                    newStore.state = AppVolumeState.STATE_CONFIGURATION_CHANGED;
                    return builder.setCustomState(newStore).build();
                } else if (state.isEnabled(VolumePanelState.BooleanStateKey.SHOWING) &&
                        action.isEnabled(VolumePanelAction.BooleanStateKey.IS_ORIENTATION_CHANGED)) {
                    // An orientation change counts only while the panel is showing. The state type
                    // changes and animation is turned off. With the panel hidden, the action falls
                    // through to the next checks.
                    return new VolumePanelState
                            .Builder(state)
                            .setStateType(VolumePanelState.StateType.STATE_ORIENTATION_CHANGED)
                            .setEnabled(VolumePanelState.BooleanStateKey.WITH_ANIMATION, false)
                            .build();
                } else if (this.sdkLevel >= 1008 &&
                        action.isEnabled(VolumePanelAction.BooleanStateKey.IS_DISPLAY_TYPE_CHANGED)) {
                    // On version 1008 or above, a display-type change dismisses the panel without
                    // animation. Below 1008 this check is skipped and the UI-mode test runs.
                    return new VolumePanelState
                            .Builder(state)
                            .setStateType(VolumePanelState.StateType.STATE_DISMISS)
                            .setEnabled(VolumePanelState.BooleanStateKey.WITH_ANIMATION, false)
                            .build();
                } else if (store.getBoolean(VolumeFlag.IS_UI_MODE_CHANGED)) {
                    // A UI-mode change keeps all panel fields and reports itself only through the
                    // app-volume store state.
                    VolumePanelState.Builder builder = new VolumePanelState
                            .Builder(state)
                            .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                    AppVolumeStore appVolumeStore = (AppVolumeStore) state.getCustomState();
                    AppVolumeStore newStore = new AppVolumeStore();
                    newStore.intValues = new HashMap();
                    newStore.booleanValues = new HashMap();
                    newStore.stringValues = Maps.newMap();
                    newStore.state = AppVolumeState.STATE_IDLE;
                    if (appVolumeStore != null) {
                        newStore.list = appVolumeStore.list;
                        newStore.state = appVolumeStore.state;
                        newStore.booleanValues = appVolumeStore.booleanValues;
                        newStore.intValues = appVolumeStore.intValues;
                        newStore.stringValues = appVolumeStore.stringValues;
                    }
                    // Overwrites the copied previous tag, so consumers see only the UI-mode
                    // change.
                    newStore.state = AppVolumeState.STATE_UI_MODE_CHANGED;
                    return builder.setCustomState(newStore).build();
                } else {
                    // No recognised change: the incoming state comes back unchanged, marked not to
                    // dispatch.
                    return new VolumePanelState
                            .Builder(state)
                            .setStateType(VolumePanelState.StateType.STATE_NO_DISPATCH)
                            .build();
                }
            }
            // Clears the animating flag, then breaks so the next reducer handles the action with
            // the flag already off.
            case 31: {
                state = new VolumePanelState.Builder(state)
                        .setEnabled(VolumePanelState.BooleanStateKey.ANIMATING, false).build();
                break;
            }
            case 40: {
                // Returns at once with the panel-animation-finished type; the next reducer is not
                // called for this action.
                return new VolumePanelState
                        .Builder(state)
                        .setStateType(VolumePanelState.StateType.STATE_PANEL_ANIMATION_FINISHED)
                        .build();
            }
            case 38: {
                // At version 2000 or above the type is set and returned here. Below it, the break
                // passes the unmodified state to the next reducer.
                if (this.sdkLevel >= 2000) {
                    return new VolumePanelState
                            .Builder(state)
                            .setStateType(VolumePanelState.StateType.STATE_BACKGROUND_ANIMATION_FINISHED)
                            .build();
                }
                break;
            }
            case 37: {
                // Same version gate as the case above, here for the panel-height update type.
                if (this.sdkLevel >= 2000) {
                    return new VolumePanelState
                            .Builder(state)
                            .setStateType(VolumePanelState.StateType.STATE_UPDATE_PANEL_HEIGHT)
                            .build();
                }
                break;
            }
            // App-volume sub-actions, chosen by the settings store's action field. Each branch
            // rebuilds the store like the first case, sets the custom panel type, tags an
            // AppVolumeState and records its inputs. Every branch returns, the default included,
            // so this action type never reaches the next reducer.
            case 41: {
                // Must be non-null for this action type: the switch below reads its action field
                // without a check.
                VolumeSettingsStore store = (VolumeSettingsStore) action.getCustomAction();
                // Read once for all sub-actions. When it is null, each branch starts from the
                // empty-map defaults.
                AppVolumeStore appVolumeStore = (AppVolumeStore) state.getCustomState();
                switch (store.action) {
                    // Records which app's slider moved and to what value, tagging the store for a
                    // progress-bar update.
                    case ACTION_UPDATE_APP_PROGRESS_BAR:{
                        VolumePanelState.Builder builder = new VolumePanelState
                                .Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_UPDATE_APP_PROGRESS_BAR;
                        // UID and PROGRESS share the map with later sub-actions, so the last
                        // writer of each key wins.
                        newStore.intValues.put(AppVolumeKey.UID, store.getInt(VolumeKey.UID));
                        newStore.intValues.put(AppVolumeKey.PROGRESS, store.getInt(VolumeKey.PROGRESS));
                        return builder.setCustomState(newStore).build();
                    }
                    // Saves whether the app slider is being tracked, taken from the settings
                    // store's matching flag.
                    case ACTION_SET_APP_SLIDER_TRACKING: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_SET_APP_VOLUME_TRACKING;
                        newStore.booleanValues.put(PanelFlag.APP_VOLUME_TRACKING,
                                store.getBoolean(VolumeFlag.APP_VOLUME_TRACKING));
                        return builder.setCustomState(newStore).build();
                    }
                    // Touch down records only the uid; any earlier PROGRESS stays in the shared
                    // map.
                    case ACTION_APP_SLIDER_TOUCH_DOWN: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_APP_SEEKBAR_TOUCH_DOWN;
                        newStore.intValues.put(AppVolumeKey.UID, store.getInt(VolumeKey.UID));
                        return builder.setCustomState(newStore).build();
                    }
                    // Mirror of touch down with the touch-up tag; again only the uid is written.
                    case ACTION_APP_SLIDER_TOUCH_UP: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_APP_SEEKBAR_TOUCH_UP;
                        newStore.intValues.put(AppVolumeKey.UID, store.getInt(VolumeKey.UID));
                        return builder.setCustomState(newStore).build();
                    }
                    // Undoes the showing flag set by the first case and tags the store as removing
                    // the app-volume area.
                    case ACTION_REMOVE_APP_VOLUME_AREA: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_REMOVE_APP_VOLUME_AREA;
                        newStore.booleanValues.put(PanelFlag.APP_SHOWING, false);
                        return builder.setCustomState(newStore).build();
                    }
                    // Pin toggle. The four inputs are read first, because the row step below may
                    // run before the new store exists.
                    case ACTION_PIN_TOGGLE_BUTTON_CLICKED: {
                        int uid = store.getInt(VolumeKey.UID);
                        int outputDevice = store.getInt(VolumeKey.OUTPUT_DEVICE);
                        int pinDevice = store.getInt(VolumeKey.MAIN_OUTPUT_DEVICE);
                        String pinPackageName = store.getString(VolumeStringKey.PIN_APP_PACKAGE_NAME);

                        // Runs only when the app's current output differs from the main output.
                        // The first row in the current state's row list that passes the filter
                        // built with 20 is given to a VolumeRowConsumer along with this reducer
                        // and the list. If no row matches, nothing happens.
                        if (outputDevice != pinDevice) {
                            Collection list = state.getVolumeRowList();
                            list.stream().filter(new ActiveAppFilter(20)).findFirst().ifPresent(new VolumeRowConsumer(1, this, list));
                        }

                        // The new state is built from the incoming state after the row step, so
                        // any change made to the rows shows through the same collection.
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        // Stores all four click inputs together, so one state carries the uid,
                        // both devices and the package name.
                        newStore.state = AppVolumeState.STATE_PIN_TOGGLE_BUTTON_CLICKED;
                        newStore.intValues.put(AppVolumeKey.UID, uid);
                        newStore.intValues.put(AppVolumeKey.OUTPUT_DEVICE, outputDevice);
                        newStore.intValues.put(AppVolumeKey.MAIN_OUTPUT_DEVICE, pinDevice);
                        newStore.stringValues.put(AppVolumeStringKey.PIN_APP_PACKAGE_NAME, pinPackageName);
                        return builder.setCustomState(newStore).build();
                    }
                    // Mute-style toggle between zero and a remembered level, driven by the
                    // slider's current progress.
                    case ACTION_APP_VOLUME_ICON_CLICKED: {
                        int uid = store.getInt(VolumeKey.UID);
                        int progress = store.getInt(VolumeKey.PROGRESS);

                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_APP_VOLUME_ICON_CLICKED;
                        newStore.intValues.put(AppVolumeKey.UID, uid);
                        // A zero progress restores the audible level, and any other progress drops
                        // to zero. Example: progress 0 with audible level 5 gives PROGRESS 5;
                        // progress 7 gives PROGRESS 0.
                        newStore.intValues.put(
                                AppVolumeKey.PROGRESS,
                                (progress == 0) ? store.getInt(VolumeKey.AUDIBLE_LEVEL) : 0);
                        // Read again even though the ternary above already read it; the value
                        // stored depends only on progress.
                        int audibleLevel = store.getInt(VolumeKey.AUDIBLE_LEVEL);
                        // Keeps the level to come back to: progress 7 stores 7, while progress 0
                        // stores the audible level read above, for example 5.
                        newStore.intValues.put(
                                AppVolumeKey.AUDIBLE_LEVEL,
                                (progress == 0) ? audibleLevel : progress);
                        return builder.setCustomState(newStore).build();
                    }
                    // Records the panel's vertical position. The store tag is STATE_NO_DISPATCH
                    // while the panel type is custom, so the value is saved without an app-volume
                    // event of its own.
                    case ACTION_VOLUME_PANEL_Y_CHANGED: {
                        int posY = store.getInt(VolumeKey.VOLUME_PANEL_Y);

                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_NO_DISPATCH;
                        newStore.intValues.put(AppVolumeKey.VOLUME_PANEL_Y, posY);
                        return builder.setCustomState(newStore).build();
                    }
                    // Saves the progress-hint flag under the same no-dispatch tag as the position
                    // update above.
                    case ACTION_VOLUME_PANEL_PROGRESS_HINT: {
                        boolean isProgressHint = store.getBoolean(VolumeFlag.IS_PROGRESS_HINT);
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_NO_DISPATCH;
                        newStore.booleanValues.put(PanelFlag.IS_PROGRESS_HINT, isProgressHint);
                        return builder.setCustomState(newStore).build();
                    }
                    // Tag only: no values are read from the settings store, and the maps carry
                    // over unchanged.
                    case ACTION_ACTIVE_STREAM_CHANGED: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_ACTIVE_STREAM_CHANGED;
                        return builder.setCustomState(newStore).build();
                    }
                    // Saves the aligned value read from the settings store next to the
                    // aligned-changed tag.
                    case ACTION_VOLUME_ALIGNED_CHANGED: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_VOLUME_ALIGNED_CHANGED;
                        newStore.intValues.put(AppVolumeKey.VOLUME_ALIGNED, store.getInt(VolumeKey.VOLUME_ALIGNED));
                        return builder.setCustomState(newStore).build();
                    }
                    // Tag only, like the active-stream case; the settings store is not read.
                    case ACTION_SETTINGS_BUTTON_CLICKED: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_SETTINGS_BUTTON_CLICKED;
                        return builder.setCustomState(newStore).build();
                    }
                    // Saves the app-sound flag and then sets the no-dispatch tag. Both writes land
                    // in the new store, so their order does not matter here.
                    case ACTION_APP_SOUND_CHANGED: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.booleanValues.put(PanelFlag.SHOW_APP_SOUND, store.getBoolean(VolumeFlag.SHOW_APP_SOUND));
                        newStore.state = AppVolumeState.STATE_NO_DISPATCH;
                        return builder.setCustomState(newStore).build();
                    }
                    // Tag only, for the EQ button.
                    case ACTION_EQ_BUTTON_CLICKED: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_EQ_BUTTON_CLICKED;
                        return builder.setCustomState(newStore).build();
                    }
                    // Saves the AV sync visibility flag with the no-dispatch tag.
                    case ACTION_SHOW_AV_SYNC: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.booleanValues.put(PanelFlag.SHOW_AV_SYNC, store.getBoolean(VolumeFlag.SHOW_AV_SYNC));
                        newStore.state = AppVolumeState.STATE_NO_DISPATCH;
                        return builder.setCustomState(newStore).build();
                    }
                    // Saves both the sync address and the sync level. The level key is the same
                    // one the first case fills when the area opens, so this overwrites it.
                    case ACTION_CHANGE_AV_SYNC_ADDRESS: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.stringValues.put(AppVolumeStringKey.AV_SYNC_ADDRESS,
                                store.getString(VolumeStringKey.AV_SYNC_ADDRESS));
                        newStore.intValues.put(AppVolumeKey.AV_SYNC_LEVEL,
                                store.getInt(VolumeKey.AV_SYNC_LEVEL));
                        newStore.state = AppVolumeState.STATE_AV_SYNC_ADDRESS_CHANGED;
                        return builder.setCustomState(newStore).build();
                    }
                    // Records the main output device, the app uid and its current output device.
                    // These are the same keys the pin toggle writes, so the later action's values
                    // replace the earlier ones.
                    case ACTION_MAIN_OUTPUT_PATH_CHANGED: {
                        int pinDevice = store.getInt(VolumeKey.MAIN_OUTPUT_DEVICE);
                        int uid = store.getInt(VolumeKey.UID);
                        int device = store.getInt(VolumeKey.OUTPUT_DEVICE);
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_MAIN_OUTPUT_PATH_CHANGED;
                        newStore.intValues.put(AppVolumeKey.MAIN_OUTPUT_DEVICE, pinDevice);
                        newStore.intValues.put(AppVolumeKey.UID, uid);
                        newStore.intValues.put(AppVolumeKey.OUTPUT_DEVICE, device);
                        return builder.setCustomState(newStore).build();
                    }
                    // Writes PROGRESS, the same key as the progress-bar and icon branches, so it
                    // replaces the last slider value in the shared map.
                    case ACTION_UPDATE_PROGRESS_HINT: {
                        int progress = store.getInt(VolumeKey.PROGRESS);
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_MEDIA_VOLUME_HINT_UPDATE;
                        newStore.intValues.put(AppVolumeKey.PROGRESS, progress);
                        return builder.setCustomState(newStore).build();
                    }
                    case ACTION_EXPAND_FUNCTION_BUTTON_CLICKED:{
                        // Read before the put below. The map is shared with the previous store, so
                        // reading afterwards would return the new value. Without a previous store
                        // the flag counts as false and the defaults are used.
                        boolean wasExpandedFunctionPanel = appVolumeStore != null
                                && appVolumeStore.getBoolean(PanelFlag.FUNCTION_PANEL_EXPANDED);
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_EXPAND_FUNCTION_STATE_CHANGED;
                        // Example: a flag that was true, or a missing store, gives true only in
                        // the second case; true becomes false and false or absent becomes true.
                        newStore.booleanValues.put(PanelFlag.FUNCTION_PANEL_EXPANDED, !wasExpandedFunctionPanel);
                        return builder.setCustomState(newStore).build();
                    }
                    // Only the tag changes. FUNCTION_PANEL_EXPANDED keeps its value until the
                    // toggle or the first case sets it again.
                    case ACTION_DISMISS_EXPAND_FUNCTION: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_DISMISS_EXPAND_FUNCTION_PANEL;
                        return builder.setCustomState(newStore).build();
                    }
                    // Saves the toolbar visibility flag under the no-dispatch tag.
                    case ACTION_SHOW_TOOLBAR: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.booleanValues.put(PanelFlag.SHOW_TOOLBAR, store.getBoolean(VolumeFlag.SHOW_TOOLBAR));
                        newStore.state = AppVolumeState.STATE_NO_DISPATCH;
                        return builder.setCustomState(newStore).build();
                    }
                    // Saves the dual app volume flag. Here the tag is set before the put, with the
                    // same result as the reverse order.
                    case ACTION_DUAL_APP_VOLUME: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_NO_DISPATCH;
                        newStore.booleanValues.put(PanelFlag.DUAL_APP_VOLUME, store.getBoolean(VolumeFlag.DUAL_APP_VOLUME));
                        return builder.setCustomState(newStore).build();
                    }
                    // Same shape as the dual app volume case, for the music and call flag.
                    case ACTION_DUAL_MUSIC_CALL_VOLUME: {
                        VolumePanelState.Builder builder = new VolumePanelState.Builder(state)
                                .setStateType(VolumePanelState.StateType.STATE_CUSTOM);
                        AppVolumeStore newStore = new AppVolumeStore();
                        newStore.intValues = new HashMap();
                        newStore.booleanValues = new HashMap();
                        newStore.stringValues = Maps.newMap();
                        newStore.state = AppVolumeState.STATE_IDLE;
                        if (appVolumeStore != null) {
                            newStore.list = appVolumeStore.list;
                            newStore.state = appVolumeStore.state;
                            newStore.booleanValues = appVolumeStore.booleanValues;
                            newStore.intValues = appVolumeStore.intValues;
                            newStore.stringValues = appVolumeStore.stringValues;
                        }
                        newStore.state = AppVolumeState.STATE_NO_DISPATCH;
                        newStore.booleanValues.put(PanelFlag.DUAL_MUSIC_CALL_VOLUME, store.getBoolean(VolumeFlag.DUAL_MUSIC_CALL_VOLUME));
                        return builder.setCustomState(newStore).build();
                    }
                    // Sub-actions not listed return the no-dispatch copy of the original state,
                    // and the app-volume store is left as it was.
                    default:
                        return newState;
                }
            }
            // Action types not handled above reach the next reducer with the incoming state.
            default:
                break;
        }
        // Reached only after a break. Cases 1, 11, 39 and 31 may have replaced state here. Cases
        // 37 and 38 below version 2000, case 1, 11 or 39 with a null settings store, and all
        // unlisted types pass it unchanged.
        return this.next.reduce(action, state);
    }
}
