/*
 * Binds playlist items to poster rows in a RecyclerView, optionally followed by a footer row, with
 * the item after focusIndex drawn as a countdown next-up row. getItemViewType picks the row kind,
 * onCreateViewHolder builds the matching view, and onBindViewHolder fills it and wires clicks to
 * the view model or the footer action. setItems replaces the data and resets focus, and the
 * next-up row observes the view model's countdown state.
 */
package ui.lists;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.ui.views.PlaylistPosterView;

import java.util.ArrayList;
import java.util.List;

import app.playlist.PlaylistItem;

import app.viewmodel.NextUpViewModel2;

import format.TextFormatter;

import views.FooterView;
import views.NextUpView;

import images.ImageLoader;

public final class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Row kinds; onCreateViewHolder and onBindViewHolder switch on these values.
     */
    private final int viewTypePoster = 0;
    private final int viewTypeFooter = 1;
    private final int viewTypeNextUp = 2;

    public final class PlaylistViewHolder extends RecyclerView.ViewHolder
    {
        public PlaylistViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * With a footer, getItemCount adds one row and no next-up row is drawn.
     */
    public boolean hasFooter = false;
    public boolean viewHolderCreated = false;
    public boolean hideTitles;
    public boolean upNextEnabled;
    public int focusIndex;

    private boolean directSeek;
    private List<PlaylistItem> items = new ArrayList<>();
    private ImageLoader imageLoader;
    private NextUpViewModel2 viewModel;
    private LifecycleOwner lifecycleOwner;
    private ImageView backgroundImage;
    private Runnable footerClickAction;

    public PlaylistAdapter(@NonNull NextUpViewModel2 viewModel, @NonNull ImageLoader imageLoader, @NonNull LifecycleOwner lifecycleOwner, Runnable footerClickAction, ImageView backgroundImage, boolean directSeek)
    {
        this.imageLoader = imageLoader;
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.directSeek = directSeek;
        this.footerClickAction = footerClickAction;
        this.backgroundImage = backgroundImage;
    }

    /**
     * directSeek chooses selecting the item outright over advancing to it; next-up clicks follow
     * the same rule.
     */
    private void onPosterClick(int index, View v)
    {
        if (directSeek)
            viewModel.selectItem(index);
        else
            viewModel.advanceTo(index);
    }

    private void onFooterClick(View v)
    {
        if (footerClickAction != null)
            footerClickAction.run();
    }

    /**
     * Shows the countdown from the view model's start value when visible is true and hides it
     * otherwise; the countdownActive observer calls this.
     */
    private void updateNextUp(NextUpView nextUpView, Boolean visible)
    {
        if (visible)
        {
            nextUpView.showNextUp(viewModel.countdownStart);
        }
        else
        {
            nextUpView.hideNextUp();
        }
    }

    private void onNextUpClick(int index, View v)
    {
        if (directSeek)
            viewModel.selectItem(index);
        else
            viewModel.advanceTo(index);
    }

    @Override
    public final int getItemCount()
    {
        // The footer adds one slot after the last item, e.g. 4 items give 5 rows.
        return items == null ? 0 : hasFooter ? items.size() + 1 : items.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The position one past the last item is the footer slot.
        boolean shouldHighlightNextUp = false, isFooter = position == items.size();

        if (upNextEnabled && !hasFooter)
        {
            int upNextIndex = getNextUpIndex();

            if (upNextIndex == position)
            {
                shouldHighlightNextUp = true;
            }
        }

        // Next-up is checked first, so that row wins over footer and poster.
        if (shouldHighlightNextUp)
        {
            return viewTypeNextUp;
        }
        else if (isFooter)
        {
            return viewTypeFooter;
        }
        else
        {
            return viewTypePoster;
        }
    }

    public final void setItems(List<PlaylistItem> items, boolean upNextEnabled)
    {
        this.items = (items == null) ? new ArrayList<>() : items;
        this.upNextEnabled = upNextEnabled;
        // With up-next on, focus -1 makes getNextUpIndex return 0, so the first item is next up;
        // otherwise focus 0 points next-up at the second item.
        focusIndex = 0;

        if (upNextEnabled)
            focusIndex = -1;

        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        int viewType = getItemViewType(position);
        PlaylistItem item = null;

        // Footer rows have no item; all other positions index items directly.
        if (viewType != viewTypeFooter)
        {
            item = items.get(position);
        }

        boolean isUpNext = position == getNextUpIndex();

        // The next-up item's image goes into the shared background image whatever its row type,
        // e.g. a poster row when next-up rows are off.
        if (isUpNext && item != null)
        {
            imageLoader.load(backgroundImage, item.getImage());
        }

        switch (viewType)
        {
            case viewTypeNextUp:
                NextUpView nextUpView = (NextUpView) holder.itemView;

                nextUpView.setTitle(item.getTitle());

                // Removing this owner's observers first keeps rebinding from stacking countdown
                // observers on the same LiveData.
                viewModel.countdownActive.removeObservers(lifecycleOwner);
                viewModel.countdownActive.observe(lifecycleOwner, visible ->
                {
                    updateNextUp(nextUpView, visible);
                });

                viewModel.countdownText.removeObservers(lifecycleOwner);
                viewModel.countdownText.observe(lifecycleOwner, (String text) ->
                {
                    nextUpView.setNextUpText(text);
                });

                // The click captures the bind-time position as the item index.
                nextUpView.setOnClickListener((View v) -> onNextUpClick(position, v));

                break;
            case viewTypeFooter:
                FooterView footerView = (FooterView) holder.itemView;
                footerView.setOnClickListener((View v) -> onFooterClick(v));
                break;
            case viewTypePoster:
                PlaylistPosterView posterView = (PlaylistPosterView) holder.itemView;

                posterView.setNextUpVisibility(false);

                String title = TextFormatter.formatTitle(item.getTitle());
                posterView.titleText.setText(title);

                posterView.setPlayIconVisibility(false);

                imageLoader.load(posterView.posterImage, item.getImage());

                posterView.setDuration(TextFormatter.formatDuration(item.getDuration()));

                posterView.setOnClickListener((View v) -> onPosterClick(position, v));

                break;
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        PlaylistViewHolder viewHolder;

        switch (viewType)
        {
            case viewTypePoster:
                PlaylistPosterView posterView = new PlaylistPosterView(parent.getContext());
                viewHolder = new PlaylistViewHolder(posterView);
                break;
            // Unknown view types fall through to the footer case.
            default:
            case viewTypeFooter:
                FooterView footerView = new FooterView(parent.getContext());
                viewHolder = new PlaylistViewHolder(footerView);
                break;
            case viewTypeNextUp:
                NextUpView nextUpView = new NextUpView(parent.getContext());
                viewHolder = new PlaylistViewHolder(nextUpView);
                break;
        }

        // Set when the first holder is built and never reset here.
        viewHolderCreated = true;

        return viewHolder;
    }

    public final int getNextUpIndex()
    {
        // Wraps to the first item after the last, e.g. with 5 items focus 4 gives 0 and focus 2
        // gives 3; an empty list with focus -1 also gives 0.
        boolean isLast = (items.size() - 1) == focusIndex;
        return isLast ? 0 : focusIndex + 1;
    }
}
