package com.prilavia.bpass.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.api.pushAPI.PushAPI;
import com.prilavia.bpass.api.pushAPI.PushAPIResponseVo;
import com.prilavia.bpass.api.pushAPI.PushListVo;
import com.prilavia.bpass.databinding.ActivityPushlistBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.util.TimeConvert;
import com.prilavia.metadium.core.crypto.KeyManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shows the push history with an unread count, and stores the time of the last visit when the user
 * leaves with Back.
 */
public class PushListActivity extends BaseActivity {

    private ActivityPushlistBinding binding;
    private MutableLiveData<Integer> unReadCount;
    private MutableLiveData<List<PushListVo>> pushListData;

    private Context context;

    private KeepinPreference preference;
    public static String LAST_READ_TIME = "last_read_time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPushlistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setActionBar(binding.toolbar, getString(R.string.pushlist_title), true);

        context = this;

        unReadCount = new MutableLiveData <>();
        unReadCount.setValue(0);

        showProgressDialog();
        preference = KeepinPreference.getInstance(context);
        // Must run before the observe call below, because it creates pushListData. It also needs
        // unReadCount, which is created above, so keep this order.
        getPushHistory();
        HistoryListAdapter adapter = new HistoryListAdapter();
        pushListData.observe(this, pushListVos -> {
            stopProgressDialog();
            if(pushListVos != null) {

                // An empty list gets only the header view and no item rows. The header is added
                // before setAdapter, which is the order ListView expects.
                if(pushListData.getValue().size() == 0) {
                    View view = getLayoutInflater().inflate(R.layout.list_item_pushlist_header, null, false);
                    binding.list.addHeaderView(view);
                }

                binding.list.setAdapter(adapter);

            } else {
                networkErrorDialog(PushListActivity.this);
            }
        });

        unReadCount.observe(this, integer -> {
            if(integer == 0) binding.unread.setText(R.string.pushlist_read_all);
            else {
                String str = getString(R.string.pushlist_unread, integer);
                SpannableStringBuilder sb = new SpannableStringBuilder(str);
                int length1 = str.length();
                // This assumes the formatted string has 11 fixed characters before the bold part
                // and 6 after. For a 30-character string, characters 11 to 23 are bold. If the
                // resource text changes length, end can fall below start and setSpan throws.
                sb.setSpan(new StyleSpan(Typeface.BOLD), 11, length1 - 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.unread.setText(sb);
            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Written only on Back, so leaving the screen any other way keeps the earlier time.
        long now = System.currentTimeMillis();
        preference.setValue(LAST_READ_TIME, now);
    }

    /**
     * Loads only once. Later calls return the same LiveData without another request.
     */
    private LiveData<List<PushListVo>> getPushHistory() {
        if (pushListData == null) {
            pushListData = new MutableLiveData <>();
            MutableLiveData <PushAPIResponseVo> responseVo = new MutableLiveData <>();
            responseVo.observe(this, pushAPIResponseVo -> {
                stopProgressDialog();
                // A null response means a network failure. A status other than 200 is only logged,
                // and no dialog is shown.
                if(pushAPIResponseVo != null) {
                    if (pushAPIResponseVo.getStatus() != 200) {
                        //TODO API 에러상황에 대한 처리
                        PrintLog.e("code : " + pushAPIResponseVo.getCode());
                        PrintLog.e("message : " + pushAPIResponseVo.getMessage());
                    }
                } else {
                    networkErrorDialog(PushListActivity.this);
                }
            });
            String did = KeyManager.getInstance().getDid(this);
            // The list and the unread count come back through the two LiveData objects observed in
            // onCreate.
            PushAPI.getInstance(this).loadPushHistory(pushListData, unReadCount, did, responseVo);
        }
        return pushListData;
    }

    class HistoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // This assumes the list value is non-null. The adapter is only attached after a
            // non-null list has been observed.
            return pushListData.getValue().size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads the list directly, so no item object is returned here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            PushListVo item = pushListData.getValue().get(position);
            Holder holder;
            if (itemView == null) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_push_history, parent, false);

                holder = new Holder();
                holder.title = itemView.findViewById(R.id.text);
                holder.time = itemView.findViewById(R.id.time);

                itemView.setTag(holder);
            } else {
                holder = (Holder)itemView.getTag();
            }

            // Read entries use the regular font and the faded 50 colours. Unread entries use the
            // medium font and full colours. Both branches set every style because rows are
            // recycled.
            if(item.getRead()) {
                Typeface typefaceBold = ResourcesCompat.getFont(context, R.font.notosans);
                holder.title.setTypeface(typefaceBold);
                holder.title.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark50, null));
                holder.time.setTextColor(ResourcesCompat.getColor(getResources(), R.color.unSelectTextColor50, null));
            } else {
                holder.title.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primaryTextColor, null));
                Typeface typefaceBold = ResourcesCompat.getFont(context, R.font.notosanskrmedium);
                holder.title.setTypeface(typefaceBold);
                holder.time.setTextColor(ResourcesCompat.getColor(getResources(), R.color.unSelectTextColor, null));
            }

            holder.title.setText(item.getTitle());

            SimpleDateFormat toFormat = new SimpleDateFormat("yyyy. M. dd. HH:mm", Locale.getDefault());
            // The quoted 'Z' is matched as literal text, not as a zone, so the time is read in the
            // device's default time zone.
            SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            holder.time.setText(TimeConvert.convertDateFormatTime(item.getCreated_at(), fromFormat, toFormat));
            return itemView;
        }



        class Holder {
            TextView title;
            TextView time;
        }
    }
}
