package com.prilavia.bpass.api.busanbank;

import android.util.Log;

import com.prilavia.bpass.api.busanbank.model.BusanBankResponse;
import com.prilavia.bpass.api.busanbank.model.VoucherRequest;
import com.prilavia.bpass.util.PrintLog;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the Busan bank digital-voucher server, whose address comes from the registry (the
 * voucher service's web URI). One instance is kept per server; a new address builds a new one.
 */
public class BusanBankAPI {

    private static final String LOG_TAG = "BusanBankAPI";

    /**
     * The issuing company id sent with every balance request.
     */
    private static final String PUB_COMPANY_ID = "YOUR_PUB_COMPANY_ID";

    private static BusanBankAPI instance;

    private final String baseUrl;
    private final BusanBankAPIInfo busanBankAPIInfo;

    /**
     * Returns the client for the server at baseUrl, reusing the last one when the address is the
     * same.
     */
    public static synchronized BusanBankAPI getInstance(String baseUrl) {
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new BusanBankAPI(baseUrl);
        }
        return instance;
    }

    private BusanBankAPI(String baseUrl) {
        this.baseUrl = baseUrl;
        HttpLoggingInterceptor log = new HttpLoggingInterceptor(message -> Log.d(LOG_TAG, message));
        log.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(log);

        // The endpoint path is absolute, so only the scheme and host of the URI count; the root is
        // used because Retrofit needs a base URL ending in "/".
        HttpUrl root = HttpUrl.get(baseUrl).newBuilder().encodedPath("/").query(null).fragment(null).build();
        busanBankAPIInfo = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(root)
                .client(builder.build())
                .build().create(BusanBankAPIInfo.class);
    }

    /**
     * Returns the call for the voucher balance of the person with CI ci; the caller enqueues it.
     */
    public Call<BusanBankResponse> requestVoucherBalance(String ci) {
        PrintLog.i("requestVoucherBalance");
        return busanBankAPIInfo.getDigitalVoucherBalance(new VoucherRequest(PUB_COMPANY_ID, ci));
    }
}
