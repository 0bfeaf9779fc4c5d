/*
 * Builds the card-info view for a HaeUnDae card. It shows a type icon chosen from the item's
 * PreferentialTreatmentCredential claim and the name claim. The text uses the card's text colour,
 * with white as the default. Returns null when ServiceDataSet holds no credentials for the item.
 */
package com.prilavia.bpass.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.LayoutCardInfoHaeundaeBinding;
import com.metadium.vc.VerifiableCredential;

import java.util.List;

public class HaeUnDaeCardInfoLayout implements CardInfoLayoutInflater {
    @Override
    public View bind(Context context, CommonItemBase item) {
        List<VerifiableCredential> vcList = ServiceDataSet.getInstance().getVcByAa(item);
        if (vcList == null || vcList.size() == 0) {
            return null;
        }

        // The claim is read as a Long. A value of 3 selects the senior icon and 2 selects the
        // children icon. Any other value, or a missing claim, leaves icon null.
        Long grade = (Long) ServiceDataSet.getInstance().getClaimOfVc(item.id(), "PreferentialTreatmentCredential");
        Drawable icon = null;
        if (grade != null) {
            if (grade == 3) {
                icon = ContextCompat.getDrawable(context, R.drawable.haeundae_senior);
            } else if (grade == 2) {
                icon = ContextCompat.getDrawable(context, R.drawable.haeundae_children);
            }
        }
        LayoutCardInfoHaeundaeBinding binding = LayoutCardInfoHaeundaeBinding.inflate(LayoutInflater.from(context));

        // A null drawable clears the image view, so cards without a matching grade show no icon.
        binding.type.setImageDrawable(icon);
        binding.cardInfo.setText(ServiceDataSet.getInstance().getClaimOfVc(item.id(), "NameCredential").toString());
        binding.cardInfo.setTextColor(ViewUtils.parseColor(item.cardTextColor(), ContextCompat.getColor(context, R.color.whiteTextColor)));

        return binding.getRoot();
    }
}
