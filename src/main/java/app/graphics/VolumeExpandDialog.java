/*
 * Full-width expanded volume panel, shown as its own dialog window, that rebuilds its volume rows,
 * app-volume list and title from panel state pushed through onChanged. The constructor pulls its
 * collaborators from the DependencyHost, which it casts to ServiceLocator, then builds the window
 * and chooses one of two layouts from volumeAligned. Panel state events rebuild rows through
 * populateRows and bindMediaVolume, retitle the panel, hide or dismiss it, or open and close a
 * separate RaltaTixDialog function panel while rotating the function button. User actions go back
 * out as VolumePanelAction objects through actionHandler, whose callback is the same PanelCallback
 * given to the constructor.
 */
package app.graphics;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.util.Property;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.audio.AudioUtils;
import app.audio.device.BlurHelper;
import app.audio.device.ColorThemeWrapper;
import app.audio.device.FloatingFeatures;
import app.audio.device.MainHandlerKt;
import app.audio.device.PackageLookup;
import app.audio.device.SettingsHelper;
import app.audio.device.ThemeColor;
import app.context.DisplayContextWrapper;
import app.settings.Analytics;
import app.util.StringHelpers;
import app.volume.animation.AppVolumeKey;
import app.volume.animation.AppVolumeStore;
import app.volume.animation.AppVolumeStringKey;
import app.volume.animation.DependencyHost;
import app.volume.animation.PanelFlag;
import app.volume.animation.ServiceLocator;
import app.volume.animation.VolumeAction;
import app.volume.animation.VolumePanelAnimator;
import app.volume.animation.VolumeSettingsStore;
import app.volume.ui.DialogShowAnimator;
import app.raltatix.color.LayoutUtils;
import app.context.ViewFactory;
import volume.dialog.RaltaTixDialog;
import views.PanelCallback;
import views.StoreInteractor;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.raltatix.view.expand.appvolume.MediaVolumeContainerView;
import com.samsung.systemui.raltatix.view.expand.avsync.AvSyncRowView;
import com.samsung.systemui.raltatix.view.expand.toolbar.ToolbarRowView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import collections.Maps;

public final class VolumeExpandDialog extends Dialog implements VolumeObserver {

    /**
     * Evaluated once, when the class loads, from AudioUtils.isTablet(); nothing in this class
     * reads it, so callers decide whether to build the dialog.
     */
    public static final boolean ENABLED = AudioUtils.isTablet();

    /**
     * Must also be a ServiceLocator: the constructor casts it to look up the animator, blur,
     * settings, package and color helpers, and a different implementation fails there with a
     * ClassCastException.
     */
    public final DependencyHost stateManager;
    public final VolumePanelAnimator animator;
    public final BlurHelper volumeStore;
    public final SettingsHelper settingsStore;
    public final PackageLookup packageHelper;
    public final ColorThemeWrapper colorProvider;

    public final TextView titleView;

    /**
     * Starts as the same view as contentsView and is the group that populateRows fills and dismiss
     * empties; it is not final, so pointing it elsewhere changes which group receives rows.
     */
    public ViewGroup rowContainer;

    public final HorizontalScrollView scrollView;
    public final ViewGroup expandView;
    public final ViewGroup contentsView;
    public final ImageView blurView;

    /**
     * Dispatches every panel action this dialog sends (dismiss, touch, custom actions); its
     * callback is set to volumeController in the constructor, and onChanged unsubscribes it when
     * the panel is finished.
     */
    public final StoreInteractor actionHandler = new StoreInteractor(this, null);

    /**
     * Raw map keyed by stream type whose value is read as the title string; populateRows clears
     * it, and onChanged treats a missing key for the active stream as the cue to rebuild the rows.
     */
    public final HashMap streamTitles;

    public final MediaVolumeContainerView mediaVolumeView;

    /**
     * -1 means no active stream seen yet, so the first stream event always counts as a change.
     */
    public int lastActiveStream = -1;
    public final ImageButton functionButton;
    public final PanelCallback volumeController;
    public final Context panelContext;
    public final Context appContext;
    public final Context windowContext;
    public boolean pendingDismiss = false;
    public boolean autoDismiss = true;

    /**
     * Both device fields start at -1; onChanged uses the pair still being -1 to recognise the
     * first output-path event and skip the row rebuild for it.
     */
    public int lastMainOutputDevice = -1;
    public int lastOutputDevice = -1;
    /**
     * Fixed in the constructor's layout choice, but onChanged can change it later, which then
     * affects row order, the button rotation animation and the function panel.
     */
    public boolean volumeAligned;
    public final int displayFlags;

