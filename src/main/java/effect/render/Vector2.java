package effect.render;

/**
 * Mutable point; the third constructor argument is ignored and never stored.
 */
public final class Vector2 {
    /**
     * x, y는 가로, 세로 좌표입니다.
     */
    public float x, y;

    /**
     * <p>
     * 좌표계의 지점입니다.
     *
     * @param x 가로축을 나타내는 매개변수 입니다.
     * @param y 세로축을 나타내는 매개변수 입니다.
     * @param z 사용되지 않습니다.
     */
    public Vector2(float x, float y, float z) {
        this.x = x;
        this.y = y;
    }
}
