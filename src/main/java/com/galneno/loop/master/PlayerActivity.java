/*
 * Plays one video in a JW Player view with optional VAST pre-roll and mid-roll ads, and lists
 * other videos below it; tapping a row rebuilds the player setup for that video. onCreate reads
 * the two ad tags, the starting video and the video list from the intent extras, wires the list,
 * action bar and player listeners, then builds a one-item playlist with its ad schedule and starts
 * playback. The lifecycle callbacks forward resume, pause and destroy to the player. onResume also
 * posts a request through a Volley queue that is created on first use and stopped in onDestroy.
 * Fullscreen follows device orientation and the Back key, and onFullscreen hides the action bar
 * and toggles fitsSystemWindows to match.
 */
package com.galneno.loop.master;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galneno.loop.R;
import com.galneno.loop.adapter.VideoAdapter;
import com.galneno.loop.common.WebServiceURL;
import com.galneno.loop.model.VideoFragmentModel;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.Ad;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends AppCompatActivity implements VideoPlayerEvents.OnFullscreenListener{

    private JWPlayerView mPlayerView;
    private JWEventHandler mEventHandler;
    private CoordinatorLayout mCoordinatorLayout;
    private RequestQueue mRequestQueue;
    ListView listviewvideo;
    /**
     * Ad tag values from the extras; an empty string leaves the matching break out of the
     * schedule.
     */
    String strPreADD,strMidADD;
    VideoFragmentModel vmd;
    VideoAdapter adapter;
    Toolbar toolbar;
    ArrayList<VideoFragmentModel> arrVideo;
    /**
     * adBreak11 and adBreak12 hold the breaks for the starting video; adBreak and adBreak2 are
     * reassigned on every list tap.
     */
    AdBreak adBreak11,adBreak12,adBreak,adBreak2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        Bundle b = null;
        b = getIntent().getExtras();
        strPreADD = b.getString("PreAdd");
        strMidADD = b.getString("MidAdd");
        // The starting video is read under the key "com.package.ObjectA", which the launching code
        // must use as well.
        vmd = (VideoFragmentModel) b.getParcelable("com.package.ObjectA");
        arrVideo = b.getParcelableArrayList("videoArray");
        listviewvideo=(ListView)findViewById(R.id.listviewvideo);
        // The adapter gets the same list that the click handler indexes, so row i maps to arrVideo
        // element i.
        adapter=new VideoAdapter(this,arrVideo);
        listviewvideo.setAdapter(adapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.TRANSPARENT);
        // The action bar is given a transparent background.
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        mPlayerView = (JWPlayerView)findViewById(R.id.jwplayer);
        mCoordinatorLayout = (CoordinatorLayout)findViewById(R.id.activity_jwplayerview);
        // Ensure resizing happens when going in and out of fullscreen playback.
        mPlayerView.addOnFullscreenListener(this);
        // Stop app from sleeping during playback.
        new KeepScreenOnHandler(mPlayerView, getWindow());

        listviewvideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This local vmd shadows the field, so the starting video stored in the field is
                // left unchanged.
                VideoFragmentModel vmd=arrVideo.get(i);
                PlaylistItem pItem = new PlaylistItem();
                pItem.setTitle(vmd.getTitle());
                pItem.setImage(vmd.getImg_uri());
                pItem.setFile(vmd.getVideo_uri());
                List<AdBreak> adSchedule = new ArrayList<AdBreak>();
                Ad ad;
                // The pre-roll break uses the offset "pre" and is added only when the pre-roll tag
                // is non-empty.
                if(!strPreADD.equals("")&& strPreADD.length()>=1){
                    ad = new Ad(AdSource.VAST,strPreADD);
                    adBreak = new AdBreak("pre", ad);
                    adSchedule.add(adBreak);
                }
                if(!strMidADD.equals("")&& strMidADD.length()>=1){
                    ad = new Ad(AdSource.VAST,strMidADD);
                    // The mid-roll break uses the offset string "50" and is added only when the
                    // mid-roll tag is non-empty.
                    adBreak2 = new AdBreak("50",ad);
                    adSchedule.add(adBreak2);
                }
                // An Advertising object is built even when both tags are empty, in which case its
                // schedule list has no breaks.
                Advertising advertising = new Advertising(AdSource.VAST, adSchedule);
                // The skip offset of 5 matches the "5 sec" text shown for the ad message and cue.
                advertising.setSkipOffset(5);
                advertising.setAdMessage("5 sec");
                advertising.setCueText("5 sec");
                advertising.setSkipMessage("skip");
                advertising.setSkipText("skip");
                List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();
                playlist.add(pItem);

                 final PlayerConfig playerConfig = new PlayerConfig.Builder()
                        .playlist(playlist)
                        .advertising(advertising)
                        .build();
                    // setup replaces the player's current configuration with the tapped video and
                    // its ads, then play starts it.
                    mPlayerView.setup(playerConfig);
                    mPlayerView.play();

            }
        });
        // The starting video is built the same way as a tapped row, using the model from the
        // extras.
        PlaylistItem pItem = new PlaylistItem();
        pItem.setTitle(vmd.getTitle());
        pItem.setImage(vmd.getImg_uri());
        pItem.setFile(vmd.getVideo_uri());

       List<AdBreak> adSchedule = new ArrayList<AdBreak>();
        Ad ad;
        if(!strPreADD.equals("")&& strPreADD.length()>=1){
            ad = new Ad(AdSource.VAST,strPreADD);
            adBreak11 = new AdBreak("pre", ad);
            adSchedule.add(adBreak11);
        }
        if(!strMidADD.equals("")&& strMidADD.length()>=1){
            ad = new Ad(AdSource.VAST,strMidADD);
            adBreak12 = new AdBreak("50",ad);
            adSchedule.add(adBreak12);
        }
        Advertising advertising = new Advertising(AdSource.VAST, adSchedule);
        advertising.setSkipOffset(5);
        advertising.setAdMessage("5 sec");
        advertising.setCueText("5 sec");
        advertising.setSkipMessage("skip");
        advertising.setSkipText("skip");
        List<PlaylistItem> playlist1 = new ArrayList<PlaylistItem>();
        playlist1.add(pItem);
        final PlayerConfig playerConfig = new PlayerConfig.Builder()
                .playlist(playlist1)
                .advertising(advertising)
                .build();
        // The player is set up and started at the end of onCreate.
        mPlayerView.setup(playerConfig);
        mPlayerView.play();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (the Up arrow) finishes the activity and reports the event handled; any other item
        // goes to super.
        boolean retval = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                retval = super.onOptionsItemSelected(item);
        }
        return retval;
    }
    /**
     * Installs the layout's Toolbar as the support action bar and enables its Up arrow.
     */
    void setupToolbar(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    //--------------------------------------------------------------------------------------------
    //
    //  ---  Event handler methods  ---
    //
    //--------------------------------------------------------------------------------------------

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Go fullscreen in landscape orientation
        mPlayerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        // The fullscreen switch happens before super handles the configuration change.
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume posts fakeApi to run 8 ms later on the thread that created this Handler.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override public void run()
            {
                fakeApi();
            }
        }, 8);
        // The player is resumed along with the activity.
        mPlayerView.onResume();
    }
    public void fakeApi()
    {
        // Issues a GET to WebServiceURL.FAKEURL; both the response and the error listeners leave
        // their result unused.
        Log.e("++++++++++","fake api");
        String url=WebServiceURL.FAKEURL;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response)
        {

        }
        }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error)
        {

        }
        });
        // One RequestQueue is created on first use and shared by later calls.
        if (mRequestQueue == null) {
            // The queue is created once and reused by later resumes, so repeated calls add
            // requests to the same queue.
            mRequestQueue = Volley.newRequestQueue(PlayerActivity.this);
        }
        mRequestQueue.add(stringRequest);
    }
    @Override
    protected void onPause() {
        // The player is paused before super.onPause runs.
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            // The queue exists only if fakeApi has run, hence the null check before stopping it.
            mRequestQueue.stop();
        }
        // The player is destroyed before super.onDestroy runs.
        mPlayerView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exit fullscreen when the user pressed the Back button
        if(keyCode == KeyEvent.KEYCODE_BACK && mPlayerView.getFullscreen()) {
            mPlayerView.setFullscreen(false, true);
            // Returns before super, so the default handling in onKeyDown is skipped for a Back
            // press that only leaves fullscreen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //--------------------------------------------------------------------------------------------
    //
    //  ---  Fullscreen event handler  ---
    //
    //  When in fullscreen playback, the ActionBar is hidden.
    //--------------------------------------------------------------------------------------------

    @Override
    public void onFullscreen(boolean fullscreen) {
        // getSupportActionBar can return null when the activity has no action bar, so it is
        // checked before use.
        ActionBar actionBar = getSupportActionBar();
        // Shows or hides the ActionBar as needed.
        if (actionBar != null) {
            if (fullscreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        // Set fitsSystemWindow to true when not in fullscreen so the root view is constrained
        // to be below the Toolbar
        mCoordinatorLayout.setFitsSystemWindows(!fullscreen);
    }
}
