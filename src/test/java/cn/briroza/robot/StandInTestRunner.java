package cn.briroza.robot;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the stand-ins (servers, robot, the in-JVM IOTC transport) and the yuv natives kept
 * outside the sandboxes, with fastjson whose objects they hand to tests: a test class whose configuration makes a second sandbox still meets the one set of
 * stand-ins on their ports, and the native library is loaded once.
 */
public class StandInTestRunner extends RobolectricTestRunner {

    public StandInTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Packages named here are loaded once by the ordinary loader and shared by every sandbox,
        // so a second sandbox meets the same standin servers and the native library is not loaded
        // twice. fastjson is kept out with them, so the objects they hand over are of the classes
        // the tests see.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin")
                .doNotAcquirePackage("com.tutk.IOTC")
                .doNotAcquirePackage("com.tutk.libmediaconvert")
                .doNotAcquirePackage("com.tutk.graphics")
                .doNotAcquirePackage("com.alibaba.fastjson")
                .build();
    }
}
