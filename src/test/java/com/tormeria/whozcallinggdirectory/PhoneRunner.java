package com.tormeria.whozcallinggdirectory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.ClassDetails;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.ClassNodeProvider;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.inject.Injector;

/**
 * A Robolectric runner for tests that take the phone's hidden telephony interface into account (blocked callers
 * in service/MyCallReceiver). The app is built against the stand-in com.android.internal.telephony.ITelephony in
 * stubs/ (it declares endCall), but Robolectric's sandbox loads the platform's own ITelephony from android-all, which
 * no longer has endCall, so the app's call would fail with NoSuchMethodError. This runner gives the sandbox the
 * stand-in instead: when the sandbox instruments that one interface, the bytes come from the test class path (the
 * built stand-in) rather than from android-all. Everything else is plain Robolectric. Needs
 * -Drobolectric.usePreinstrumentedJars=false (set in the pom), so that android-all classes pass the instrumentor.
 * The phone service itself is {@link DeviceTelephony}.
 *
 * Use: {@code @RunWith(PhoneRunner.class)} on the test class, then {@code DeviceTelephony.install()} in the test.
 */
public class PhoneRunner extends RobolectricTestRunner {

	static final String STAND_IN = "com.android.internal.telephony.ITelephony";

	private static final Injector INJECTOR = defaultInjector().bind(ClassInstrumentor.class, StandInInstrumentor.class).build();

	public PhoneRunner(Class<?> testClass) throws InitializationError {
		super(testClass, INJECTOR);
	}

	/** Robolectric's instrumentor, except that the stand-in's bytes replace the platform's for STAND_IN. */
	public static class StandInInstrumentor extends ClassInstrumentor {

		@Override
		public byte[] instrument(ClassDetails details, InstrumentationConfiguration config, ClassNodeProvider provider) {
			if (STAND_IN.equals(details.getName()))
				details = new ClassDetails(standInBytes(STAND_IN.replace('.', '/') + ".class"));
			return super.instrument(details, config, provider);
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
