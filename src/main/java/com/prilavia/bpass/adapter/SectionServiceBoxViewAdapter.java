/*
 * Flattens a list of sections into RecyclerView rows of service cards for a staggered grid. With
 * one section, rows map straight to that section's items. With several sections, each section is
 * led by a divider row whose item is null, and getItem, getSectionIndex and getIndexInSection all
 * walk the sections, subtracting size + 1 for each one. getItemViewType relies on that null to
 * pick the divider layout. onBindViewHolder either binds a card or fills a divider's title from
 * sectionTitles, and ListCustomPaddingDecoration reuses the same index math to pad cards.
 */
package com.prilavia.bpass.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilavia.bpass.R;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ListItemServiceCardBinding;
import com.prilavia.bpass.databinding.ListItemServiceDividerBinding;

import java.util.List;

public class SectionServiceBoxViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only DIVIDER and NORMAL are returned by getItemViewType.
     */
    private static final int VIEW_TYPE_DIVIDER = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LONG = 2;

    private OnListFragmentInteractionListener listener;
    private CredentialStatusGetter statusGetter;

    /**
     * Outer list holds the sections in display order. With exactly one section, its rows index
     * straight into items.get(0).
     */
    private List<List<CommonItemBase>> items;
    /**
     * Indexed by section. An empty string hides both the title and the divider line of that
     * section's header.
     */
    private List<String> sectionTitles;

    private OnFavoriteClickListener onFavoriteClickListener;

    public SectionServiceBoxViewAdapter(List<List<CommonItemBase>> items, List<String> sectionTitles, CredentialStatusGetter statusGetter, OnListFragmentInteractionListener listener, OnFavoriteClickListener onFavoriteClickListener) {
        this.items = items;
        this.sectionTitles = sectionTitles;
        this.listener = listener;
        this.statusGetter = statusGetter;
        this.onFavoriteClickListener = onFavoriteClickListener;
    }

    public SectionServiceBoxViewAdapter(List<List<CommonItemBase>> items, List<String> sectionTitles, CredentialStatusGetter statusGetter, OnListFragmentInteractionListener listener) {
        this(items, sectionTitles, statusGetter, listener, null);
    }

    /**
     * Only the reference is swapped and no notify is sent, so the list redraws only when the
     * caller notifies the adapter.
     */
    public void setItems(List<List<CommonItemBase>> items) {
        this.items = items;
    }

    public void setSectionTitles(List<String> sectionTitles) {
        this.sectionTitles = sectionTitles;
    }

    // With more than one section, every section is preceded by a divider row.
    @Override
    public int getItemCount() {
        int sectionCount = getSectionCount();
        int itemCount = 0;
        if (sectionCount == 1) {
            return items.get(0).size();
        } else {
            for (List<CommonItemBase> section : items) {
                itemCount += section.size();
            }
            // Example: sections of sizes 3 and 2 give 5 cards plus 2 dividers, so 7 rows.
            return itemCount + items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null item marks a section's divider row.
        if (getItem(position) == null) {
            return VIEW_TYPE_DIVIDER;
        }
        return VIEW_TYPE_NORMAL;
    }

    public List<List<CommonItemBase>> getItems() {
        return items;
    }

    public CommonItemBase getItem(int position) {
        int sectionCount = getSectionCount();
        if (sectionCount == 1) {
            return items.get(0).get(position);
        } else {
            for (List<CommonItemBase> section : items) {
                // Section i covers its divider plus its items, so the position is rebased past
                // each earlier section. Example with sizes 3 and 2: position 4 fails 4 < 4,
                // becomes 0 in the second section and returns null (divider). Position 6 becomes 2
                // and returns the second section's item 1.
                if (position < (section.size() + 1)) {
                    if (position == 0) {
                        return null;
                    }
                    return section.get((position - 1));
                } else {
                    position = position - (section.size() + 1);
                    if (position < 0) {
                        return null;
                    }
                }
            }
        }
        // Positions past the last row also yield null.
        return null;
    }

    public int getSectionCount() {
        return items.size();
    }

    public int getSectionItemCount(int index) {
        if (index < items.size()) {
            return items.get(index).size();
        } else {
            return 0;
        }
    }

    /**
     * Same walk as getItem. With sizes 3 and 2, positions 0–3 give 0 and 4–6 give 1, and a
     * position past the end falls back to the last section.
     */
    public int getSectionIndex(int position) {
        if (position == 0 && getSectionCount() == 1) {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            List<CommonItemBase> section = items.get(i);
            if (position < (section.size() + 1)) {
                return i;
            } else {
                position = position - (section.size() + 1);
            }
        }
        return items.size() - 1;
    }

    /**
     * Subtracts 1 for the divider, so a divider row gives -1. With sizes 3 and 2, position 6 gives
     * 1.
     */
    public int getIndexInSection(int position) {
        if (getSectionCount() == 1) {
            return position;
        }
        for (List<CommonItemBase> section : items) {
            if (position < (section.size() + 1)) {
                return position - 1;
            } else {
                position = position - (section.size() + 1);
            }
        }
        // Past the end, the leftover offset after all sections is returned.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DIVIDER) {
            ListItemServiceDividerBinding binding = ListItemServiceDividerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The cast expects the RecyclerView to use a StaggeredGridLayoutManager. The full span
            // makes the divider cover every column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.setFullSpan(true);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // divider view.
            return new RecyclerView.ViewHolder(binding.getRoot()) {
            };
        } else {
            ListItemServiceCardBinding binding = ListItemServiceCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final CommonItemBase item = getItem(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(item);
            // Listeners are set again on every bind, so they refer to the item and position bound
            // this time.
            holder.itemView.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onListFragmentInteraction(item, position);
                }
            });
            viewHolder.binding.favorite.setOnClickListener(v -> {
                if (onFavoriteClickListener != null) {
                    onFavoriteClickListener.onFavoriteClick(item, position);
                }
            });
        } else {
            int sectionCount = getSectionCount();
            if (sectionCount == 1) {
                // With a single section no divider is shown.
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                // With no titles the divider keeps whatever visibility and text it already had.
                if (sectionTitles != null && sectionTitles.size() > 0) {
                    if (sectionTitles.get(getSectionIndex(position)).equals("")) {
                        holder.itemView.findViewById(R.id.title).setVisibility(View.GONE);
                        holder.itemView.findViewById(R.id.divider).setVisibility(View.GONE);
                    } else {
                        holder.itemView.findViewById(R.id.title).setVisibility(View.VISIBLE);
                        // The top row gets no line, so only later sections are separated by one.
                        holder.itemView.findViewById(R.id.divider).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                        ((TextView) holder.itemView.findViewById(R.id.title)).setText(sectionTitles.get(getSectionIndex(position)));
                    }
                }
            }
        }
    }

    public interface OnFavoriteClickListener {
        void onFavoriteClick(CommonItemBase item, int position);
    }

    /**
     * Inner rather than static so bind can reach the adapter's statusGetter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ListItemServiceCardBinding binding;
        private CustomTarget<Drawable> imageTarget;

        ViewHolder(ListItemServiceCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final CommonItemBase item) {
            Context context = binding.getRoot().getContext();
            String image = item.cardBoxImage();
            // A recycled holder may still have a load running for its old item. Clearing that
            // target stops the old image from landing on this card.
            if (imageTarget != null) {
                Glide.with(context).clear(imageTarget);
                imageTarget = null;
            }
            // The default box image is set first, so a null image URL leaves the card on it.
            binding.card.setBackgroundResource(R.drawable.box_default_img);
            if (image != null) {
                imageTarget = Glide.with(binding.getRoot().getContext())
                        .load(image)
                        .placeholder(R.drawable.box_default_img)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                binding.card.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                // When Glide clears the load, the card goes back to the
                                // placeholder.
                                binding.card.setBackground(placeholder);
                            }
                        });
            }
            binding.name.setText(item.name());
            binding.name.setTextColor(ContextCompat.getColor(context, R.color.whiteTextColor));
            CredentialStatus credentialStatus = statusGetter.getStatus(item);
            // Both null and NONE clear the status, so NONE's -1 message is never passed to
            // setText.
            if (credentialStatus != null && credentialStatus != CredentialStatus.NONE) {
                binding.status.setText(credentialStatus.getMessageRes());
                // The status takes the name's white color; CredentialStatus.getColor is not used
                // here.
                binding.status.setTextColor(binding.name.getTextColors().getDefaultColor());
            } else {
                binding.status.setText(null);
            }
            // The badge shows only when RegistryManager lists this item's id as new.
            binding.newItem.setVisibility(RegistryManager.getNewItems(binding.getRoot().getContext()).contains(item.id()) ? View.VISIBLE : View.GONE);
            // Favorite state is decided by whether ServiceDataSet's favorite list contains this
            // item.
            binding.favorite.setSelected(ServiceDataSet.getInstance().getFavoriteList().contains(item));
            binding.favorite.setImageResource(R.drawable.selector_like_white);
        }
    }

    /**
     * Pads card rows by their index within the section: even indexes get left padding and odd ones
     * get right padding. Divider rows get none. Example: the third card of a section (index 2) is
     * padded on the left.
     */
    public static class ListCustomPaddingDecoration extends RecyclerView.ItemDecoration {

        private int padding;

        public ListCustomPaddingDecoration(int padding) {
            this.padding = padding;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Does nothing for any other adapter type.
            if (adapter instanceof SectionServiceBoxViewAdapter) {
                SectionServiceBoxViewAdapter sectionAdapter = (SectionServiceBoxViewAdapter) parent.getAdapter();
                int viewType = sectionAdapter.getItemViewType(position);
                if (viewType != VIEW_TYPE_DIVIDER) {
                    if (sectionAdapter.getIndexInSection(position) % 2 == 0) {
                        outRect.set(padding, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, padding, 0);
                    }
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }
}
