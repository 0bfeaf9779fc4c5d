/*
 * Lists cards with their credential status and tracks at most one selected card by index.
 * setSelectedItem accepts only cards whose status is ISSUED and toggles the selection off when the
 * same card is chosen again. getSelectedItem resolves the stored index through getItem, which
 * returns null for -1. Each row shows the card name and status over a gradient built from the
 * card's colors, with a check mark on the selected row.
 */
package com.prilavia.bpass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.databinding.ListItemRepBannerBinding;

import java.util.List;

public class SelectCardRecyclerViewAdapter extends RecyclerView.Adapter<SelectCardRecyclerViewAdapter.ViewHolder> {

	private List<CardInfo> items;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedItemIndex;
	private OnListFragmentInteractionListener listener;

	public SelectCardRecyclerViewAdapter(List<CardInfo> items, OnListFragmentInteractionListener listener) {
		this.items = items;
		this.selectedItemIndex = -1;
		this.listener = listener;
	}

	public void setItems(List<CardInfo> items) {
		this.items = items;
	}

	public CardInfo getItem(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		else {
			return null;
		}
	}

	public void setSelectedItem(CardInfo selectedItem) {
		if (selectedItem != null && selectedItem.status == CredentialStatus.ISSUED) {
			// A card not in the list gives -1 here, which also clears the selection.
			int index = items.indexOf(selectedItem);
			// Choosing the already selected card again sets -1, so a second tap deselects.
			this.selectedItemIndex = selectedItemIndex == index ? -1 : index;
		}
	}

	public CardInfo getSelectedItem() {
		return getItem(selectedItemIndex);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(ListItemRepBannerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		CardInfo item = items.get(position);

		holder.bind(item, position == selectedItemIndex);

		holder.itemView.setOnClickListener(v -> {
			// Rebinding happens on the next layout pass, so a selection the listener changes right
			// after this call is still reflected.
			notifyDataSetChanged();
			if (null != listener) {
				listener.onListFragmentInteraction(item);
			}
		});

	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		public ListItemRepBannerBinding binding;

		ViewHolder(ListItemRepBannerBinding binding) {
			super(binding.getRoot());
			
			this.binding = binding;

		}

		void bind(CardInfo item, boolean bChecked) {
			Context context = binding.getRoot().getContext();

			binding.check.setChecked(bChecked);

			binding.name.setText(item.itemBase.name());
			binding.status.setText(item.status.getMessageRes());

			
			float cornerRadius = ViewUtils.dp2px(context, 10.f);
			int defColor = ContextCompat.getColor(context, R.color.whiteTextColor);
			// The end color comes first, so with TOP_BOTTOM it sits at the top and the start color
			// at the bottom; each parse is given defColor as its default.
			int[] colors = {ViewUtils.parseColor(item.itemBase.cardEndColor(), defColor), ViewUtils.parseColor(item.itemBase.cardStartColor(), defColor)};
			GradientDrawable gradientDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, colors);
			// Only the top-left corner is rounded; the array holds x and y radii for top-left,
			// top-right, bottom-right and bottom-left in that order.
			gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius , 0, 0, 0, 0, 0, 0});
			int textColor;
			// If either gradient end is exactly white, the card gets a 1dp border and dark text
			// instead of white text.
			if (colors[0] == Color.WHITE || colors[1] == Color.WHITE) {
				gradientDrawable.setStroke((int)ViewUtils.dp2px(context, 1f), ContextCompat.getColor(context, R.color.cardBorderColor2));
				textColor =  ContextCompat.getColor(context, R.color.primaryTextColor); 
			}
			else {
				textColor = ContextCompat.getColor(context, R.color.whiteTextColor);
			}
			binding.name.setTextColor(textColor);
			binding.status.setTextColor(textColor);
			
			binding.background.setBackground(gradientDrawable);
		}
	}

	public static class CardInfo {
		private CommonItemBase itemBase;
		private CredentialStatus status;

		public CardInfo(CommonItemBase item, CredentialStatus status) {
			this.itemBase = item;
			this.status = status;
		}

		public CommonItemBase getItemBase() {
			return itemBase;
		}
	}

	public interface OnListFragmentInteractionListener {
		void onListFragmentInteraction(CardInfo item);
	}

}
