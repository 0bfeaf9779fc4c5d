/*
 * Shows a dialog that pages horizontally through event images with ViewPager2, loading each image
 * with Glide. Prev and next buttons step between pages and are hidden at the ends. Tapping an
 * image that has a link URL reports it to the EventClickListener. The ok and cancel buttons
 * forward to the positive and negative listeners. Callers read the current page's link and the
 * doNotView7 check state through getSelectedEventUrl and isNotShow7Day, which need onCreate to
 * have run first.
 */
package com.prilavia.bpass.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilavia.bpass.R;
import com.prilavia.bpass.databinding.DialogEventBinding;
import com.prilavia.bpass.databinding.LayoutEventImageBinding;

import java.util.List;

public class EventDialog extends Dialog {
    private DialogEventBinding binding;
    /**
     * The adapter and getSelectedEventUrl both index the events list given to the constructor.
     */
    private EventListAdapter adapter = new EventListAdapter();
    private List<EventItem> events;
    private EventClickListener eventClickListener;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public void setNegativeClickListener(DialogInterface.OnClickListener negativeClickListener) {
        this.negativeListener = negativeClickListener;
    }

    public void setPositiveClickListener(DialogInterface.OnClickListener positiveClickListener) {
        this.positiveListener = positiveClickListener;
    }

    /**
     * View holders use this for Glide loading and for the finishing check.
     */
    private Activity activity;

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ViewHolder(View itemView, ImageView imageView) {
            super(itemView);
            this.imageView = imageView;
        }

        void binding(EventItem event) {
            // Skips the load once the activity is finishing, since Glide.with is tied to that
            // activity.
            if(activity.isFinishing()) {
                return;
            }
            Glide.with(activity).load(event.getImageUrl()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                }

                // Nothing happens when Glide clears the load, so the image view keeps whatever it
                // last showed.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }

    private class EventListAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutEventImageBinding binding = LayoutEventImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            return new ViewHolder(binding.getRoot(), binding.image);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            EventItem item = events.get(position);

            holder.binding(item);

            // The listener is set or cleared on every bind because holders are recycled. Without
            // the null branch, a reused holder would keep a previous item's click.
            if(item.getLinkUrl() != null) {
                holder.itemView.setOnClickListener(v -> {
                    if(eventClickListener != null) {
                        eventClickListener.onEventClickListener(EventDialog.this, item);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return events.size();
        }
    }

    /**
     * Uses EventDialogTheme. The activity is also kept as the Glide context.
     */
    public EventDialog(Activity context, List<EventItem> events) {
        super(context, R.style.EventDialogTheme);

        this.events = events;
        this.activity = context;
    }

    public void setEventClickListener(EventClickListener eventClickListener) {
        this.eventClickListener = eventClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DialogEventBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.viewpager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        binding.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll step. With three pages, position 0 hides prev and position
                // 2 hides next.
                binding.prev.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                binding.next.setVisibility(position < adapter.getItemCount() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        binding.viewpager.setAdapter(adapter);

        // Both step buttons clamp to the first and last page, so a tap at an end leaves the page
        // unchanged.
        binding.prev.setOnClickListener(v -> {
            binding.viewpager.setCurrentItem(Math.max(0, binding.viewpager.getCurrentItem() - 1));
        });

        binding.next.setOnClickListener(v -> {
            binding.viewpager.setCurrentItem(Math.min(adapter.getItemCount() - 1, binding.viewpager.getCurrentItem() + 1));
        });
        binding.viewpager.setCurrentItem(0);

        // Both listeners are called without a null check, so they must be set before the buttons
        // are tapped.
        binding.cancel.setOnClickListener(v -> negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE));
        binding.ok.setOnClickListener(v -> positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE));
        // A click flips the checked state that isNotShow7Day reports.
        binding.doNotView7.setOnClickListener(v -> binding.doNotView7.setChecked(!binding.doNotView7.isChecked()));
    }

    public String getSelectedEventUrl() {
        // Returns the link of the page shown now; it is null for events created without one.
        return events.get(binding.viewpager.getCurrentItem()).linkUrl;
    }

    public boolean isNotShow7Day() {
        return binding.doNotView7.isChecked();
    }

    /**
     * Holds the image URL and optional link URL for one page. A null link makes the page
     * unclickable.
     */
    public static class EventItem {
        private String imageUrl;
        private String linkUrl;

        public EventItem(String imageUrl, String linkUrl) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
        }

        String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }

    public interface EventClickListener {
        /**
         * Receives the dialog itself and the tapped item.
         */
        void onEventClickListener(DialogInterface dialogInterface, EventItem item);
    }
}
