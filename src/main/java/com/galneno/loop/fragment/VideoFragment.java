/*
 * Shows a pull-to-refresh list of videos for the current market, with a banner ad placed in a
 * frame above the list. On creation it records an analytics screen view. Once the refresh layout
 * is ready, and only if the device is online, it requests the video gallery and the ad
 * configuration through the shared Volley queue. The gallery response fills arrCode with feed
 * codes, and each code triggers its own feed request; each parsed result is appended to arrayvideo
 * with its position so the rows can be re-sorted once every feed has answered. Tapping a row opens
 * PlayerActivity, and a nested handler moves a player view between its list container and the
 * activity's content root when fullscreen is toggled.
 */
package com.galneno.loop.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galneno.loop.R;
import com.galneno.loop.adapter.VideoAdapter;
import com.galneno.loop.common.AppController;
import com.galneno.loop.common.AppUtility;
import com.galneno.loop.common.Constants;
import com.galneno.loop.master.PlayerActivity;
import com.galneno.loop.model.VideoFragmentModel;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.localytics.android.Localytics;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.configuration.Skin;
import com.longtailvideo.jwplayer.fullscreen.FullscreenHandler;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    View view;
    /**
     * Rows backing the adapter. The list is replaced on every gallery response and then filled
     * asynchronously by parseVideo, so its order matches arrival order until the final sort.
     */
    ArrayList<VideoFragmentModel> arrayvideo;
    ListView listviewvideo;
    TextView addvideo;
    PublisherAdView mAdView;
    FrameLayout lvideo;
    String videoUrl;
    VideoAdapter adapter;
    boolean bIsRefresh = false;
    AppUtility appUtility;
    /**
     * Feed codes from the latest gallery response. Its size is the count parseVideo waits for
     * before sorting, and onRefresh empties it.
     */
    ArrayList<String> arrCode;
    /**
     * Ad values read from the server responses. Pre and mid roll come from the gallery's vtag
     * entries, and the banner value comes from the ad configuration's data entries.
     */
    String strPreAdd, strMidAdd, strBanAdd, strMpuAdd;
    SharedPreferences sharedpreferences;
    private Tracker mTracker;

    /**
     * Stylesheet loaded from the app's assets and applied to the player when it returns from
     * fullscreen to the list.
     */
    private static final String SKIN_URL = "file:///android_asset/listview-skin.css";

    private View mDecorView;
    private ViewGroup mRootView;
    /**
     * The player view attached to the content root while fullscreen, and null otherwise. It is set
     * and cleared inside the posted runnables, so it changes only after the view has been
     * re-parented.
     */
    private JWPlayerView mFullscreenPlayer;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, container, false);
        // Defaults to an empty string when nothing is stored; loadVideo and adApi later overwrite
        // videoUrl with the URLs they build.
        sharedpreferences = getActivity().getApplicationContext().getSharedPreferences("countryUrl", Context.MODE_PRIVATE);
        videoUrl = sharedpreferences.getString("videoUrl", "");
        // Must run before the posted runnable below, because init creates appUtility and finds
        // swipeRefreshLayout, and both are used there.
        init();
        AppController application = (AppController) getActivity().getApplication();

        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Screen~Video");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Posting to the refresh layout's queue starts the requests after onCreateView has
        // returned the view. Without a connection nothing is requested and only a toast is shown.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (appUtility.isConnectingToInternet()) {
                            Map<String, String> attributes = new HashMap<String, String>();
                            attributes.put("Page", "Video");
                            Localytics.tagEvent("PageView", attributes);
                            loadVideo();
                            adApi();
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        return view;
    }

    @Override
    public void onRefresh() {
        bIsRefresh = true;
        if (arrCode != null) {
            arrCode.clear();
        }
        loadVideo();
    }

    /**
     * Requests the ad configuration for the market given by Constants.getMarket. A parse failure
     * is only printed, and a network error is ignored, so in both cases no banner is added.
     */
    public void adApi() {
        getActivity().getSharedPreferences("LoopNews", Context.MODE_PRIVATE);

        videoUrl = ("http://203.0.113.10/webservices/api.php?action=interstitial_ad&domain=" + Constants.getMarket(getActivity()));

        Log.e("API", videoUrl);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(videoUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    makejsonobject1(response);
                    Log.e("", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Add the request to the RequestQueue.
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * For each entry in the "data" array, replaces any banner in lvideo with a new PublisherAdView
     * whose ad unit is the entry's "mobile_lp_ads" value. When there are several entries, only the
     * last one's banner remains. getJSONArray throws if "data" is missing, and the caller catches
     * it.
     */
    private void makejsonobject1(String strReq) throws JSONException {

        JSONObject jsonObject = new JSONObject(strReq);

        JSONArray jarray = jsonObject.getJSONArray("data");
        for (int i = 0; i < jarray.length(); i++) {
            JSONObject jobect = jarray.getJSONObject(i);
            strBanAdd = jobect.optString("mobile_lp_ads");

            if (strBanAdd != null) {
                lvideo = (FrameLayout) view.findViewById(R.id.lvideo);
                addvideo = (TextView) view.findViewById(R.id.addvideo);
                addvideo.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the banner gets 20 px above and below regardless of
                // screen density.
                params.setMargins(0, 20, 0, 20);
                // Removing the earlier view keeps a single banner in the frame when the
                // configuration is parsed again.
                if (mAdView != null) {
                    lvideo.removeView(mAdView);
                }
                mAdView = new PublisherAdView(
                        getActivity());
                mAdView.setAdSizes(AdSize.BANNER);
                mAdView.setAdUnitId(strBanAdd);
                PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
                mAdView.setLayoutParams(params);
                lvideo.addView(mAdView);
                mAdView.loadAd(adRequestBuilder
                        .build());
            }
        }
    }

    /**
     * Sends one GET request and discards both the response and any error.
     */
    public void fakeApi() {
        // Request a string response from the provided URL.
        Log.e("FAKE API", "http://203.0.113.10/webservices/api.php?action=mojilu_bav");
        StringRequest stringRequest = new StringRequest("http://203.0.113.10/webservices/api.php?action=mojilu_bav", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Add the request to the RequestQueue.
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Requests the gallery for the current market. Success goes to makejsonobject; failure only
     * stops the spinner, so the user can pull again.
     */
    public void loadVideo() {
        getActivity().getSharedPreferences("LoopNews", Context.MODE_PRIVATE);

        videoUrl = ("http://203.0.113.10/webservices/api.php?action=video_gallery&domain=" + Constants.getMarket(getActivity()));

        Log.e("API", videoUrl);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(videoUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    makejsonobject(response);
                    Log.e("", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Add the request to the RequestQueue.
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Turns the gallery response into feed codes, resets the list and adapter, then requests one
     * feed per code.
     */
    private void makejsonobject(String strReq) throws JSONException {


        // Stopped first so the spinner ends even when parsing fails below. If the body is not
        // valid JSON, the next line throws before arrCode or the list is replaced, and the
        // previous rows stay on screen.
        swipeRefreshLayout.setRefreshing(false);

        JSONObject jsonObject = new JSONObject(strReq);

        JSONObject jobj;
        // A fresh list each time means codes from an earlier response are never mixed in. If
        // "data" or "video" is missing, it stays empty and the no-data toast appears.
        arrCode = new ArrayList<String>();
        try {

            if (jsonObject.has("data")) {

                jobj = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jobj.getJSONArray("video");

                // Only the last vtag entry's values survive the loop: with two entries, pre and
                // mid roll are set twice and end with the second entry's values. optString yields
                // an empty string for a missing key.
                if (jobj.has("vtag")) {
                    JSONArray jarrray = jobj.getJSONArray("vtag");
                    for (int j = 0; j < jarrray.length(); j++) {
                        JSONObject jobect = jarrray.getJSONObject(j);
                        strPreAdd = jobect.optString("hp_pre_roll");
                        strMidAdd = jobect.optString("hp_mid_roll");
                    }
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // optString adds an empty string when the field is absent, so that entry still
                    // counts toward arrCode's size and still gets a request.
                    arrCode.add(jsonObject1.optString("field_iframe_video_value"));


                }
            }
        } catch (JSONException j) {
            j.printStackTrace();
        }
        // The response can arrive after the fragment has been detached, when getActivity returns
        // null and the adapter and toasts below could not be built.
        if (getActivity() == null) {
            return;
        }
        // The new list and adapter clear the old rows at once; rows reappear one by one as the
        // feeds answer.
        arrayvideo = new ArrayList<VideoFragmentModel>();

        adapter = new VideoAdapter(getActivity(), arrayvideo);
        listviewvideo.setAdapter(adapter);

        if (arrCode.size() < 1) {

            Toast.makeText(getActivity(), "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();
        }

        // Each code gets its own request, tagged with its position so order can be restored later.
        // When offline, a toast is shown for each code and that code is not requested.
        for (int i = 0; i < arrCode.size(); i++) {

            if (appUtility.isConnectingToInternet()) {

                loadVideo(arrCode.get(i), i);
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Looks up the list views and the decor and content root views used by the fullscreen code. It
     * needs an inflated view and an attached activity, so it runs from onCreateView.
     */
    private void init() {
        mDecorView = getActivity().getWindow().getDecorView();

        appUtility = new AppUtility(getActivity(), getActivity());

        mRootView = (ViewGroup) getActivity().findViewById(android.R.id.content);

        listviewvideo = (ListView) view.findViewById(R.id.listviewvideo);
        lvideo = (FrameLayout) view.findViewById(R.id.lvideo);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layoutvideo);


        swipeRefreshLayout.setOnRefreshListener(this);
        listviewvideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long row) {

                // The position indexes arrayvideo directly. This matches the rows on screen
                // because the adapter was built on the same list object.
                VideoFragmentModel vmd = arrayvideo.get(position);

                Intent i = new Intent(getActivity(), PlayerActivity.class);
                // PlayerActivity receives the tapped item, the whole list and both roll-ad values
                // under these keys.
                i.putExtra("com.package.ObjectA", vmd);
                i.putExtra("videoArray", arrayvideo);
                i.putExtra("PreAdd", strPreAdd);
                i.putExtra("MidAdd", strMidAdd);
                startActivity(i);

            }

        });

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Moves a given player view from its list container into the activity's content root on
     * entering fullscreen, and back on exit. The remaining callbacks do nothing.
     */
    private class ListViewFullscreenHandler implements FullscreenHandler {

        private ViewGroup mPlayerContainer;

        private JWPlayerView mPlayerView;

        public ListViewFullscreenHandler(ViewGroup playerContainer, JWPlayerView playerView) {
            mPlayerContainer = playerContainer;
            mPlayerView = playerView;
        }

        @Override
        public void onFullscreenRequested() {

            // Bars are hidden and landscape is requested before the view moves, so it is laid out
            // in the fullscreen window.
            hideSystemUI();

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The surface is torn down before the view leaves its container and initialised again
            // before it is re-added, so it is rebuilt for its new parent.
            mPlayerView.destroySurface();

            mPlayerContainer.removeView(mPlayerView);

            // Set the skin to seven and use initializeSurface to maintain the content dimensions
            mPlayerView.setSkin(Skin.SEVEN);
            mPlayerView.initializeSurface();

            // Adding is posted so it runs after the removal has been processed. mFullscreenPlayer
            // is recorded at the same moment the view is attached.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mRootView.addView(mPlayerView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    mFullscreenPlayer = mPlayerView;
                }
            });
        }

        @Override
        public void onFullscreenExitRequested() {

            // Undoes the fullscreen step: bars are restored and portrait is requested before the
            // view returns to the list.
            showSystemUI();

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            mPlayerView.destroySurface();

            mRootView.removeView(mPlayerView);

            // Set the skin to listview skin and use initializeSurface to resize the content
            mPlayerView.initializeSurface();
            mPlayerView.setSkin(SKIN_URL);

            // Re-adding is posted for the same reason as on entry, and the view again fills its
            // container. mFullscreenPlayer is cleared only once the view is back.
            mPlayerContainer.post(new Runnable() {
                @Override
                public void run() {
                    mPlayerContainer.addView(mPlayerView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    mFullscreenPlayer = null;
                }
            });
        }

        @Override
        public void onResume() {
            // Not implemented
        }

        @Override
        public void onPause() {
            // Not implemented
        }

        @Override
        public void onDestroy() {
            // Not implemented
        }

        @Override
        public void onAllowRotationChanged(boolean b) {
            // Not implemented
        }

        @Override
        public void updateLayoutParams(ViewGroup.LayoutParams layoutParams) {
            // Not implemented
        }

        @Override
        public void setUseFullscreenLayoutFlags(boolean b) {
            // Not implemented
        }
    }

    private void showSystemUI() {
        // Shows the system bars by removing all the flags
        // except for the ones that make the content appear under the system bars.
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Hides the status and navigation bars while keeping the layout stable. With the immersive
     * flag, the bars stay hidden until the user swipes from a screen edge, instead of reappearing
     * on any touch.
     */
    private void hideSystemUI() {

        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
        ;
        mDecorView.setSystemUiVisibility(uiOptions);
    }


    /**
     * Fetches the JW Player feed JSON for one code. Errors are ignored, so a failed request adds
     * no row for that index.
     */
    public void loadVideo(final String code, final int index) {

        String url = "http://content.jwplatform.com/feeds/" + code + ".json";

        StringRequest stringRequest = new StringRequest(url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    parseVideo(code, response, index);
                    Log.e("", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Add the request to the RequestQueue.
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Builds a model from the first playlist entry, tags it with its feed position and appends it.
     * An empty or missing playlist throws inside the try and is only printed, yet the adapter is
     * still notified.
     */
    private void parseVideo(String code, String strReq, int index) throws JSONException {
        try {

            JSONObject jsonObject = new JSONObject(strReq);

            JSONArray arr = jsonObject.getJSONArray("playlist");
            VideoFragmentModel vmd = new VideoFragmentModel(arr.getJSONObject(0));
            vmd.setVideoIndex(index);
            arrayvideo.add(vmd);

        } catch (JSONException j) {
            j.printStackTrace();

        }
        adapter.notifyDataSetChanged();

        // Runs once every code has produced a row. For example, with three codes whose responses
        // arrive as 2, 0, 1, the sizes match after the third response and the sort restores the
        // order 0, 1, 2.
        if (arrayvideo.size() == arrCode.size()) {

            // Responses arrive in any order; restore the original feed order
            Collections.sort(arrayvideo, new Comparator<VideoFragmentModel>() {
                public int compare(VideoFragmentModel o1, VideoFragmentModel o2) {
                    // Written as explicit comparisons instead of subtracting the indices, giving
                    // an ascending order by feed position.
                    return o1.getVideoIndex() < o2.getVideoIndex() ? -1
                            : (o1.getVideoIndex() > o2.getVideoIndex() ? 1 : 0);
                }
            });
            adapter.notifyDataSetChanged();

            for (VideoFragmentModel vmd : arrayvideo) {
                Log.e("+++++", "+++++" + vmd.getVideoIndex());
            }

            // After sorting, this is the video at feed position 0. It becomes the single item of a
            // playlist configured with VAST advertising and an empty ad schedule.
            VideoFragmentModel vmd = arrayvideo.get(0);

            PlaylistItem pItem = new PlaylistItem();
            pItem.setTitle(vmd.getTitle());
            pItem.setImage(vmd.getImg_uri());
            pItem.setFile(vmd.getVideo_uri());
            List<AdBreak> adSchedule = new ArrayList<>();
            Advertising advertising = new Advertising(AdSource.VAST, adSchedule);
            List<PlaylistItem> playlist = new ArrayList<>();
            playlist.add(pItem);

            new PlayerConfig.Builder()
                    .playlist(playlist).advertising(advertising)
                    .build();
        }


    }
}
