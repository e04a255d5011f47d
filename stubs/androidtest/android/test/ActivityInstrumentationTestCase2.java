package android.test;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for android.test.ActivityInstrumentationTestCase2: getActivity() starts the activity once through
 * Robolectric, with the intent set before.
 */
public abstract class ActivityInstrumentationTestCase2<T extends Activity> extends InstrumentationTestCase {

	private final Class<T> activityClass;
	private Intent intent;
	private T activity;

	public ActivityInstrumentationTestCase2(String pkg, Class<T> activityClass) {
		this.activityClass = activityClass;
	}

	public void setActivityIntent(Intent intent) {
		this.intent = intent;
	}

	public T getActivity() {
		if (activity == null) {
			activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		}
		return activity;
	}
}
