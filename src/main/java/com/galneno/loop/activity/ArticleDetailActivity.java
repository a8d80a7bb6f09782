/*
 * Loads one article from the API, fills a scrolling detail screen and records the signed-in
 * reader's visit. onCreate reads the extras, wires the views and applies the stored text zoom.
 * loadArticle then queues the request, and its callback calls showArticle or showNoData on the
 * main thread. showArticle sets the header and body, passes the video link to showVideo, builds
 * one view per block through addBlock and pollView, and writes history. The fields article and
 * youtubeId stay null until that answer arrives; onClick reads them, and onGalleryImageClick reads
 * the galleries list that addBlock fills in block order.
 */
package com.galneno.loop.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galneno.loop.R;
import com.galneno.loop.adapter.GalleryPagerAdapter;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.Article;
import com.galneno.loop.model.FixedRelatedArticle;
import com.galneno.loop.model.GalleryBlock;
import com.galneno.loop.model.GalleryImage;
import com.galneno.loop.model.ImageBlock;
import com.galneno.loop.model.LabelItem;
import com.galneno.loop.model.LinkItem;
import com.galneno.loop.model.MediaWebBlock;
import com.galneno.loop.model.Poll;
import com.galneno.loop.model.PollCount;
import com.galneno.loop.model.PollOption;
import com.galneno.loop.model.UserVote;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.gson.JsonObject;
import com.jwplayer.pub.view.JWPlayerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import api.ApiService;
import app.mylist.MyListEntity;
import app.playlist.PlaylistItem;
import app.readinghistory.ReadingHistoryEntry;
import app.util.AppUtils;
import app.util.BaseItem;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;
import config.PlayerConfig;
import listener.ImageClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one article, loaded by the "NodeId" extra from the server of the "Market" extra (else the
 * stored market): category, title, date, image, the body at the stored text zoom, then the
 * content blocks of data.blocks. The article's video_url plays in the player above the body; a
 * YouTube video instead opens YoutubePlayerFull when its image is tapped. A signed-in reader gets
 * a reading-history row and the bookmark that saves the article to My List; both rows wait with
 * sync status 0 until the My List and history screens send them.
 */
public class ArticleDetailActivity extends AppCompatActivity implements View.OnClickListener, ImageClickListener {

    // Row kinds of the content blocks, kept as the BaseItem type.
    static final int BLOCK_LABEL = 1, BLOCK_IMAGE = 2, BLOCK_GALLERY = 3, BLOCK_MEDIA = 4, BLOCK_POLL = 5,
            BLOCK_LINK = 6, BLOCK_RELATED = 7;

    /**
     * nodeId is only passed on to the font screen. page is read once in onCreate and decides what
     * onBackPressed does. youtubeId stays null unless showVideo found a YouTube link.
     */
    String nodeId, market, page, youtubeId;
    PreferenceStore preferences;
    AppUtils appUtils;
    AppController app;
    /**
     * Null until the server's answer is shown, so a tap on the article image before then does
     * nothing.
     */
    Article article;
    ImageView backImage, articleImage, bookmarkImage, playImage;
    JWPlayerView videoPlayer;
    TextView fontText, categoryText, titleText, dateText, noDataText;
    WebView bodyView;
    ScrollView articleScroll;
    LinearLayout blocksLayout;
    // The images of each gallery block, by the block's place in data.blocks.
    ArrayList<ArrayList<GalleryImage>> galleries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        appUtils = new AppUtils(this);
        appUtils.setLightStatusBar(this);
        app = (AppController) getApplicationContext();
        preferences = new PreferenceStore(this);
        // An absent or empty Market extra falls back to the stored market. That market also picks
        // the no-data wording and the database rows this screen reads and writes.
        nodeId = getIntent().getStringExtra("NodeId");
        market = getIntent().getStringExtra("Market");
        if (market == null || market.isEmpty()) {
            market = PreferenceHelper.getMarket(this);
        }
        // The screen that opened this one; a launch from the splash screen has nothing behind it.
        page = PreferenceHelper.getPage(this);

