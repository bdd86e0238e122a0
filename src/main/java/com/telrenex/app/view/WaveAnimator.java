/*
 * Runs three WaveView property animations together. waveShiftRatio cycles from 0 to 1 every second
 * without end, and waterLevelRatio rises from 0 to factor over 2 seconds, slowing near the top.
 * amplitudeRatio goes from 0.01 to 0.05 and back. start() shows the wave and plays the set, end()
 * ends it, and reset() zeroes the three ratios and drops the set, after which start() only shows
 * the wave.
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
 * [Wave动画]
 */
public class WaveAnimator {
	private List<Animator> animators =  new ArrayList<Animator>(3);
	private AnimatorSet animatorSet ;
	private WaveView waveView ;

	public WaveAnimator(WaveView waveView, float factor) {
		this.waveView = waveView;
		createAnimators(factor);
	}

	public void start()
	{
		waveView.setShowWave(true); // 显示wave
		if(animatorSet !=null)
			animatorSet.start();
	}

    private void createAnimators(float factor) {

		ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
		waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE); //无限重复动画
		waveShiftAnim.setDuration(1000);
		waveShiftAnim.setInterpolator(new LinearInterpolator()); //线性 渐变器
		animators.add(waveShiftAnim);


		ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, factor); //从低到高
		waterLevelAnim.setDuration(2000);
		waterLevelAnim.setInterpolator(new DecelerateInterpolator());
		animators.add(waterLevelAnim);

		ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.01f, 0.05f);
		// One repeat in REVERSE mode gives 2000 ms rising, then 2000 ms falling.
		amplitudeAnim.setRepeatCount(1);
		amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE); // 往复播放
		amplitudeAnim.setDuration(2000);
		amplitudeAnim.setInterpolator(new LinearInterpolator());
		animators.add(amplitudeAnim);

		animatorSet =new AnimatorSet();
		animatorSet.playTogether(animators);
	}

	public void end() {
		if(animatorSet != null)
			animatorSet.end();
	}

	public void reset() {
		if(animatorSet != null) {
			waveView.setWaveShiftRatio(0f);
			waveView.setWaterLevelRatio(0f);
			waveView.setAmplitudeRatio(0f);
			animatorSet.cancel();
			// With the list cleared and the set nulled, this object cannot animate again; a new
			// WaveAnimator must be created.
			animators.clear();
			animatorSet = null;
		}
	}

}
