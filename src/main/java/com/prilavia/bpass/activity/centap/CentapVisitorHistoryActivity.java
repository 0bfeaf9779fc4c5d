/*
 * Shows the user's past visitor card registrations fetched through CentapVisitorCardAPI and
 * returns the one tapped to the caller. onCreate sets up the toolbar and calls getData, which
 * observes a LiveData that the API call fills. The observer either adds an empty-state header or
 * flattens the response into listItem as date SECTION entries, each followed by ROW entries, then
 * attaches HistoryListAdapter. The adapter reads listItem directly, and a row tap puts the
 * department, department id and visitor name into the result and finishes; back returns
 * RESULT_CANCELED.
 */
package com.prilavia.bpass.activity.centap;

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

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.cityhall.CityhallVisitorHistoryActivity;
import com.prilavia.bpass.activity.cityhall.model.VisitorCardRegisterHistoryVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIHistoryDataVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIHistoryResponseVo;
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI;
import com.prilavia.bpass.databinding.ActivityCityhallVisitorHistoryBinding;
import com.prilavia.bpass.util.PrintLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CentapVisitorHistoryActivity extends BaseActivity {
    private ActivityCityhallVisitorHistoryBinding binding;
    /**
     * Flat list driving the adapter: a SECTION entry carries only a formatted date, while ROW
     * entries carry visit data plus the same date string used for grouping.
     */
    private ArrayList<VisitorCardRegisterHistoryVo> listItem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCityhallVisitorHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setActionBarLargeTitle(binding.toolbar, getString(R.string.visitor_history_title_centap), true);
        setActionBarEnableUnderLine(binding.toolbar);
        binding.toolbar.back.setImageResource(R.drawable.close_black);

        getData();
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED tells the caller nothing was picked, in contrast to the RESULT_OK sent
        // from a row tap.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void getData() {
        MutableLiveData<VisitorCardAPIHistoryResponseVo> historyData = new MutableLiveData<>();
        // The activity is the lifecycle owner, so the response is handled only while the activity
        // is active.
        historyData.observe(this, response -> {
            ArrayList<VisitorCardAPIHistoryDataVo> list = response.getList();
            if (list == null || list.size() == 0) {
                View header = getLayoutInflater().inflate(R.layout.list_item_backup_history_header, null, false);

                ImageView imageView = header.findViewById(R.id.imageView);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                // Pushes the empty-state image down 146dp, converted to pixels for the screen
                // density; at density 3.0 that is 438px.
                params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,146, getResources().getDisplayMetrics()), 0, 0);
                imageView.setLayoutParams(params);

                TextView textView = header.findViewById(R.id.emptyText);
                textView.setText(R.string.visitor_history_emptylist_centap);

                // The adapter is still set below, with zero entries, after this header is added.
                binding.historyList.addHeaderView(header);
            } else {
                for(VisitorCardAPIHistoryDataVo model : list) {
                    String date = convertDate(model.getCreated_at());
                    // The first entry always opens a section, so the list never begins with a ROW.
                    if(listItem.size() == 0) {
                        listItem.add(new VisitorCardRegisterHistoryVo(CityhallVisitorHistoryActivity.ListType.SECTION, null, null, null, null, date));
                        listItem.add(new VisitorCardRegisterHistoryVo(CityhallVisitorHistoryActivity.ListType.ROW, null, model.getVisit_dept(), model.getVisit_dept_id(), model.getVisit_name(), date));
                    } else {
                        // Only the last entry's date is compared, so a date that reappears after a
                        // different date starts a second section with the same label.
                        VisitorCardRegisterHistoryVo prePayment = listItem.get(listItem.size() - 1);
                        String prevDate = prePayment.getDate();
                        int result = dateCompare(prevDate, date);
                        PrintLog.e("prevDate = " + prevDate);
                        PrintLog.e("Date = " + date);
                        // A result of 0 means the same calendar day; the row is skipped if an
                        // equal entry, by the Vo's equals, is already anywhere in listItem.
                        if(result == 0) {
                            VisitorCardRegisterHistoryVo data = new VisitorCardRegisterHistoryVo(CityhallVisitorHistoryActivity.ListType.ROW, null, model.getVisit_dept(), model.getVisit_dept_id(), model.getVisit_name(), date);
                            if (listItem.contains(data) == false) {
                                listItem.add(data);
                            }
                        } else {
                            // Any nonzero result, earlier or later, opens a new section.
                            listItem.add(new VisitorCardRegisterHistoryVo(CityhallVisitorHistoryActivity.ListType.SECTION, null, null, null, null, date));
                            listItem.add(new VisitorCardRegisterHistoryVo(CityhallVisitorHistoryActivity.ListType.ROW, null, model.getVisit_dept(), model.getVisit_dept_id(), model.getVisit_name(), date));
                        }
                    }


                }
            }
            // Set in both branches so the empty-state header is shown as well.
            HistoryListAdapter adapter = new HistoryListAdapter();
            binding.historyList.setAdapter(adapter);
        });
        CentapVisitorCardAPI.getInstance(this).getVisitorCardRegisterHistory(historyData);
    }

    // 리스트 날짜 변경
    private String convertDate(long timestamp) {
        // created_at is in seconds; multiplying by 1000 gives the milliseconds Date expects, so 90
        // becomes 90000.
        Date date = new Date(timestamp * 1000L);
        // The pattern keeps only the day, so rows from the same day get identical strings;
        // dateCompare parses with the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 M월 d일", Locale.getDefault());
        String target = sdf.format(date);
        PrintLog.e("conver date = " + target);
        return target;
    }

    // 두 날짜 비교 - 날짜별 구간을 나누기 위함 (파싱 실패 시 같은 날짜로 처리)
    private int dateCompare(String prevItemDate, String currentItemDate) {

        int result = 0;
        // Matching convertDate's pattern means parsing yields midnight of each day, so compareTo
        // orders by day alone: negative when prev is earlier, positive when later.
        SimpleDateFormat format = new SimpleDateFormat("yyyy년 M월 d일", Locale.getDefault());
        Date prevDate = null;
        Date currentDate = null;

        try {
            prevDate = format.parse(prevItemDate);
            currentDate = format.parse(currentItemDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        result = prevDate.compareTo(currentDate);

        return result;
    }

    class HistoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts sections and rows alike, since both occupy a list position.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final VisitorCardRegisterHistoryVo vo = listItem.get(position);

            Holder holder;
            // A new view caches its child lookups in a Holder stored as its tag, so recycled views
            // skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.list_item_visitor_history, parent, false);
                holder = new Holder();

                holder.date = convertView.findViewById(R.id.date);
                holder.name = convertView.findViewById(R.id.name);
                holder.dept = convertView.findViewById(R.id.dept);
                holder.itemLayout = convertView.findViewById(R.id.itemLayout);

                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            // Both branches set visibility explicitly because a recycled view may last have shown
            // the other entry type.
            if(vo.getType() == CityhallVisitorHistoryActivity.ListType.ROW) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.GONE);
                holder.dept.setText(vo.getVisitDept());
                holder.name.setText(vo.getVisiteName());
            } else {
                holder.itemLayout.setVisibility(View.GONE);
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(vo.getDate());
            }

            // The listener is attached for every position, but section views hide itemLayout, so
            // only rows can be tapped.
            holder.itemLayout.setOnClickListener(view -> {
                // The launching intent is reused as the result carrier; the three extras carry the
                // chosen row back with RESULT_OK.
                Intent intent = getIntent();
                holder.dept.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
                holder.name.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
                intent.putExtra("visitor_dept", vo.getVisitDept());
                intent.putExtra("visitor_dept_id", vo.getVisitDeptId());
                intent.putExtra("visitor_name", vo.getVisiteName());
                setResult(RESULT_OK, intent);
                finish();
            });

            return convertView;
        }

        class Holder {
            TextView date;
            TextView dept;;
            TextView name;;
            LinearLayout itemLayout;
        }
    }
}
