/*
 * Maps input onto a piecewise-linear curve through evenly spaced values; inputs at or beyond 0 and
 * 1 return exactly 0 and 1.
 */
package tx.ui;

import android.view.animation.Interpolator;

abstract class ArrayInterpolator implements Interpolator {
	private final float step;
	private final float[] values;

	public ArrayInterpolator(float[] values) {
		super();
		this.values = values;
		this.step = 1f / (this.values.length - 1);
	}

	@Override
	public float getInterpolation(float input) {
		if (input >= 1f) {
			return 1f;
		}
		if (input <= 0f) {
			return 0f;
		}
		// With five values and input 0.6, index is 2 and fraction 0.4; the cap at length-2 keeps
		// index+1 in range.
		int index = Math.min((int) (input * (this.values.length - 1)),
				this.values.length - 2);
		float fraction = (input - (index * this.step)) / this.step;
		float start = this.values[index];
		float delta = (this.values[index + 1]) - (this.values[index]);
		return start + (delta * fraction);
	}
}