        backImage = findViewById(R.id.img_back);
        fontText = findViewById(R.id.txt_font);
        bookmarkImage = findViewById(R.id.img_bookmark);
        noDataText = findViewById(R.id.tv_no_data);
        articleScroll = findViewById(R.id.scroll_article);
        categoryText = findViewById(R.id.txt_category);
        titleText = findViewById(R.id.txt_article_title);
        dateText = findViewById(R.id.txt_article_date);
        articleImage = findViewById(R.id.img_article);
        playImage = findViewById(R.id.img_play);
        videoPlayer = findViewById(R.id.jw_player_article);
        bodyView = findViewById(R.id.web_body);
        blocksLayout = findViewById(R.id.ll_blocks);
        backImage.setOnClickListener(this);
        fontText.setOnClickListener(this);
        bookmarkImage.setOnClickListener(this);
        articleImage.setOnClickListener(this);
        app.applyTitleFont(titleText);
        app.applyPoppinsSemiBold(categoryText);
        app.applyDateFont(dateText);

        // The stored size is a percent for the body's text zoom. A missing or empty value gives
        // 100, and a stored "120" shows the body at 120 percent. Only the body WebView is zoomed;
        // the title and the block text keep their sizes.
        String fontSize = preferences.getSelectedFontSize();
        bodyView.getSettings().setTextZoom(Integer.parseInt(fontSize == null || fontSize.isEmpty() ? "100" : fontSize));

