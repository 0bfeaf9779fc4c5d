/*
 * Lets the user drag services into a new order in one of four lists, chosen by the LIST extra.
 * Value 0, or any value not listed, shows the full service list grouped under group names; 1, 2
 * and 3 show the favorite, issued and not-yet-issued lists as a single section. An ItemTouchHelper
 * driven by ItemMoveCallback supplies the drags to the adapter. Ok saves the order through
 * changeOrder and closes; cancel closes without saving. The activity also supplies each row's
 * credential status to the adapter as its CredentialStatusGetter.
 */
package com.prilavia.bpass.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.adapter.CredentialStatus;
import com.prilavia.bpass.adapter.CredentialStatusGetter;
import com.prilavia.bpass.adapter.SectionServiceEditRecyclerViewAdapter;
import com.prilavia.bpass.adapter.SectionServiceRecyclerViewAdapter;
import com.prilavia.bpass.api.authAPI.model.GroupInfo;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityServiceListEditBinding;
import com.prilavia.bpass.widget.ItemMoveCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ServiceListEditActivity extends BaseActivity implements CredentialStatusGetter {

    /**
     * Intent extra key for the list selector; create stores it and both onCreate and changeOrder
     * read it back.
     */
    private static final String LIST = "list";
    private SectionServiceEditRecyclerViewAdapter adapter;

    public static Intent create(Context context, int list) {
        Intent intent = new Intent(context, ServiceListEditActivity.class);
        intent.putExtra(LIST, list);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityServiceListEditBinding binding = ActivityServiceListEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setActionBar(binding.toolbar, getString(R.string.service_list_edit));
        binding.toolbar.back.setImageResource(R.drawable.close_black);

        int margin = (int) ViewUtils.dp2px(this, 10);
        int lineSpace = (int) ViewUtils.dp2px(this,1);
        // The decoration gets the card background color, a 1dp line and the layout padding as
        // divider width.
        int dividerWidth = getResources().getDimensionPixelSize(R.dimen.layout_padding);
        SectionServiceRecyclerViewAdapter.SectionDividerItemDecoration itemDecoration =
                new SectionServiceRecyclerViewAdapter.SectionDividerItemDecoration(
                        this, ContextCompat.getColor(this, R.color.cardBgColor), lineSpace, dividerWidth);
        binding.list.addItemDecoration(itemDecoration);

        // Stays empty for the single-section lists; only the full list gets group names.
        List<String> groupNames = Collections.emptyList();
        List<List<CommonItemBase>> items;

        switch (getIntent().getIntExtra(LIST, 0)) {
            // default sits before case 0 with no break, so unknown values load the full grouped
            // list.
            default:
            case 0:
                items = ServiceDataSet.getInstance().getTotalServiceList();
                groupNames = RegistryManager.getGroupNames(this);
                break;
            case 1:
                // Wraps the flat list in a one-element outer list so every case hands the adapter
                // the same list-of-sections shape.
                items = Collections.singletonList(ServiceDataSet.getInstance().getFavoriteList());
                break;
            case 2:
                items = Collections.singletonList(ServiceDataSet.getInstance().getIssuedList());
                break;
            case 3:
                items = Collections.singletonList(ServiceDataSet.getInstance().getBeforeIssuedList());
                break;
        }

        adapter = new SectionServiceEditRecyclerViewAdapter(items, groupNames, this);
        binding.list.setAdapter(adapter);

        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(binding.list);
        // The adapter keeps a reference to the helper that is attached to the list.
        adapter.setItemTouchHelper(touchHelper);

        binding.cancel.setOnClickListener((v) -> finish());
        binding.ok.setOnClickListener((v) -> {
            changeOrder();
            finish();
        });
    }

    /**
     * For the full list, section i is paired by position with the i-th GroupInfo, so groupInfoList
     * must have at least as many entries as there are sections. For example, sections [[A,B],[C]]
     * with group ids [7,9] become {7:[A,B], 9:[C]}. The LinkedHashMap keeps that section order. If
     * group info is null, nothing is saved.
     */
    private void changeOrder() {
        List<List<CommonItemBase>> items = adapter.getItems();
        int listIndex = getIntent().getIntExtra(LIST, 0);

        if (listIndex == 0) {
            List<GroupInfo> groupInfoList = RegistryManager.getGroupInfo(this);
            if (groupInfoList != null) {
                LinkedHashMap<Integer, List<String>> totalServiceGroupIdOrder = new LinkedHashMap<>();
                int groupIndex = 0;
                for (List<CommonItemBase> itemList : items) {
                    GroupInfo groupInfo = groupInfoList.get(groupIndex++);
                    List<String> serviceIdList = new ArrayList<>();
                    for (CommonItemBase commonItemBase : itemList) {
                        serviceIdList.add(commonItemBase.id());
                    }
                    totalServiceGroupIdOrder.put(groupInfo.getId(), serviceIdList);
                }
                CommonServicePreference commonServicePreference = new CommonServicePreference(this);
                commonServicePreference.setTotalServiceListOrder(totalServiceGroupIdOrder);
            }
        } else {
            CommonServicePreference commonServicePreference = new CommonServicePreference(this);
            // Other lists save the sections together with the raw list index, letting the
            // preference tell which list the order belongs to.
            commonServicePreference.setServiceListOrder(items, getIntent().getIntExtra(LIST, 0));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row on each resume, so rows reflect current data after the user returns
        // from another screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public CredentialStatus getStatus(CommonItemBase itemData) {
        return ServiceDataSet.getInstance().getStatus(itemData);
    }
}
