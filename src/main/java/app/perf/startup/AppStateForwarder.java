/*
 * Forwards the app-state callback a() to the static call e_2.c().
 */
package app.perf.startup;

public final class AppStateForwarder implements com.google.firebase.perf.application.a_2.a_3 {

	@Override
	public void a() {
		e_2.c();
	}
}
