/*
 * Builds one AnimatorSet at construction. It plays three ObjectAnimators on WaveView properties at
 * once: the wave shift loops every second, the water level rises from 0 to the target with
 * deceleration, and the amplitude swells and then falls back. start, pause and cancel only drive
 * that set. cancel drops the set, so later calls can no longer restart it.
 */
package com.telrenex.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates a WaveView up to a water level: the water rises from 0 to the level in 2 s while the
 * waves keep moving. Unlike WaveAnimator it can be paused and resumed (start after pause carries
 * on where it stopped) and is stopped for good with cancel.
 */
public class WaveProgressAnimator {

    private WaveView waveView;
    /**
     * Null after cancel; every method checks this before using it.
     */
    private AnimatorSet animatorSet;

    /**
     * @param level the final water level ratio, 0 to 1; 0.37 fills the drop to 37 %
     */
    public WaveProgressAnimator(WaveView waveView, float level) {
        this.waveView = waveView;
        createAnimators(level);
    }

    private void createAnimators(float level) {
        List<Animator> animators = new ArrayList<Animator>();

        // ObjectAnimator reaches setWaveShiftRatio by this name. A shift of 1 is one full wave
        // length, which is identical to 0, so the loop has no jump; the infinite repeat means the
        // set never ends on its own.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, level);
        waterLevelAnim.setDuration(2000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        // One reversed repeat: 0.01 to 0.05 over 2 s, then back to 0.01 over another 2 s, ending
        // calmer than the default amplitude.
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.01f, 0.05f);
        amplitudeAnim.setRepeatCount(1);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(2000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    /**
     * Shows the waves and starts the animation, or resumes it after pause. After cancel it only
     * shows the waves.
     */
    public void start() {
        waveView.setShowWave(true);
        if (animatorSet == null) {
            return;
        }
        // This is checked before isStarted because a paused set still counts as started.
        if (animatorSet.isPaused()) {
            animatorSet.resume();
        } else if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    public void pause() {
        // An unstarted set is left alone, so a later start begins it from the beginning.
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.pause();
        }
    }

    /**
     * Stops the animation for good, leaving the drop as it was drawn last.
     */
    public void cancel() {
        if (animatorSet != null) {
            // Cancelling leaves each property at its last animated value.
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
