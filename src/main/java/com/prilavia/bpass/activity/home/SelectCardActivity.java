/*
 * Shows a horizontal carousel with one page per drawable in CARD_BG, and a page indicator tied to
 * the pager. The pager opens on the index stored in CommonServicePreference. onClickOk saves the
 * current page index back to that preference; onClickCancel finishes without saving. A page
 * transformer shrinks pages as they leave the center and slides them inward so the neighbouring
 * pages stay partly visible.
 */
package com.prilavia.bpass.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.databinding.ActivitySelectCardBinding;
import com.prilavia.bpass.databinding.ListItemCardDetailBinding;

public class SelectCardActivity extends BaseActivity {

    /**
     * The stored preference value is an index into this array, so reordering or removing entries
     * changes which background a saved index selects. Its length is also the adapter's item count.
     */
    public static int[] CARD_BG = {
            R.drawable.card_l_busancitizen,
            R.drawable.card_l_busancitizen_2,
            R.drawable.card_l_busancitizen_3,
            R.drawable.card_l_busancitizen_4,
            R.drawable.card_l_busancitizen_5};

    private ActivitySelectCardBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySelectCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setActionBar(binding.toolbar, getString(R.string.card_change_title));

        CardSelectAdapter adapter = new CardSelectAdapter();
        binding.viewpager.setAdapter(adapter);
        binding.viewpager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Keeps up to three pages laid out on each side of the current one, so the transformed
        // neighbours are already drawn when they peek in.
        binding.viewpager.setOffscreenPageLimit(3);
        binding.indicator.setViewPager(binding.viewpager);

        // Lets the indicator follow changes to the adapter's data.
        adapter.registerAdapterDataObserver(binding.indicator.getAdapterDataObserver());

        // Shrinks side pages and pulls them toward the center so neighbours peek in
        binding.viewpager.setPageTransformer((page, position) -> {
            float margin = ViewUtils.dp2px(this, 8);
            float offset = ((ViewGroup.MarginLayoutParams) page.getLayoutParams()).getMarginStart();
            // Scale is 1 minus the distance from center, with a floor of 0.74603. Position 0 gives
            // 1, position 0.2 gives 0.8, and position 1 or -1 gives 0.74603.
            float scaleFactor = Math.max(0.74603F, 1F - Math.abs(position));
            float vertMargin = offset * 2;
            float hMargin = margin * 2;
            // vertMargin is twice the page's start margin. For a page at position 1 with start
            // margin 0, the shift is -(width - 16dp) × (1 - 0.74603) / 2. Pages on the right move
            // left and pages on the left move right by the same amount.
            page.setTranslationX(-(vertMargin + (page.getWidth() - hMargin) * (1F - scaleFactor) / 2F) * position);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        });

        CommonServicePreference preference = new CommonServicePreference(this);
        int savedIndex = preference.getBusanCitizenCardIndex();
        // Set after the adapter is attached and without animation, so the screen opens directly on
        // the saved card.
        binding.viewpager.setCurrentItem(savedIndex, false);
    }

    public void onClickCancel(View view) {
        finish();
    }

    public void onClickOk(View view) {
        int current = binding.viewpager.getCurrentItem();
        CommonServicePreference preference = new CommonServicePreference(this);
        // Saves the page index, not the drawable id; readers map it back through CARD_BG.
        preference.setBusanCitizenCardIndex(current);
        finish();
    }

    private static class CardSelectAdapter extends RecyclerView.Adapter<CardSelectAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListItemCardDetailBinding binding = ListItemCardDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Position runs from 0 to CARD_BG.length - 1 because getItemCount returns that length.
            holder.bind(CARD_BG[position]);
        }

        @Override
        public int getItemCount() {
            return CARD_BG.length;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ListItemCardDetailBinding binding;
            ViewHolder(ListItemCardDetailBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public void bind(int bgId) {
                binding.cardBackground.setImageResource(bgId);
            }
        }
    }
}
