/*
 * Shows a list of visit card history entries loaded from VisitorCardAPI, filtered by a time range,
 * a request status and a sort order that the user picks in a bottom sheet. onCreate sets a
 * one-month default range and calls getData. filterDialogShow builds the sheet, and its buttons
 * change the shared fields from, to, directRangeFrom, directRangeTo, range, requestStatusType and
 * sortType as soon as they are tapped; the ok button closes the sheet and calls getData again.
 * getData clears listItem and sends the request, and a LiveData observer refills listItem or shows
 * an empty-state header, which CardHistoryListAdapter then renders. All range bounds are kept as
 * Unix seconds.
 */
package com.prilavia.bpass.activity.cityhall;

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

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.cityhall.model.VisitCardHistoryVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPI;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIHistoryDataVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIHistoryResponseVo;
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
import java.util.List;
import java.util.Locale;

public class CityhallVisitCardHistoryActivity extends BaseActivity {
    /**
     * Reads listItem directly, so every change to that list must be followed by a notify call on
     * this adapter.
     */
    CardHistoryListAdapter adapter;
    private ActivityCityhallVisitCardHistoryBinding binding;
    private DialogSerchFilterBinding filterBinding;
    private BottomSheetDialog filterDialog;
    /**
     * Shared by getData and the adapter; getData clears it before each request and its observer
     * appends the rows from the response.
     */
    private ArrayList<VisitCardHistoryVo> listItem = new ArrayList<>();
    /**
     * Bounds of the range sent to the API, in seconds since the epoch; set by the preset range
     * methods, or copied from the direct range in getData.
     */
    private long from = 0;
    private long to = 0;
    /**
     * User-picked range in seconds; 0 means unset, which makes setPreviousDay fill in today's
     * bounds. These fields outlive the dialog, so a reopened sheet keeps the last picks.
     */
    private long directRangeFrom = 0;
    private long directRangeTo = 0;
    /**
     * Its name() is sent to the API as the status filter, and its label is matched against the
     * status button texts.
     */
    private RequestStatusType requestStatusType = RequestStatusType.ALL;
    private SORT sortType = SORT.DESC;
    /**
     * One empty-state view, inflated once and added to or removed from the list as results change.
     */
    View header = null;
    Typeface fontMedium = null;
    Typeface fontRegular = null;

    /**
     * Label of the current range; filterDialogShow compares it with the range button texts to
     * decide which button to select.
     */
    String range = null;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCityhallVisitCardHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setActionBarLargeTitle(binding.toolbar, getString(R.string.visit_card_history_title), true);
        setActionBarEnableUnderLine(binding.toolbar);
        // Must run before getData so that the first request has a one-month range instead of the
        // zero bounds.
        set1Month();

        range = getString(R.string.visit_card_history_setting_search_range1);
        binding.ragnge.setText(range);
        binding.status.setText(requestStatusType.getCustomString());
        binding.sort.setText(R.string.visit_card_history_setting_sort_select1_1);

