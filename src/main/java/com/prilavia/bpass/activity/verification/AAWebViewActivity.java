/*
 * Hosts a WebView that runs an attestation's issuing web page, found by the id given to create,
 * and passes credentials between that page and the app. The page asks for a verifiable
 * presentation either by navigating to a custom-scheme URL carrying a callback URL, or by calling
 * the requestVP bridge method with a JavaScript function name. Either way, startAuth launches
 * RequestCredentialAuthActivity, and onActivityResult sends the returned VP back by POST to the
 * URL or by calling the function. Issued credentials also arrive both ways; saveVc stores them
 * before the screen closes with RESULT_OK. pageUrl, set as each page starts, limits VP requests
 * and VC delivery to the issuing page's host.
 */
package com.prilavia.bpass.activity.verification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.authVerify.RequestCredentialAuthActivity;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.authAPI.model.RequestDataVo;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityAaWebviewBinding;
import com.prilavia.bpass.util.PrintLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

public class AAWebViewActivity extends BaseActivity {
    /**
     * Extra result code beside RESULT_OK and RESULT_CANCELED. Both fail paths set it and record
     * the attestation id as a failed issue in CommonServicePreference.
     */
    public static final int RESULT_FAIL = 2;
    private static final String PARAM_AA_ID = "aa_id";
    /**
     * Matched in onActivityResult to pick out the result of RequestCredentialAuthActivity.
     */
    private static final int REQUEST_CODE_GET_VP = 0x101;
    private static final String STATE_CALLBACK_URL = "callback_url";
    private static final String STATE_CALLBACK_METHOD = "callback_method";

    private ActivityAaWebviewBinding binding;
    private WebView webView;
    private AttestationVo aaInfo;

    private static final int PAGE_STARTED = 1;
    private static final int PAGE_LOADED = 2;
    /**
     * onPageStarted sets this to PAGE_STARTED and onPageFinished sets it to PAGE_LOADED.
     * callResponseVp waits for PAGE_LOADED before running script.
     */
    private int webPageStatus;
    /**
     * At most one of these two is non-null. Each request path sets its own field and clears the
     * other, and onActivityResult uses whichever is set to choose how the VP goes back.
     */
    private String responseVpCallbackUrl;
    private String responseFunctionName;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while the JavascriptInterface
     * methods read it on WebView's bridge thread.
     */
    private volatile String pageUrl;

