/*
 * Enumerates verification states by their string names, with case-insensitive lookup and preset
 * fixed-size lists.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

public enum VerificationState {
	VERIFICATION_NOT_EXECUTED("verificationNotExecuted");

	private final String value;

	VerificationState(String value) {
		this.value = value;
	}

	@Override
	@NonNull
	public String toString() {
		return this.value;
	}

	@Nullable
	public static VerificationState fromValue(@NonNull String value) {
		for(VerificationState v : VerificationState.values()) {
			if(v.toString().equalsIgnoreCase(value)) {
				// An input such as "VerificationNotExecuted" matches; anything else returns null
				// rather than throwing.
				return v;
			}
		}

		return null;
	}

	/**
	 * defaultList and executedList both hold only VERIFICATION_NOT_EXECUTED; emptyList holds none.
	 */
	public static final List<VerificationState> defaultList = Arrays.asList(VERIFICATION_NOT_EXECUTED);
	public static final List<VerificationState> emptyList = Arrays.asList();
	public static final List<VerificationState> executedList = Arrays.asList(VERIFICATION_NOT_EXECUTED);
}
