/*
 * Shows services in one RecyclerView under four tabs: all, favorites, issued and not yet issued.
 * The list can be a sectioned linear list or a two-column staggered card grid. setServiceData
 * fills listAdapter from ServiceDataSet for the selected tab, then hands the same sections and
 * titles to cardListAdapter, so listAdapter is the data source in both modes. Tab clicks, onResume
 * and updateData all refresh through setServiceData, while the list-type toggle goes through
 * updateListViewType. onCreateView must run before any refresh, because it creates both adapters
 * and sets currentAdapter.
 */
package com.prilavia.bpass.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.home.ServiceDetailActivity;
import com.prilavia.bpass.activity.home.ServiceListEditActivity;
import com.prilavia.bpass.adapter.CredentialStatus;
import com.prilavia.bpass.adapter.CredentialStatusGetter;
import com.prilavia.bpass.adapter.OnListFragmentInteractionListener;
import com.prilavia.bpass.adapter.SectionServiceBoxViewAdapter;
import com.prilavia.bpass.adapter.SectionServiceRecyclerViewAdapter;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.FragmentServiceBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the status lookup and item-click callback for both adapters, and as the favorite-click
 * callback for the card adapter.
 */
public class ServiceFragment extends Fragment implements CredentialStatusGetter, OnListFragmentInteractionListener, SectionServiceBoxViewAdapter.OnFavoriteClickListener {

	private FragmentServiceBinding binding;
	private SectionServiceRecyclerViewAdapter listAdapter;
	private SectionServiceBoxViewAdapter cardListAdapter;

	private SectionServiceRecyclerViewAdapter.SectionDividerItemDecoration listDividerDecoration;
	private SectionServiceBoxViewAdapter.ListCustomPaddingDecoration listPaddingDecoration;

	private List<Button> tabButtons;
	/**
	 * Whichever adapter is attached; setServiceData notifies it and reads its item count, so
	 * updateListViewType must have set it first.
	 */
	private RecyclerView.Adapter currentAdapter;

	/**
	 * Tab shown at the last refresh or pause; setServiceData compares it with the selected tab to
	 * decide whether the grid's layout manager is rebuilt.
	 */
	private View previousTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentServiceBinding.inflate(inflater, container, false);
		tabButtons = Arrays.asList(binding.total, binding.fav, binding.issued, binding.beforeIssued);
		for (Button button : tabButtons) {
			// A tab click reloads that tab's data and scrolls back to the top.
			button.setOnClickListener(v -> {
				setSelectTab(v);
				setServiceData(true);
			});
		}

		binding.changeListType.setOnClickListener(v -> {
			// The toggle's selected state is the list/grid flag read by updateListViewType:
			// selected means grid.
			binding.changeListType.setSelected(!binding.changeListType.isSelected());
			updateListViewType();
		});

		binding.edit.setOnClickListener(v -> {
			View selectTab = getSelectTab();
			// The edit screen opens only when some tab is selected and listAdapter counts more
			// than one item.
			if (selectTab != null && listAdapter.getItemCount() > 1) {
				// Passes the tab's position among its parent's children, not its index in
				// tabButtons.
				startActivity(ServiceListEditActivity.create(requireContext(), ((ViewGroup) selectTab.getParent()).indexOfChild(selectTab)));
			}
		});

		// With no item animator, notifyItemChanged and notifyDataSetChanged redraw rows without
		// change animations.
		binding.serviceList.setItemAnimator(null);

		// Both adapters start empty; real lists arrive at the first setServiceData call from
		// onResume.
		listAdapter = new SectionServiceRecyclerViewAdapter(Collections.emptyList(), Collections.emptyList(), this, this);
		cardListAdapter = new SectionServiceBoxViewAdapter(Collections.emptyList(), Collections.emptyList(), this, this, this);

		// Attaches an adapter and sets currentAdapter from the toggle's current state, before any
		// data is loaded.
		updateListViewType();

		// Only marks the first tab selected; its data is loaded in onResume.
		setSelectTab(tabButtons.get(0));

		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		setServiceData(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		previousTab = getSelectTab();
	}

	/**
	 * Selects and bolds the button identical to view and unselects the rest; if view is none of
	 * them, no tab ends up selected.
	 */
	private void setSelectTab(View view) {
		for (Button button : tabButtons) {
			button.setSelected(button == view);
			button.setTypeface(ResourcesCompat.getFont(requireContext(),button == view ? R.font.notosansbold : R.font.notosanskrmedium));
		}
	}

