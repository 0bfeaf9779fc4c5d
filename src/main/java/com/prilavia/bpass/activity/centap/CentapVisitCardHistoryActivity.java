/*
 * Shows visit card history records fetched through CentapVisitorCardAPI and lets the user filter
 * them by date range, status and sort order in a bottom sheet. onCreate sets a one-month range and
 * calls getData. getData sends the current from/to (epoch seconds), status name and sort name to
 * the API, then fills listItem from a LiveData observer and shows an empty-list header view when
 * nothing comes back. filterDialogShow rebuilds the sheet on every open and restores button
 * selection from the shared fields range, requestStatusType and sortType; its OK button calls
 * getData again. The custom range lives in directRangeFrom/directRangeTo, is edited with two date
 * pickers, and is copied into from/to only when the fourth range button is selected at fetch time.
 */
package com.prilavia.bpass.activity.centap;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.cityhall.CityhallVisitCardHistoryActivity;
import com.prilavia.bpass.activity.cityhall.model.VisitCardHistoryVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIHistoryDataVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIHistoryResponseVo;
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI;
import com.prilavia.bpass.databinding.ActivityCityhallVisitCardHistoryBinding;
import com.prilavia.bpass.databinding.DialogSerchFilterBinding;
import com.prilavia.bpass.util.OnSingleClickListener;
import com.prilavia.bpass.util.PrintLog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CentapVisitCardHistoryActivity extends BaseActivity {
    /**
     * The adapter reads listItem directly, so any clear or add on listItem must be followed by
     * notifyDataSetChanged, as getData does.
     */
    CardHistoryListAdapter adapter;
    Typeface fontRegular;
    Typeface fontMedium;
    private ActivityCityhallVisitCardHistoryBinding binding;
    private DialogSerchFilterBinding filterBinding;
    private BottomSheetDialog filterDialog;
    private ArrayList<VisitCardHistoryVo> listItem = new ArrayList<>();
    /**
     * Query bounds in epoch seconds (milliseconds divided by 1000), set by the set*Month helpers
     * or copied from the custom range in getData.
     */
    private long from = 0; // 시작 날짜
    private long to = 0; // 종료 날짜
    /**
     * Custom range picked with the date pickers, in epoch seconds; zero means not yet set, which
     * makes setPreviousDay fill in today's bounds. The values outlive the dialog, so reopening it
     * on the custom button shows the last picked dates.
     */
    private long directRangeFrom = 0;
    private long directRangeTo = 0;
    /**
     * Sent to the API by name(); its getCustomString() text is also compared with the status
     * button labels to restore the selection when the dialog reopens.
     */
    private CityhallVisitCardHistoryActivity.RequestStatusType requestStatusType = CityhallVisitCardHistoryActivity.RequestStatusType.ALL;
    private CityhallVisitCardHistoryActivity.SORT sortType = CityhallVisitCardHistoryActivity.SORT.DESC;
    /**
     * Empty-list view, inflated once and attached as a list header only while the list has no
     * header, then removed when rows arrive.
     */
    View header = null;
    /**
     * Label of the current range; filterDialogShow matches it against the texts of the first three
     * range buttons, so a custom "date ~ date" label selects the fourth button.
     */
    String range = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCityhallVisitCardHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 타이틀바 구성
        setActionBarLargeTitle(binding.toolbar, getString(R.string.visit_card_history_title_centap), true);
        setActionBarEnableUnderLine(binding.toolbar);

        // Sets from/to to the last month before the first fetch; the next line stores the same
        // string resource that set1Month already put in range.
        set1Month();
        //Search Text Default Value
        range = getString(R.string.visit_card_history_setting_search_range1);
        binding.ragnge.setText(range);
        binding.status.setText(requestStatusType.getCustomString());
        binding.sort.setText(R.string.visit_card_history_setting_sort_select1_1);

        // Inflated without a parent so it can be attached later with addHeaderView; getData casts
        // its image view's layout params to ConstraintLayout.LayoutParams, which depends on this
        // layout's structure.
        header = getLayoutInflater().inflate(R.layout.list_item_backup_history_header, null, false);

        binding.filterLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                filterDialogShow();
            }
        });

        // The adapter must be in place before getData, which calls adapter.notifyDataSetChanged
        // right away.
        adapter = new CardHistoryListAdapter();
        binding.historyList.setAdapter(adapter);
        getData();

        adapter.notifyDataSetInvalidated();
        // The fonts are loaded after the first fetch; only the filter dialog's buttons use them.
        fontRegular = ResourcesCompat.getFont(this, R.font.notosans);
        fontMedium = ResourcesCompat.getFont(this, R.font.notosanskrmedium);
    }

    /**
     * 방문증 히스토리 조회
     */
    private void getData() {

        // The progress dialog stays up until the observer's onChanged runs, which stops it for a
        // null response and a non-null one alike.
        showProgressDialog();

        // Refreshes the three summary labels from the fields the filter dialog may have changed.
        binding.ragnge.setText(range);
        binding.status.setText(requestStatusType.getCustomString());
        binding.sort.setText(sortType.getCustomString());

        // filterBinding is null until the dialog has been opened once, so the first fetch always
        // uses the one-month range. With the custom button selected, from/to take the picker
        // values, for example 00:00:00 of the start day and 23:59:59 of the end day.
        if (filterBinding != null && filterBinding.rangeBtn4.isSelected()) {
            from = directRangeFrom;
            to = directRangeTo;
        }

        // Old rows are cleared before the request, so the list is empty while loading.
        listItem.clear();
        adapter.notifyDataSetChanged();
        // A new LiveData for each request; the API is handed it to deliver the response, and the
        // observer is bound to this activity's lifecycle.
        final MutableLiveData<VisitorCardAPIHistoryResponseVo> result = new MutableLiveData<>();
        result.observe(this, new Observer<VisitorCardAPIHistoryResponseVo>() {
            @Override
            public void onChanged(VisitorCardAPIHistoryResponseVo visitorCardAPIHistoryResponseVo) {
                stopProgressDialog();
                // A null response or null list is treated like an empty one; the header is
                // attached only if no header is attached yet.
                if (visitorCardAPIHistoryResponseVo == null || visitorCardAPIHistoryResponseVo.getList() == null) {
                    if (binding.historyList.getHeaderViewsCount() == 0) {
                        ImageView imageView = header.findViewById(R.id.imageView);
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                        // 132 dp converted to pixels for the screen density, e.g. 264 px at
                        // density 2.0, used as the top margin of the empty-state image.
                        params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 132, getResources().getDisplayMetrics()), 0, 0);
                        imageView.setLayoutParams(params);
                        ((TextView) header.findViewById(R.id.emptyText)).setText(R.string.visit_card_history_emptylist_centap);
                        binding.historyList.addHeaderView(header);
                    }
                } else {
                    ArrayList<VisitorCardAPIHistoryDataVo> list = visitorCardAPIHistoryResponseVo.getList();

                    PrintLog.e("Header Count = " + binding.historyList.getHeaderViewsCount());
                    // Number of header views; header is the only view this code ever adds as a
                    // header, so a non-zero count means it is attached.
                    int count = binding.historyList.getHeaderViewsCount();

                    if (list.size() == 0) {
                        if (count == 0) {
                            // Same empty-state setup as the null branch, for a response whose list
                            // has no entries.
                            ImageView imageView = header.findViewById(R.id.imageView);
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                            params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 132, getResources().getDisplayMetrics()), 0, 0);
                            imageView.setLayoutParams(params);
                            ((TextView) header.findViewById(R.id.emptyText)).setText(R.string.visit_card_history_emptylist_centap);
                            binding.historyList.addHeaderView(header);
                        }
                    } else {
                        // Rows arrived, so the empty-state header is detached before the rows are
                        // mapped.
                        if (count != 0) {
                            binding.historyList.removeHeaderView(header);
                        }
                        for (VisitorCardAPIHistoryDataVo dataVo : list) {
                            // Each API record is copied into a VisitCardHistoryVo with status,
                            // creation time, finish time and id, which the adapter then formats.
                            listItem.add(new VisitCardHistoryVo(dataVo.getStatus(), dataVo.getCreated_at(), dataVo.getFinished_at(), dataVo.getId()));
                        }
                    }
                }
                // Runs for every outcome, so the list redraws after the clear done before the
                // request.
                adapter.notifyDataSetChanged();
            }
        });
        // Arguments go in the order from, sort name, status name, to, with both bounds in epoch
        // seconds.
        CentapVisitorCardAPI.getInstance(this).getVisitCardHistory(
                from,
                sortType.name(),
                requestStatusType.name(),
                to, result);
    }

    /**
     * 필터 다이얼로그
     */
    private void filterDialogShow() {
        // Binding and dialog are recreated on each open, so every listener below is attached to
        // new buttons; getData reads rangeBtn4 from this latest binding.
        filterBinding = DialogSerchFilterBinding.inflate(getLayoutInflater());
        filterDialog = new BottomSheetDialog(this);
        filterDialog.setContentView(filterBinding.getRoot());
        // The sheet cannot be closed by touching outside or by back, so OK, which always
        // refetches, is the way out.
        filterDialog.setCanceledOnTouchOutside(false);
        filterDialog.setCancelable(false);
        //Dialog Setting

        initBtn();


        TextView btnOK = filterDialog.findViewById(R.id.ok);


        //SearchRange Default Select
        boolean init = false;
        // Selects the preset button whose text equals range and re-applies that preset, so from/to
        // are recomputed from the current time; a one-month range opened a day later moves forward
        // by that day.
        for (Button searchRange : Arrays.asList(filterBinding.rangeBtn1, filterBinding.rangeBtn2, filterBinding.rangeBtn3)) {
            searchRange.setSelected(StringUtils.equals(range, searchRange.getText().toString()));
            searchRange.setTypeface(searchRange.isSelected() ? fontMedium : fontRegular);
            if (searchRange.isSelected()) {
                if (searchRange == filterBinding.rangeBtn1) {
                    set1Month();
                } else if (searchRange == filterBinding.rangeBtn2) {
                    set3Month();
                } else if (searchRange == filterBinding.rangeBtn3) {
                    setPreviousMonth();
                }
                init = true;
            }
        }
        // No preset text matched, so range holds a custom "date ~ date" label and the custom
        // button is selected.
        if(!init) {
            filterBinding.rangeBtn4.setSelected(true);
            filterBinding.rangeBtn4.setTypeface(fontMedium);
        }

        //search Status default Select
        for (Button searchStatus : Arrays.asList(filterBinding.statusBtn1, filterBinding.statusBtn2, filterBinding.statusBtn3, filterBinding.statusBtn4)) {
            // A status button is selected when its label equals the current status's custom
            // string.
            searchStatus.setSelected(StringUtils.equals(requestStatusType.getCustomString(), searchStatus.getText().toString()));
            searchStatus.setTypeface(searchStatus.isSelected() ? fontMedium : fontRegular);
        }

        //sort default select
        filterBinding.sortBtn1.setSelected(sortType == CityhallVisitCardHistoryActivity.SORT.DESC);
        // Exactly one sort button ends up selected: sortBtn1 for DESC, sortBtn2 for any other sort
        // type.
        filterBinding.sortBtn2.setSelected(sortType == CityhallVisitCardHistoryActivity.SORT.DESC ? false : true);
        filterBinding.sortBtn1.setTypeface(sortType == CityhallVisitCardHistoryActivity.SORT.DESC ? fontMedium : fontRegular);
        filterBinding.sortBtn2.setTypeface(sortType == CityhallVisitCardHistoryActivity.SORT.DESC ? fontRegular : fontMedium);

        if (btnOK != null) {
            // Choices made in the sheet are written to the fields as soon as each button is
            // tapped; OK only closes the sheet and fetches with them.
            btnOK.setOnClickListener((v -> {
                filterDialog.dismiss();
                getData();
            }));
        }
        filterDialog.show();

        // Each preset clears the other range buttons through checkRangeBtn, recomputes from/to and
        // range, and hides the custom date rows.
        filterBinding.rangeBtn1.setOnClickListener(v -> {
            checkRangeBtn(v);
            filterBinding.rangeBtn1.setTypeface(fontMedium);
            set1Month();
            filterBinding.tolayout.setVisibility(View.GONE);
            filterBinding.fromLayout.setVisibility(View.GONE);
        });
        filterBinding.rangeBtn2.setOnClickListener(v -> {
            checkRangeBtn(v);
            filterBinding.rangeBtn2.setTypeface(fontMedium);
            set3Month();
            filterBinding.tolayout.setVisibility(View.GONE);
            filterBinding.fromLayout.setVisibility(View.GONE);
        });
        filterBinding.rangeBtn3.setOnClickListener(v -> {
            checkRangeBtn(v);
            filterBinding.rangeBtn3.setTypeface(fontMedium);
            setPreviousMonth();
            filterBinding.tolayout.setVisibility(View.GONE);
            filterBinding.fromLayout.setVisibility(View.GONE);
        });
        // The custom button shows the date rows and fills them through setPreviousDay with the
        // stored picker values or today's bounds; the row click listeners are attached only here,
        // so the pickers open only after this button's click has run.
        filterBinding.rangeBtn4.setOnClickListener(v -> {
            checkRangeBtn(v);
            filterBinding.rangeBtn4.setTypeface(fontMedium);
            filterBinding.tolayout.setVisibility(View.VISIBLE);
            filterBinding.fromLayout.setVisibility(View.VISIBLE);
            setPreviousDay();

            filterBinding.tolayout.setOnClickListener( new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    toDataPicker();
                }
            });
            filterBinding.fromLayout.setOnClickListener( new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    fromDataPicker();
                }
            });
        });

        // Replays the custom button's click when it was restored as selected, so its date rows
        // become visible and clickable on reopen.
        if(filterBinding.rangeBtn4.isSelected()) filterBinding.rangeBtn4.performClick();

        // Status buttons only change requestStatusType; the label and the request pick it up on
        // the next getData.
        filterBinding.statusBtn1.setOnClickListener(v -> {
            checkStatusBtn(v);
            filterBinding.statusBtn1.setTypeface(fontMedium);
            requestStatusType = CityhallVisitCardHistoryActivity.RequestStatusType.ALL;
        });
        filterBinding.statusBtn2.setOnClickListener(v -> {
            checkStatusBtn(v);
            filterBinding.statusBtn2.setTypeface(fontMedium);
            requestStatusType = CityhallVisitCardHistoryActivity.RequestStatusType.ACTIVE;
        });
        filterBinding.statusBtn3.setOnClickListener(v -> {
            checkStatusBtn(v);
            filterBinding.statusBtn3.setTypeface(fontMedium);
            requestStatusType = CityhallVisitCardHistoryActivity.RequestStatusType.REVOKE;
        });
        filterBinding.statusBtn4.setOnClickListener(v -> {
            checkStatusBtn(v);
            filterBinding.statusBtn4.setTypeface(fontMedium);
            requestStatusType = CityhallVisitCardHistoryActivity.RequestStatusType.EXPIRED;
        });
        // Sort buttons only change sortType, which getData sends by name and shows by its custom
        // string.
        filterBinding.sortBtn1.setOnClickListener(v -> {
            checkSortBtn(v);
            filterBinding.sortBtn1.setTypeface(fontMedium);
            sortType = CityhallVisitCardHistoryActivity.SORT.DESC;
            PrintLog.e("Sort type = " + sortType.name());
            PrintLog.e("Sort type = " + sortType.getCustomString());
        });
        filterBinding.sortBtn2.setOnClickListener(v -> {
            checkSortBtn(v);
            filterBinding.sortBtn2.setTypeface(fontMedium);
            sortType = CityhallVisitCardHistoryActivity.SORT.ASC;
            PrintLog.e("Sort type = " + sortType.name());
            PrintLog.e("Sort type = " + sortType.getCustomString());
        });
    }

    /**
     * Sets the regular font on the second to fourth range and status buttons and on sortBtn2;
     * filterDialogShow then gives the selected buttons the medium font.
     */
    private void initBtn(){
        filterBinding.rangeBtn2.setTypeface(fontRegular);
        filterBinding.rangeBtn3.setTypeface(fontRegular);
        filterBinding.rangeBtn4.setTypeface(fontRegular);
        filterBinding.statusBtn2.setTypeface(fontRegular);
        filterBinding.statusBtn3.setTypeface(fontRegular);
        filterBinding.statusBtn4.setTypeface(fontRegular);
        filterBinding.sortBtn2.setTypeface(fontRegular);
    }


    /**
     * Radio-style selection: clears selection and the medium font from all four range buttons,
     * then selects v; each caller sets v's medium font afterwards.
     */
    private void checkRangeBtn(View v) {
        filterBinding.rangeBtn1.setSelected(false);
        filterBinding.rangeBtn2.setSelected(false);
        filterBinding.rangeBtn3.setSelected(false);
        filterBinding.rangeBtn4.setSelected(false);
        filterBinding.rangeBtn1.setTypeface(fontRegular);
        filterBinding.rangeBtn2.setTypeface(fontRegular);
        filterBinding.rangeBtn3.setTypeface(fontRegular);
        filterBinding.rangeBtn4.setTypeface(fontRegular);
        v.setSelected(true);
    }

    /**
     * Same radio-style reset for the four status buttons before selecting v.
     */
    private void checkStatusBtn(View v) {
        filterBinding.statusBtn1.setSelected(false);
        filterBinding.statusBtn2.setSelected(false);
        filterBinding.statusBtn3.setSelected(false);
        filterBinding.statusBtn4.setSelected(false);
        filterBinding.statusBtn1.setTypeface(fontRegular);
        filterBinding.statusBtn2.setTypeface(fontRegular);
        filterBinding.statusBtn3.setTypeface(fontRegular);
        filterBinding.statusBtn4.setTypeface(fontRegular);
        v.setSelected(true);
    }

    /**
     * Same radio-style reset for the two sort buttons before selecting v.
     */
    private void checkSortBtn(View v) {
        filterBinding.sortBtn1.setSelected(false);
        filterBinding.sortBtn2.setSelected(false);
        filterBinding.sortBtn1.setTypeface(fontRegular);
        filterBinding.sortBtn2.setTypeface(fontRegular);
        v.setSelected(true);
    }

    /**
     * from is one calendar month before now and to is now, both in seconds; Calendar clamps the
     * day, so on March 31 from lands on the last day of February at the same time of day.
     */
    private void set1Month() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        from = cal.getTime().getTime() / 1000;
        to = System.currentTimeMillis() / 1000;
        range = getString(R.string.visit_card_history_setting_search_range1);
    }

    /**
     * Like set1Month but three months back; on May 31 from lands on the last day of February.
     */
    private void set3Month() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -3);
        from = cal.getTime().getTime() / 1000;
        to = System.currentTimeMillis() / 1000;
        range = getString(R.string.visit_card_history_setting_search_range2);
    }

    /**
     * Covers the whole previous calendar month, e.g. on May 10 the range is Apr 1 00:00:00 to
     * Apr 30 23:59:59 local time.
     */
    private void setPreviousMonth() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        // Subtracting the month first lets Calendar clamp the day, then day 1 and zeroed time pin
        // the start to the month's first instant.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        from = cal.getTime().getTime() / 1000;

        // last day of the previous month
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Milliseconds stay 0 from the earlier set, and the division by 1000 would drop them
        // anyway.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        to = cal.getTime().getTime() / 1000;
        range = getString(R.string.visit_card_history_setting_search_range3);
    }

    /**
     * Fills the custom range with today's bounds only where a bound is still zero, so dates picked
     * earlier persist across dialog openings.
     */
    private void setPreviousDay() {
        Calendar cal = Calendar.getInstance();

        if(directRangeFrom == 0) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            directRangeFrom = cal.getTime().getTime() / 1000;
        }


        if(directRangeTo == 0) {
            // After the start was set to today's midnight, adding a day and subtracting a second
            // gives 23:59:59 today; if only directRangeTo is zero, cal still holds the current
            // time and the end becomes that time plus a day minus a second.
            cal.add(Calendar.DAY_OF_YEAR, 1);
            cal.add(Calendar.SECOND, -1);
            directRangeTo = cal.getTime().getTime() / 1000;

        }
        filterBinding.fromDate.setText(convertDate(directRangeFrom));
        filterBinding.toDate.setText(convertDate(directRangeTo));
        // The label is the two shown yyyy.MM.dd strings joined by " ~ ", which no preset button
        // text matches.
        range = filterBinding.fromDate.getText().toString() + " ~ " + filterBinding.toDate.getText().toString();
    }

    /**
     * Rows come straight from the activity's listItem, and getCount follows its size.
     */
    class CardHistoryListAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            // Reuses the holder stored in the recycled view's tag so findViewById runs only when a
            // row view is first inflated.
            VisitCardHistoryVo visitCardHistoryVo = listItem.get(position);

            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.list_item_visitcard_history, parent, false);

                holder = new Holder();
                holder.registerDate = convertView.findViewById(R.id.registerTv);
                holder.finishDate = convertView.findViewById(R.id.expireTv);
                holder.status = convertView.findViewById(R.id.statusTv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.registerDate.setText(visitCardHistoryVo.getCreateTime());
            // A finish value of 0 is shown as the infinity_expired string instead of a formatted
            // time.
            holder.finishDate.setText(visitCardHistoryVo.getFinish() == 0 ? getString(R.string.infinity_expired) : visitCardHistoryVo.getFinishTime());
            holder.status.setText(visitCardHistoryVo.getTypeToKorean());
            return convertView;
        }

        class Holder {
            TextView registerDate;
            TextView finishDate;
            TextView status;
        }
    }

    /**
     * The end is taken as 23:59:59 local time on the picked day so that day is fully included. If
     * it falls before directRangeFrom, an alert's OK reopens the end picker and directRangeTo is
     * left unchanged; e.g. with a start at day D 00:00:00, picking D is accepted and picking D-1
     * is rejected.
     */
    DatePickerDialog.OnDateSetListener tolistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            PrintLog.e("year = " + year);
            PrintLog.e("monthOfYear = " + monthOfYear);
            PrintLog.e("dayOfMonth = " + dayOfMonth);
            GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth, 23, 59, 59);
            if(directRangeFrom > calendar.getTimeInMillis()/1000) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CentapVisitCardHistoryActivity.this, R.style.MyDialogTheme);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(R.string.date_pick_error);
                alertDialogBuilder.setPositiveButton(R.string.ok,(dialog, which) -> {
                    toDataPicker();
                });
                alertDialogBuilder.show();
                return;
            }
            directRangeTo = calendar.getTime().getTime()/1000;
            filterBinding.toDate.setText(convertDate(directRangeTo));
            range = filterBinding.fromDate.getText().toString() + " ~ " + filterBinding.toDate.getText().toString();
        }
    };


    /**
     * The start is midnight of the picked day and is rejected only when later than directRangeTo,
     * so picking the end's own day is accepted because midnight precedes 23:59:59.
     */
    DatePickerDialog.OnDateSetListener fromlistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
            if(calendar.getTimeInMillis()/1000 > directRangeTo) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CentapVisitCardHistoryActivity.this, R.style.MyDialogTheme);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(R.string.date_pick_error);
                alertDialogBuilder.setPositiveButton(R.string.ok,(dialog, which) -> {
                    fromDataPicker();
                });
                alertDialogBuilder.show();
                return;
            }
            directRangeFrom = calendar.getTime().getTime()/1000;
            filterBinding.fromDate.setText(convertDate(directRangeFrom));
            range = filterBinding.fromDate.getText().toString() + " ~ " + filterBinding.toDate.getText().toString();
        }
    };

    /**
     * Opens a spinner-style picker at the stored start date: seconds are multiplied by 1000 for
     * setTimeInMillis, and Calendar.MONTH is zero-based, as DatePickerDialog expects.
     */
    final void fromDataPicker(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(directRangeFrom*1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        DatePickerDialog dialog = new DatePickerDialog(CentapVisitCardHistoryActivity.this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth, fromlistener, year, month, date);
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
    /**
     * Same as fromDataPicker, for the stored end date and tolistener.
     */
    final void toDataPicker(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(directRangeTo*1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        DatePickerDialog dialog = new DatePickerDialog(CentapVisitCardHistoryActivity.this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth, tolistener, year, month, date);
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Turns epoch seconds into a yyyy.MM.dd string in the default time zone and locale; the result
     * feeds the date rows and the range label.
     */
    private String convertDate(long time){
        Date date = new Date(time * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String str = sdf.format(date);
        PrintLog.e("convert date = "+str);
        return str;
    }
}
