/*
 * Shows items grouped into sections as one flat scrolling list, and draws section titles and
 * dividers between them. The adapter holds a list of lists. It maps each flat position to a
 * section and to an index within that section by walking the lists in order and subtracting each
 * list's size; getItem, getSectionIndex and getIndexInSection all use this walk.
 * SectionDividerItemDecoration reads those mappings from the attached adapter. getItemOffsets
 * reserves space above rows, and onDraw paints titles, section bars and item dividers into that
 * space, so both methods apply the same conditions.
 */
package com.prilavia.bpass.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.databinding.ListItemServiceDetailBinding;
import com.prilavia.bpass.util.PrintLog;

import java.util.List;

public class SectionServiceRecyclerViewAdapter extends RecyclerView.Adapter<SectionServiceRecyclerViewAdapter.ViewHolder> {

	/**
	 * Each inner list is one section, in display order; sectionTitles is matched to it by index.
	 */
	private List<List<CommonItemBase>> items;
	private List<String> sectionTitles;
	private OnListFragmentInteractionListener listener;
	/**
	 * May be null, in which case rows show no status text.
	 */
	private CredentialStatusGetter statusGetter;

	public SectionServiceRecyclerViewAdapter(List<List<CommonItemBase>> items, List<String> sectionTitles, CredentialStatusGetter statusGetter, OnListFragmentInteractionListener listener) {
		this.items = items;
		this.sectionTitles = sectionTitles;
		this.listener = listener;
		this.statusGetter = statusGetter;
	}

	/**
	 * Replaces the data without notifying the RecyclerView, so the caller has to trigger a refresh
	 * for rows to change.
	 */
	public void setItems(List<List<CommonItemBase>> items) {
		this.items = items;
	}

	public void setSectionTitles(List<String> sectionTitles) {
		this.sectionTitles = sectionTitles;
	}

	public List<String> getSectionTitles() {
		return sectionTitles;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(ListItemServiceDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		CommonItemBase item = getItem(position);

		holder.bind(item);

		// The position captured here is the flat adapter position at bind time, not the index
		// within the section.
		holder.itemView.setOnClickListener(v -> {
			if (null != listener) {
				listener.onListFragmentInteraction(item, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Totals all sections; sections of sizes 3 and 2 give 5.
		int count = 0;
		for (List<CommonItemBase> list : items) {
			count += list.size();
		}
		return count;
	}

	public List<List<CommonItemBase>> getItems() {
		return items;
	}

	/**
	 * Subtracts each section's size until the position falls inside one; with sizes 3 and 2,
	 * position 4 becomes 1 in the second section. Returns null when the position is at or past the
	 * total.
	 */
	public CommonItemBase getItem(int position) {
		for (List<CommonItemBase> list : items) {
			if (position < list.size()) {
				return list.get(position);
			}
			else {
				position -= list.size();
				if (position < 0) {
					break;
				}
			}
		}

		return null;
	}

	public int getSectionCount() {
		return items.size();
	}

	public int getSectionItemCount(int section) {
		if (section < items.size()) {
			return items.get(section).size();
		}
		return 0;
	}

	/**
	 * Uses the same walk as getItem; a position past the total returns the last section index, or
	 * -1 when there are no sections.
	 */
	public int getSectionIndex(int position) {
		for (int i = 0; i < items.size(); i++) {
			List<CommonItemBase> list = items.get(i);
			if (position < list.size()) {
				return i;
			}
			else {
				position -= list.size();
			}
		}

		return items.size() - 1;
	}

	/**
	 * Returns the position minus the sizes of all earlier sections; past the total it returns the
	 * position minus the total, so with sizes 3 and 2, position 6 gives 1.
	 */
	public int getIndexInSection(int position) {
		for (List<CommonItemBase> list : items) {
			if (position < list.size()) {
				return position;
			}
			else {
				position -= list.size();
			}
		}
		return position;
	}

	/**
	 * Null when titles are absent or fewer than the sections; the decoration then treats that
	 * section's first row as a plain row.
	 */
	public String getSectionTitle(int section) {
		if (null != sectionTitles && section < sectionTitles.size()) {
			return sectionTitles.get(section);
		}
		return null;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public ListItemServiceDetailBinding binding;

		ViewHolder(ListItemServiceDetailBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		void bind(CommonItemBase item) {
			if (item.cardSampleImage() != null) {
				Glide.with(binding.getRoot()).load(item.cardSampleImage()).placeholder(R.drawable.default_service_card)
						.error(R.drawable.default_service_card).into(binding.card);
			}
			else {
				// Clearing cancels any Glide load still aimed at this recycled view, so an earlier
				// item's image cannot arrive over the default card.
				Glide.with(binding.getRoot()).clear(binding.card);
				binding.card.setImageDrawable(ContextCompat.getDrawable(binding.getRoot().getContext(), R.drawable.default_service_card));
			}

			binding.name.setText(item.name());
			binding.desc.setText(item.shotDescription());
			
			binding.newItem.setVisibility(RegistryManager.getNewItems(binding.getRoot().getContext()).contains(item.id()) ? View.VISIBLE : View.GONE);
			// Reset first because holders are recycled; otherwise a previous item's status text
			// would remain when this item has no status.
			binding.history.setText(null);
			
			if (statusGetter != null) {
				CredentialStatus status = statusGetter.getStatus(item);
				if (status != null && status != CredentialStatus.NONE) {
					binding.history.setText(status.getMessageRes());
					binding.history.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), status.getColor()));
				}
			}
		}
	}

	/**
	 * Uses paint for section bars and item dividers and textPaint for titles; all sizes are
	 * converted to pixels once in the constructor.
	 */
	public static class SectionDividerItemDecoration extends RecyclerView.ItemDecoration {
		private final Paint paint = new Paint();
		Paint textPaint = new Paint();
		private int itemHeight;
		private int itemHorizontalPadding;
		private int sectionTopPadding;
		private int sectionHeight;
		private int sectionLineHeight;
		private int titleTopPadding;

		public SectionDividerItemDecoration(Context context, int color, int lineheight, int horizontalPadding) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);

			// lineheight is both the gap and the divider thickness between rows of a section;
			// horizontalPadding insets dividers and title text.
			this.itemHeight = lineheight;
			this.itemHorizontalPadding = horizontalPadding;
			
			textPaint.setColor(ContextCompat.getColor(context, R.color.primaryTextColor)); 
			textPaint.setTextSize(ViewUtils.sp2px(context, 16f)); 
			textPaint.setAntiAlias(true); 
			
			Typeface tf = ResourcesCompat.getFont(context, R.font.notosansbold);
			textPaint.setTypeface(tf); 

			sectionTopPadding = (int)ViewUtils.dp2px(context, 16f);
			// The title slot is the font's full ascent-to-descent span, so the reserved space fits
			// the text drawn in onDraw.
			sectionHeight = (int)(textPaint.descent() - textPaint.ascent());
			sectionLineHeight = (int)ViewUtils.dp2px(context, 10f);
			titleTopPadding = (int)ViewUtils.dp2px(context, 20f);
		}
		
		@Override
		public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);

			if (parent.getAdapter() instanceof SectionServiceRecyclerViewAdapter) {

				SectionServiceRecyclerViewAdapter adapter = (SectionServiceRecyclerViewAdapter)parent.getAdapter();
				int itemIndex = adapter.getIndexInSection(position);
				int sectionIndex = adapter.getSectionIndex(position);
				String title = adapter.getSectionTitle(sectionIndex);

				// A header slot is used only when there are several sections, the row starts a
				// section and its title is not null; all other rows get the plain item gap.
				if (adapter.getSectionCount() > 1 && itemIndex == 0 &&
						title != null) {
					
					// An empty title reserves no space, so the row sits directly under the
					// previous section.
					if (!title.equals("")) {
						// The first section needs only top padding; later ones also need room for
						// the bar and the gap drawn above the title.
						if (sectionIndex == 0)
							rect.set(0, sectionHeight + sectionTopPadding, 0, 0);
						else
							rect.set(0, sectionHeight + sectionLineHeight + titleTopPadding, 0, 0);
					} else {
						rect.set(0, 0, 0, 0);
					}
					
				} else {
					// Rows after the first in a section get itemHeight above them; the first gets
					// none.
					rect.set(0, itemIndex == 0 ? 0 : itemHeight, 0, 0);
				}
			}
		}

		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