    public static Intent create(Context context, String aaId) {
        Intent intent = new Intent(context, AAWebViewActivity.class);
        intent.putExtra(PARAM_AA_ID, aaId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAaWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        webView = binding.webView;

        // The id passed to create must name an attestation that ServiceDataSet knows, because
        // aaInfo is used right away for the toolbar title.
        aaInfo = ServiceDataSet.getInstance().getAa(getIntent().getStringExtra(PARAM_AA_ID));

        setActionBar(binding.toolbar, aaInfo.getTitle());

        // A non-null result from checkNeedVc closes the screen before the WebView is set up. No
        // result is set, so the caller receives RESULT_CANCELED.
        if (ServiceDataSet.getInstance().checkNeedVc(aaInfo) != null) {
            finish();
            return;
        }

        init();
        // On recreation, the pending callback target and the WebView history are restored instead
        // of reloading the request URL. This keeps both the current page and a pending VP reply.
        if (savedInstanceState != null) {
            responseVpCallbackUrl = savedInstanceState.getString(STATE_CALLBACK_URL);
            responseFunctionName = savedInstanceState.getString(STATE_CALLBACK_METHOD);
            binding.webView.restoreState(savedInstanceState);

        } else {
            webView.loadUrl(Objects.requireNonNull(aaInfo.getRequest()).getUrl());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only one target is saved, matching the one-non-null rule for the two fields.
        if(responseFunctionName != null) {
            outState.putString(STATE_CALLBACK_METHOD, responseFunctionName);

        } else if(responseVpCallbackUrl != null){
            outState.putString(STATE_CALLBACK_URL, responseVpCallbackUrl);
        }

        binding.webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The VP comes back as the "vp" extra. It is POSTed as bytes to the callback URL or handed
        // to the page's function. Any other result, or missing data, closes the page without
        // setting a result.
        if (requestCode == REQUEST_CODE_GET_VP) {
            if (resultCode == RESULT_OK && data != null) {
                String vpStr = data.getStringExtra("vp");
                if(responseVpCallbackUrl != null) {
                    webView.postUrl(responseVpCallbackUrl, Objects.requireNonNull(vpStr).getBytes());

                } else if(responseFunctionName != null) {
                    callResponseVp(vpStr);
                }

            } else {
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and only leaves the screen when there is
        // none.
        if(binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void init() {
        webView = binding.webView;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                PrintLog.e("url  = " + view.getUrl());
                PrintLog.e("title = " + title);

                // busan.go.kr or haeundae.go.kr 에서는 title 을 바꾸지 않는다.
                if (!view.getUrl().contains("https://www.busan.go.kr/") && !view.getUrl().contains("https://www.haeundae.go.kr/"))
                    setActionBar(binding.toolbar, title);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Each window.open or new-window request gets a short-lived WebView. Its first
                // navigation is handed to an external app through ACTION_VIEW. Setting the view on
                // the transport and sending resultMsg is how WebView expects a new window to be
                // supplied.
                WebView newView = new WebView(AAWebViewActivity.this);
                newView.getSettings().setJavaScriptEnabled(true);
                newView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // open the window.open target in an external app
                        Uri url = request.getUrl();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(url);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            PrintLog.e("[AAWebView window.open] " + e.getLocalizedMessage());
                        }

                        // Once its target has been passed out, the popup page is asked to close
                        // itself.
                        view.evaluateJavascript("javascript:window.close();", value -> { });

                        return false;
                    }
                });

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                String host = request.getUrl().getHost();
                // Opaque URIs such as mailto: cannot answer getQueryParameter, so the query is
                // only read from hierarchical ones.
                String vc = request.getUrl().isHierarchical() ? request.getUrl().getQueryParameter("vcs") : null;
                String callback = request.getUrl().isHierarchical() ? request.getUrl().getQueryParameter("callback") : null;

                PrintLog.e("url = " + request.getUrl().toString());
                PrintLog.e("scheme = " + scheme);
                PrintLog.e("host = " + host);
                PrintLog.e("vcs = " + vc);
                PrintLog.e("callbackUrl = " + callback);

                // keepin:// callbacks from the issuing page: VPs go only to, and VCs come only from, its host
                if (scheme != null && scheme.equals("keepin") && host != null) {
                    if(host.equals("request_vp") && isIssuerPage(callback)) {
                        responseVpCallbackUrl = callback;
                        responseFunctionName = null;
                        startAuth();

                        return true;

                    } else if (host.equals("issued_vc") && vc != null && isIssuerPage(pageUrl)) {
                        if (saveVc(vc)) {
                            setResult(RESULT_OK);
                            finish();
                            new CommonServicePreference(AAWebViewActivity.this).removeFailedIssueVC(aaInfo.id());
                        }

                        return true;

                    } else if (host.equals("cancel")) {
                        setResult(RESULT_CANCELED);
                        finish();
                        new CommonServicePreference(AAWebViewActivity.this).removeFailedIssueVC(aaInfo.id());

                        return true;

                    } else if (host.equals("fail")) {
                        setResult(RESULT_FAIL);
                        new CommonServicePreference(AAWebViewActivity.this).addFailedIssueVC(aaInfo.id());
                        finish();

                        return true;
                    }
                }

                // Any other URL is left to WebView's default handling.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded as soon as navigation starts, so host checks refer to the page now
                // loading rather than the previous one.
                webPageStatus = PAGE_STARTED;
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                PrintLog.e("onPageFinished = " + url);
                webPageStatus = PAGE_LOADED;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                PrintLog.e("onReceivedError = " + error.getDescription());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                PrintLog.e("onReceivedHttpError = " + errorResponse.getStatusCode());
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Multiple-window support is what makes WebView call onCreateWindow above.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        // Exposes JsInterface to page scripts as window.KeepinBridge.
        webView.addJavascriptInterface(new JsInterface(), "KeepinBridge");
    }

    private void startAuth() {
        startActivityForResult(RequestCredentialAuthActivity.create(this, aaInfo.id()), REQUEST_CODE_GET_VP);
    }

    /**
     * True when the url is on the host of this attestation's issuing page.
     */
    private boolean isIssuerPage(String url) {
        return url != null && Objects.equals(Uri.parse(url).getHost(), Uri.parse(aaInfo.getRequest().getUrl()).getHost());
    }

    /**
     * Stores the issued VCs; false, after showing an error that closes the screen, when they
     * can't be read.
     */
    private boolean saveVc(String rawVcs) {
        List<String> vcs = null;
        try {
            // Any parse exception leaves vcs null, as does the JSON text null. Both lead to the
            // error dialog.
            vcs = new Gson().fromJson(rawVcs, new TypeToken<List<String>>(){}.getType());
        } catch (Exception ignored) {
        }

        if(vcs != null) {
            // Stored under the attestation id.
            StoreVcData.getInstance().addVCData(this, aaInfo.id(), vcs);
            return true;

        } else {
            dialogShow(getString(R.string.network_error));
            return false;
        }
    }

    private void callResponseVp(String vp) {
        // Polls every 100 ms until the current page has finished loading. A new page start resets
        // the wait. The VP is placed inside single quotes as the function's only argument.
        if(webPageStatus == PAGE_LOADED) {
            webView.evaluateJavascript("javascript:" + responseFunctionName + "('" + vp + "');", value -> { });

        } else {
            webView.postDelayed(() -> callResponseVp(vp), 100);
        }
    }

    void dialogShow(String msg){
        // Not cancelable; OK both dismisses the dialog and closes the screen.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            finish();
        }).setCancelable(false);
        alertDialog.show();
    }

    /**
     * WebView calls these methods on its own background thread. issuedVC hops to the UI thread
     * before showing dialogs or finishing.
     */
    class JsInterface {
        @JavascriptInterface
        public void requestVP(String functionName) {
            // Requests from pages off the issuing host are ignored.
            if (!isIssuerPage(pageUrl)) {
                return;
            }
            responseFunctionName = functionName;
            responseVpCallbackUrl = null;

            PrintLog.i("AAWebView requestVP " + functionName + "()");

            startAuth();
        }

        @JavascriptInterface
        public void issuedVC(final String vc) {
            PrintLog.i("AAWebView issuedVC");

            runOnUiThread(() -> {
                if (isIssuerPage(pageUrl) && saveVc(vc)) {
                    setResult(RESULT_OK);
                    finish();
                    new CommonServicePreference(AAWebViewActivity.this).removeFailedIssueVC(aaInfo.id());
                }
            });
        }

        @JavascriptInterface
        public void cancel() {
            PrintLog.i("AAWebView cancel");

            // Finishes without setting a result, so the caller sees RESULT_CANCELED. The
            // failed-issue record is left as it is, unlike the custom-scheme cancel path.
            finish();
        }

        @JavascriptInterface
        public void fail() {
            PrintLog.i("AAWebView fail");

            // Same effect as the custom-scheme fail path.
            setResult(RESULT_FAIL);
            finish();
            new CommonServicePreference(AAWebViewActivity.this).addFailedIssueVC(aaInfo.id());
        }
    }
}
