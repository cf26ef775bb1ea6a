/*
 * A volume panel dialog that takes its dependencies from a ServiceLocator and reacts to
 * VolumePanelState updates in onChanged. The constructor wires panelModel into actionObserver and
 * into the animator's lock interactor, sets up the window before setContentView, and installs the
 * accessibility delegate and show listener. Touches report panel actions through actionObserver.
 * States that call for hiding run VolumePanelAnimator.hide with DialogAction callbacks.
 */
package volume.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.volume.ui.DialogShowAnimator;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.audio.AudioUtils;
import app.audio.device.BlurHelper;
import app.audio.device.SettingsHelper;
import app.util.StringHelpers;
import app.volume.animation.AppVolumeStore;
import app.volume.animation.DependencyHost;
import app.volume.animation.ServiceLocator;
import app.volume.animation.VolumePanelAnimator;
import views.PanelCallback;
import views.StoreInteractor;

/**
 * <p>
 * 볼륨 스타 확장 기능 패널 다이얼로그 입니다.
 * <p>
 */
public final class RaltaTixDialog extends Dialog implements VolumeObserver {

    /**
     * Set once when the class loads, from AudioUtils.isTablet().
     */
    public static final boolean DEBUG = AudioUtils.isTablet();
    public final int showDelay;
    public final boolean dismissOnTouch;
    public final BlurHelper effectRenderer;
    public final SettingsHelper motionController;
    public final VolumePanelAnimator panelController;
    /**
     * Created with this dialog and a null second argument; the constructor sets its callback to
     * panelModel, and dismiss unsubscribes it.
     */
    public final StoreInteractor actionObserver = new StoreInteractor(this, null);
    public final ServiceLocator container;
    public final Context context;
    public final Context baseContext;
    public final PanelCallback panelModel;
    public final int panelType;
    public final ViewGroup rootView;
    public final ViewGroup contentsView;
    /**
     * The image view that DialogAction blurs, tints or un-blurs through effectRenderer.
     */
    public final ImageView blurView;

    public RaltaTixDialog(Context context, DependencyHost container, PanelCallback volumePanelState, int panelType, boolean dismissOnTouch, int showDelay) {
        // The Dialog is built on the container's Context, while the context argument is kept only
        // as baseContext; container must be a ServiceLocator, or the cast throws
        // ClassCastException.
        super((Context) ((ServiceLocator) container).getInstance(Context.class));
        this.container = (ServiceLocator) container;
        this.context = (Context) this.container.getInstance(Context.class);
        this.baseContext = context;
        this.panelModel = volumePanelState;
        actionObserver.callback = panelModel;
        this.panelController = (VolumePanelAnimator) this.container.getInstance(VolumePanelAnimator.class);
        Resources resources = this.context.getResources();
        // The animator's lock interactor gets the same panelModel callback before subscribe() is
        // called on it.
        StoreInteractor interactor = this.panelController.lock;
        interactor.callback = panelModel;
        interactor.subscribe();
        this.panelController.resources = resources;
        this.effectRenderer = (BlurHelper) this.container.getInstance(BlurHelper.class);
        this.motionController = (SettingsHelper) this.container.getInstance(SettingsHelper.class);
        this.panelType = panelType;
        this.dismissOnTouch = dismissOnTouch;
        this.showDelay = showDelay;
        // Window features must be requested before the setContentView call below, or Android
        // throws; the flags and attributes are also applied before the content is inflated.
        Window window = getWindow();
        window.requestFeature(1);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(2);
        window.addFlags(17563944);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParameter = window.getAttributes();
        layoutParameter.type = 2020;
        layoutParameter.format = -3;
        layoutParameter.setTitle(RaltaTixDialog.class.getSimpleName());
        layoutParameter.windowAnimations = -1;
        window.setAttributes(layoutParameter);
        setContentView(R.layout.volume_star_expand_function_view);
        this.rootView = (ViewGroup) findViewById(R.id.volume_star_expand_function_view);
        this.contentsView = (ViewGroup) findViewById(R.id.volume_star_expand_function_view_contents);
        this.blurView = (ImageView) findViewById(R.id.volume_star_expand_function_captured_blur);
        getWindow().getDecorView().setAccessibilityDelegate(new DialogAccessibilityDelegate(this));
        setOnShowListener(new DialogShowAnimator(2, this));
    }

    @Override
    public final void dismiss() {
        // The window is dismissed first, then actionObserver is unsubscribed; the ordinal 28 case
        // in onChanged calls this without checking isShowing.
        super.dismiss();
        actionObserver.unsubscribe();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Every dispatched touch event, moves included, reports ACTION_TOUCH_PANEL flagged
        // FROM_OUTSIDE before normal dispatch; the last argument is false here, while the
        // accessibility report passes true.
        StringHelpers.setBooleanStateAndReport(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_TOUCH_PANEL), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, actionObserver, false);
        return super.dispatchTouchEvent(event);
    }


    /**
     * This method will be called when the VolumePanel's {@link VolumePanelState} wants to be updated.
     *
     * @param value VolumePanel's {@link VolumePanelState}
     */
    @Override
    public final void onChanged(Object value) {
        VolumePanelState state = (VolumePanelState) value;
        // The cases match the enum ordinal of the state type, so reordering that enum changes
        // which branch runs; ordinals not listed do nothing.
        int type = state.getStateType().ordinal();
        VolumePanelAnimator animator = panelController;

        switch (type) {

            case 2:
            case 3:
            case 27:
            case 42:
            case 44:
            case 47:
                // An animated hide: DialogAction 0 hides the blur when surface3dTransition is on,
                // and DialogAction 1 dismisses; hide decides when each one runs.
                animator.hide(getWindow().getDecorView(), new DialogAction(this, 0), new DialogAction(this, 1));
                break;

            case 28:
                dismiss();
                break;


            case 33:
            case 39:
            case 43:
                // These states dismiss only while the dialog is showing.
                if (isShowing()) this.dismiss();
                break;

            case 35:
                // The custom state must be an AppVolumeStore, or the cast throws; only
                // STATE_DISMISS_EXPAND_FUNCTION_PANEL hides the panel, using DialogAction 2
                // instead of 0.
                AppVolumeStore annotation = (AppVolumeStore) state.getCustomState();
                switch (annotation.state) {
                    case STATE_DISMISS_EXPAND_FUNCTION_PANEL:
                        animator.hide(getWindow().getDecorView(), new DialogAction(this, 2), new DialogAction(this, 1));
                        break;
                }

            default:
                break;
        }
    }

}
