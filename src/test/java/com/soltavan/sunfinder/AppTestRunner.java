/*
 * Runner named by the app's @RunWith tests; it behaves as Robolectric's runner apart from the
 * class-loader configuration.
 */
package com.soltavan.sunfinder;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with the JNI class left to the app class loader: the native library can be
 * loaded once per JVM only, and each Robolectric sandbox would load it again.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
        // Starts from the parent's configuration for each test method, so all default
        // instrumentation rules still apply. Classes in the excluded package are loaded outside
        // the sandbox, so their static state is shared between tests.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.soltavan.sunfinder.jni")
                .build();
    }
}
