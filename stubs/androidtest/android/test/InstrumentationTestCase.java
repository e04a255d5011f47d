package android.test;

import junit.framework.TestCase;

import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.app.ActivityThread;
import android.app.Instrumentation;

import com.selrilor.mpay.JUnit3Runner;

/**
 * Stand-in for android.test.InstrumentationTestCase: a JUnit-3 case that JUnit3Runner runs under Robolectric,
 * with Robolectric's instrumentation.
 */
@RunWith(JUnit3Runner.class)
public class InstrumentationTestCase extends TestCase {

	public Instrumentation getInstrumentation() {
		return ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
	}
}
