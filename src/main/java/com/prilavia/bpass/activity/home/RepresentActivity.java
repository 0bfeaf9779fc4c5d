/*
 * Lets the user choose one representative card from the representable services, or clear the
 * choice. Each onResume rebuilds the list from the ServiceDataSet singleton and preselects the
 * card that is stored as representative. Taps go through onListFragmentInteraction. It selects an
 * issued card unless that card's first credential has an expiration date in the past; otherwise a
 * dialog offers to open ServiceDetailActivity for that service. Nothing is saved until ok, which
 * writes the adapter's selection to CommonServicePreference and finishes with RESULT_OK.
 */
package com.prilavia.bpass.activity.home;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavia.android.util.StringUtils;
import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.activity.cityhall.CityhallRequestActivity;
import com.prilavia.bpass.adapter.CredentialStatus;
import com.prilavia.bpass.adapter.SelectCardRecyclerViewAdapter;
import com.prilavia.bpass.data.BusanVisitCardDataVo;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityRepresentBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.metadium.vc.VerifiableCredential;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RepresentActivity extends BaseActivity implements SelectCardRecyclerViewAdapter.OnListFragmentInteractionListener {

    /**
     * Created in onCreate with no items and filled by setData. Its selected item is what the ok
     * button saves.
     */
    private SelectCardRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityRepresentBinding binding = ActivityRepresentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setActionBar(binding.toolbar, getString(R.string.home_card_setting));

        binding.cancel.setOnClickListener((v) -> finish());
        // A null selection removes the stored representative; otherwise the selected card's
        // service id is stored. RESULT_OK is set in both cases.
        binding.ok.setOnClickListener((v) -> {
            SelectCardRecyclerViewAdapter.CardInfo item = adapter.getSelectedItem();
            CommonServicePreference preference = new CommonServicePreference(this);
            if (item == null) {
                preference.removeRepresentativeCard();
            } else {
                preference.setRepresentativeCard(item.getItemBase().id());
            }

            setResult(RESULT_OK);
            finish();
        });

        // Starts empty because onResume always follows onCreate and its setData supplies the real
        // list.
        adapter = new SelectCardRecyclerViewAdapter(Collections.emptyList(), this);
        binding.list.setAdapter(adapter);

        // Offsets only the item at adapter position 0, giving it a 22dp top gap; other items get
        // no offset.
        binding.list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, (int) ViewUtils.dp2px(view.getContext(), 22), 0, 0);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume shows current issue status after the user returns from
        // another screen, such as the ServiceDetailActivity opened from the dialogs below.
        setData();
    }

    /**
     * Builds one CardInfo for each representable item of three kinds: Attestator type, the Busan
     * service id, or the Centap service id. Items of any other kind are skipped. The entry equal
     * to the stored representative becomes the preselected one; if none matches, the selection is
     * null.
     */
    private void setData() {
        ServiceDataSet serviceDataSet = ServiceDataSet.getInstance();
        List<CommonItemBase> representableList = serviceDataSet.getRepresentableList();
        CommonItemBase representativeCard = serviceDataSet.getRepresentativeCard();

        List<SelectCardRecyclerViewAdapter.CardInfo> list = new ArrayList<>();
        SelectCardRecyclerViewAdapter.CardInfo representativeCardInfo = null;

        for (CommonItemBase itemBase : representableList) {
            SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy. M. d", Locale.getDefault());
            // The type test comes first, so an Attestator item is handled here even if its id
            // equals one of the service ids checked below.
            if (itemBase.type() == CommonItemBase.Type.Attestator) {
                List<VerifiableCredential> vcList = serviceDataSet.getVcByAa(itemBase);
                // The status collapses to two values: anything other than ISSUED is shown as
                // NOT_ISSUED.
                CredentialStatus status = (serviceDataSet.getStatus(itemBase) == CredentialStatus.ISSUED) ? CredentialStatus.ISSUED : CredentialStatus.NOT_ISSUED;
                SelectCardRecyclerViewAdapter.CardInfo cardInfo =  new SelectCardRecyclerViewAdapter.CardInfo(itemBase, status);
                list.add(cardInfo);
                // When no representative is stored, representativeCard is null and equals returns
                // false, so nothing is preselected.
                if (itemBase.equals(representativeCard)) {
                    representativeCardInfo = cardInfo;
                }

            } else if (StringUtils.equals(itemBase.id(), CityhallRequestActivity.BusanServiceId)) {
                KeepinPreference preferenceKeepin = KeepinPreference.getInstance(BPassApplication.getInstance().getApplicationContext());
                String cardRequestDataJson = preferenceKeepin.getStringValue(CityhallRequestActivity.BusanVisitCardRequestId, null);
                String cardData = preferenceKeepin.getStringValue(CityhallRequestActivity.BusanVisitCardData, null);
                BusanVisitCardDataVo busanVisitCardData = BPassApplication.gson.fromJson(cardData, BusanVisitCardDataVo.class);
                CredentialStatus status = (serviceDataSet.getStatus(itemBase) == CredentialStatus.ISSUED) ? CredentialStatus.ISSUED : CredentialStatus.NOT_ISSUED;
                SelectCardRecyclerViewAdapter.CardInfo cardInfo =  new SelectCardRecyclerViewAdapter.CardInfo(itemBase, status);
                list.add(cardInfo);
                if (itemBase.equals(representativeCard)) {
                    representativeCardInfo = cardInfo;
                }

            } else if (StringUtils.equals(itemBase.id(), CentapRequestActivity.CentapServiceId)) {
                KeepinPreference preferenceKeepin = KeepinPreference.getInstance(BPassApplication.getInstance().getApplicationContext());
                String cardRequestDataJson = preferenceKeepin.getStringValue(CentapRequestActivity.CentapVisitCardRequestId, null);
                String cardData = preferenceKeepin.getStringValue(CentapRequestActivity.CentapVisitCardData, null);
                BusanVisitCardDataVo busanVisitCardData = BPassApplication.gson.fromJson(cardData, BusanVisitCardDataVo.class);
                CredentialStatus status = (serviceDataSet.getStatus(itemBase) == CredentialStatus.ISSUED) ? CredentialStatus.ISSUED : CredentialStatus.NOT_ISSUED;
                SelectCardRecyclerViewAdapter.CardInfo cardInfo =  new SelectCardRecyclerViewAdapter.CardInfo(itemBase, status);
                list.add(cardInfo);
                if (itemBase.equals(representativeCard)) {
                    representativeCardInfo = cardInfo;
                }
            }

        }
        // Items are set before the selection so that the selected CardInfo belongs to the new list
        // when the single notify redraws everything.
        adapter.setItems(list);
        adapter.setSelectedItem(representativeCardInfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the status live from ServiceDataSet rather than from the CardInfo built in setData.
     */
    @Override
    public void onListFragmentInteraction(SelectCardRecyclerViewAdapter.CardInfo item) {
        ServiceDataSet serviceDataSet = ServiceDataSet.getInstance();
        // The current selection is kept. Confirming opens ServiceDetailActivity with this one
        // service id as both the list and the initial id.
        if (serviceDataSet.getStatus(item.getItemBase()) != CredentialStatus.ISSUED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setMessage(R.string.represent_warning_message);
            builder.setNegativeButton(R.string.cancel,(dialog, which) -> {
                dialog.dismiss();
            });
            builder.setPositiveButton(R.string.ok,(dialog, which) -> {
                startActivity(ServiceDetailActivity.create(this, Collections.singletonList(item.getItemBase().id()), item.getItemBase().id()));
                dialog.dismiss();
            });
            builder.show();
        } else {
            List<VerifiableCredential> vcList = serviceDataSet.getVcByAa(item.getItemBase());
            // Only the first credential is checked. A null or empty list, or a missing expiration
            // date, counts as valid and the card is selected at once.
            if (vcList != null && vcList.size() > 0 && vcList.get(0).getExpriationDate() != null) {
                Date expDate = vcList.get(0).getExpriationDate();
                // For example, an expiration time one millisecond before the current time counts
                // as expired. A time equal to the current time does not.
                if (expDate.getTime() < System.currentTimeMillis()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                    // Same flow as the not-issued dialog, but the message is a literal string
                    // instead of a string resource.
                    builder.setMessage("만료된 카드입니다. 재발급을 받으시겠습니까?");
                    builder.setNegativeButton(R.string.cancel,(dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.setPositiveButton(R.string.ok,(dialog, which) -> {
                        startActivity(ServiceDetailActivity.create(this, Collections.singletonList(item.getItemBase().id()), item.getItemBase().id()));
                        dialog.dismiss();
                    });
                    builder.show();
                } else {
                    // Only the adapter's selection changes here; the preference is written when
                    // the user presses ok.
                    adapter.setSelectedItem(item);
                }
            } else {
                adapter.setSelectedItem(item);
            }
        }

    }
}
