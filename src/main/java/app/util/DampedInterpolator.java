/*
 * Interpolator returning 1 − cos(frequency·t)·e^(−t/decay): 0 at t = 0, then swinging around 1
 * with shrinking amplitude.
 */
package app.util;

import android.view.animation.Interpolator;

public class DampedInterpolator implements Interpolator {
    private double decay;
    private double frequency;

    public DampedInterpolator(double decay, double frequency){
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // With frequency π and decay 1, t = 1 gives 1 + e⁻¹ ≈ 1.37, an overshoot past 1.
        float value = (float)(-1
                * (Math.cos(frequency * time) * Math.pow (Math.E, -time / decay))
                + 1);

        return  value;
    }
}
