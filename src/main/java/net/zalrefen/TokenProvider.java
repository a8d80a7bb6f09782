package net.zalrefen;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tasks.TaskFuture;

public interface TokenProvider {
	/** Gets a sync token, otherwise returns null */
	@Nullable
	public String getToken();

	public void setListener(TokenListener l);

	/** Async token fetch */
	@NonNull
	public TaskFuture<String> fetchToken();

	/**
	 * Callback set through setListener that receives a token string.
	 */
	interface TokenListener {
		void onToken(String token);
	}
}
