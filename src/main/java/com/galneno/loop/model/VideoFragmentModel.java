/*
 * Carries one video entry between Android components: a JSON constructor builds it, and the
 * Parcelable methods copy it through a Parcel. JSON parsing fills only the title, image URI and
 * video URI. nid, changed, type, category, color and index stay unset until setters run, yet all
 * nine fields travel through the Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.galneno.loop.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragmentModel implements Parcelable{

    private String nid;
    private String title;
    private String changed;
    private String type;
    private String category_name;
    private String img_uri;
    private String video_uri;
    private String mc_color_code;
    /**
     * Defaults to 0; set only through setVideoIndex and carried through the Parcel as an int.
     */
    private int videoIndex;

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public VideoFragmentModel(JSONObject jsonObject){
        try {
            // The first element of "sources" supplies the file. If the key is missing or the array
            // is empty, getJSONArray or getJSONObject throws before any field is set. All fields
            // then stay null, and the exception is only printed.
            JSONArray jsonArray = jsonObject.getJSONArray("sources");
            JSONObject object = jsonArray.getJSONObject(0);

            this.title = jsonObject.optString("title");
            this.img_uri = "http:"+jsonObject.optString("image");
            this.video_uri = "http:"+object.optString("file");

            Log.v("title",this.title);
            Log.v("img_uri",this.img_uri);
            Log.v("video_uri",this.video_uri);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getImg_uri() {
        return img_uri;
    }

    public void setImg_uri(String img_uri) {
        this.img_uri = img_uri;
    }

    public String getVideo_uri() {
        return video_uri;
    }

    public void setVideo_uri(String video_uri) {
        this.video_uri = video_uri;
    }

    public String getMc_color_code() {
        return mc_color_code;
    }

    public void setMc_color_code(String mc_color_code) {
        this.mc_color_code = mc_color_code;
    }

    /**
     * Required by Parcelable; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<VideoFragmentModel> CREATOR = new Creator<VideoFragmentModel>() {
        @Override
        public VideoFragmentModel createFromParcel(Parcel in) {
            return new VideoFragmentModel(in);
        }

        @Override
        public VideoFragmentModel[] newArray(int size) {
            return new VideoFragmentModel[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, eight strings and then the int index.
     * Changing one side without the other shifts every later field.
     */
    protected VideoFragmentModel(Parcel in) {
        this.nid = in.readString();
        this.title = in.readString();
        this.changed = in.readString();
        this.type = in.readString();
        this.category_name = in.readString();
        this.img_uri = in.readString();
        this.video_uri = in.readString();
        this.mc_color_code = in.readString();
        this.videoIndex = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nid);
        dest.writeString(title);
        dest.writeString(changed);
        dest.writeString(type);
        dest.writeString(category_name);
        dest.writeString(img_uri);
        dest.writeString(video_uri);
        dest.writeString(mc_color_code);
        dest.writeInt(videoIndex);
    }

}
