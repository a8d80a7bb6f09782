/*
 * Enumerates tracking events, each tied to a lowercase string, with lookup by that string and
 * fixed preset lists.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

public enum TrackingEvent {
	VIEWCOUNT("viewcount");

	private final String value;

	TrackingEvent(String value) {
		this.value = value;
	}

	@Override
	@NonNull
	public String toString() {
		return this.value;
	}

	@Nullable
	public static TrackingEvent fromValue(@NonNull String value) {
		for(TrackingEvent v : TrackingEvent.values()) {
			// Matching ignores case, so "ViewCount" finds VIEWCOUNT; unknown strings give null.
			if(v.toString().equalsIgnoreCase(value)) {
				return v;
			}
		}

		return null;
	}

	/**
	 * Arrays.asList lists are fixed-size, so add or remove throws UnsupportedOperationException.
	 */
	public static final List<TrackingEvent> viewCountList = Arrays.asList(VIEWCOUNT);
	public static final List<TrackingEvent> emptyList = Arrays.asList();
	public static final List<TrackingEvent> viewCountOnlyList = Arrays.asList(VIEWCOUNT);
	public static final List<TrackingEvent> viewCountTrackingList = Arrays.asList(VIEWCOUNT);
}
