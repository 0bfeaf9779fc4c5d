/*
 * Builds a library-card view with the holder's name, the card number and a Code 128 barcode of
 * that number. Returns null when the item has no credentials. At inflation time the image view has
 * no size yet, so the barcode bitmap is drawn later in a one-shot layout listener, sized to the
 * measured view.
 */
package com.prilavia.bpass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.LayoutCardInfoLibraryBinding;
import com.prilavia.bpass.util.BarCodeUtils;
import com.metadium.vc.VerifiableCredential;

import java.util.List;

public class BusanLibraryCardInfoLayout implements CardInfoLayoutInflater {
    @Override
    public View bind(Context context, CommonItemBase item) {
        List<VerifiableCredential> vcList = ServiceDataSet.getInstance().getVcByAa(item);

        if(vcList == null || vcList.size() == 0) {
            return null;
        }

        String cardNo = (String) ServiceDataSet.getInstance().getClaimOfVc(item.id(), "UserNoCredential");
        String name = (String) ServiceDataSet.getInstance().getClaimOfVc(item.id(), "NameCredential");

        LayoutCardInfoLibraryBinding binding = LayoutCardInfoLibraryBinding.inflate(LayoutInflater.from(context));

        binding.name.setText(name);
        binding.cardNo.setText(cardNo);

        // Runs on the first layout pass, when getWidth and getHeight return measured sizes. The
        // listener then removes itself so later layouts do not rebuild the bitmap.
        binding.barcode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Bitmap barcodeImage = BarCodeUtils.createBarCode128Image(binding.barcode.getWidth(), binding.barcode.getHeight(), cardNo);
                binding.barcode.setImageBitmap(barcodeImage);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)binding.barcode.getLayoutParams();
                // Switching to WRAP_CONTENT lets the view size itself to the bitmap it now holds.
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                binding.barcode.requestLayout();

                binding.barcode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Queues a layout request so a layout pass happens and the listener fires.
        binding.barcode.post(binding.barcode::requestLayout);

        return binding.getRoot();
    }
}
