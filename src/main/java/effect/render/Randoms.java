package effect.render;

import java.util.Random;

/**
 * 공용 랜덤 생성기를 제공 합니다.
 */
public abstract class Randoms {
    /**
     * One generator shared by every caller, including particle start offsets.
     */
    public static final Random random = new Random();
}
