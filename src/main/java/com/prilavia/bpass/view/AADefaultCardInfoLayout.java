/*
 * Builds the default card-info view: a layout with one text view that shows the holder's name
 * claim, read through ServiceDataSet. With an item, the name comes from that item's credential and
 * the text colour from the item's card colour. With a null item, the name comes from the
 * credential stored under AuthMobileActivity.MOBILE and the text is white.
 */
package com.prilavia.bpass.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.LayoutCardInfoDefaultBinding;

public class AADefaultCardInfoLayout implements CardInfoLayoutInflater {
    @Override
    public View bind(Context context, CommonItemBase item) {
        LayoutCardInfoDefaultBinding binding =  LayoutCardInfoDefaultBinding.inflate(LayoutInflater.from(context));

        if(item != null) {
            String name = (String) ServiceDataSet.getInstance().getClaimOfVc(item.id(), "NameCredential");
            // The item's credential has no name claim, so the credential stored under MOBILE is
            // tried instead.
            if(name == null) {
                name = (String) ServiceDataSet.getInstance().getClaimOfVc(AuthMobileActivity.MOBILE, "NameCredential");
            }

            binding.cardInfo.setText(name);
            // White is passed as the default colour for ViewUtils.parseColor.
            binding.cardInfo.setTextColor(ViewUtils.parseColor(item.cardTextColor(), ContextCompat.getColor(context, R.color.whiteTextColor)));
        } else {
            binding.cardInfo.setText((String) ServiceDataSet.getInstance().getClaimOfVc(AuthMobileActivity.MOBILE, "NameCredential"));
            binding.cardInfo.setTextColor(ContextCompat.getColor(context, R.color.whiteTextColor));
        }
        return binding.getRoot();
    }
}
