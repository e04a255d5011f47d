/*
 * Lets old-style TestCase classes run under Robolectric by choosing test methods by name instead
 * of by annotation, and calling them through the TestCase's own runBare.
 */
package com.selrilor.mpay;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the project's JUnit-3 style cases (the android.test stand-ins in stubs/androidtest) under Robolectric:
 * every public void no-argument test* method, each on a fresh card, server and app state (AppTestBase.resetAll),
 * through TestCase.runBare (setUp, the test, tearDown). A case without test* methods runs nothing, as on a device.
 */
public class JUnit3Runner extends RobolectricTestRunner {

	public JUnit3Runner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected List<FrameworkMethod> computeTestMethods() {
		List<FrameworkMethod> tests = new ArrayList<>();
		// getMethods includes inherited public methods, so test* methods declared in superclasses
		// run too.
		for (Method m : getTestClass().getJavaClass().getMethods()) {
			if (m.getName().startsWith("test") && m.getParameterCount() == 0 && m.getReturnType() == void.class
					&& !Modifier.isStatic(m.getModifiers())) {
				tests.add(new FrameworkMethod(m));
			}
		}
		// getMethods returns methods in no fixed order; sorting them by name keeps runs
		// repeatable.
		tests.sort(Comparator.comparing(FrameworkMethod::getName));
		return tests;
	}

	/**
	 * Left empty so that the JUnit 4 checks, including the error for a class with no runnable
	 * methods, do not reject these classes.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void validateInstanceMethods(List<Throwable> errors) {
	}

	@Override
	protected HelperTestRunner getHelperTestRunner(Class<?> bootstrappedTestClass) throws InitializationError {
		// Robolectric runs the tests through this second runner inside its sandbox, so the checks
		// are switched off here as well.
		return new HelperTestRunner(bootstrappedTestClass) {
			@Override
			@SuppressWarnings("deprecation")
			protected void validateInstanceMethods(List<Throwable> errors) {
			}

			@Override
			protected Statement methodInvoker(FrameworkMethod method, Object test) {
				return new Statement() {
					@Override
					public void evaluate() throws Throwable {
						// junit.framework and the app are loaded again inside the sandbox: reach them reflectively
						Class<?> cls = test.getClass();
						try {
							// resetAll is called on the sandbox's copy of AppTestBase, because the
							// statics it clears are the ones the sandboxed app sees.
							cls.getClassLoader().loadClass(AppTestBase.class.getName()).getMethod("resetAll").invoke(null);
							// runBare picks the test method by this name, so the name must be set
							// before the call.
							cls.getMethod("setName", String.class).invoke(test, method.getName());
							cls.getMethod("runBare").invoke(test);
						} catch (InvocationTargetException e) {
							// Unwrapping reports the test's own assertion or exception instead of
							// the reflection wrapper.
							throw e.getCause();
						}
					}
				};
			}
		};
	}
}
