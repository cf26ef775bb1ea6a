package effect.render;

import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * 사용자가 직접 정의한 그리기 실행을 전달하기 위한 클래스 입니다.
 */
public abstract class RenderListeners {
    /**
     * Keys are view.hashCode() values, so two views with equal hash codes share one list of
     * drawables.
     */
    public static final HashMap<Integer, ArrayList<CanvasDrawable>> listeners = new HashMap<>();

    /**
     * <p>
     * {@code view}의 그리기를 담당할 {@code drawable}을 등록 합니다.
     *
     * @param view     그림을 그려줄 대상입니다.
     * @param drawable 캔버스 그리기를 담당할 드로어입니다.
     */
    public static void register(EffectRenderView view, CanvasDrawable drawable) {
        if (listeners.get(view.hashCode()) == null) {
            listeners.put(view.hashCode(), new ArrayList());
        }

        ArrayList stillOn = (ArrayList) listeners.get(view.hashCode());
        if (stillOn == null) return;
        // Duplicates are kept, so a drawable added twice needs two unregister calls.
        stillOn.add(drawable);
    }

    /**
     * <p>
     * {@code view}에 등록된 {@code drawable}을 등록 해제 합니다.
     *
     * @param view     그림을 그려줄 대상입니다.
     * @param drawable 캔버스 그리기를 담당할 드로어입니다.
     */
    public static void unregister(EffectRenderView view, CanvasDrawable drawable) {
        ArrayList stillOn = (ArrayList) listeners.get(view.hashCode());
        if (stillOn == null) return;
        stillOn.remove(drawable);
        // The key is dropped once its last drawable is removed, so no empty list stays in the map.
        if (stillOn.isEmpty()) {
            listeners.remove(view.hashCode());
        }
    }
}