    /**
     * Stores the contexts and collaborators first, because the lookups, the window setup and the
     * layout inflation below all read these fields.
     */
    public VolumeExpandDialog(Context appContext, DisplayContextWrapper panelContext, Context windowContext, DependencyHost stateManager, PanelCallback volumeController, int displayFlags, boolean volumeAligned) {
        super(windowContext);
        this.streamTitles = new HashMap();

        this.volumeController = volumeController;
        this.actionHandler.callback = volumeController;
        this.stateManager = stateManager;
        this.panelContext = panelContext;
        this.appContext = appContext;
        this.windowContext = windowContext;
        this.volumeAligned = volumeAligned;

        // Resolved once here; each helper below is kept in a final field for the dialog's
        // lifetime.
        ServiceLocator serviceLoc = (ServiceLocator) this.stateManager;
        this.animator = (VolumePanelAnimator) serviceLoc.getInstance(VolumePanelAnimator.class);
        // The animator's own interactor is wired to the same callback before subscribe, so
        // anything it dispatches reaches the PanelCallback from the start.
        StoreInteractor lock = this.animator.lock;
        lock.callback = volumeController;
        lock.subscribe();

        Resources resources = this.panelContext.getResources();
        // The animator is given the panel context's resources, not those of the window context the
        // dialog was built with.
        this.animator.resources = resources;

        this.volumeStore = (BlurHelper) serviceLoc.getInstance(BlurHelper.class);
        this.settingsStore = (SettingsHelper) serviceLoc.getInstance(SettingsHelper.class);
        this.packageHelper = (PackageLookup) serviceLoc.getInstance(PackageLookup.class);
        this.colorProvider = (ColorThemeWrapper) serviceLoc.getInstance(ColorThemeWrapper.class);

        this.displayFlags = displayFlags;

        // Window setup has to come before setContentView below, since requestFeature is only
        // accepted before content is added; the background is a zero-colour ColorDrawable and the
        // window title is the class name.
        Window window = this.getWindow();
        window.requestFeature(1);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(2);
        window.addFlags(0x10C0128);
        this.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.type = 2020;
        layoutParams.format = -3;
        layoutParams.setTitle(VolumeExpandDialog.class.getSimpleName());
        layoutParams.windowAnimations = -1;
        window.setAttributes(layoutParams);

        // Inflated with the panel context, so its resources and theme supply the dimensions, while
        // the Dialog itself belongs to windowContext.
        View rootView = LayoutInflater.from(this.panelContext).inflate(R.layout.volume_star_expand_view, null);
        this.setContentView(rootView);

        this.titleView = this.findViewById(R.id.volume_title);
        this.titleView.setTextColor(this.colorProvider.getSystemColor(ThemeColor.ON_BACKGROUND));

        // rowContainer starts as the contents view found here; every other view lookup in this
        // constructor must find its id in the inflated layout.
        this.expandView = this.findViewById(R.id.volume_star_expand_view);
        this.contentsView = this.findViewById(R.id.volume_star_expand_view_contents);
        this.rowContainer = this.contentsView;
        this.scrollView = this.findViewById(R.id.volume_star_expand_scroll_view);
        this.blurView = this.findViewById(R.id.volume_star_expand_captured_blur);

        // Exactly one of the two app-volume containers is visible, and mediaVolumeView is the
        // media_volume_container_view inside the visible one, so both containers must hold a view
        // with that id.
        View leftAppVolumeContainer = this.findViewById(R.id.volume_star_left_app_volume_container);
        View appVolumeContainer = this.findViewById(R.id.volume_star_app_volume_container);
        if (this.volumeAligned) {
            leftAppVolumeContainer.setVisibility(View.GONE);
            appVolumeContainer.setVisibility(View.VISIBLE);
            this.mediaVolumeView = appVolumeContainer.findViewById(R.id.media_volume_container_view);
        } else {
            leftAppVolumeContainer.setVisibility(View.VISIBLE);
            appVolumeContainer.setVisibility(View.GONE);
            this.mediaVolumeView = leftAppVolumeContainer.findViewById(R.id.media_volume_container_view);
        }

        this.functionButton = this.findViewById(R.id.volume_star_expand_function_button);

        // Initial rotation matches the start angle of the onChanged rotation animation: 0 degrees
        // when aligned, -180 when not.
        this.functionButton.setImageTintList(
                this.colorProvider.getSystemColorStateList(ThemeColor.ON_PRIMARY));
        this.functionButton.setRotation(this.volumeAligned ? 0 : -180);

        // A StepPanelListener built with this dialog and mode 1 handles clicks on the function
        // button.
        StepPanelListener listener = new StepPanelListener(this, 1);
        this.functionButton.setOnClickListener(listener);

        // In the non-aligned layout the button moves to the end edge, vertically centred, with the
        // start margin removed and the option-button margin set at the end.
        if (!this.volumeAligned) {
            Resources r = this.panelContext.getResources();
            int margin = r.getDimensionPixelSize(
                    R.dimen.volume_expand_view_option_button_margin);

            FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams)
                    this.functionButton.getLayoutParams();
            buttonParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            buttonParams.setMarginStart(0);
            buttonParams.setMarginEnd(margin);
            this.functionButton.setLayoutParams(buttonParams);
        }

