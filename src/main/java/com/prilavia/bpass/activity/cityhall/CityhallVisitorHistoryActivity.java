/*
 * Fetches the visitor card registration history through VisitorCardAPI, groups the entries into
 * date sections, shows them in a list, and returns the tapped row's department and visit name to
 * the caller as the activity result. The LiveData observer in getData fills listItem with a flat
 * sequence of SECTION and ROW entries and then attaches HistoryListAdapter, which renders each
 * entry either as a date header or as a visitor row. convertDate turns server timestamps into
 * day-level strings, and dateCompare decides whether an entry starts a new section.
 */
package com.prilavia.bpass.activity.cityhall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.cityhall.model.VisitorCardRegisterHistoryVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPI;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIHistoryDataVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIHistoryResponseVo;
import com.prilavia.bpass.databinding.ActivityCityhallVisitorHistoryBinding;
import com.prilavia.bpass.util.PrintLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CityhallVisitorHistoryActivity extends BaseActivity {
    private ActivityCityhallVisitorHistoryBinding binding;
    /**
     * Flat list written by the observer in getData and read by HistoryListAdapter; SECTION entries
     * carry only a date, ROW entries carry department, name and the date of their section.
     */
    private ArrayList<VisitorCardRegisterHistoryVo> listItem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCityhallVisitorHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setActionBarLargeTitle(binding.toolbar, getString(R.string.visitor_history_title), true);
        setActionBarEnableUnderLine(binding.toolbar);
        binding.toolbar.back.setImageResource(R.drawable.close_black);

        // The request goes out once from onCreate and the list is built later, when the API posts
        // to the LiveData observed in getData.
        getData();
    }

    @Override
    public void onBackPressed() {
        // An explicit RESULT_CANCELED lets the caller tell a dismissed screen apart from a picked
        // visitor, which returns RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void getData() {
        MutableLiveData<VisitorCardAPIHistoryResponseVo> liveData = new MutableLiveData<>();
        // The observer is bound to this activity's lifecycle and uses response and its list
        // without a null check.
        liveData.observe(this, response -> {
            ArrayList<VisitorCardAPIHistoryDataVo> data = response.getList();
            // For an empty history an empty-state header is added instead of rows; listItem stays
            // empty, so the adapter reports zero items.
            if (data.size() == 0) {
                View header = getLayoutInflater().inflate(R.layout.list_item_backup_history_header, null, false);
                ImageView imageView = header.findViewById(R.id.imageView);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                // 146dp converted to pixels for the current screen density, e.g. 438 px at density
                // 3.0.
                int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 146, getResources().getDisplayMetrics());
                layoutParams.setMargins(0, topMargin, 0, 0);
                imageView.setLayoutParams(layoutParams);
                TextView empty = header.findViewById(R.id.emptyText);
                empty.setText(R.string.visitor_history_emptylist);
                binding.historyList.addHeaderView(header);
            } else {
                for (VisitorCardAPIHistoryDataVo item : data) {
                    String convertDate = convertDate(item.getCreated_at());
                    // The first item always opens the first section, so listItem never starts with
                    // a ROW.
                    if (listItem.size() == 0) {
                        listItem.add(new VisitorCardRegisterHistoryVo(ListType.SECTION, null, null, null, null, convertDate));
                        listItem.add(new VisitorCardRegisterHistoryVo(ListType.ROW, null, item.getVisit_dept(), null, item.getVisit_name(), convertDate));
                    } else {
                        // Every appended entry carries the date of its section, so the last
                        // entry's date is the current section's date; items are grouped only when
                        // same-day items arrive consecutively.
                        String prevDate = listItem.get(listItem.size() - 1).getDate();
                        // Both strings are parsed back to midnight of their day, so 0 means the
                        // same calendar day.
                        int compare = dateCompare(prevDate, convertDate);
                        PrintLog.e("prevDate = " + prevDate);
                        PrintLog.e("Date = " + convertDate);
                        if (compare == 0) {
                            VisitorCardRegisterHistoryVo history = new VisitorCardRegisterHistoryVo(ListType.ROW, null, item.getVisit_dept(), null, item.getVisit_name(), convertDate);
                            // Skips a row that listItem already contains, as judged by
                            // VisitorCardRegisterHistoryVo's equals.
                            if (!listItem.contains(history)) {
                                listItem.add(history);
                            }
                        } else {
                            // A different day, earlier or later, opens a new section followed by
                            // the item's row.
                            listItem.add(new VisitorCardRegisterHistoryVo(ListType.SECTION, null, null, null, null, convertDate));
                            listItem.add(new VisitorCardRegisterHistoryVo(ListType.ROW, null, item.getVisit_dept(), null, item.getVisit_name(), convertDate));
                        }
                    }
                }
            }
            // A fresh adapter is set on each emission and reads listItem directly.
            HistoryListAdapter adapter = new HistoryListAdapter();
            binding.historyList.setAdapter(adapter);
        });
        VisitorCardAPI.getInstance(this).getVisitorCardRegisterHistory(liveData);
    }

    private String convertDate(long date) {
        // The timestamp is in seconds and Date needs milliseconds, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000; formatting uses the device's default time zone.
        Date d = new Date(date * 1000);
        // The pattern keeps only year, month and day, so two timestamps on the same local day give
        // equal strings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 M월 d일", Locale.getDefault());
        String convert = sdf.format(d);
        PrintLog.e("conver date = " + convert);
        return convert;
    }

    /**
     * Returns a negative, zero or positive value as Date.compareTo does; the caller only checks
     * for zero.
     */
    private int dateCompare(String prevDate, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 M월 d일", Locale.getDefault());
        Date d1;
        Date d2;
        try {
            d1 = sdf.parse(prevDate); //이전 날짜
            d2 = sdf.parse(date);  //새로운 날짜
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date counts as equal, so the item joins the current section.
            return 0;
        }
        return d1.compareTo(d2);
    }

    /**
     * getItem returns null, so entries are read by indexing listItem rather than through the
     * adapter.
     */
    class HistoryListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listItem.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Holder {
            TextView date;
            TextView dept;
            TextView name;
            LinearLayout itemLayout;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            final VisitorCardRegisterHistoryVo vo = listItem.get(position);
            // Views are recycled with a Holder cached in the view tag; one layout serves both
            // entry types, so each bind must set the visibility of both parts to clear the
            // recycled view's previous state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_visitor_history, parent, false);
                holder = new Holder();
                holder.date = convertView.findViewById(R.id.date);
                holder.name = convertView.findViewById(R.id.name);
                holder.dept = convertView.findViewById(R.id.dept);
                holder.itemLayout = convertView.findViewById(R.id.itemLayout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (vo.getType() == ListType.ROW) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.GONE);
                // An empty department or name is shown as "-".
                holder.dept.setText(StringUtils.empty(vo.getVisitDept()) ? "-" : vo.getVisitDept());
                holder.name.setText(StringUtils.empty(vo.getVisiteName()) ? "-" : vo.getVisiteName());
            } else {
                holder.itemLayout.setVisibility(View.GONE);
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(vo.getDate());
            }

            Holder finalHolder = holder;
            // On SECTION entries itemLayout is GONE and cannot be tapped; a row tap tints the text
            // with the accent color, puts department and name into this activity's own launching
            // intent and returns it with RESULT_OK.
            holder.itemLayout.setOnClickListener(v -> {
                Intent intent = getIntent();
                finalHolder.dept.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
                finalHolder.name.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
                intent.putExtra("visitor_dept", vo.getVisitDept());
                intent.putExtra("visitor_name", vo.getVisiteName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
            return convertView;
        }
    }

    /**
     * ROW is a visitor entry and SECTION is a date header within listItem.
     */
    public enum ListType {
        ROW,
        SECTION
    }
}