			for (int i = 0; i < parent.getChildCount(); i++) {
				View child = parent.getChildAt(i);
				int position = parent.getChildAdapterPosition(child);

				if (parent.getAdapter() instanceof SectionServiceRecyclerViewAdapter) {

					SectionServiceRecyclerViewAdapter adapter = (SectionServiceRecyclerViewAdapter)parent.getAdapter();
					int itemIndex = adapter.getIndexInSection(position);
					int sectionIndex = adapter.getSectionIndex(position);
					String title = adapter.getSectionTitle(sectionIndex);

					if (adapter.getSectionCount() > 1 && itemIndex == 0 &&
							title != null) {
						
						// The bar fills the top sectionLineHeight of the header offset, leaving
						// titleTopPadding and then the title below it.
						if (sectionIndex > 0) {
							c.drawRect(child.getLeft(), child.getTop() - sectionHeight - sectionLineHeight -titleTopPadding, child.getRight(), child.getTop() - sectionHeight - titleTopPadding, paint);
						}
						
						float height = textPaint.descent() - textPaint.ascent(); 
						// A baseline at top minus height minus ascent equals top minus descent, so
						// the text's bottom touches the row's top; with ascent -15 and descent 4
						// the baseline is 4 pixels above the row.
						c.drawText(title, child.getLeft() + itemHorizontalPadding, child.getTop() - height - textPaint.ascent(), textPaint);
					}
					else {

						// Fills the same gap reserved in getItemOffsets, inset by the horizontal
						// padding, so each divider is itemHeight tall.
						int offset = itemIndex == 0 ? 0 : itemHeight;
						PrintLog.e("item heght = " + itemHeight);
						c.drawRect(child.getLeft() + itemHorizontalPadding, child.getTop() - offset, child.getRight() - itemHorizontalPadding, child.getTop(), paint);
					}
				}
			}
		}
	}
}