        // Offline, no request is made: only the toast appears, and both the article and the
        // no-data text keep their layout state.
        if (appUtils.isNetworkAvailable()) {
            loadArticle();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadArticle() {
        // The dialog is shown before the request is queued, and whichever callback runs dismisses
        // it.
        final android.app.ProgressDialog progressDialog = AppUtils.showProgressDialog(this);
        progressDialog.show();
        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
        String token = preferences.getUserTokenId();
        // An empty token means signed out, and the article is fetched without credentials.
        // Otherwise the bearer token and the login user id go with the same market and node id.
        Call<JsonObject> call = token.isEmpty() ? apiService.getArticleDetails(market, nodeId)
                : apiService.getArticleById("Bearer " + token, preferences.getLoginUserId(), market, nodeId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit delivers the answer on the main thread after the request ends, possibly
                // after the screen has closed. A destroyed activity leaves its views alone, so a
                // back press before the answer shows nothing.
                if (isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The Gson body is parsed again as org.json. A missing data object, or a
                        // malformed block part way through showArticle, throws JSONException. That
                        // ends in the no-data text even if some views were already filled.
                        showArticle(new JSONObject(response.body().toString()).getJSONObject("data"));
                    } catch (JSONException e) {
                        showNoData();
                    }
                } else if (response.code() == 503) {
                    appUtils.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), ArticleDetailActivity.this);
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A request that got no answer at all, such as a lost connection, also ends in the
                // no-data text.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showNoData();
            }
        });
    }

    private void showNoData() {
        // Only the loophaiti market gets its own wording; any other market shows
        // data_not_available.
        noDataText.setText(market.equals("loophaiti") ? R.string.no_data_haiti : R.string.data_not_available);
        app.applyMerriweatherBoldAlt(noDataText);
        noDataText.setVisibility(View.VISIBLE);
        articleScroll.setVisibility(View.GONE);
    }

    private void showArticle(JSONObject data) throws JSONException {
        article = new Article(data);
        categoryText.setText(article.getCatName());
        titleText.setText(article.getTitle());
        // The date is the raw "changed" string as sent. The same string goes into history, and
        // saveToMyList later reads it back from this view.
        dateText.setText(data.optString("changed"));
        Glide.with(this).load(article.getImgUrl()).placeholder(R.drawable.img_placeholder).into(articleImage);
        // The body HTML is wrapped in a page that loads the Poppins font from the app's assets and
        // caps images and iframes at the view's width.
        bodyView.loadDataWithBaseURL(null, "<html><head><style>@font-face {font-family: Poppins-Regular;"
                + "src: url(file:///android_asset/Poppins-Regular.ttf)} body {font-family: Poppins-Regular;}"
                + " img, iframe {max-width: 100%;}</style></head><body>" + article.getBody() + "</body></html>",
                "text/html", "utf-8", null);
        // The video is set up before the blocks, so the player or play icon is in place even if a
        // later block throws.
        showVideo(article.getVideoUrl());
        JSONArray blocks = data.optJSONArray("blocks");
        // A missing blocks array adds nothing. Blocks are added in array order, which is also the
        // order in which gallery indexes are handed out.
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            addBlock(blocks.getJSONObject(i));
        }
        // The article only becomes visible after every block was added, so a block that throws
        // leaves the partial article hidden behind the no-data text.
        noDataText.setVisibility(View.GONE);
        articleScroll.setVisibility(View.VISIBLE);

        // A non-empty login user id counts as signed in, even without a token. Otherwise the
        // bookmark stays hidden.
        if (!preferences.getLoginUserId().isEmpty()) {
            bookmarkImage.setVisibility(View.VISIBLE);
            showBookmark();
            // One history row per article: an older visit is replaced, so it moves to the top.
            AppDatabase.getInstance(this).getMyReadinghistoryDao().deleteByNid(nid(), preferences.getLoginUserId(), market);
            // The last argument, 0, leaves the row unsent; the node id text is the same key that
            // deleteByNid matched above.
            AppDatabase.getInstance(this).getMyReadinghistoryDao().insert(new ReadingHistoryEntry(article.getTitle(),
                    article.getCatName(), article.getImgUrl(), data.optString("changed"), article.getSubDesc(), nid(), "",
                    market, article.getType(), preferences.getLoginUserId(), 0));
        }
    }

    /** A YouTube video waits for a tap on the image; any other video plays in the player in the image's place. */
    private void showVideo(String videoUrl) {
        // Stored for onClick, which opens the YouTube player on an image tap only while this is
        // non-null.
        youtubeId = youtubeId(videoUrl);
        if (youtubeId != null) {
            playImage.setVisibility(View.VISIBLE);
        } else if (!videoUrl.isEmpty()) {
            articleImage.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            // A one-item playlist: the article image serves as the poster, and autostart begins
            // playback once setup completes.
            PlaylistItem playlistItem = new PlaylistItem.Builder().file(videoUrl).build();
            playlistItem.setImage(article.getImgUrl());
            List<PlaylistItem> playList = new ArrayList<PlaylistItem>();
            playList.add(playlistItem);
            videoPlayer.getPlayer().setup(new PlayerConfig.Builder().playlist(playList).autostart(true).build());
        }
    }

    /** The video id of a youtu.be/ID or youtube.com/watch?v=ID (or /embed/ID) link, else null. */
    private static String youtubeId(String url) {
        Uri uri = Uri.parse(url);
        // A string without a host, such as a bare path or an empty string, gives "" here and so
        // null below.
        String host = uri.getHost() == null ? "" : uri.getHost();
        if (host.endsWith("youtu.be")) {
            return uri.getLastPathSegment();
        }
        if (!host.endsWith("youtube.com")) {
            return null;
        }
        String id = uri.getQueryParameter("v");
        return id != null ? id : uri.getLastPathSegment();
    }

    /**
     * The node id as text, the key matched against My List and history rows.
     */
    private String nid() {
        return String.valueOf(article.getNodeId());
    }

    /**
     * Scans every My List row of this market and user for this article's node id. No match,
     * including an empty table, means not saved.
     */
    private boolean isSaved() {
        for (MyListEntity row : AppDatabase.getInstance(this).getMyListDao().getAllByMarketAndUser(market, preferences.getLoginUserId())) {
            if (nid().equals(row.getNid())) {
                return true;
            }
        }
        return false;
    }

    private void showBookmark() {
        // A filled star when the article is already saved, an empty one otherwise.
        bookmarkImage.setImageResource(isSaved() ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
    }

    private void saveToMyList() {
        // A second tap finds the row and only shows a toast, so tapping twice still leaves one
        // row.
        if (isSaved()) {
            Toast.makeText(this, R.string.already_in_mylist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The date comes back from dateText, which holds the shown "changed" string. The user id
        // is parsed to an int, and sync status 0 leaves the row unsent.
        AppDatabase.getInstance(this).getMyListDao().insert(new MyListEntity(article.getTitle(), article.getCatName(),
                article.getImgUrl(), dateText.getText().toString(), article.getSubDesc(), nid(), "true", market,
                article.getType(), Integer.parseInt(preferences.getLoginUserId()), 0));
        // Refreshing after the insert turns the star on.
        showBookmark();
        Toast.makeText(this, R.string.added_to_mylist, Toast.LENGTH_SHORT).show();
    }

    /** Builds the model of one content block and adds its view under the body. */
    private void addBlock(JSONObject block) throws JSONException {
        // type picks one of the branches below. An empty or unmatched type reaches the final else
        // and adds nothing.
        String type = block.optString("type");
        String title = block.optString("title");
        BaseItem item;
        View view;
        if (type.equals("label")) {
            // A label block shows its label text at 18sp in the bold font. The title goes into the
            // model but is not displayed.
            LabelItem label = new LabelItem(BLOCK_LABEL, title, block.optString("label"));
            view = text(label.getLabel(), 18);
            app.applyMerriweatherBold((TextView) view);
        } else if (type.equals("image")) {
            // Shown full width, 220dp high and cropped to fill, with the model's label text
            // beneath it. A tap sends the model's value to the full image screen as its URL.
            final ImageBlock image = new ImageBlock(BLOCK_IMAGE, title, block.optString("caption"), block.optString("img_url"));
            LinearLayout layout = column();
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(image.getValue()).placeholder(R.drawable.img_placeholder).into(imageView);
            imageView.setOnClickListener(v -> openImage(image.getValue()));
            layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));
            layout.addView(text(image.getLabel(), 14));
            view = layout;
        } else if (type.equals("gallery")) {
            GalleryBlock gallery = new GalleryBlock(BLOCK_GALLERY, title);
            ArrayList<GalleryImage> images = new ArrayList<>();
            JSONArray list = block.optJSONArray("images");
            for (int i = 0; list != null && i < list.length(); i++) {
                // Each image is built from its own JSON plus the gallery's title. A missing images
                // array gives an empty pager.
                images.add(new GalleryImage(list.getJSONObject(i), BLOCK_GALLERY, gallery.getTitle()));
            }
            ViewPager pager = new ViewPager(this);
            // Each pager gets a freshly generated view id, so several galleries on one screen
            // never share an id.
            pager.setId(View.generateViewId());
            // galleries.size() before the add is the index this gallery's list will have, and the
            // adapter passes it back as imageId. The index counts gallery blocks only: with blocks
            // label, gallery, image, gallery, the two galleries get 0 and 1.
            pager.setAdapter(new GalleryPagerAdapter(this, images, this, galleries.size()));
            galleries.add(images);
            view = pager;
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(290)));
        } else if (type.equals("media")) {
            MediaWebBlock media = new MediaWebBlock(BLOCK_MEDIA, title, block.optString("embed"));
            WebView webView = new WebView(this);
            // JavaScript is on so the embed markup can run. The markup is loaded as the whole
            // page.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL(null, media.getDescription(), "text/html", "utf-8", null);
            view = webView;
        } else if (type.equals("poll")) {
            view = pollView(block, title);
        } else if (type.equals("link")) {
            // The link text is underlined. A tap starts WebPageActivity with Url set to "other"
            // and the link's address in Other_Url.
            final LinkItem link = new LinkItem(block, BLOCK_LINK, title);
            TextView linkText = text(link.getTitle(), 16);
            linkText.setPaintFlags(linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            linkText.setOnClickListener(v -> {
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("Url", "other");
                intent.putExtra("Other_Url", link.getUrl());
                startActivity(intent);
            });
            view = linkText;
        } else if (type.equals("related")) {
            LinearLayout layout = column();
            layout.addView(text(title, 18));
            JSONArray list = block.optJSONArray("items");
            for (int i = 0; list != null && i < list.length(); i++) {
                final FixedRelatedArticle related = new FixedRelatedArticle(list.getJSONObject(i));
                // Each row shows the title, then category and date on a second line, at 15sp.
                TextView row = text(related.getTitle() + "\n" + related.getCatName() + " | " + related.getChangedDate(), 15);
                row.setOnClickListener(v -> {
                    // Saving the page first means the article opened here sees ArticleDetailScreen
                    // rather than SplashScreen, so its back press just finishes. The market goes
                    // with it, so the related article loads from the same server.
                    PreferenceHelper.savePage(this, "ArticleDetailScreen");
                    Intent intent = new Intent(this, ArticleDetailActivity.class);
                    intent.putExtra("NodeId", String.valueOf(related.getNodeId()));
                    intent.putExtra("Market", market);
                    startActivity(intent);
                });
                layout.addView(row);
            }
            view = layout;
        } else {
            // Unknown types are skipped, so the remaining blocks still show.
            return;
        }
        blocksLayout.addView(view);
    }

    /** The poll's question and each answer with its votes; the reader's own answer is marked. */
    private View pollView(JSONObject block, String title) throws JSONException {
        // A missing poll object gives a Poll built from an empty object. A missing user_vote
        // leaves vote null, so no answer is marked.
        Poll poll = new Poll(block.optJSONObject("poll") == null ? new JSONObject() : block.getJSONObject("poll"), BLOCK_POLL, title);
        UserVote vote = block.optJSONObject("user_vote") == null ? null : new UserVote(block.getJSONObject("user_vote"), BLOCK_POLL, title);
        ArrayList<PollOption> options = new ArrayList<>();
        ArrayList<PollCount> votes = new ArrayList<>();
        int total = 0;
        JSONArray list = block.optJSONArray("options");
        // options and votes grow together, one entry each per option, so index i in both means the
        // same answer. For example, counts 3 and 5 give a total of 8; a missing count reads as 0.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject option = list.getJSONObject(i);
            options.add(new PollOption(option));
            votes.add(new PollCount(option.optString("choice"), option.optInt("count")));
            total += option.optInt("count");
        }
        poll.setOptions(options);
        poll.setVotes(votes);
        poll.setVoteCount(total);
        LinearLayout layout = column();
        TextView question = text(poll.getQuestion(), 17);
        app.applyMerriweatherBold(question);
        layout.addView(question);
        for (int i = 0; i < options.size(); i++) {
            PollOption option = poll.getOptions().get(i);
            // The reader's answer is the option whose choice id equals the vote's channel id as
            // text; it gets a check-mark prefix.
            boolean mine = vote != null && String.valueOf(vote.getChannelId()).equals(option.getChoiceId());
            layout.addView(text((mine ? "\u2713 " : "") + getString(R.string.poll_votes, option.getChoice(), votes.get(i).getCount()), 15));
        }
        // The total line uses the sum computed above, not a server field.
        layout.addView(text(getString(R.string.poll_total, poll.getVoteCount()), 13));
        return layout;
    }

    /**
     * Shared row builder: black text at the given sp size, with 6dp above and below.
     */
    private TextView text(String value, int sp) {
        TextView textView = new TextView(this);
        textView.setText(value);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setPadding(0, dp(6), 0, dp(6));
        return textView;
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private int dp(int value) {
        // Converts dp to pixels, truncated: 220dp at density 2.75 gives 605 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void openImage(String url) {
        Intent intent = new Intent(this, FullImageViewActivity.class);
        intent.putExtra("ImageUrl", url);
        startActivity(intent);
    }

    /** A gallery page was tapped: the gallery opens in the image viewer at that page. */
    @Override
    public void onGalleryImageClick(int position, int imageId) {
        // imageId is the gallery index from addBlock and selects that gallery's list; position is
        // the tapped page. The index also goes along as Gellary_Position.
        Intent intent = new Intent(this, ImageViewer.class);
        intent.putExtra("Images", galleries.get(imageId));
        intent.putExtra("ImagesPos", position);
        intent.putExtra("Gellary_Position", imageId);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Opened by the splash screen (a push or a link), nothing lies behind this screen.
        if ("SplashScreen".equals(page)) {
            // MainActivity is started first, so the reader lands on the home screen; in every case
            // this screen then finishes.
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            onBackPressed();
        } else if (id == R.id.txt_font) {
            // The font screen reopens this article by its id when the reader goes back.
            Intent intent = new Intent(this, FontSizeActivity.class);
            intent.putExtra("FontSettingOpen", "Open");
            intent.putExtra("NodeId", nodeId);
            startActivity(intent);
            // Finishing here means the article the font screen reopens is a new instance, whose
            // onCreate reads the newly stored zoom.
            finish();
        } else if (id == R.id.img_bookmark) {
            saveToMyList();
        } else if (id == R.id.img_article && youtubeId != null) {
            Intent intent = new Intent(this, YoutubePlayerFull.class);
            intent.putExtra("videoid", youtubeId);
            startActivity(intent);
        } else if (id == R.id.img_article && article != null) {
            openImage(article.getImgUrl());
        }
    }
}
