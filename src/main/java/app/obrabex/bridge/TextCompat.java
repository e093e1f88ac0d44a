/*
 * Static wrappers around a task description constructor and PrecomputedText parameter building.
 */
package app.obrabex.bridge;

import android.app.ActivityManager;
import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class TextCompat {
	public static ActivityManager.TaskDescription createTaskDescription(int color, String label) {
		// The parameters arrive as color then label, but the constructor takes label, an icon
		// resource of 0, then color.
		return new ActivityManager.TaskDescription(label, 0, color);
	}

	public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
		return new PrecomputedText.Params.Builder(paint);
	}

	public static PrecomputedText.Params buildParams(PrecomputedText.Params.Builder builder) {
		return builder.build();
	}
}
