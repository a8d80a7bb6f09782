/*
 * Binds NotificationItem rows into a RecyclerView. Each row is a swipe-to-reveal layout showing
 * the notification's category, title and date, under a section header that reads "Today" or "Most
 * Recent". Header visibility depends on adapter-level flags that record which position first
 * showed each header, so headers follow the order in which rows are bound rather than list order.
 * Tapping a row opens ArticleDetailActivity for the item's id. Swiping a row open and tapping
 * remove calls the delete endpoint; on success the item is dropped from the list and from the
 * local database, the header flags are cleared and the whole list is redrawn. Failures surface as
 * toasts, a maintenance dialog on 503, or a forced logout on a 401 whose body reports success as
 * false.
 */
package com.galneno.loop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import com.galneno.loop.R;
import com.galneno.loop.activity.ArticleDetailActivity;
import com.galneno.loop.activity.MyNotificationLoginActivity;
import com.galneno.loop.activity.NotificationListFirebaseActivity;
import com.galneno.loop.model.ErrorResponse;
import com.galneno.loop.model.NotificationItem;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.json.JSONException;
import org.json.JSONObject;
import api.ApiClient;
import api.ApiService;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * Shared with the caller by reference; a successful delete removes entries from this same
     * list.
     */
    ArrayList<NotificationItem> notifications;
    Context context;
    /**
     * Rebuilt on every bind and used later by the click handlers and the delete callback, so it is
     * null until the first row has been bound.
     */
    AppUtils appUtils;
    /**
     * Non-null only while a delete request is in flight; a second delete started during that time
     * reuses the existing dialog instead of showing another.
     */
    ProgressDialog progressDialog;
    PreferenceStore preferenceStore;
    ApiService apiService ;
    boolean enableTodaySection = true;
    boolean enableEarlierSection = true;
    /**
     * Keeps each swipe layout's open or closed state under the string key passed to bind, here the
     * item's title.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Header flags are "" until a header has been shown and then hold the position that shows it;
     * they live on the adapter, not on the row, so they persist across binds and are reset only
     * after a successful delete.
     */
    String todayHeaderShown = "";
    String recentHeaderShown = "";
    /**
     * When non-empty, the "Most Recent" header also shows the earlyFirstView divider.
     */
    String earlierLabel = "";

    public NotificationAdapter(Context context, ArrayList<NotificationItem> notifications,String label) {
        this.context = context;
        this.notifications = notifications;
        this.earlierLabel =label;
        // One service instance is built per adapter and shared by every delete request.
        this.apiService = ApiClient.getClient(context).create(ApiService.class);
    }


    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        @SuppressLint("ResourceType")
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.notification_list, null);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {

          // The fields are overwritten on each bind, so delete uses whichever instances the latest
          // bind created.
          appUtils = new AppUtils(context);
          preferenceStore =new PreferenceStore(context);

        // This will configure the swipe layout per item
        viewBinderHelper.bind(holder.swipeLayout, notifications.get(position).getTitle());
        // With this set, opening one row's swipe layout closes any other open row.
        viewBinderHelper.setOpenOnlyOne(true);
        Date currentDate = Calendar.getInstance().getTime();

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat df = new SimpleDateFormat("MMM d, yyyy");
        String formattedDate = df.format(currentDate);

        // The Today header shows only on the first bound item whose date matches today and whose
        // label is exactly "Today", and again whenever that item is bound anew.
        if(formattedDate.equals(notifications.get(position).getDate()))
        {
            // The label must be non-null. For example, if positions 0 and 1 are both today items,
            // binding 0 stores "0" and shows the header, binding 1 finds "0" and hides it, and
            // rebinding 0 later matches "0" and shows it again.
            if(notifications.get(position).getLabel().equals("Today"))
            {
                if(todayHeaderShown.equals("") || todayHeaderShown.equals(String.valueOf(position))) {
                    holder.todayLayout.setVisibility(View.VISIBLE);
                    todayHeaderShown = String.valueOf(position);
                }else
                {
                    holder.todayLayout.setVisibility(View.GONE);
                }
            }
            holder.todayText.setText("Today");
            // Today rows never show the early divider or the early notification block, whatever a
            // recycled holder showed before.
            holder.earlyFirstView.setVisibility(View.GONE);
            holder.notificationListLayout.setVisibility(View.VISIBLE);
            holder.earlyNotificationLayout.setVisibility(View.GONE);
            holder.todayView.setVisibility(View.VISIBLE);
            holder.swipeLayout.setVisibility(View.VISIBLE);
            holder.categoryText.setText(notifications.get(position).getCategory());
            holder.notificationTitleText.setText(notifications.get(position).getTitle());
            holder.dateText.setText(notifications.get(position).getDate());

        }else
        {
          // Only the first non-today item bound gets the "Most Recent" header; later items hide
          // the header and earlyLayout.
          if(recentHeaderShown.equals("") || recentHeaderShown.equals(String.valueOf(position))) {
              // The divider appears only when the constructor's label was non-empty; otherwise it
              // is hidden, so recycled holders do not keep it.
              if(!earlierLabel.isEmpty())
          {
              holder.todayLayout.setVisibility(View.VISIBLE);
              holder.earlyFirstView.setVisibility(View.VISIBLE);
          }else {
              holder.earlyFirstView.setVisibility(View.GONE);
          }
              holder.todayText.setText("Most Recent");
              holder.todayLayout.setVisibility(View.VISIBLE);
            // Records this position, so only a later rebind of the same position shows the header
            // again.
            recentHeaderShown = String.valueOf(position);
          }
          else
          {
              holder.todayLayout.setVisibility(View.GONE);
              // Later non-today rows also hide earlyLayout, while the first one leaves it
              // unchanged.
              holder.earlyLayout.setVisibility(View.GONE);
          }
            holder.notificationListLayout.setVisibility(View.VISIBLE);
            holder.todayView.setVisibility(View.VISIBLE);
            holder.swipeLayout.setVisibility(View.VISIBLE);
            holder.categoryText.setText(notifications.get(position).getCategory());
            holder.notificationTitleText.setText(notifications.get(position).getTitle());
            holder.dateText.setText(notifications.get(position).getDate());
        }

        // The click uses the position captured at this bind; after a delete, notifyDataSetChanged
        // rebinds every row, so the captured positions are refreshed.
        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The originating screen is saved to preferences before the detail screen starts.
                // The id is sent as the "NodeId" string extra.
                PreferenceHelper.savePage(context, "NotificationClickScreen");
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("NodeId",String.valueOf(notifications.get(position).getId()));
                context.startActivity(intent);
            }
        });

        holder.removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remove acts only while the row is swiped open. It closes the row first and sends
                // a request only when the network is reachable; otherwise it shows a toast and the
                // row stays in the list.
                if (holder.swipeLayout.isOpened()) {
                    holder.swipeLayout.close(true);
                    if (appUtils.isNetworkAvailable()) {
                        deleteNotification(position,holder);
                    }else {
                        Toast.makeText(context,R.string.internet_not_available,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the row's position as the swipe layout's tag, then a tap on an open row
                // simply closes it.
                holder.swipeLayout.setTag(position);
                if (holder.swipeLayout.isOpened()) {
                    holder.swipeLayout.close(true);
                }
            }
        });
        // Closing at the end of every bind means a rebound row never appears open, whatever state
        // the binder helper restored.
        holder.swipeLayout.close(true);
    }


    /**
     * Asks the server to delete the item at position and removes it locally only when the reply's
     * success flag is true. The position is captured before the request, so it must still point to
     * the same item when the response arrives. Any exception thrown while starting the request is
     * swallowed.
     */
    private void deleteNotification(int position, NotificationViewHolder holder) {
        try {
            // A dialog is created and shown only when none is already in flight; each callback
            // path clears the field once it has dismissed the dialog.
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(context);
                progressDialog.show();
            }
             // The stored token is sent with a "Bearer " prefix, along with the login user id, the
             // market and the item id as a string.
             String token =preferenceStore.getUserTokenId();
             // The id is captured before the asynchronous call and used after the list entry has
             // been removed, to delete the matching row in the local database.
             String nodeId = String.valueOf(notifications.get(position).getId());
               apiService.deleteNotification("Bearer "+token,preferenceStore.getLoginUserId(),PreferenceHelper.getMarket(context),String.valueOf(notifications.get(position).getId()))
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call,
                                                     Response<JsonObject> response) {
                                // The dialog is dismissed before the result is inspected, so it
                                // closes on both success and error responses.
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        try {
                                            // The Gson body is turned back into text and re-parsed
                                            // as an org.json object to read the success flag; a
                                            // missing flag lands in the JSONException catch below.
                                            final JSONObject obj = new JSONObject(String.valueOf(response.body()));
                                            // getBoolean also takes "success" sent as the string
                                            // "true" or "false".
                                            if(obj.getBoolean("success"))
                                            {
                                                // The header flags are cleared after the removal so
                                                // the full rebind picks the first today and first
                                                // non-today rows again.
                                                notifications.remove(position);
                                                todayHeaderShown = "";
                                                recentHeaderShown = "";
                                                notifyDataSetChanged();
                                                // The empty-state text is a static field of
                                                // NotificationListFirebaseActivity, so that activity
                                                // must already have set it before a delete
                                                // completes.
                                                if(notifications.size()>0)
                                                {
                                                    NotificationListFirebaseActivity.noDataText.setVisibility(View.GONE);
                                                }else
                                                {
                                                    NotificationListFirebaseActivity.noDataText.setVisibility(View.VISIBLE);
                                                }
                                                //  To delete notification from the local database
                                                AppDatabase.getInstance(context).getNotificationListDao().deleteNotification(nodeId,preferenceStore.getLoginUserId(),PreferenceHelper.getMarket(context));
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    if (progressDialog != null) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }
                                    }
                                    // 401 bodies are read as JSON for a message toast, a possible
                                    // logout and a nested error object. errorBody().string()
                                    // consumes the stream, so it is read only once.
                                    if (response.code() == 401) {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject = new JSONObject(response.errorBody().string());
                                            JSONObject json = new JSONObject(jsonObject.toString());
                                            if (json.has("message")) {
                                                String error = json.getString("message");
                                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                                            }
                                            // Logout needs both keys present and success equal to
                                            // "false"; getString renders a JSON boolean false as
                                            // that same text. The stored id, token and username
                                            // are then cleared and the login screen opens.
                                            if (json.has("authenticated") && json.has("success")) {
                                                Log.d("===", "authenticated=");
                                                if (json.has("success") && json.getString("success").equals("false")) {
                                                    Log.d("===", "authenticated false get");
                                                    String auth = json.getString("authenticated");
                                                    preferenceStore.setLoginUserId("");
                                                    preferenceStore.setUserTokenId("");
                                                    preferenceStore.setUsername("");
                                                    Intent i = new Intent(context, MyNotificationLoginActivity.class);
                                                    context.startActivity(i);
                                                }

                                            }
                                            // The nested "error" object is mapped onto
                                            // ErrorResponse by Gson, and only its first message,
                                            // trimmed, is shown; an empty or missing message list
                                            // shows nothing.
                                            if (json.has("error")) {
                                                JSONObject error = new JSONObject();
                                                error = json.getJSONObject("error");
                                                JSONObject errorMsg = new JSONObject();
                                                errorMsg = json.getJSONObject("error");
                                                ErrorResponse errorResponse = new Gson().fromJson(errorMsg.toString(), ErrorResponse.class);


                                                if (errorResponse != null && errorResponse.getMessages() != null && errorResponse.getMessages().size() > 0) {

                                                    if (errorResponse.getMessages().size() == 1) {
                                                        Toast.makeText(context, errorResponse.getMessages().get(0).trim().toString(), Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(context, errorResponse.getMessages().get(0).trim().toString(), Toast.LENGTH_LONG).show();
                                                    }


                                                }
                                            }
                                        } catch (JSONException | UnsupportedEncodingException e) {

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (response.code() == 503) {
                                        // The maintenance dialog casts the Context to Activity, so
                                        // the adapter must have been built with one.
                                        appUtils.showMaintenanceDialog(context.getResources().getString(R.string.loop_maintenance), (Activity) context);
                                    } else {
                                        // Every other non-success code gets the same generic
                                        // toast.
                                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // A network failure only dismisses the dialog; the item stays in
                                // the list and no message is shown.
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                            }
                        });
        }catch (Exception e){}
    }


    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the count drops as soon as a delete succeeds.
        return notifications.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binds reuse the references
     * without searching the layout again.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout removeLayout,notificationListLayout,todayLayout,dataLayout,earlyLayout,earlyNotificationLayout;
        TextView removeText,todayText,categoryText,notificationTitleText,dateText;
        SwipeRevealLayout swipeLayout;
        RelativeLayout removeRelativeLayout;
        View todayView,earlyFirstView;
        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            removeLayout = itemView.findViewById(R.id.ll_remove);
            notificationListLayout = itemView.findViewById(R.id.lv_notificationList);
            todayLayout = itemView.findViewById(R.id.lv_today);
            dataLayout = itemView.findViewById(R.id.ll_data);
            removeText = itemView.findViewById(R.id.txt_remove);
            earlyLayout = itemView.findViewById(R.id.lv_eairly);
            earlyNotificationLayout = itemView.findViewById(R.id.lv_early_notifaction);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            removeRelativeLayout = itemView.findViewById(R.id.rel_remove);
            todayView = itemView.findViewById(R.id.view_today);
            todayText = itemView.findViewById(R.id.txt_today);
            earlyFirstView = itemView.findViewById(R.id.view_early_first);
            categoryText = itemView.findViewById(R.id.txt_category);
            notificationTitleText = itemView.findViewById(R.id.txt_notification_title);
            dateText = itemView.findViewById(R.id.txt_date);
        }
    }
}
