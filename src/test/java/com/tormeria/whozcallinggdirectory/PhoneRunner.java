package com.tormeria.whozcallinggdirectory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

import javax.inject.Inject;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.util.inject.Injector;

/**
 * A Robolectric runner for tests that take the phone's hidden telephony interface into account (blocked callers
 * in service/MyCallReceiver). The app is built against the stand-in com.android.internal.telephony.ITelephony in
 * stubs/ (it declares endCall), but Robolectric's sandbox loads the platform's own ITelephony from android-all, which
 * no longer has endCall, so the app's call would fail with NoSuchMethodError. This runner gives the sandbox the
 * stand-in instead: its class loader defines that one interface from the test class path (the built stand-in) rather
 * than from android-all. Everything else is plain Robolectric.
 * The swap is done in the class loader, not in a ClassInstrumentor: classes of a pre-instrumented android-all jar
 * (which a build may be given in place of the plain one) are defined as they are and never reach the instrumentor.
 * The phone service itself is {@link DeviceTelephony}.
 *
 * Use: {@code @RunWith(PhoneRunner.class)} on the test class, then {@code DeviceTelephony.install()} in the test.
 */
public class PhoneRunner extends RobolectricTestRunner {

	static final String STAND_IN = "com.android.internal.telephony.ITelephony";

	private static final Injector INJECTOR = defaultInjector().bind(SandboxManager.SandboxBuilder.class, PhoneSandboxBuilder.class).build();

	public PhoneRunner(Class<?> testClass) throws InitializationError {
		super(testClass, INJECTOR);
	}

	/** Builds Robolectric's sandbox as usual, but with a {@link PhoneClassLoader}. */
	public static class PhoneSandboxBuilder implements SandboxManager.SandboxBuilder {

		private final ClassInstrumentor instrumentor;
		private final ShadowProviders shadowProviders;
		private final AndroidSandbox.TestEnvironmentSpec environment;

		@Inject
		public PhoneSandboxBuilder(ClassInstrumentor instrumentor, ShadowProviders shadowProviders, AndroidSandbox.TestEnvironmentSpec environment) {
			this.instrumentor = instrumentor;
			this.shadowProviders = shadowProviders;
			this.environment = environment;
		}

		@Override
		public AndroidSandbox build(InstrumentationConfiguration config, Sdk runtimeSdk, Sdk compileSdk, ResourcesMode.Mode resourcesMode, SQLiteMode.Mode sqliteMode) {
			return new AndroidSandbox(runtimeSdk, compileSdk, resourcesMode, environment,
					new PhoneClassLoader(config, runtimeSdk, instrumentor), shadowProviders, sqliteMode);
		}
	}

	/** The sandbox's class loader, except that STAND_IN is defined from the stand-in's bytes. */
	public static class PhoneClassLoader extends AndroidSandbox.SdkSandboxClassLoader {

		public PhoneClassLoader(InstrumentationConfiguration config, Sdk runtimeSdk, ClassInstrumentor instrumentor) {
			super(config, runtimeSdk, instrumentor);
		}

		@Override
		public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (!STAND_IN.equals(name))
				return super.loadClass(name, resolve);
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null) {
					byte[] bytes = standInBytes(STAND_IN.replace('.', '/') + ".class");
					loaded = defineClass(name, bytes, 0, bytes.length);
				}
				return loaded;
			}
		}
	}

	/** The first copy of the class file on the class path that is not android-all's. */
	static byte[] standInBytes(String resource) {
		try {
			Enumeration<URL> urls = PhoneRunner.class.getClassLoader().getResources(resource);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if (url.toString().contains("android-all"))
					continue;
				InputStream in = url.openStream();
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;)
						out.write(buffer, 0, n);
					return out.toByteArray();
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("no stand-in for " + resource + " on the class path");
	}
}
