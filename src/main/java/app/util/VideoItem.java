/*
 * List item whose type code is always 200 and title "videoType", carrying a video path and an
 * integer duration.
 */
package app.util;

public class VideoItem extends BaseItem {

    private int duration;
    private String videoPath;

    public VideoItem(String videoPath,int duration){
        super(200,"videoType");

        this.videoPath = videoPath;
        this.duration = duration;
    }

    public int getDuration(){
        return duration;
    }
}
