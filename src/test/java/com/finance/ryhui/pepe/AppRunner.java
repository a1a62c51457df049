package com.finance.ryhui.pepe;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.BackendServer;

/**
 * Robolectric, with the backend stand-in started once for the whole run before the app's Constants
 * load, and the app pointed at it through the ryhui.host setting. The stand-in's classes stay
 * outside Robolectric's sandbox, so the tests reach the same server through BackendServer.shared().
 */
public class AppRunner extends RobolectricTestRunner {
    static {
        System.setProperty("ryhui.host", BackendServer.shared().url());
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .build();
    }
}