	/**
	 * Returns the first selected button, or null; with null, setServiceData matches no branch and
	 * keeps the previous items.
	 */
	private View getSelectTab() {
		for (Button button : tabButtons) {
			if (button.isSelected()) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Reads favorite ids from preferences on every call and keeps only those found in
	 * listAdapter's first section, in that section's order. Example: favorites [b, c] and section
	 * [a, b, c] give [b, c].
	 */
	private List<String> getSpecialFavorites() {
		List<String> favorites = new CommonServicePreference(requireContext()).getFavorites();
		List<String> specialFavorites = new ArrayList<>();
		for (CommonItemBase item : listAdapter.getItems().get(0)) {
			if (favorites.contains(item.id())) {
				specialFavorites.add(item.id());
			}
		}
		return specialFavorites;
	}

	private void setServiceData(boolean needTopScroll) {
		View selectTab = getSelectTab();
		// Only the all tab has several sections, titled by group names; the other tabs wrap one
		// list in a single section with no titles.
		if (binding.total == selectTab) {
			List<List<CommonItemBase>> totalList = ServiceDataSet.getInstance().getTotalServiceList();
			listAdapter.setItems(totalList);
			listAdapter.setSectionTitles(RegistryManager.getGroupNames(requireContext()));
		} else if (binding.fav == selectTab) {
			listAdapter.setItems(Collections.singletonList(ServiceDataSet.getInstance().getFavoriteList()));
			listAdapter.setSectionTitles(Collections.emptyList());
		} else if (binding.issued == selectTab) {
			listAdapter.setItems(Collections.singletonList(ServiceDataSet.getInstance().getIssuedList()));
			listAdapter.setSectionTitles(Collections.emptyList());
		} else if (binding.beforeIssued == selectTab) {
			listAdapter.setItems(Collections.singletonList(ServiceDataSet.getInstance().getBeforeIssuedList()));
			listAdapter.setSectionTitles(Collections.emptyList());
		}
		// The card adapter is given the same lists as listAdapter, so the two stay in step
		// whichever one is shown.
		cardListAdapter.setItems(listAdapter.getItems());
		cardListAdapter.setSectionTitles(listAdapter.getSectionTitles());

		// In grid mode, a tab change since the last refresh installs a new staggered layout
		// manager, dropping layout state left from the previous tab.
		if (currentAdapter == cardListAdapter && previousTab != selectTab) {
			binding.serviceList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		}

		// Only the attached adapter is notified; the other gets its data once updateListViewType
		// attaches it with setAdapter.
		currentAdapter.notifyDataSetChanged();
		if (needTopScroll) {
			binding.serviceList.scrollToPosition(0);
		}

		if (selectTab == binding.fav) {
			// The favorites tab counts its own items; every other tab shows issued over total from
			// ServiceDataSet, whatever the tab.
			binding.count.setText(getString(R.string.favorite_count, listAdapter.getItemCount()));
		} else {
			binding.count.setText(getString(R.string.vc_count, ServiceDataSet.getInstance().getIssuedCount(), ServiceDataSet.getInstance().getTotalCount()));
		}
		if (currentAdapter.getItemCount() == 0) {
			binding.empty.setVisibility(View.VISIBLE);
			if (selectTab == binding.fav) {
				binding.empty.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(requireContext(), R.drawable.illust_no_bookmark), null, null);
				binding.empty.setText(R.string.empty_favorite);
			} else {
				binding.empty.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(requireContext(), R.drawable.illust_no_list), null, null);
				binding.empty.setText(R.string.empty_list1);
			}
		} else {
			binding.empty.setVisibility(View.GONE);
		}

		// Recording the tab here means a refresh that stays on the same tab does not rebuild the
		// grid.
		previousTab = getSelectTab();
	}

	/**
	 * Each decoration is built lazily once and reused. Each switch removes the other mode's
	 * decoration before adding its own, so only one spacing style applies. The grid uses 16dp
	 * padding; the list uses 1dp dividers inset by layout_padding.
	 */
	private void updateListViewType() {
		if (binding.changeListType.isSelected()) {
			if (listPaddingDecoration == null) {
				listPaddingDecoration = new SectionServiceBoxViewAdapter.ListCustomPaddingDecoration((int) ViewUtils.dp2px(requireContext(), 16));
			}
			binding.serviceList.removeItemDecoration(listDividerDecoration);
			binding.serviceList.addItemDecoration(listPaddingDecoration);
			binding.serviceList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
			currentAdapter = cardListAdapter;
		} else {
			if (listDividerDecoration == null) {
				int dividerWidth = (int) ViewUtils.dp2px(requireContext(), 1);
				int padding = requireContext().getResources().getDimensionPixelSize(R.dimen.layout_padding);
				listDividerDecoration = new SectionServiceRecyclerViewAdapter.SectionDividerItemDecoration(
						  requireContext(),
						  ResourcesCompat.getColor(requireContext().getResources(), R.color.cardBgColor, null),
						  dividerWidth,
						  padding
				);
			}
			binding.serviceList.removeItemDecoration(listPaddingDecoration);
			binding.serviceList.addItemDecoration(listDividerDecoration);
			binding.serviceList.setLayoutManager(new LinearLayoutManager(requireContext()));
			currentAdapter = listAdapter;
		}

		binding.serviceList.setAdapter(currentAdapter);
	}

	/**
	 * Public refresh that also scrolls to the top.
	 */
	public void updateData() {
		setServiceData(true);
	}

	@Override
	public CredentialStatus getStatus(CommonItemBase item) {
		return ServiceDataSet.getInstance().getStatus(item);
	}

	@Override
	public void onListFragmentInteraction(CommonItemBase credentialCommonItem, int position) {
		List<CommonItemBase> allList = new ArrayList<>();
		for (List<CommonItemBase> items : listAdapter.getItems()) {
			allList.addAll(items);
		}
		startActivity(ServiceDetailActivity.create(requireContext(),
				  ServiceDataSet.getInstance().getIdList(allList),
				  credentialCommonItem.id()));
		RegistryManager.removeNewItem(requireContext(), credentialCommonItem.id());
		listAdapter.notifyItemChanged(position);
	}

	@Override
	public void onFavoriteClick(CommonItemBase credentialCommonItem, int position) {
		if (ServiceDataSet.getInstance().getFavoriteList().contains(credentialCommonItem)) {
			new CommonServicePreference(requireContext()).removeFavorite(credentialCommonItem.id());
			updateData();
		} else {
			new CommonServicePreference(requireContext()).addFavorite(credentialCommonItem.id());
		}
		cardListAdapter.notifyItemChanged(position);
	}
}
