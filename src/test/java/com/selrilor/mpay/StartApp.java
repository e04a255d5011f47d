/*
 * Walks the app from its launcher screen as far as it goes on its own, then prints the visible
 * text views of the last screen, and of the dialog if one is showing.
 */
package com.selrilor.mpay;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilor.mpay.activity.MainGuideActivity;

/**
 * The README's start command: starts the launcher activity, follows the screens it opens and
 * prints the screen it reached.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		Activity screen = start(MainGuideActivity.class);
		Intent next;
		while (true) {
			// Two seconds of looper time let delayed starts, such as the welcome screen's timed
			// start, fire before the code looks for the next intent.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			next = shadowOf(screen).getNextStartedActivity();
			// The loop ends at the first screen that starts nothing within those two seconds.
			if (next == null) {
				break;
			}
			System.out.println("started " + next.getComponent().getShortClassName());
			try {
				screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		System.out.println("Screen reached: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");
		Dialog d = dialog();
		if (d != null && d.isShowing()) {
			System.out.println("Dialog:");
			print(d.getWindow().getDecorView(), "  ");
		}
	}

	private static void print(View v, String indent) {
		// An invisible view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Views without an id (NO_ID is negative) print an empty name instead of failing the
			// resource lookup.
			String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
			System.out.println(indent + v.getClass().getSimpleName() + " " + name + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
