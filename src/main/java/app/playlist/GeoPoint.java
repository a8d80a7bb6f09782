/*
 * Holds an id and two doubles, and passes through a parcel as a JSON string that
 * CuePointSerializer both writes and reads. The start-time and end-time accessors read the
 * latitude and longitude fields respectively.
 */
package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import ad.json.CuePointSerializer;

public class GeoPoint implements Parcelable {

    private int id;
    private double latitude;
    private double longitude;

    public GeoPoint(int id, double latitude, double longitude) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the serialized string is written, and readFromParcel consumes it with one
        // readString.
        dest.writeString(new CuePointSerializer().toJson(this).toString());
    }

    public double getEndTime() {
        return longitude;
    }

    public int getId() {
        return id;
    }

    public double getStartTime() {
        return latitude;
    }

    public static final Parcelable.Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {

        private GeoPoint readFromParcel(Parcel source) {
            CuePointSerializer serializer = new CuePointSerializer();
            // Starts from an all-zero point so that a JSONException leaves a usable object instead
            // of null; a successful parse replaces it.
            GeoPoint result = new GeoPoint(0, 0.0, 0.0);
            String serializedCuePoint = source.readString();
            try {
                result = serializer.parseCuePointFromString(serializedCuePoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public GeoPoint createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };
}
