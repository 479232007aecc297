// Stand-in for the Leonids particle library's ParticleSystem (com.plattysoft.leonids, not served
// here): a small replacement with the members the app calls. Particles are ImageViews of the
// drawable laid over the activity's content, thrown from the emitter view's centre and moved by
// their speed, angle, acceleration and rotation, each removed after its time to live. As in the
// library, speeds are in dp per millisecond, accelerations in dp per square millisecond, angles in
// degrees (0 points right, 90 down) and the rotation speed in degrees per second.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final float dpToPx;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();

    private float speedMin;
    private float speedMax;
    private int minAngle;
    private int maxAngle = 360;
    private float rotationSpeed;
    private float accelerationX;
    private float accelerationY;

    private ViewGroup parentView;
    private float emitterX;
    private float emitterY;
    private int particlesCreated;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
        dpToPx = activity.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return setSpeedModuleAndAngleRange(speedMin, speedMax, 0, 360);
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin * dpToPx;
        this.speedMax = speedMax * dpToPx;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        accelerationX = (float) (acceleration * dpToPx * Math.cos(Math.toRadians(angle)));
        accelerationY = (float) (acceleration * dpToPx * Math.sin(Math.toRadians(angle)));
        return this;
    }

    /** Emits particlesPerSecond particles a second during emittingTime milliseconds. */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        start(emitter, 0, particlesPerSecond, emittingTime);
    }

    /** Emits numParticles particles at once. */
    public void oneShot(View emitter, int numParticles) {
        start(emitter, numParticles, 0, 0);
    }

    private void start(View emitter, final int particlesAtOnce, final int particlesPerSecond, final int emittingTime) {
        parentView = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        parentView.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        emitterX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        emitterY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(emittingTime + timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long time = animation.getCurrentPlayTime();
                update(time, particlesAtOnce + particlesPerSecond * Math.min(time, emittingTime) / 1000);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (Particle particle : particles) {
                    parentView.removeView(particle.imageView);
                }
                particles.clear();
            }
        });
        animator.start();
    }

    private void update(long time, long particlesDue) {
        while (particlesCreated < particlesDue && particles.size() < maxParticles) {
            particles.add(new Particle(time));
            particlesCreated++;
        }
        Iterator<Particle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            float age = time - particle.startTime;
            if (age > timeToLive) {
                parentView.removeView(particle.imageView);
                iterator.remove();
            } else {
                particle.moveTo(age);
            }
        }
    }

    private class Particle {

        final ImageView imageView;
        final long startTime;
        final float speedX;
        final float speedY;

        Particle(long startTime) {
            this.startTime = startTime;
            float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
            double angle = Math.toRadians(minAngle + random.nextFloat() * (maxAngle - minAngle));
            speedX = (float) (speed * Math.cos(angle));
            speedY = (float) (speed * Math.sin(angle));
            // Each particle is its own ImageView added to the content view, whereas the library
            // draws all particles together on one view it lays over the content.
            imageView = new ImageView(activity);
            imageView.setImageResource(drawableResId);
            parentView.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            moveTo(0);
        }

        void moveTo(float age) {
            Drawable drawable = imageView.getDrawable();
            imageView.setTranslationX(emitterX - drawable.getIntrinsicWidth() / 2f + speedX * age + accelerationX * age * age / 2);
            imageView.setTranslationY(emitterY - drawable.getIntrinsicHeight() / 2f + speedY * age + accelerationY * age * age / 2);
            imageView.setRotation(rotationSpeed * age / 1000);
        }
    }
}