        View decorView = this.getWindow().getDecorView();
        // Accessibility events on the whole window go through a PanelAccessibilityDelegate bound
        // to this dialog.
        decorView.setAccessibilityDelegate(new PanelAccessibilityDelegate(this));

        // A local named animator that hides the field of the same name; it is a DialogShowAnimator
        // in mode 1, registered as the show listener so it runs each time the dialog is shown.
        DialogShowAnimator animator = new DialogShowAnimator(1, this);
        this.setOnShowListener(animator);
    }

    /**
     * Rebinds the app-volume view from scratch: old children are dropped, collaborators are
     * attached, then the subscription starts and apps are bound, so bindApps always runs with the
     * callback, palette, model and provider already set.
     */
    public final void bindMediaVolume(VolumePanelState state) {
        if (this.mediaVolumeView.getChildCount() > 0) {
            this.mediaVolumeView.removeAllViews();
        }

        // The media volume view is shown only while the panel state has EXPANDED enabled;
        // otherwise it is GONE but still bound.
        boolean isExpanded = state.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED);

        MediaVolumeContainerView mvcv = this.mediaVolumeView;
        mvcv.rowActions = this.volumeController;
        StoreInteractor lock = mvcv.volumeSubscription;
        // The subscription's callback is set before subscribe below, as the constructor does for
        // the animator's interactor.
        lock.callback = this.volumeController;
        mvcv.palette = this.colorProvider;
        mvcv.appVolumeModel = this.animator;
        mvcv.serviceProvider = this.stateManager;
        mvcv.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        mvcv.volumeSubscription.subscribe();

        this.mediaVolumeView.bindApps(state);
    }

    /**
     * Clears the rows and titles, keeps at most five primary rows, and sizes one spacing value so
     * that rows and gaps share the container width; only the leading Space view is added here, and
     * each kept row is then handed to a Check consumer built with that spacing.
     */
    public final void populateRows(VolumePanelState state) {
        this.rowContainer.removeAllViews();
        this.streamTitles.clear();

        // Primary rows pass ActiveAppFilter mode 0 and DependencyContainer mode 0; the secondary
        // list below uses mode 1 of both filters on the same source list.
        List filteredRows = (List) state.getVolumeRowList().stream()
                .filter(new ActiveAppFilter(0))
                .filter(new DependencyContainer(this, 0))
                .collect(Collectors.toList());

        // Clearing the subList view removes everything from index 5 on in filteredRows itself,
        // e.g. 7 matches become the first 5.
        if (filteredRows.size() > 5) {
            List sub = filteredRows.subList(5, filteredRows.size());
            sub.clear();
        }

        // Aligned layouts add rows in reverse order, after the cut to five, so the same five rows
        // appear back to front.
        if(this.volumeAligned)
            Collections.reverse(filteredRows);

        List secondaryRows = (List) state.getVolumeRowList().stream()
                .filter(new ActiveAppFilter(1))
                .filter(new DependencyContainer(this, 1))
                .collect(Collectors.toList());

        // The app count comes from the custom state's list only when SHOW_APP_SOUND is set and
        // that list is not null; otherwise it starts at 0.
        AppVolumeStore customState = (AppVolumeStore) state.getCustomState();
        int appCount = 0;
        if (customState.getBoolean(PanelFlag.SHOW_APP_SOUND)) {
            List list = customState.list;
            if (list != null) {
                appCount = list.size();
            }
        }

        appCount += secondaryRows.size();
        // The slot count is based on app entries plus secondary rows, capped at 5, not on
        // filteredRows; with nothing to count it is 0.
        int maxCount = Math.min(appCount, 5);

        ViewGroup.LayoutParams containerParams = this.contentsView.getLayoutParams();
        Context ctx = this.panelContext;
        int touchWidth = ctx.getResources().getDimensionPixelSize(R.dimen.volume_icon_touch_width);
        int padding = ctx.getResources().getDimensionPixelSize(R.dimen.volume_star_expand_side_padding) * 2;
        // Example: container width 1000, side padding 40 each side (80), touch width 100, maxCount
        // 3 gives 1000 - 80 - 300 = 620, so spacing = 620 / 4 = 155 px between and around the
        // icons.
        int contentWidth = containerParams.width - padding - touchWidth * maxCount;
        // Dividing by maxCount + 1 means a count of 0 still divides by 1; if containerParams.width
        // is negative, e.g. wrap or match constants, the spacing goes negative.
        int spacing = contentWidth / (maxCount + 1);

        ViewGroup container = this.rowContainer;
        // Each gap is spacing wide with a height of -2, which LinearLayout.LayoutParams takes as
        // wrap content.
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(spacing, -2);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View spaceView = (Space) inflater.inflate(R.layout.volume_row_space, null);
        spaceView.setLayoutParams(spaceParams);
        container.addView(spaceView);

        filteredRows.forEach(new Check(this, state, spacing, 0));
    }

    /**
     * Looks up the title for a stream and writes it only when the text differs, so repeated events
     * for the same stream do not reset the view.
     */
    public final void updateTitle(int streamType) {
        // Stream 21 shares the title stored for stream 3, so both show the same text.
        if (streamType == 21) {
            streamType = 3;
        }

        // A stream with no entry yields null, which then replaces the title text.
        String title = (String) this.streamTitles.get(streamType);
        boolean needsUpdate = !this.titleView.getText().equals(title);

        if (needsUpdate) {
            this.titleView.setText(title);
        }

    }

    /**
     * Closes the window first, then empties the row container and dispatches a dismiss-panel
     * action, so every dismissal, whether from onChanged or outside, is reported through
     * actionHandler.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        this.rowContainer.removeAllViews();

        VolumePanelAction sendAction = new VolumePanelAction.Builder(
                VolumePanelAction.ActionType.ACTION_DISMISS_VOLUME_PANEL).build();

        actionHandler.dispatch(sendAction, true);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        VolumePanelAction.Builder actionBuilder = new VolumePanelAction.Builder(
                VolumePanelAction.ActionType.ACTION_TOUCH_PANEL);
        VolumePanelAction.BooleanStateKey stateKey =
                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE;
        StringHelpers.setBooleanStateAndReport(actionBuilder, stateKey, true, actionHandler, false);

        int eventType = event.getAction();
        VolumePanelAction.Builder outsideBuilder;
        // Events with action code 4 are not passed to the views; they send an extra touch-outside
        // action and are consumed by returning true, while all other events reach the normal
        // dialog dispatch.
        if (eventType != 4) {
            return super.dispatchTouchEvent(event);
        } else {
            outsideBuilder = new VolumePanelAction.Builder(
                    VolumePanelAction.ActionType.ACTION_TOUCH_OUTSIDE);
            StringHelpers.setBooleanStateAndReport(outsideBuilder, stateKey, true, actionHandler, false);
        }

        return true;
    }

    @Override
    public final void onChanged(Object stateObj) {
        VolumePanelState state = (VolumePanelState) stateObj;
        // cases are ordinals of VolumePanelState's state type
        switch (state.getStateType().ordinal()) {
            case 4: {
                int activeStream = state.getIntegerValue(
                        VolumePanelState.IntegerStateKey.ACTIVE_STREAM);

                // Stream 21 and a repeat of the last stream skip the rebuild; a new stream
                // rebuilds rows and app volume only when streamTitles has no entry for it, then
                // the title is refreshed in every case.
                if (activeStream != 21 && activeStream != this.lastActiveStream) {
                    this.lastActiveStream = activeStream;
                    if (!this.streamTitles.containsKey(activeStream)) {
                        this.populateRows(state);
                        this.bindMediaVolume(state);
                    }
                }

                this.updateTitle(activeStream);
                return;
            }
            case 49: {
                int streamType = state.getIntegerValue(
                        VolumePanelState.IntegerStateKey.STREAM);
                this.updateTitle(streamType);
                return;
            }
            // This state type always shows the title stored for stream 20.
            case 14:
                this.updateTitle(20);
                return;
            case 42:
            case 44:
            case 45:
            case 46:
            case 47:
            case 27:
            case 3:
            case 2:
                // These types run the animator's hide on the decor view only while the dialog is
                // showing and the state is not already animating, passing DelayedAction callbacks
                // in modes 2 and 3.
                if (this.isShowing() && !state.isEnabled(
                        VolumePanelState.BooleanStateKey.ANIMATING)) {
                    VolumePanelAnimator windowAnimator = this.animator;
                    Window window = this.getWindow();
                    View decorView = window.getDecorView();
                    DelayedAction secondListener = new DelayedAction(this, 2);
                    DelayedAction secondaryListener = new DelayedAction(this, 3);
                    windowAnimator.hide(decorView, secondListener, secondaryListener);
                    return;
                } else {
                    return;
                }
            // These types dismiss the dialog only if it is showing; the actionHandler subscription
            // is left in place.
            case 39:
            case 43:
            case 33:
                if (this.isShowing()) {
                    this.dismiss();
                    return;
                }
                return;
            // Dismissal runs before the unsubscribe, so the dismiss action from dismiss() is sent
            // through actionHandler before it is unsubscribed.
            case 28:
                if (this.isShowing()) {
                    this.dismiss();
                }

                this.actionHandler.unsubscribe();
                return;
            case 35: {
                // Custom state carries its own sub-state, which selects the app-volume reactions
                // below.
                AppVolumeStore appState = (AppVolumeStore) state.getCustomState();

                switch (appState.state) {
                    case STATE_MAIN_OUTPUT_PATH_CHANGED: {
                        // Only the very first output-path event, with both device fields still -1,
                        // just records the devices; e.g. (-1, -1) then (2, 5) skips the rebuild,
                        // while a later (2, 5) then (2, 7) rebuilds the rows.
                        boolean isInitialDevice = (this.lastMainOutputDevice
                                == -1) && (this.lastOutputDevice == -1);

                        this.lastMainOutputDevice = appState.getInt(AppVolumeKey.MAIN_OUTPUT_DEVICE);
                        this.lastOutputDevice = appState.getInt(AppVolumeKey.OUTPUT_DEVICE);

                        if (!isInitialDevice) {
                            this.populateRows(state);
                            if (this.volumeAligned) {
                                // In the aligned layout a DelayedAction in mode 1 is posted 100 ms
                                // after the rebuild rather than run at once.
                                DelayedAction delayedAction = new DelayedAction(this, 1);
                                MainHandlerKt.postDelayed2(delayedAction, 100L);
                            }
                        }

                        return;
                    }
                    case STATE_ACTIVE_STREAM_CHANGED:
                        this.populateRows(state);
                        return;
                    case STATE_VOLUME_ALIGNED_CHANGED:
                        // A VOLUME_ALIGNED value of 0 means aligned and any other value means not;
                        // only the field changes here, and the constructor's container and button
                        // layout are not redone.
                        this.volumeAligned = appState.getInt(AppVolumeKey.VOLUME_ALIGNED) == 0;
                        return;
                    case STATE_APP_SEEKBAR_TOUCH_DOWN: {
                        // The uid is resolved to a package name and then to the application label,
                        // which becomes the panel title.
                        int uid = appState.getInt(AppVolumeKey.UID);

                        PackageLookup lookup = this.packageHelper;
                        String packageName = lookup.packageManager.getNameForUid(uid);

                        String displayName = null;
                        try {
                            ApplicationInfo info = lookup.packageManager.getApplicationInfo(packageName, 0);
                            PackageManager pm = lookup.packageManager;
                            CharSequence labelCs = pm.getApplicationLabel(info);
                            displayName = labelCs.toString();
                        } catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                        }

                        this.titleView.setText(displayName);
                        break;
                    }
                    case STATE_EXPAND_FUNCTION_STATE_CHANGED: {
                        // When expanded, a RaltaTixDialog function panel is built and positioned
                        // next to this window; when collapsed, a custom dismiss action is
                        // dispatched instead. The button rotation animation afterwards runs in
                        // both cases.
                        boolean expanded = appState.getBoolean(PanelFlag.FUNCTION_PANEL_EXPANDED);

                        if (expanded) {
                            int[] decorViewLocation = new int[2];
                            Window window = this.getWindow();
                            View decorView = window.getDecorView();
                            // The new panel gets the current on-screen Y position of this dialog's
                            // window.
                            decorView.getLocationOnScreen(decorViewLocation);

                            boolean volumeAligned = this.volumeAligned;
                            int yPos = decorViewLocation[1];
                            Context context = this.appContext;
                            DependencyHost host = this.stateManager;
                            PanelCallback callback = this.volumeController;
                            int displayFlags = this.displayFlags;

                            RaltaTixDialog starDialog = new RaltaTixDialog(context, host,
                                    callback, displayFlags, volumeAligned, yPos);
                            Context panelContext = starDialog.context;
                            Resources rs = panelContext.getResources();
                            int orientation = rs.getConfiguration().orientation;
                            // the function panel is only laid out and shown in landscape
                            if (orientation == 2) {
                                // Despite its name, windowHeight holds the display width in
                                // pixels, and screenHeight holds the display height.
                                int windowHeight = panelContext.getResources().getDisplayMetrics().widthPixels;
                                int screenHeight = panelContext.getResources().getDisplayMetrics().heightPixels;
                                int widestHeight = panelContext.getResources()
                                        .getDimensionPixelSize(R.dimen.volume_star_screen_width_threshold);
                                boolean widest = screenHeight > widestHeight;
                                boolean hasNavBar = starDialog.motionController.isNavigationBarVisible();
                                boolean layoutThreshold = RaltaTixDialog.DEBUG;
                                // The navigation bar height is added to screenHeight when
                                // RaltaTixDialog.DEBUG is set, the height passes the width
                                // threshold, or the bar is visible, and only if the platform dimen
                                // identifier resolves to a positive id.
                                if (layoutThreshold || widest || hasNavBar) {
                                    Context baseContext = starDialog.baseContext;
                                    Resources brs = baseContext.getResources();
                                    int navResId = brs.getIdentifier("navigation_bar_height", "dimen", "android");
                                    if (navResId > 0) {
                                        int navBarHeight = baseContext.getResources()
                                                .getDimensionPixelSize(navResId);
                                        screenHeight += navBarHeight;
                                    }
                                }

                                int minPadding = panelContext.getResources()
                                        .getDimensionPixelSize(R.dimen.volume_star_expand_horizontal_padding_min);
                                int windowWidth = panelContext.getResources()
                                        .getDimensionPixelSize(R.dimen.volume_star_expand_width);
                                View contentView = starDialog.contentsView;
                                ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
                                // LayoutUtils.computeInnerSize sets the content width from the
                                // display sizes, the minimum padding and the configured expand
                                // width.
                                contentParams.width = LayoutUtils.computeInnerSize(windowHeight, screenHeight,
                                        minPadding, windowWidth, true, widest, layoutThreshold);
                                int paddingX = panelContext.getResources()
                                        .getDimensionPixelSize(R.dimen.volume_star_expand_horizontal_padding);
                                int paddingY = panelContext.getResources()
                                        .getDimensionPixelSize(R.dimen.volume_star_expand_vertical_padding);
                                // The background height is built up from zero: the AV sync height
                                // is added when SHOW_AV_SYNC is set and the toolbar height when
                                // SHOW_TOOLBAR is set, so with neither flag it stays 0.
                                int height = 0;

                                AppVolumeStore panelState = (AppVolumeStore) state.getCustomState();
                                if (panelState.getBoolean(PanelFlag.SHOW_AV_SYNC)) {
                                    int avSyncHeight = panelContext.getResources()
                                            .getDimensionPixelSize(R.dimen.volume_star_av_sync_height);
                                    height += avSyncHeight;
                                }

                                if (panelState.getBoolean(PanelFlag.SHOW_TOOLBAR)) {
                                    int toolbarHeight = panelContext.getResources()
                                            .getDimensionPixelSize(R.dimen.volume_star_toolbar_height);
                                    height += toolbarHeight;
                                }

                                // The taller message variant of the expand height is used whenever
                                // ZEN_MODE or ALL_SOUND_OFF is enabled; it feeds only the vertical
                                // padding below.
                                int defaultHeight = !state.isEnabled(
                                        VolumePanelState.BooleanStateKey.ZEN_MODE)
                                        && !state.isEnabled(VolumePanelState.BooleanStateKey.ALL_SOUND_OFF)
                                        ? panelContext.getResources().getDimensionPixelSize(R.dimen.volume_star_expand_height)
                                        : panelContext.getResources()
                                                .getDimensionPixelSize(R.dimen.volume_star_expand_height_with_msg);
                                // computePaddingPair returns the top padding as first and the
                                // bottom padding as second; horizontal padding is the fixed
                                // dimension on both sides.
                                Pair<Integer, Integer> paddingPair = LayoutUtils
                                        .computePaddingPair(screenHeight, paddingY, defaultHeight, true,
                                                layoutThreshold, widest);
                                int paddingTop = (Integer) paddingPair.first;
                                int paddingBottom = (Integer) paddingPair.second;
                                View rootView;
                                rootView = starDialog.rootView;
                                rootView.setPadding(paddingX, paddingTop, paddingX, paddingBottom);
                                // The background takes the computed content width along with the
                                // summed height of the enabled rows.
                                int clampedHeight = contentParams.width;
                                ViewGroup backgroundView = starDialog.findViewById(R.id.volume_star_expand_function_view_background);
                                ViewGroup.LayoutParams backgroundParams = backgroundView.getLayoutParams();
                                ViewGroup strokeView = starDialog.findViewById(
                                        R.id.volume_star_expand_function_view_background_stroke);
                                backgroundParams.width = clampedHeight;
                                backgroundParams.height = height;
                                // With blur support the blur drawable is used and the stroke is
                                // hidden when uiMode has the 0x20 bit set; without it the plain
                                // drawable is used and the stroke is always hidden.
                                if (FloatingFeatures.blurSupported) {
                                    backgroundView.setBackground(panelContext.getDrawable(
                                            R.drawable.volume_star_expand_bg_blur));
                                    int uiMode = panelContext.getResources().getConfiguration().uiMode;
                                    int strokeVisibility = (uiMode & 0x20) > 0 ? View.GONE : View.VISIBLE;
                                    strokeView.setVisibility(strokeVisibility);
                                } else {
                                    backgroundView.setBackground(panelContext.getDrawable(
                                            R.drawable.volume_star_expand_bg));
                                    strokeView.setVisibility(View.GONE);
                                }

                                // The root view gets a SharedTouchListener in mode 4 bound to the
                                // new panel, and the content view gets its own VolumeTouchListener
                                // in mode 1.
                                View.OnTouchListener innerTouchListener = new androidx.picker.features.composable.widget.SharedTouchListener(4, starDialog);
                                rootView.setOnTouchListener(innerTouchListener);
                                View.OnTouchListener touchListener = new VolumeTouchListener(1);
                                contentView.setOnTouchListener(touchListener);

                                int paddingWidth = contentParams.width;
                                WindowManager.LayoutParams windowAttrs = starDialog.getWindow().getAttributes();
                                boolean dismissOnTouch = starDialog.dismissOnTouch;
                                int panelType = starDialog.panelType;
                                boolean isLandscape = false;
                                // A panelType of 0 never counts as landscape here; otherwise the
                                // display rotation must equal 3 when dismissOnTouch is set, or 1
                                // when it is not.
                                if (panelType != 0) {
                                    Display display = panelContext.getDisplay();
                                    int rotation = display.getRotation();
                                    int expectedRotation = dismissOnTouch ? 3 : 1;
                                    if (rotation == expectedRotation) {
                                        isLandscape = true;
                                    }
                                }

                                // Horizontal gravity depends on dismissOnTouch and is combined
                                // with 48 for the vertical part.
                                int gravity = dismissOnTouch ? 5 : 3;
                                windowAttrs.gravity = 48 | gravity;
                                int extraTouchX = isLandscape ? panelType : 0;
                                int extraClickX = panelContext.getResources()
                                        .getDimensionPixelSize(R.dimen.volume_star_expand_function_horizontal_margin);
                                // Example: content width 400, margin 24 and panelType 60 on a
                                // matching rotation give x = 484; on any other rotation x = 424.
                                windowAttrs.x = paddingWidth + extraClickX + extraTouchX;
                                // The window's Y offset is taken from the panel's showDelay field.
                                int extraTouchY = starDialog.showDelay;
                                windowAttrs.y = extraTouchY;
                                decorView = starDialog.getWindow().getDecorView();
                                // The decor view starts fully transparent at 95 percent scale in
                                // both axes before show.
                                decorView.setAlpha(0.0F);
                                View scaleViewX = starDialog.getWindow().getDecorView();
                                scaleViewX.setScaleX(0.95F);
                                View scaleViewY = starDialog.getWindow().getDecorView();
                                scaleViewY.setScaleY(0.95F);
                                boolean isA11yStream = state.isEnabled(
                                        VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM);

                                if (isA11yStream) {
                                    WindowManager.LayoutParams flags = starDialog.getWindow().getAttributes();
                                    // Clears one bit of the window flags when SHOW_A11Y_STREAM is
                                    // enabled, and writes the attributes back so the change takes
                                    // effect.
                                    flags.flags &= -9;
                                    starDialog.getWindow().setAttributes(flags);
                                }

                                // The custom state is read again for each block; AV sync
                                // visibility, address and level bind the AV sync row, and the
                                // toolbar is bound with the full panel state.
                                AppVolumeStore avState = (AppVolumeStore) state.getCustomState();
                                boolean avSyncEnabled = avState.getBoolean(PanelFlag.SHOW_AV_SYNC);
                                ViewGroup avSyncView = starDialog.findViewById(R.id.volume_star_expand_function_av_sync_container);
                                int avSyncVisibility = avSyncEnabled ? View.VISIBLE : View.GONE;
                                avSyncView.setVisibility(avSyncVisibility);
                                String avSyncAddress = avState.getString(AppVolumeStringKey.AV_SYNC_ADDRESS);
                                int avSyncValue = avState.getInt(AppVolumeKey.AV_SYNC_LEVEL);
                                AvSyncRowView rowView = starDialog.findViewById(R.id.volume_star_av_sync_view);
                                Context baseContext = starDialog.baseContext;
                                PanelCallback panelModel = starDialog.panelModel;
                                ServiceLocator container = starDialog.container;
                                rowView.bind(starDialog.context, baseContext, container, avSyncAddress, avSyncValue, panelModel);
                                AppVolumeStore toolbarState = (AppVolumeStore) state.getCustomState();
                                boolean toolbarEnabled = toolbarState.getBoolean(PanelFlag.SHOW_TOOLBAR);
                                ViewGroup toolbarContainer = starDialog.findViewById(R.id.volume_star_expand_toolbar_container);
                                int toolbarVisibility = toolbarEnabled ? View.VISIBLE : View.GONE;
                                toolbarContainer.setVisibility(toolbarVisibility);
                                ToolbarRowView toolbarView = starDialog.findViewById(R.id.volume_star_toolbar_view);
                                baseContext = starDialog.baseContext;
                                panelModel = starDialog.panelModel;
                                toolbarView.bind(starDialog.context, baseContext, container, state, panelModel);
                                AppVolumeStore dividerState = (AppVolumeStore) state.getCustomState();
                                boolean avSyncEnabled2 = dividerState.getBoolean(PanelFlag.SHOW_AV_SYNC);
                                boolean toolbarEnabled2 = dividerState.getBoolean(PanelFlag.SHOW_TOOLBAR);
                                // The divider appears only when both the AV sync and toolbar
                                // sections are visible.
                                boolean bothEnabled = avSyncEnabled2 && toolbarEnabled2;
                                ViewGroup dividerView = starDialog.findViewById(R.id.volume_star_expand_function_divide);
                                int dividerVisibility = bothEnabled ? View.VISIBLE : View.GONE;
                                dividerView.setVisibility(dividerVisibility);
                                // The panel is shown before its actionObserver subscribes; outside
                                // landscape the dialog built above is never shown or subscribed.
                                starDialog.show();
                                StoreInteractor starActionObserver = starDialog.actionObserver;
                                starActionObserver.subscribe();
                            }
                        } else {
                            // Closing sends a custom action with ACTION_DISMISS_EXPAND_FUNCTION
                            // and a VolumeSettingsStore whose int, boolean and string maps are
                            // empty.
                            VolumePanelAction.ActionType type = VolumePanelAction.ActionType.ACTION_CUSTOM;
                            VolumePanelAction.Builder builder = new VolumePanelAction.Builder(type);
                            VolumeAction volumeAction = VolumeAction.ACTION_DISMISS_EXPAND_FUNCTION;
                            VolumeSettingsStore settingsStore = new VolumeSettingsStore();

                            HashMap intValues = new HashMap();
                            settingsStore.intValues = intValues;

                            HashMap booleanValues = new HashMap();
                            settingsStore.booleanValues = booleanValues;

                            settingsStore.stringValues = Maps.newMap();

                            HashMap resolvedValues = new HashMap();
                            settingsStore.action = volumeAction;

                            builder = builder.setCustomAction(settingsStore);
                            VolumePanelAction action = builder.build();
                            actionHandler.dispatch(action, true);
                        }

                        boolean volumeAligned = this.volumeAligned;
                        // The button turns between 0 and -180 degrees: aligned goes 0 to -180 on
                        // expand and back on collapse, non-aligned goes -180 to 0 on expand and
                        // back, matching the constructor's starting angle.
                        float startRotation = volumeAligned ? 0.0F : -180.0F;
                        float endRotation = volumeAligned ? -180.0F : 0.0F;
                        Property rotation;
                        float startValue = expanded ? startRotation : endRotation;
                        float endValue = expanded ? endRotation : startRotation;
                        rotation = View.ROTATION;

                        float[] rotationValues = new float[]{startValue, endValue};
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this.functionButton, rotation, rotationValues);
                        // The turn lasts 800 ms and uses the panel animator's emphasized
                        // interpolator.
                        animator.setDuration(800L);
                        TimeInterpolator interpolator = VolumePanelAnimator.EMPHASIZED_INTERPOLATOR;
                        animator.setInterpolator(interpolator);
                        animator.start();
                        return;
                    }
                    // Like the output-path change, but with no first-event check: devices are
                    // always stored, rows always rebuilt, and the aligned-layout delayed action
                    // always posted.
                    case STATE_PIN_TOGGLE_BUTTON_CLICKED:
                        this.lastMainOutputDevice = appState.getInt(AppVolumeKey.MAIN_OUTPUT_DEVICE);
                        this.lastOutputDevice = appState.getInt(AppVolumeKey.OUTPUT_DEVICE);
                        this.populateRows(state);
                        if (this.volumeAligned) {
                            DelayedAction delayedAction = new DelayedAction(this, 1);
                            MainHandlerKt.postDelayed2(delayedAction, 100L);
                        }
                        break;
                }

            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Analytics.log(new ViewFactory(14, "SATP200"));
    }

}
