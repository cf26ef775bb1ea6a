package effect.render;

import android.graphics.Canvas;

/**
 * <p>
 * 캔버스 단위로 그려주는 view(이펙트)에 대해서
 * 리스너로 이벤트를 보내주기 위한 클래스 입니다.
 */
public interface CanvasDrawable {

    /**
     * 그림을 그려주기 위한 명령입니다.
     *
     * @param canvas 실제 그려질 캔버스가 전달됩니다.
     */
    void draw(Canvas canvas);
}
