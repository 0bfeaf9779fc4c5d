/*
 * Builds the card-info view for a family card from the credentials ServiceDataSet holds for the
 * item. One text view shows the name claim. Another shows the birth-date claim and the first
 * credential's expiry date, filled into the busan_family_card_info string. Both texts use the
 * card's text colour, with white as the default. Returns null when the item has no credentials, so
 * callers get no view in that case.
 */
package com.prilavia.bpass.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.LayoutCardInfoFamilyBinding;
import com.metadium.vc.VerifiableCredential;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BusanFamilyCardInfoLayout implements CardInfoLayoutInflater {
    @Override
    public View bind(Context context, CommonItemBase item) {
        List<VerifiableCredential> list = ServiceDataSet.getInstance().getVcByAa(item);
        if (list == null || list.size() == 0) {
            return null;
        }

        // Birth-date claims are read as yyyyMMdd and both dates are shown in a short dotted form;
        // for example 19900305 becomes 1990. 3. 5.
        SimpleDateFormat from = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat to = new SimpleDateFormat("yyyy. M. d.", Locale.getDefault());

        String expDate = to.format(list.get(0).getExpriationDate());
        String birthDate = (String) ServiceDataSet.getInstance().getClaimOfVc(item.id(), "DateOfBirthCredential");
        if (birthDate != null) {
            // If the claim does not parse, the raw claim string is shown unchanged.
            try {
                Date date = from.parse(birthDate);
                birthDate = to.format(Objects.requireNonNull(date));
            } catch (Exception ignore) {
            }
        }
        LayoutCardInfoFamilyBinding binding = LayoutCardInfoFamilyBinding.inflate(LayoutInflater.from(context));
        int textColor = ViewUtils.parseColor(item.cardTextColor(), ContextCompat.getColor(context, R.color.whiteTextColor));

        binding.cardInfo.setText(ServiceDataSet.getInstance().getClaimOfVc(item.id(), "NameCredential").toString());
        binding.cardInfo.setTextColor(textColor);

        binding.dateInfo.setText(context.getString(R.string.busan_family_card_info, birthDate, expDate));
        binding.dateInfo.setTextColor(textColor);

        return binding.getRoot();
    }
}
