/*
 * Wraps the visitor card Retrofit interface in methods that run each request asynchronously and
 * hand the outcome to a caller-supplied MutableLiveData or callback. One shared instance comes
 * from getInstance; the protected constructor lets a subclass point the same calls at another host
 * and request id key. Calls tied to an existing request read the id from KeepinPreference under
 * requestIdKey at call time. Most methods follow one convention: HTTP 200 posts the body, other
 * codes with an error body are reported through BPassApplication.networkErrorEvent and often
 * parsed into the response type, and transport failures post null.
 */
package com.prilavia.bpass.api.centap;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.api.SigInterceptor;
import com.prilavia.bpass.api.busanCityhall.DepartmentDataListVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPICertInfoRequestVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPICertInfoResponseVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPICertStatusResponseVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPICertUsageRequestVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIHistoryResponseVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIInfo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIPostCertRequestVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIResponseVo;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.KeyManager;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CentapVisitorCardAPI {

    private static final String URL = "https://api.visitorcard.example/";
    /**
     * Shared instance created through the private constructor; the protected constructor does not
     * set it.
     */
    private static CentapVisitorCardAPI instance;
    /**
     * Public, so callers can also issue raw calls that bypass the LiveData wrappers and their
     * error handling.
     */
    public VisitorCardAPIInfo visitorCardAPIInfo;
    private static String LOG_TAG = "CentapVisitorCardAPI";

    private Context context;
    /**
     * Preference key of the current request id; getCert, deleteCert and registerHistory read it on
     * every call, so a newly stored id takes effect without rebuilding the client.
     */
    private String requestIdKey;

    /**
     * Lazily builds the instance on the first call; synchronized so concurrent first calls create
     * only one. The context from that first call is kept for the instance's lifetime and later
     * context arguments are ignored.
     */
    public static synchronized CentapVisitorCardAPI getInstance(Context context) {
        if (instance == null) {
            instance = new CentapVisitorCardAPI(context);
        }
        return instance;
    }

    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
        Log.d(LOG_TAG, message);
    });

    static{
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    private CentapVisitorCardAPI(Context context) {
        // Default target: the URL constant with the preference key
        // CentapRequestActivity.CentapVisitCardRequestId.
        this(context, URL, CentapRequestActivity.CentapVisitCardRequestId);
    }

    /**
     * The same service at another host, whose request id is stored under requestIdKey (the city
     * hall's, VisitorCardAPI).
     */
    protected CentapVisitorCardAPI(Context context, String url, String requestIdKey) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        this.context = context;
        this.requestIdKey = requestIdKey;

        // SigInterceptor runs on every request from this client and is given the content type and
        // the names TIMESTAMP, SIG and DID; it is the only interceptor added to the builder.
        builder.addInterceptor(new SigInterceptor(context, "application/json", "TIMESTAMP", "SIG", "DID"));

        // Retrofit tries converter factories in order: the scalars factory handles only String,
        // primitive and boxed types, so VO bodies fall through to Gson. Paths in
        // VisitorCardAPIInfo start with a slash, so they resolve against the host of url and
        // replace any path it carries.
        visitorCardAPIInfo = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(url)
                .client(builder.build())
                .build().create(VisitorCardAPIInfo.class);
    }

    /**
     * Fetches the service status. Only code 200 counts as success, so 201 or 204 take the error
     * branch, and a 200 with an empty body posts null. Retrofit on Android calls back on the main
     * thread, which setValue requires.
     */
    public void getServiceStatus(MutableLiveData<VisitorCardAPICertStatusResponseVo> result) {
        Call<VisitorCardAPICertStatusResponseVo> call = visitorCardAPIInfo.getSpService();
        call.enqueue(new Callback<VisitorCardAPICertStatusResponseVo>() {
            @Override
            public void onResponse(Call<VisitorCardAPICertStatusResponseVo> call, Response<VisitorCardAPICertStatusResponseVo> response) {

                if (response.code() == 200) {
                    PrintLog.e("response.code() = " + response.code());
                    result.setValue(response.body());
                } else {
                    // Errors are reported and then posted as null; without an error body, or if
                    // reading it throws IOException, no value is posted and observers see no
                    // change.
                    if (response.errorBody() != null) {
                        try {
                            // getServiceStatus, postCertInfo, postCert, getCert, deleteCert,
                            // registerHistory and getDepartmentList all report under the tag
                            // requestVCData.
                            BPassApplication.networkErrorEvent("requestVCData", response.errorBody().string(), response.code());
                            result.setValue(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            @Override
            public void onFailure(Call<VisitorCardAPICertStatusResponseVo> call, Throwable t) {
                // Reached on transport errors and on failures converting a 200 body, and posts
                // null.
                result.setValue(null);
                PrintLog.crash("onFailure" + t.getMessage());
            }
        });
    }

    /**
     * Posts certificate info. Unlike getServiceStatus, an error reply is parsed into the same VO
     * so observers can read the server's error fields; a blank error body makes Gson return null,
     * which is then posted.
     */
    public void postCertInfo(VisitorCardAPICertInfoRequestVo body, MutableLiveData<VisitorCardAPICertInfoResponseVo> result) {
        Call<VisitorCardAPICertInfoResponseVo> call = visitorCardAPIInfo.postCertInfo(body);
        call.enqueue(new Callback<VisitorCardAPICertInfoResponseVo>() {
            @Override
            public void onResponse(Call<VisitorCardAPICertInfoResponseVo> call, Response<VisitorCardAPICertInfoResponseVo> response) {

                if(response.code() == 200) {
                    PrintLog.e("response.code() = " + response.code());
                    result.setValue(response.body());
                } else {
                    if (response.errorBody() != null) {
                        try {
                            String errorMessage = response.errorBody().string();
                            BPassApplication.networkErrorEvent("requestVCData", errorMessage, response.code());
                            VisitorCardAPICertInfoResponseVo errorData = BPassApplication.gson.fromJson(errorMessage, VisitorCardAPICertInfoResponseVo.class);
                            result.setValue(errorData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            @Override
            public void onFailure(Call<VisitorCardAPICertInfoResponseVo> call, Throwable t) {
                result.setValue(null);
                PrintLog.crash("onFailure" + t.getMessage());
            }
        });
    }

    /**
     * Posts a certificate request with the same result convention: the 200 body, the parsed error
     * body, or null on failure.
     */
    public void postCert(VisitorCardAPIPostCertRequestVo body, MutableLiveData<VisitorCardAPIResponseVo> result) {
        Call<VisitorCardAPIResponseVo> call = visitorCardAPIInfo.postCert(body);
        call.enqueue(new Callback<VisitorCardAPIResponseVo>() {
            @Override
            public void onResponse(Call<VisitorCardAPIResponseVo> call, Response<VisitorCardAPIResponseVo> response) {

                if(response.code() == 200) {
                    PrintLog.e("response.code() = " + response.code());
                    result.setValue(response.body());
                } else {
                    if (response.errorBody() != null) {
                        try {
                            String errorMessage = response.errorBody().string();
                            PrintLog.e("errorMessage = " + errorMessage);
                            BPassApplication.networkErrorEvent("requestVCData", errorMessage, response.code());
                            VisitorCardAPIResponseVo errorData = BPassApplication.gson.fromJson(errorMessage, VisitorCardAPIResponseVo.class);
                            result.setValue(errorData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VisitorCardAPIResponseVo> call, Throwable t) {
                result.setValue(null);
                PrintLog.crash("onFailure" + t.getMessage());
            }
        });
    }

    /**
     * Reads the stored request id and fetches its certificate. With no stored id it posts null at
     * once without a network call, while a transport failure posts a non-null placeholder, so
     * observers can tell the two cases apart.
     */
    public void getCert(MutableLiveData<VisitorCardAPIResponseVo> result) {
        String requestId = KeepinPreference.getInstance(context).getStringValue(requestIdKey, null);

        if(requestId != null) {
            Call<VisitorCardAPIResponseVo> call = visitorCardAPIInfo.getCert(requestId);
            call.enqueue(new Callback<VisitorCardAPIResponseVo>() {
                @Override
                public void onResponse(Call<VisitorCardAPIResponseVo> call, Response<VisitorCardAPIResponseVo> response) {
                    if(response.code() == 200) {
                        PrintLog.e("response.code() = " + response.code());
                        result.setValue(response.body());
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                String errorMessage = response.errorBody().string();
                                PrintLog.e("errorMessage = " + errorMessage);
                                BPassApplication.networkErrorEvent("requestVCData", errorMessage, response.code());
                                VisitorCardAPIResponseVo errorData = BPassApplication.gson.fromJson(errorMessage, VisitorCardAPIResponseVo.class);
                                result.setValue(errorData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Call<VisitorCardAPIResponseVo> call, Throwable t) {
                    // The placeholder carries zeros, empty strings, "-1" as its tenth argument and
                    // the failure message as its last, falling back to "Known Error" when the
                    // throwable has no localized message.
                    result.setValue(new VisitorCardAPIResponseVo(0L, 0L, "", "",
                            "", "", "", "", "","-1", t.getLocalizedMessage() == null? "Known Error" : t.getLocalizedMessage()));
                    PrintLog.crash("onFailure" + t.getMessage());
                }
            });
        } else {
            result.setValue(null);
        }
    }

    /**
     * Deletes the certificate for the stored request id. result may be null, so a caller can fire
     * the delete without observing it; every setValue is guarded. With no stored id nothing is
     * sent or posted, and in every case the stored id is left in preferences.
     */
    public void deleteCert(MutableLiveData<VisitorCardAPIResponseVo> result) {

        String requestId = KeepinPreference.getInstance(context).getStringValue(requestIdKey, null);

        if(requestId != null) {
            Call<VisitorCardAPIResponseVo> call = visitorCardAPIInfo.deleteCert(requestId);
            call.enqueue(new Callback<VisitorCardAPIResponseVo>() {
                @Override
                public void onResponse(Call<VisitorCardAPIResponseVo> call, Response<VisitorCardAPIResponseVo> response) {

                    if(response.code() == 200) {
                        PrintLog.e("response.code() = " + response.code());
                        if (result != null) {
                            result.setValue(response.body());
                        }
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                String errorMessage = response.errorBody().string();
                                PrintLog.e("errorMessage = " + errorMessage);
                                BPassApplication.networkErrorEvent("requestVCData", errorMessage, response.code());
                                VisitorCardAPIResponseVo errorData = BPassApplication.gson.fromJson(errorMessage, VisitorCardAPIResponseVo.class);
                                if(result != null) {
                                    result.setValue(errorData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Call<VisitorCardAPIResponseVo> call, Throwable t) {
                    if(result != null) {
                        result.setValue(null);
                    }
                    PrintLog.crash("onFailure" + t.getMessage());
                }
            });
        }
    }

    /**
     * Records a usage at gateId for the stored request id through postCertUsage. With no stored id
     * no request is made and result is not updated, so observers waiting on it get nothing.
     */
    public void registerHistory(String gateId, MutableLiveData<VisitorCardAPIResponseVo> result) {
        String requestId = KeepinPreference.getInstance(context).getStringValue(requestIdKey, null);

        if(requestId != null) {
            VisitorCardAPICertUsageRequestVo request =  new VisitorCardAPICertUsageRequestVo(gateId, requestId);

            Call<VisitorCardAPIResponseVo> call = visitorCardAPIInfo.postCertUsage(request);
            call.enqueue(new Callback<VisitorCardAPIResponseVo>() {
                @Override
                public void onResponse(Call<VisitorCardAPIResponseVo> call, Response<VisitorCardAPIResponseVo> response) {

                    if(response.code() == 200) {
                        PrintLog.e("response.code() = " + response.code());
                        result.setValue(response.body());
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                String errorMessage = response.errorBody().string();
                                PrintLog.e("errorMessage = " + errorMessage);
                                BPassApplication.networkErrorEvent("requestVCData", errorMessage, response.code());
                                VisitorCardAPIResponseVo errorData = BPassApplication.gson.fromJson(errorMessage, VisitorCardAPIResponseVo.class);
                                result.setValue(errorData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Call<VisitorCardAPIResponseVo> call, Throwable t) {
                    result.setValue(null);
                    PrintLog.crash("onFailure" + t.getMessage());
                }
            });
        }
    }

    /**
     * Fetches the registration history as a single page of at most 1000 entries from offset 0;
     * later pages are never requested. Errors are reported under their own event name and parsed
     * into the history VO.
     */
    public void getVisitorCardRegisterHistory(MutableLiveData<VisitorCardAPIHistoryResponseVo> result) {
        Call<VisitorCardAPIHistoryResponseVo> call = visitorCardAPIInfo.getVisitorCardRegisterHistory(1000, 0);
        call.enqueue(new Callback<VisitorCardAPIHistoryResponseVo>() {
            @Override
            public void onResponse(Call<VisitorCardAPIHistoryResponseVo> call, Response<VisitorCardAPIHistoryResponseVo> response) {

                if(response.code() == 200) {
                    PrintLog.e("response.code() = " + response.code());
                    result.setValue(response.body());
                } else {
                    if (response.errorBody() != null) {
                        try {
                            String errorMessage = response.errorBody().string();
                            PrintLog.e("errorMessage = " + errorMessage);
                            BPassApplication.networkErrorEvent("getVisitorCardRegisterHistory", errorMessage, response.code());
                            VisitorCardAPIHistoryResponseVo errorData = BPassApplication.gson.fromJson(errorMessage, VisitorCardAPIHistoryResponseVo.class);
                            result.setValue(errorData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VisitorCardAPIHistoryResponseVo> call, Throwable t) {
                result.setValue(null);
                PrintLog.crash("onFailure" + t.getMessage());
            }
        });
    }

    /**
     * Queries certificate history, passing from, to, sort and status through unchanged, again as
     * one page of at most 1000 from offset 0. sort and status go into the query unencoded, so a
     * value containing a space or & would break the query string.
     */
    public void getVisitCardHistory(long from, String sort, String status, long to, MutableLiveData<VisitorCardAPIHistoryResponseVo> result) {
        Call<VisitorCardAPIHistoryResponseVo> call = visitorCardAPIInfo.getHistory(from, 1000, 0, sort, status, to);
        call.enqueue(new Callback<VisitorCardAPIHistoryResponseVo>() {
            @Override
            public void onResponse(Call<VisitorCardAPIHistoryResponseVo> call, Response<VisitorCardAPIHistoryResponseVo> response) {

                if(response.code() == 200) {
                    PrintLog.e("response.code() = " + response.code());
                    result.setValue(response.body());
                } else {
                    if (response.errorBody() != null) {
                        try {
                            String errorMessage = response.errorBody().string();
                            PrintLog.e("errorMessage = " + errorMessage);
                            BPassApplication.networkErrorEvent("getVisitCardHistory", errorMessage, response.code());
                            VisitorCardAPIHistoryResponseVo errorData = BPassApplication.gson.fromJson(errorMessage, VisitorCardAPIHistoryResponseVo.class);
                            result.setValue(errorData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VisitorCardAPIHistoryResponseVo> call, Throwable t) {
                PrintLog.crash("onFailure" + t.getMessage());
                result.setValue(null);
            }
        });
    }

    /**
     * Asks whether a credential was issued for this device's DID, read from KeyManager with the
     * application instance rather than the stored context. The caller's callback receives the raw
     * Response and decides from its status code; no error reporting or LiveData is involved.
     */
    public void haveBeenIssuedVc(Callback<Void> callback) {
        String did = KeyManager.getInstance().getDid(BPassApplication.getInstance());
        Call<Void> call = visitorCardAPIInfo.isHaveBeenIssuedVC(did);
        call.enqueue(callback);
    }

    /**
     * Fetches the department list. Non-200 replies are reported and posted as null rather than
     * parsed, so observers cannot see server error fields.
     */
    public void getDepartmentList(MutableLiveData<DepartmentDataListVo> result) {
        Call<DepartmentDataListVo> call = visitorCardAPIInfo.getDepartmentList();
        call.enqueue(new Callback<DepartmentDataListVo>() {
            @Override
            public void onResponse(Call<DepartmentDataListVo> call, Response<DepartmentDataListVo> response) {

                if(response.code() == 200) {
                    PrintLog.e("response.code() = " + response.code());
                    result.setValue(response.body());
                } else {
                    if (response.errorBody() != null) {
                        try {
                            String errorMessage = response.errorBody().string();
                            PrintLog.e("errorMessage = " + errorMessage);
                            BPassApplication.networkErrorEvent("requestVCData", errorMessage, response.code());
                            result.setValue(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<DepartmentDataListVo> call, Throwable t) {
                result.setValue(null);
                PrintLog.crash("onFailure" + t.getMessage());
            }
        });
    }
}
