/*
 * Kinds of toast that ToastPresenter shows, matched to their text by declaration order.
 */
package app.audio.device;

public enum ToastType {
    APP_SEPARATE_SOUND_ICON_CLICK,
    VOLUME_LIMITER_COVER_POP_UP_TOAST,
    VOLUME_LIMITER_FLIP_POP_UP_TOASE,
    LIVE_CAPTION_ICON_ON,
    LIVE_CAPTION_ICON_OFF,
    COVER_OPEN_PHONE_TO_CONTINUE
}
