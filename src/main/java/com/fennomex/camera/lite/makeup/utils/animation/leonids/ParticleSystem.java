/*
 * Configures a one-shot particle burst through chained setters; emit then adds a full-size overlay
 * view to the parent. That view draws every particle itself and removes itself once the burst is
 * over. Speed, scale and rotation settings are read when emit builds the overlay, but the fade
 * interpolator and time to live are read on every frame. Each particle's direction, speed, scale
 * and angle are fixed when it is created. Only its position and alpha change with the uptime
 * clock, and onDraw keeps asking for frames until the end time passes.
 */
package com.fennomex.camera.lite.makeup.utils.animation.leonids;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A small particle burst in the manner of the Leonids library: particles leave the emitter's
 * centre in random directions, move, and fade out over their time to live.
 */
public final class ParticleSystem {
    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    /**
     * Both speeds default to 0, so without setSpeedRange every particle stays at the emitter's
     * centre and only fades.
     */
    private float minSpeed, maxSpeed;
    private float minScale = 1f, maxScale = 1f;
    private boolean randomRotation;
    /**
     * With the default linear fade, alpha falls evenly from 255 to 0 over the time to live.
     */
    private Interpolator fadeInterpolator = new LinearInterpolator();

    public ParticleSystem(ViewGroup parent, int maxParticles, Drawable drawable, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    /** Speed range in pixels per millisecond. */
    public ParticleSystem setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    /** Scale range of the particles. */
    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** Each particle starts at a random angle. */
    public ParticleSystem setRandomRotation() {
        this.randomRotation = true;
        return this;
    }

    /** How the particles fade out over their time to live. */
    public ParticleSystem setFadeInterpolator(Interpolator fadeInterpolator) {
        this.fadeInterpolator = fadeInterpolator;
        return this;
    }

    /** Emits particlesPerSecond from the emitter's centre for emitMs milliseconds. */
    public void emit(View emitter, int particlesPerSecond, int emitMs) {
        int[] parentPos = new int[2];
        int[] emitterPos = new int[2];
        parent.getLocationInWindow(parentPos);
        emitter.getLocationInWindow(emitterPos);
        // Both window positions are subtracted, so the centre is in the parent's coordinates even
        // when the parent is not at the window origin. Example: parent at (0,100) and a 20x20
        // emitter at (40,300) give (50,210).
        float x = emitterPos[0] - parentPos[0] + emitter.getWidth() / 2f;
        float y = emitterPos[1] - parentPos[1] + emitter.getHeight() / 2f;
        // The integer product is kept between 1 and maxParticles. Example: 30 per second for 500
        // ms gives 15, and 1 per second for 100 ms gives 0, raised to 1.
        int count = Math.min(maxParticles, Math.max(1, particlesPerSecond * emitMs / 1000));
        // The overlay fills the parent so particles can be drawn anywhere inside it, not just over
        // the emitter.
        parent.addView(new BurstView(parent.getContext(), x, y, count, emitMs),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static final class Particle {
        long start;
        float dx, dy, scale, angle;
    }

    private final class BurstView extends View {
        private final float x, y;
        private final List<Particle> particles = new ArrayList<>();
        private final long begin = SystemClock.uptimeMillis();
        private final long end;

        BurstView(Context context, float x, float y, int count, int emitMs) {
            super(context);
            this.x = x;
            this.y = y;
            // The last particle starts before begin + emitMs, so by end every particle has lived
            // its full time to live.
            this.end = begin + emitMs + timeToLive;
            for (int i = 0; i < count; i++) {
                Particle p = new Particle();
                double direction = random.nextDouble() * Math.PI * 2;
                float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
                // Start times are spread evenly over emitMs. Example: emitMs 500 and count 5 give
                // starts 0, 100, 200, 300 and 400 ms after begin.
                p.start = begin + (long) emitMs * i / count;
                // dx and dy are a velocity in pixels per millisecond; onDraw multiplies them by
                // the particle's age to get its offset from the centre.
                p.dx = (float) Math.cos(direction) * speed;
                p.dy = (float) Math.sin(direction) * speed;
                p.scale = minScale + random.nextFloat() * (maxScale - minScale);
                p.angle = randomRotation ? random.nextFloat() * 360f : 0f;
                particles.add(p);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long now = SystemClock.uptimeMillis();
            // Removal is posted rather than done here, so the parent's children are not changed
            // while it is drawing.
            if (now >= end) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(BurstView.this);
                    }
                });
                return;
            }
            // Drawables without an intrinsic size fall back to a 16x16 box.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 16;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 16;
            for (Particle p : particles) {
                long age = now - p.start;
                // Particles not yet started or already past their time to live are skipped this
                // frame.
                if (age < 0 || age > timeToLive) {
                    continue;
                }
                // fade is the interpolated fraction of the lifetime used. Example: age 250 of 1000
                // ms with the linear default gives 0.25, so alpha is 191.
                float fade = fadeInterpolator.getInterpolation((float) age / timeToLive);
                canvas.save();
                // Translating first, then rotating and scaling, makes rotation and scale pivot on
                // the particle's own centre, because the bounds below are centred on the origin.
                canvas.translate(x + p.dx * age, y + p.dy * age);
                canvas.rotate(p.angle);
                canvas.scale(p.scale, p.scale);
                drawable.setBounds(-w / 2, -h / 2, w / 2, h / 2);
                drawable.setAlpha((int) (255 * (1f - fade)));
                drawable.draw(canvas);
                canvas.restore();
            }
            // Asks for the next frame; this stops once the end check above returns early.
            postInvalidateOnAnimation();
        }
    }
}