        // Inflated with no parent so it can later be attached with addHeaderView.
        header = getLayoutInflater().inflate(R.layout.list_item_backup_history_header, null, false);
        binding.filterLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                filterDialogShow();
            }
        });
        // The adapter must exist before getData, because getData calls
        // adapter.notifyDataSetChanged at once and would throw on a null adapter.
        adapter = new CardHistoryListAdapter();
        binding.historyList.setAdapter(adapter);
        getData();
        adapter.notifyDataSetInvalidated();

        // The fonts are used only by the filter sheet buttons, to show the selected option in
        // medium weight and the rest in regular.
        fontRegular = ResourcesCompat.getFont(this, R.font.notosans);
        fontMedium = ResourcesCompat.getFont(this, R.font.notosanskrmedium);
    }

    /**
     * Refreshes the three summary labels, settles from and to, empties the list, then asks the API
     * for history; the reply is handled by the observer below.
     */
    private void getData() {
        showProgressDialog();

        binding.ragnge.setText(range);
        binding.status.setText(requestStatusType.getCustomString());
        binding.sort.setText(sortType.getCustomString());

        // filterBinding stays null until the sheet has been opened once. When the direct button is
        // selected, the picked range overrides whatever a preset range left in from and to.
        if(filterBinding != null && filterBinding.rangeBtn4.isSelected()) {

            from = directRangeFrom;
            to = directRangeTo;
        }

        // The list is emptied before the request, so old rows disappear while the new result is
        // loading.
        listItem.clear();
        adapter.notifyDataSetChanged();

        // A new LiveData is made for each request. The observer is tied to this activity's
        // lifecycle and runs on the main thread for the value that getVisitCardHistory sets on it.
        MutableLiveData<VisitorCardAPIHistoryResponseVo> liveData = new MutableLiveData<>();
        liveData.observe(this, visitorCardAPIHistoryResponseVo -> {
            VisitCardHistoryVo vo = null;
            // The progress dialog is stopped on every reply, including a null one.
            stopProgressDialog();
            if(visitorCardAPIHistoryResponseVo != null && visitorCardAPIHistoryResponseVo.getList() != null) {
                ArrayList<VisitorCardAPIHistoryDataVo> dataArrayList = visitorCardAPIHistoryResponseVo.getList();

                PrintLog.e("Header Count = "+binding.historyList.getHeaderViewsCount());
                // The only header this activity adds is the empty-state view, so a nonzero count
                // means it is already showing; this check keeps it from being added twice.
                int headerCount = binding.historyList.getHeaderViewsCount();
                if(dataArrayList.size() == 0) {
                    if(headerCount == 0) {
                        ImageView imageView = header.findViewById(R.id.imageView);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                        // Converts 132 dp to pixels for the top margin of the image; for example,
                        // at a density of 2.0 this gives 264 px.
                        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 132, getResources().getDisplayMetrics());
                        layoutParams.setMargins(0, dp, 0, 0);
                        imageView.setLayoutParams(layoutParams);
                        ((TextView) header.findViewById(R.id.emptyText)).setText(R.string.visit_card_history_emptylist);
                        binding.historyList.addHeaderView(header);
                    }
                } else {
                    // Real rows arrived, so the empty-state header is taken off before the rows
                    // are added.
                    if(headerCount != 0) {
                        binding.historyList.removeHeaderView(header);
                    }

                    for(int i = 0; i < dataArrayList.size(); i++) {
                        VisitorCardAPIHistoryDataVo data = dataArrayList.get(i);
                        // Each row keeps the status, created and finished times and the id from
                        // the API item; the adapter later reads only the times and the status
                        // label.
                        vo = new VisitCardHistoryVo(data.getStatus(), data.getCreated_at(), data.getFinished_at(), data.getId());
                        listItem.add(vo);
                    }
                }
            } else {
                // A null response or a null list is treated like an empty result and shows the
                // same empty-state header.
                if(binding.historyList.getHeaderViewsCount() == 0) {
                    ImageView imageView = header.findViewById(R.id.imageView);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 132, getResources().getDisplayMetrics());
                    layoutParams.setMargins(0, dp, 0, 0);
                    imageView.setLayoutParams(layoutParams);
                    ((TextView) header.findViewById(R.id.emptyText)).setText(R.string.visit_card_history_emptylist);
                    binding.historyList.addHeaderView(header);
                }
            }
            // Needed after the header change and the row additions so the list redraws with the
            // new contents.
            adapter.notifyDataSetChanged();
        });
        // The arguments go in this order: start seconds, sort name (DESC or ASC), status name (for
        // example ALL), end seconds.
        VisitorCardAPI.getInstance(this).getVisitCardHistory(from, sortType.name(), requestStatusType.name(), to, liveData);
    }


    /**
     * Builds a new sheet and binding on every call, restores the button selection from the current
     * fields, and wires listeners that update those fields as soon as a button is tapped.
     */
    private void filterDialogShow() {
        // This replaces any earlier binding; getData reads rangeBtn4 from this latest one.
        filterBinding = DialogSerchFilterBinding.inflate(getLayoutInflater());
        this.filterDialog = new BottomSheetDialog(this);
        filterDialog.setContentView(filterBinding.getRoot());
        // The sheet cannot be closed by an outside touch or by back, so only the ok button closes
        // it, and closing it always triggers a new request.
        this.filterDialog.setCanceledOnTouchOutside(false);
        this.filterDialog.setCancelable(false);

        initBtn();

        // Looked up through the dialog and may be null, hence the guard below.
        TextView ok = filterDialog.findViewById(R.id.ok);
        List<Button> backupHistoryRangeList = Arrays.asList(filterBinding.rangeBtn1, filterBinding.rangeBtn2, filterBinding.rangeBtn3, filterBinding.rangeBtn4);
        boolean isSelect = false;
        // Selects the range button whose text equals the current label. A matching preset button
        // recomputes from and to relative to the current time, so reopening the sheet moves a
        // preset window forward.
        for (Button dailog : backupHistoryRangeList) {
            dailog.setSelected(StringUtils.equals(range, dailog.getText().toString()));
            dailog.setTypeface(dailog.isSelected() ? fontMedium : fontRegular);
            if (dailog.isSelected()) {
                if(dailog == filterBinding.rangeBtn1) {
                    set1Month();
                } else if(dailog == filterBinding.rangeBtn2) {
                    set3Month();
                } else if(dailog == filterBinding.rangeBtn3) {
                    setPreviousMonth();
                }
                isSelect = true;
            }
        }
        // No preset text matched, so range holds a custom from ~ to label and the direct button is
        // selected.
        if(!isSelect) {
            filterBinding.rangeBtn4.setSelected(true);
            filterBinding.rangeBtn4.setTypeface(fontMedium);
        }

        List<Button> backupHistoryStatusList = Arrays.asList(filterBinding.statusBtn1, filterBinding.statusBtn2, filterBinding.statusBtn3, filterBinding.statusBtn4);
        for (Button dailog : backupHistoryStatusList) {
            // Matches by text, so the status button labels must equal the enum labels exactly for
            // a selection to show.
            dailog.setSelected(StringUtils.equals(requestStatusType.getCustomString(), dailog.getText().toString()));
            dailog.setTypeface(dailog.isSelected() ? fontMedium : fontRegular);
        }

        // sortBtn1 stands for DESC and sortBtn2 for ASC; exactly one is shown as selected.
        filterBinding.sortBtn1.setSelected(sortType == SORT.DESC);
        filterBinding.sortBtn2.setSelected(sortType == SORT.DESC ? false : true);
        filterBinding.sortBtn1.setTypeface(sortType == SORT.DESC ? fontMedium : fontRegular);
        filterBinding.sortBtn2.setTypeface(sortType == SORT.DESC ? fontRegular : fontMedium);

        if (ok != null) {
            // Tapping ok closes the sheet and then reloads with whatever range, status and sort
            // the buttons left in the fields.
            ok.setOnClickListener(v -> {
                filterDialog.dismiss();
                getData();
            });
        }
        filterDialog.show();

        // Each preset range button selects itself, recomputes from, to and range, and hides the
        // custom date rows.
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
        // The direct button shows the date rows, fills in default dates when none are set yet, and
        // hooks the date pickers to the rows. It updates only directRangeFrom and directRangeTo;
        // getData copies them into from and to.
        filterBinding.rangeBtn4.setOnClickListener(v -> {
            checkRangeBtn(v);
            filterBinding.rangeBtn4.setTypeface(fontMedium);
            filterBinding.tolayout.setVisibility(View.VISIBLE);
            filterBinding.fromLayout.setVisibility(View.VISIBLE);

            setPreviousDay();
            filterBinding.tolayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    toDataPicker();
                }
            });

            filterBinding.fromLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    fromDataPicker();
                }
            });

        });

        // Must come after the direct listener is set, otherwise reopening with a custom range
        // would leave the date rows hidden and without pickers.
        if(filterBinding.rangeBtn4.isSelected()) {
            filterBinding.rangeBtn4.performClick();
        }

        // Status buttons change requestStatusType at once; the change takes effect at the next
        // getData.
        filterBinding.statusBtn1.setOnClickListener(v -> {
            checkStatusBtn(v);
            filterBinding.statusBtn1.setTypeface(fontMedium);
            requestStatusType = RequestStatusType.ALL;
        });
        filterBinding.statusBtn2.setOnClickListener(v -> {
            checkStatusBtn(v);
            filterBinding.statusBtn2.setTypeface(fontMedium);
            requestStatusType = RequestStatusType.ACTIVE;
        });
        filterBinding.statusBtn3.setOnClickListener(v -> {
            checkStatusBtn(v);
            filterBinding.statusBtn3.setTypeface(fontMedium);
            requestStatusType = RequestStatusType.REVOKE;
        });
        filterBinding.statusBtn4.setOnClickListener(v -> {
            checkStatusBtn(v);
            filterBinding.statusBtn4.setTypeface(fontMedium);
            requestStatusType = RequestStatusType.EXPIRED;
        });

        // Sort buttons change sortType at once; its name() is what the API receives.
        filterBinding.sortBtn1.setOnClickListener(v -> {
            checkSortBtn(v);
            filterBinding.sortBtn1.setTypeface(fontMedium);
            sortType = SORT.DESC;
            PrintLog.e("Sort type = "+sortType.name());
            PrintLog.e("Sort type = "+sortType.getCustomString());
        });
        filterBinding.sortBtn2.setOnClickListener(v -> {
            checkSortBtn(v);
            filterBinding.sortBtn2.setTypeface(fontMedium);
            sortType = SORT.ASC;
            PrintLog.e("Sort type = "+sortType.name());
            PrintLog.e("Sort type = "+sortType.getCustomString());
        });
    }
    /**
     * Sets regular weight on every button except the first of each group; the selection loops in
     * filterDialogShow then set the final weight of each button.
     */
    private void initBtn() {
        filterBinding.rangeBtn2.setTypeface(fontRegular);
        filterBinding.rangeBtn3.setTypeface(fontRegular);
        filterBinding.rangeBtn4.setTypeface(fontRegular);
        filterBinding.statusBtn2.setTypeface(fontRegular);
        filterBinding.statusBtn3.setTypeface(fontRegular);
        filterBinding.statusBtn4.setTypeface(fontRegular);
        filterBinding.sortBtn2.setTypeface(fontRegular);
    }

    /**
     * Deselects all four range buttons and resets them to regular weight, then selects v; callers
     * then set the chosen button to medium weight.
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
     * Does the same single-selection reset for the four status buttons.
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
     * Does the same single-selection reset for the two sort buttons.
     */
    private void checkSortBtn(View v) {
        filterBinding.sortBtn1.setSelected(false);
        filterBinding.sortBtn2.setSelected(false);

        filterBinding.sortBtn1.setTypeface(fontRegular);
        filterBinding.sortBtn2.setTypeface(fontRegular);

        v.setSelected(true);
    }


    /**
     * Sets a window from one calendar month ago to now, in seconds. Calendar.add clamps the day,
     * so day 31 in a month that follows a 30-day month becomes day 30.
     */
    private void set1Month() {
        Calendar before1m = Calendar.getInstance();
        before1m.add(Calendar.MONTH, -1);
        from = before1m.getTime().getTime() / 1000;
        to = System.currentTimeMillis() / 1000;
        range = getString(R.string.visit_card_history_setting_search_range1);
    }

    /**
     * Same as set1Month but goes back three calendar months.
     */
    private void set3Month() {
        Calendar before3m = Calendar.getInstance();
        before3m.add(Calendar.MONTH, -3);
        from = before3m.getTime().getTime() / 1000;
        to = System.currentTimeMillis() / 1000;
        range = getString(R.string.visit_card_history_setting_search_range2);
    }

    /**
     * Covers the whole previous calendar month: the start is day 1 at 00:00:00.000, the end is its
     * last day at 23:59:59. The milliseconds stay 0 from the first part, and getActualMaximum
     * gives, for example, 28 or 29 when that month is February.
     */
    private void setPreviousMonth() {
        Calendar beforeCal = Calendar.getInstance();
        beforeCal.add(Calendar.MONTH, -1);
        beforeCal.set(Calendar.DAY_OF_MONTH, 1);
        beforeCal.set(Calendar.HOUR_OF_DAY, 0);
        beforeCal.set(Calendar.MINUTE, 0);
        beforeCal.set(Calendar.SECOND, 0);
        beforeCal.set(Calendar.MILLISECOND, 0);
        from = beforeCal.getTime().getTime() / 1000;
        beforeCal.set(Calendar.DAY_OF_MONTH, beforeCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        beforeCal.set(Calendar.HOUR_OF_DAY, 23);
        beforeCal.set(Calendar.MINUTE, 59);
        beforeCal.set(Calendar.SECOND, 59);
        to = beforeCal.getTime().getTime() / 1000;
        range = getString(R.string.visit_card_history_setting_search_range3);
    }

    /**
     * Fills in the direct range only where a bound is still 0, shows both dates and rebuilds the
     * custom label. When both bounds are 0, the range covers today from 00:00:00 to 23:59:59.
     */
    private void setPreviousDay() {
        Calendar calendar = Calendar.getInstance();

        if (directRangeFrom == 0) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            directRangeFrom = calendar.getTime().getTime() / 1000;
        }

        if (directRangeTo == 0) {
            // Moving from today's midnight forward one day and back one second gives 23:59:59 of
            // today.
            calendar.add(Calendar.DATE, 1);
            calendar.add(Calendar.SECOND, -1);
            directRangeTo = calendar.getTime().getTime() / 1000;
        }


        filterBinding.fromDate.setText(convertDate(directRangeFrom));
        filterBinding.toDate.setText(convertDate(directRangeTo));

        // Builds the custom label from the shown dates; filterDialogShow uses it to recognise a
        // custom range, since it matches no preset button text.
        range = filterBinding.fromDate.getText().toString() + " ~ " + filterBinding.toDate.getText().toString();
    }

    /**
     * 직접선택 날짜 선택 다이얼로그
     */
    final void fromDataPicker() {
        // Opens the picker at the current start date; seconds are turned into milliseconds for
        // Calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(directRangeFrom * 1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(CityhallVisitCardHistoryActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, fromlistener, year, month, day);
        // Hides the calendar view so the Holo dialog shows only its spinners, and the window
        // background is made transparent.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.show();
    }

    final void toDataPicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens the picker at the current end date; the result goes to tolistener.
        calendar.setTimeInMillis(directRangeTo * 1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(CityhallVisitCardHistoryActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, tolistener, year, month, day);
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        datePickerDialog.show();
    }


    /**
     * 이용기간 달력 제어기능
     */
    DatePickerDialog.OnDateSetListener tolistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            PrintLog.e("year = "+year);
            PrintLog.e("monthOfYear = "+monthOfYear);
            PrintLog.e("dayOfMonth = "+dayOfMonth);
            // The picked day is set to 23:59:59 so that its whole day falls inside the range.
            Calendar selectDate = new GregorianCalendar(year, monthOfYear, dayOfMonth, 23, 59, 59);

            // An end before the current start is rejected; the alert cannot be dismissed except by
            // ok, which reopens the end picker.
            if (directRangeFrom > (selectDate.getTimeInMillis() / 1000)) {
                AlertDialog.Builder alert = new AlertDialog.Builder(CityhallVisitCardHistoryActivity.this, R.style.MyDialogTheme);
                alert.setCancelable(false);
                alert.setMessage(R.string.date_pick_error);
                alert.setPositiveButton(R.string.ok, (dialog, which) -> {
                    toDataPicker();
                });
                alert.show();
            } else {
                // Only the direct range and the label change here; from and to are set from them
                // at the next getData.
                directRangeTo = selectDate.getTime().getTime() / 1000;
                filterBinding.toDate.setText(convertDate(directRangeTo));
                range = filterBinding.fromDate.getText().toString() + " ~ " + filterBinding.toDate.getText().toString();
            }
        }
    };

    DatePickerDialog.OnDateSetListener fromlistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picked day is set to 00:00:00. A start on the same day as the end is accepted,
            // because the end is 23:59:59.
            Calendar selectDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
            // A start after the current end is rejected in the same way, and ok reopens the start
            // picker.
            if (selectDate.getTimeInMillis() / 1000 > directRangeTo) {
                AlertDialog.Builder alert = new AlertDialog.Builder(CityhallVisitCardHistoryActivity.this, R.style.MyDialogTheme);
                alert.setCancelable(false);
                alert.setMessage(R.string.date_pick_error);
                alert.setPositiveButton(R.string.ok, (dialog, which) -> {
                    fromDataPicker();
                });
                alert.show();
            } else {
                directRangeFrom = selectDate.getTime().getTime() / 1000;
                filterBinding.fromDate.setText(convertDate(directRangeFrom));
                range = filterBinding.fromDate.getText().toString() + " ~ " + filterBinding.toDate.getText().toString();
            }
        }
    };

    /**
     * Turns seconds into milliseconds and formats them as yyyy.MM.dd in the default time zone and
     * locale.
     */
    private String convertDate(long timestampSeconds) {
        long milliseconds = timestampSeconds * 1000;
        Date d = new Date(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String convert = sdf.format(d);
        PrintLog.e("convert date = "+convert);
        return convert;

    }

    /**
     * name() is sent to the API as the sort order; the label is shown in the sort summary after
     * each getData.
     */
    public enum SORT {
        ASC("과거"), // 과거 정렬
        DESC("최신"); // 최신 정렬

        private String korean;

        private SORT(String kor) {
            korean = kor;
        }

        public String getCustomString() {
            return korean;
        }
    }

    /**
     * Gives one row per listItem entry, using the position as the id.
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
            VisitCardHistoryVo item = listItem.get(position);
            Holder holder;

            // Holder pattern: the row layout is inflated and its text views looked up only for new
            // views, and reused views get them back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_visitcard_history, parent, false);
                holder = new Holder();
                holder.registerDate = convertView.findViewById(R.id.registerTv);
                holder.finishDate = convertView.findViewById(R.id.expireTv);
                holder.status = convertView.findViewById(R.id.statusTv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Shows the created and finished times and the status label of the entry.
            holder.registerDate.setText(item.getCreateTime());
            holder.finishDate.setText(item.getFinishTime());
            holder.status.setText(item.getTypeToKorean());

            return convertView;
        }

        class Holder {
            TextView registerDate;
            TextView finishDate;
            TextView status;
        }
    }

    /**
     * name() is sent to the API as the status filter. The Korean label appears in the status
     * summary and must match a status button text for that button to be selected.
     */
    public enum RequestStatusType {
        ALL("전체"),
        ACTIVE("사용중"),
        REVOKE("삭제"),
        EXPIRED("만료");

        private String korean;

        private RequestStatusType(String kor) {
            korean = kor;
        }

        public String getCustomString() {
            return korean;
        }
    }

    public enum ResponseStatusType {
        OPEN,
        ACTIVE,
        EXPIRED,
        USER_REVOKE,
        ADMIN_REVOKE
    }

}
