/*
 * Shows a list of Article objects in a RecyclerView, using a row layout that holds both a large
 * and a small view, of which only the small one is shown. onCreateViewHolder inflates the row, and
 * ViewHolder finds the child views once. onBindViewHolder fills them from the article at the given
 * position, loads its image with Glide, and adds a click handler that saves the page through
 * PreferenceHelper and opens ArticleDetailActivity. The context must be able to inflate layouts
 * and start activities, and its application must be an AppController.
 */
package article;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.activity.ArticleDetailActivity;
import com.galneno.loop.common.AppController;

import app.util.PreferenceHelper;

import java.util.ArrayList;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    Context context;
    /**
     * The list is kept by reference and read on every count and bind, so later changes to it show
     * only after a matching notify call on the adapter.
     */
    ArrayList<Article> articles;

    public ArticleAdapter(Context context, ArrayList<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @NonNull
    @Override
    public ArticleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View contactView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_for_large_data_latest, null);
        return new ViewHolder(contactView);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleAdapter.ViewHolder holder, int position) {
        // Holders are reused, so every bind sets visibility explicitly, hiding the large layout
        // and bookmark icon and showing the small layout.
        holder.largeLatestLayout.setVisibility(View.GONE);
        holder.bookmarkIcon.setVisibility(View.GONE);
        holder.smallLatestLayout.setVisibility(View.VISIBLE);
        // A weight of 1.8 only has meaning relative to the weights of the frame's siblings in its
        // LinearLayout parent.
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.8f);
        holder.smallImageFrame.setLayoutParams(parameters);
        // Glide shows img_placeholder in smallImage until the image at imageUrl has loaded.
        com.bumptech.glide.Glide.with(context).load(articles.get(position).getImageUrl()).placeholder(R.drawable.img_placeholder).into(holder.smallImage);
        holder.typeText.setText(articles.get(position).getCategoryName());
        holder.titleText.setText(articles.get(position).getTitle());
        // An empty changed value clears the date text, so a recycled row does not keep an earlier
        // article's date.
        if (articles.get(position).getChanged() != null && !articles.get(position).getChanged().isEmpty()) {
            holder.dateText.setText(articles.get(position).getChanged());
        } else {
            holder.dateText.setText("");
        }
        // The cast throws ClassCastException if the application object is not an AppController.
        AppController applicationContext = (AppController) context.getApplicationContext();
        applicationContext.applyMerriweatherBold(holder.titleText);
        applicationContext.applyPoppinsItalic(holder.dateText);
        applicationContext.applyPoppinsBoldItalic(holder.typeText);
        // Only the type video_article shows the badge. Both branches set visibility, so a reused
        // row never keeps an earlier badge, and a missing type key gives an empty string, which
        // hides it.
        if (articles.get(position).getType().equals("video_article")) {
            holder.postBadge.setVisibility(View.VISIBLE);
        } else {
            holder.postBadge.setVisibility(View.GONE);
        }
        // The listener calls articles.get(position) at click time, using the position captured
        // when the row was bound.
        holder.smallLatestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page name is saved before the detail activity starts; the NodeId extra
                // carries the article's node id as a string.
                PreferenceHelper.savePage(context, "SearchScreen");
                Intent goToDetail = new Intent(context, ArticleDetailActivity.class);
                goToDetail.putExtra("NodeId", articles.get(position).getNodeId());
                context.startActivity(goToDetail);
            }
        });
    }

    /**
     * Looks up each child view once per inflated row, so onBindViewHolder can reuse the references
     * without searching the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout smallImageFrame;
        LinearLayout largeLatestLayout, smallLatestLayout;
        ImageView bookmarkIcon, smallImage, postBadge;
        TextView typeText, titleText, dateText;
        View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            smallImageFrame = (FrameLayout) itemView.findViewById(R.id.frame_smallimage);
            largeLatestLayout = (LinearLayout) itemView.findViewById(R.id.linear_large_latest);
            smallLatestLayout = (LinearLayout) itemView.findViewById(R.id.linear_small_latest);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.imgbookmarksmall);
            smallImage = (ImageView) itemView.findViewById(R.id.img_small_latest);
            postBadge = (ImageView) itemView.findViewById(R.id.smallpostbage);
            typeText = (TextView) itemView.findViewById(R.id.txt_small_latest_type);
            titleText = (TextView) itemView.findViewById(R.id.txt_small_latest_title);
            dateText = (TextView) itemView.findViewById(R.id.txt_article_date);
            divider = itemView.findViewById(R.id.view_line);
        }
    }
}
