/*
 * Binds saved-list or reading-history articles into swipeable RecyclerView rows and removes an
 * entry on both the server and the device. listType picks the branch throughout: the text "MyList"
 * selects the saved-list endpoint and DAO, and any other value selects the reading-history ones. A
 * remove tap checks connectivity, then removeItem sends an authenticated request with the user id,
 * market and node id. On a success flag the row leaves items, the adapter refreshes, the matching
 * Room rows are deleted, and an emptied list switches static views on the owning activity to a
 * no-data message. A 401 can clear the stored login and open the login screen.
 */
package app.readinghistory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.activity.ArticleDetailActivity;
import com.galneno.loop.activity.MyListActivity;
import com.galneno.loop.activity.MyNotificationLoginActivity;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.NotificationItem;
import com.galneno.loop.myreadinghistory.MyReadingHistoryActivity;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleViewHolder> {
  
  /**
   * One helper serves all rows, so swipe open state is tracked per key across view recycling.
   */
  private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
  /**
   * Shared by every removeItem call; it is created only when null and set back to null once
   * dismissed, so overlapping removals reuse one dialog.
   */
  ProgressDialog progressDialog;
  ApiService apiService;
  Context context;
  ArrayList<NotificationItem> items;
  /**
   * Assigned in onBindViewHolder, not in the constructor; the connectivity check and the 503
   * maintenance dialog rely on a row having been bound first.
   */
  AppUtils networkHelper;
  int selectedPosition = 0;
  String listType;
  PreferenceStore preferences;

  public ArticleListAdapter(Context context, ArrayList<NotificationItem> items, String listType) {
    this.context = context;
    this.items = items;
    this.listType = listType;
    // Token and user id are read from preferences at request time, not cached here, so a re-login
    // between taps is picked up.
    preferences = new PreferenceStore(context);
    apiService = ApiClient.getClient(context).create(ApiService.class);
  }

  /**
   * index is the adapter position captured at bind time; listType is passed explicitly and carries
   * the same value as the field in both calls shown.
   */
  private void removeItem(final int index, String listType) {
    try {
      if (progressDialog == null) {
        progressDialog = AppUtils.showProgressDialog(context);
        progressDialog.show();
      }
      
      // The Authorization value is "Bearer " plus the stored token; for example, token abc gives
      // "Bearer abc".
      StringBuilder builder = new StringBuilder();
      builder.append("Bearer ");
      builder.append(preferences.getUserTokenId());
      
      // Captured before the call because items.remove(index) runs first on success, and after that
      // the index no longer points at this entry.
      final String nodeId = String.valueOf(items.get(index).getNodeId());
      Call<JsonObject> jsonObjectCall;

      // Both endpoints take the same four arguments: auth header, user id, market and node id as
      // text.
      if (listType.equals("MyList")) {
        jsonObjectCall = apiService.removeFromMyList(
          builder.toString(),
          preferences.getLoginUserId(),
          PreferenceHelper.getMarket(context),
          String.valueOf(items.get(index).getNodeId())
        );
      } else {
        jsonObjectCall = apiService.removeFromReadingHistory(
          builder.toString(),
          preferences.getLoginUserId(),
          PreferenceHelper.getMarket(context),
          String.valueOf(items.get(index).getNodeId())
        );
      }
      
      // Retrofit runs the request in the background and delivers onResponse or onFailure on the
      // Android main thread.
      jsonObjectCall.enqueue(new Callback<JsonObject>() {

        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

          // The dialog is closed before any parsing, so it does not stay up if the handling below
          // throws.
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
          }

          if (response.isSuccessful()) {
            
            if (response.body() != null) {
              try {
                // The body is a Gson JsonObject whose text is reparsed with org.json; success must
                // be a JSON boolean, because any other type fails the cast and lands in the catch.
                if ((Boolean) new JSONObject(String.valueOf(
                  response.body()
                )).get("success")) {
  
                  // notifyDataSetChanged rebinds every row, which also refreshes the positions
                  // captured by the click listeners after the removal.
                  items.remove(index);
                  notifyDataSetChanged();
                  // When the last entry goes, the static views of the activity matching listType
                  // show the no-data text; those static fields must already be set by that
                  // activity.
                  if (items.size() == 0) {
                    if (listType.equals("MyList")) {
                      MyListActivity.noDataText.setVisibility(View.VISIBLE);
                      MyListActivity.listContainer.setVisibility(View.GONE);
                      // One market value gets fixed French text; every other market uses the
                      // localized string resource.
                      if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
                        MyListActivity.noDataText.setText(
                          "Aucun article enregistré trouvé. Pour enregistrer un article et le lire plus tard, cliquez sur l'icône de signet sur la page de l'article");
                      } else {
                        MyListActivity.noDataText.setText(context.getResources()
                          .getString(R.string.mylist_nodata));
                      }
                    } else {

                      MyReadingHistoryActivity.listContainer.setVisibility(View.GONE);
                      if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
                        MyReadingHistoryActivity.noDataText.setText("Aucun article trouvé");
                      } else {
                        MyReadingHistoryActivity.noDataText.setText(context.getResources()
                          .getString(R.string.myread_nodata));
                      }
                      MyReadingHistoryActivity.noDataText.setVisibility(View.VISIBLE);
                    }
                  }
  
                  // The local copy is deleted only after the server confirmed, keyed by node id,
                  // user and market, so the device and server lists stay aligned.
                  if (listType.equals("MyList")) {
                    AppDatabase.getInstance(context)
                      .getMyListDao()
                      .deleteByNidUserMarket(
                        nodeId, preferences.getLoginUserId(),
                        PreferenceHelper.getMarket(context)
                      );
                  } else {
                    AppDatabase.getInstance(context)
                      .getMyReadinghistoryDao()
                      .deleteByNid(
                        nodeId,
                        preferences.getLoginUserId(),
                        PreferenceHelper.getMarket(context)
                      );
                  }
                }
              } catch (Exception e) {
                // A malformed success response is ignored
              }
            }
          } else {

            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
              progressDialog = null;
            }
  
            // A 401 body is read as JSON for a message, an authentication flag and an error
            // object, and each is handled on its own.
            if (response.code() == 401) {
              JSONObject jsonObject;
              
              try {
                jsonObject = new JSONObject();
                // errorBody().string() consumes the body, so it can be read only once.
                jsonObject = new JSONObject(response.errorBody().string());
                JSONObject jObjError = new JSONObject(String.valueOf(jsonObject));
  
                if (jObjError.has("message")) {
                  String errorMessage = jObjError.getString("message");
                  Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                }
                if (jObjError.has("authenticated") && jObjError.has("success")) {
                  Log.d("===", "authenticated=");
            
                  // getString turns a JSON boolean false into the text "false", so both a boolean
                  // and a string value pass this test.
                  if (jObjError.has("success") && (jObjError.getString("success")
                    .equals("false"))) {
                    Log.d("===", "authenticated false get");
                    String autoLog = jObjError.getString("authenticated");
  
                    // Clearing id, token and username logs the user out locally before the login
                    // screen opens.
                    preferences.setLoginUserId("");
                    preferences.setUserTokenId("");
                    preferences.setUsername("");
  
                    Intent i = new Intent(context, MyNotificationLoginActivity.class);
                    context.startActivity(i);
  
                  }
                }
                // The nested error object is mapped with Gson onto ErrorResponse, and only the
                // first of its messages is shown, trimmed.
                if (jObjError.has("error")) {
                  Object json = jObjError.getJSONObject("error");
                  jsonObject = new JSONObject();
                  jsonObject = jObjError.getJSONObject("error");
  
                  com.galneno.loop.model.ErrorResponse errorResponse = new Gson().fromJson(
                    jsonObject.toString(), com.galneno.loop.model.ErrorResponse.class
                  );
                  if (errorResponse != null) {
                    if (errorResponse.getMessages() != null && errorResponse.getMessages()
                      .size() > 0) {
                      if (errorResponse.getMessages().size() == 1) {
                        Toast.makeText(
                          context,
                          errorResponse.getMessages().get(0).trim().toString(),
                          Toast.LENGTH_LONG
                        ).show();
                      } else {
                        Toast.makeText(
                          context,
                          errorResponse.getMessages().get(0).trim().toString(),
                          Toast.LENGTH_LONG
                        ).show();
                      }
                    }
                  }
                }
              } catch (JSONException | UnsupportedEncodingException e) {
  
              } catch (IOException e) {
                e.printStackTrace();
              }
            } else if (response.code() == 503) {
              // A 503 shows a maintenance dialog; context must be an Activity for this cast.
              networkHelper.showMaintenanceDialog(
                context.getResources()
                  .getString(R.string.loop_maintenance),
                ((Activity) context)
              );
            } else {
              // Any other status gets a generic toast.
              Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG)
                .show();
            }
          }
        }
  
        @Override
        public void onFailure(Call<JsonObject> call, Throwable throwable) {

          // A network failure only closes the dialog; the row stays in the list.
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
          }
        }
      });
    } catch (Exception e) {
    }
  }

  /**
   * Fills one row and wires its clicks; position is captured as final, so the listeners act on the
   * index from the latest bind of this view.
   */
  @Override
  public void onBindViewHolder(@NonNull ArticleViewHolder holder, final int position) {

    // Because the key is the title, rows with the same title share one swipe state.
    viewBinderHelper.bind(
      holder.swipeLayout,
      items.get(position).getTitle()
    ); // Use: unique ID for the items used to save/restore swipe/open state

    // Recreated on every bind; removeItem reads whichever instance was set last.
    networkHelper = new AppUtils(context);
    // Opening one row closes any other open row.
    viewBinderHelper.setOpenOnlyOne(true);

    // The placeholder shows while the image loads.
    Glide.with(context).load(items.get(position).getImageUrl())
      .placeholder(R.drawable.img_placeholder).into(
      holder.thumbnail);
    holder.typeText.setText(items.get(position).getLabel());
    holder.titleText.setText(items.get(position).getTitle());

    // The date is cleared when absent, so a recycled view does not keep the previous row's date.
    if (items.get(position).getDate() != null && !items.get(position).getDate().isEmpty()) {

      holder.dateText.setText(items.get(position).getDate());
    } else {
      holder.dateText.setText("");
    }

    // Only type "video_article" shows the badge; visibility is set both ways so a recycled row
    // does not keep the badge.
    if (items.get(position).getType().equals("video_article")) {

      holder.badgeImage.setVisibility(View.VISIBLE);
    } else {

      holder.badgeImage.setVisibility(View.GONE);
    }

    holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // A tap on the row reveals the remove area and closes an open swipe.
        holder.removeLayout.setVisibility(View.VISIBLE);
        
        if (holder.swipeLayout.isOpened()) {
          
          holder.swipeLayout.close(true);
        }
      }
    });

    // Resets every bound row to closed, so a recycled view does not appear swiped open.
    holder.swipeLayout.close(true);

    holder.removeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        
        // Both list types close the swipe, record the position and need a network; they differ
        // only in which offline message appears.
        if (holder.swipeLayout.isOpened()) {
          
          holder.swipeLayout.close(true);
        }

        if (listType.equals("MyList")) {
          
          selectedPosition = position;
          
          if (networkHelper.isNetworkAvailable()) {
            removeItem(position, listType);
          } else {
            if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
              Toast.makeText(
                context,
                context.getResources().getString(R.string.internet_not_available_haiti),
                Toast.LENGTH_SHORT
              ).show();
            } else {
              Toast.makeText(
                context,
                context.getResources().getString(R.string.internet_not_available),
                Toast.LENGTH_SHORT
              ).show();
            }
          }
        } else {
          
          selectedPosition = position;
          
          if (networkHelper.isNetworkAvailable()) {
            removeItem(position, listType);
          } else {
            // Reading history always uses the default offline string, shown as a long toast.
            Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_LONG).show();
          }
        }
      }
    });

    // The application object must be an AppController; fonts are applied again on every bind.
    AppController app = (AppController) context.getApplicationContext();
    app.applyMerriweatherBold(holder.titleText);
    app.applyPoppinsItalic(holder.dateText);
    app.applyPoppinsBoldItalic(holder.typeText);

    holder.smallLatestLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Records the screen name before opening the detail screen; the node id is passed as text
        // under the key NodeId.
        PreferenceHelper.savePage(context, "ReadingHistoryScreen");

        Intent i = new Intent(context, ArticleDetailActivity.class);
        i.putExtra("NodeId", String.valueOf(items.get(position).getNodeId()));
        context.startActivity(i);
      }
    });
  }

  @NonNull
  @Override
  public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflating with a null parent means the row root's layout parameters from the XML are not
    // applied.
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.list_mylist, null);
    return new ArticleViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Looks up each row view once by id, so later binds do not search the view tree again.
   */
  class ArticleViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout removeLayout;
    LinearLayout smallLatestLayout;
    LinearLayout listContainer;
    ImageView bookmarkImage;
    ImageView thumbnail;
    TextView typeText;
    TextView titleText;
    TextView dateText;
    TextView removeText;
    LinearLayout removeButton;
    ImageView badgeImage;
    SwipeRevealLayout swipeLayout;
    View divider;

    public ArticleViewHolder(@NonNull View rootView) {
      super(rootView);

      removeLayout = rootView.findViewById(R.id.rel_remove);
      swipeLayout = rootView.findViewById(R.id.swipe_layout);
      removeButton = rootView.findViewById(R.id.ll_remove);
      smallLatestLayout = rootView.findViewById(R.id.linear_small_latest);
      bookmarkImage = rootView.findViewById(R.id.imgbookmarksmall);
      thumbnail = rootView.findViewById(R.id.img_small_latest);
      badgeImage = rootView.findViewById(R.id.smallpostbage);
      typeText = rootView.findViewById(R.id.txt_small_latest_type);
      titleText = rootView.findViewById(R.id.txt_small_latest_title);
      dateText = rootView.findViewById(R.id.txt_article_date);
      removeText = rootView.findViewById(R.id.txt_remove);
      divider = rootView.findViewById(R.id.view_line);
      listContainer = rootView.findViewById(R.id.linearMyList);
    }
  }
}
