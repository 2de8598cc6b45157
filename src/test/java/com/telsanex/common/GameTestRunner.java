/*
 * Robolectric loads project classes afresh inside its sandbox class loader; doNotAcquireClass
 * leaves FacebookServers to the parent loader, so the tests and the code under test share one copy
 * of its static state.
 */
package com.telsanex.common;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Keeps FacebookServers outside the sandbox, so one URL handler serves every test class. */
public class GameTestRunner extends RobolectricTestRunner {
	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(FacebookServers.class.getName()).build();
	}
}
