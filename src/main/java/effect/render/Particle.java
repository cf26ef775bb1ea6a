/*
 * Holds one effect particle's motion state. The constructor fills six offsets at random, and each
 * update advances the first three by a noise sample scaled by speed. It then turns the first two
 * offsets into a velocity through DependencyContainer.wave, bounds and scale, so callers read
 * velocity after calling update.
 */
package effect.render;

import noise.NoiseGenerator;

/**
 * <p>
 * 이펙트 입자의 기초 데이터를 관리 합니다.
 * <p>
 */
public final class Particle {

    public final Vector2 bounds;
    public final Vector2 velocity;
    public final NoiseGenerator noise;
    public final float scale;
    public final float[] offsets;
    public float speed;

    public Particle(Vector2 bounds, float scale) {
        this.bounds = bounds;
        this.scale = scale;
        this.speed = 0.25f;
        this.offsets = new float[6];
        this.velocity = new Vector2(0f, 0f, 0f);
        this.noise = new NoiseGenerator(0.0f);
        for (int i = 0; i < 6; i++) {
            // nextInt(0 - (-10000) + 1) gives 0..10000, and adding -10000 shifts that range to
            // -10000..0, so each offset starts somewhere in [-10000, 0].
            offsets[i] = (float) Randoms.random.nextInt((int) 0 - (int) -10000.0f + 1) + -10000.0f;
        }
        noise.next();
    }

    public final void update() {
        float nextNoise = noise.next();
        for (int i = 0; i < 3; i++) {
            offsets[i] += nextNoise * speed;
        }
        float w1 = DependencyContainer.wave(offsets[0]);
        float w2 = DependencyContainer.wave(offsets[1]);
        DependencyContainer.wave(offsets[2]);
        float dstX = w1 * bounds.x;
        float dstY = w2 * bounds.y;
        // With scale 3 the factor is 4.0, so a wave value of 0.5 with bounds.x 100 gives dstX 50
        // and velocity.x 200.
        float width = scale * 1.3333334f;
        velocity.x = dstX * width;
        velocity.y = dstY * width;
    }

}
