package android.test;

import junit.framework.TestCase;

import org.junit.runner.RunWith;

import com.selrilor.mpay.JUnit3Runner;

/**
 * Stand-in for android.test.AndroidTestCase: a JUnit-3 case that JUnit3Runner runs under Robolectric.
 */
@RunWith(JUnit3Runner.class)
public class AndroidTestCase extends TestCase {
}
