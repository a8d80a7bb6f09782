/*
 * Acts as a provider that builds e_2 objects. The constructor and create() only store seven
 * providers and call none of them. Each get() asks every provider for one value and passes the
 * values in a fixed order to newInstance(), which builds a new e_2. newInstance() can also be
 * called directly with values that are already resolved, bypassing the providers.
 */
package app.perf.startup;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

/* Builds an e_2 from the values of its dependency providers. */
public final class PerfInitializerFactory implements xg.a_2 {
	/**
	 * The providers are stored in the same order as newInstance's parameters, and get() reads them
	 * in that order.
	 */
	private final xg.a_2<b6.e_2> contextProvider;
	private final xg.a_2<e7.b_2<c_2>> remoteConfigProvider;
	private final xg.a_2<f7.e_2> clockProvider;
	private final xg.a_2<e7.b_2<i2.g_2>> encoderProvider;
	private final xg.a_2<RemoteConfigManager> remoteConfigManagerProvider;
	private final xg.a_2<com.google.firebase.perf.config.a_2> configProvider;
	private final xg.a_2<SessionManager> sessionManagerProvider;

	public PerfInitializerFactory(
			xg.a_2<b6.e_2> contextProvider,
			xg.a_2<e7.b_2<c_2>> remoteConfigProvider,
			xg.a_2<f7.e_2> clockProvider,
			xg.a_2<e7.b_2<i2.g_2>> encoderProvider,
			xg.a_2<RemoteConfigManager> remoteConfigManagerProvider,
			xg.a_2<com.google.firebase.perf.config.a_2> configProvider,
			xg.a_2<SessionManager> sessionManagerProvider) {
		this.contextProvider = contextProvider;
		this.remoteConfigProvider = remoteConfigProvider;
		this.clockProvider = clockProvider;
		this.encoderProvider = encoderProvider;
		this.remoteConfigManagerProvider = remoteConfigManagerProvider;
		this.configProvider = configProvider;
		this.sessionManagerProvider = sessionManagerProvider;
	}

	/**
	 * Static equivalent of the constructor; it stores the providers without resolving any of them.
	 */
	public static PerfInitializerFactory create(
			xg.a_2<b6.e_2> contextProvider,
			xg.a_2<e7.b_2<c_2>> remoteConfigProvider,
			xg.a_2<f7.e_2> clockProvider,
			xg.a_2<e7.b_2<i2.g_2>> encoderProvider,
			xg.a_2<RemoteConfigManager> remoteConfigManagerProvider,
			xg.a_2<com.google.firebase.perf.config.a_2> configProvider,
			xg.a_2<SessionManager> sessionManagerProvider) {
		return new PerfInitializerFactory(
				contextProvider,
				remoteConfigProvider,
				clockProvider,
				encoderProvider,
				remoteConfigManagerProvider,
				configProvider,
				sessionManagerProvider);
	}

	/**
	 * Builds e_2 from resolved values and passes them to the constructor in the order they arrive.
	 * Each call creates a new e_2.
	 */
	public static e_2 newInstance(
			b6.e_2 firebaseApp,
			e7.b_2<c_2> remoteConfig,
			f7.e_2 clock,
			e7.b_2<i2.g_2> transportFactory,
			RemoteConfigManager remoteConfigManager,
			com.google.firebase.perf.config.a_2 configResolver,
			SessionManager sessionManager) {
		return new e_2(
				firebaseApp,
				remoteConfig,
				clock,
				transportFactory,
				remoteConfigManager,
				configResolver,
				sessionManager);
	}

	@Override
	public e_2 get() {
		return newInstance(
				contextProvider.get(),
				remoteConfigProvider.get(),
				clockProvider.get(),
				encoderProvider.get(),
				remoteConfigManagerProvider.get(),
				configProvider.get(),
				sessionManagerProvider.get());
	}
}
