package com.finance.ryhui.pepe;

import java.lang.reflect.Method;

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

    /**
     * Before Robolectric ends a test, lets the requests that test sent be answered and handled while
     * its screens are still alive: a reply arriving later would reach the next test's main looper.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass("com.finance.ryhui.pepe.AppTest").getMethod("quiet").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .build();
    }
}
