/*
 * Declares the single Retrofit call that posts a VoucherRequest and reads a digital voucher
 * balance summary as a BusanBankResponse.
 */
package com.prilavia.bpass.api.busanbank;

import com.prilavia.bpass.api.busanbank.model.BusanBankResponse;
import com.prilavia.bpass.api.busanbank.model.VoucherRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BusanBankAPIInfo {
    @POST("/dv/order/sum/wallet/balance")
    Call<BusanBankResponse> getDigitalVoucherBalance(@Body VoucherRequest request);
}
