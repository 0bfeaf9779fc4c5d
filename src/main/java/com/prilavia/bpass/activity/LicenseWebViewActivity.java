package com.prilavia.bpass.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.StringRes;

import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.databinding.ActivityLicenseWebviewBinding;
import com.prilavia.bpass.util.PrintLog;

/**
 * Titled web page for terms, notices and Q&A. The "title" extra is a string resource id and the
 * "url" extra the page. A "url" without a scheme is not an address but the page content itself
 * (plain text or HTML) and is shown as it is.
 */
public class LicenseWebViewActivity extends BaseActivity {
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_URL = "url";
    public static final String PARAM_AGREE = "agree";
    public static final String PARAM_LARGE_TITLE = "large_title";
    public static final String PARAM_JAVASCRIPT = "javascript";

    private ActivityLicenseWebviewBinding binding;

    /**
     * Page with the given title resource and url.
     */
    public static Intent create(Context context, @StringRes int title, String url) {
        return create(context, title, url, false);
    }

    /**
     * agree marks a terms text: the reader may zoom it.
     */
    public static Intent create(Context context, @StringRes int title, String url, boolean agree) {
        return create(context, title, url, agree, false, false);
    }

    /**
     * largeTitle shows the title in the large style; javaScript lets the page run scripts (notice
     * and Q&A pages).
     */
    public static Intent create(Context context, @StringRes int title, String url, boolean agree, boolean largeTitle, boolean javaScript) {
        Intent intent = new Intent(context, LicenseWebViewActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_URL, url);
        intent.putExtra(PARAM_AGREE, agree);
        intent.putExtra(PARAM_LARGE_TITLE, largeTitle);
        intent.putExtra(PARAM_JAVASCRIPT, javaScript);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLicenseWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        int title = getIntent().getIntExtra(PARAM_TITLE, 0);
        setActionBar(binding.toolbar, title != 0 ? getString(title) : "", true, getIntent().getBooleanExtra(PARAM_LARGE_TITLE, false));

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(getIntent().getBooleanExtra(PARAM_JAVASCRIPT, false));
        if (getIntent().getBooleanExtra(PARAM_AGREE, false)) {
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        }
        // Links open inside this screen.
        binding.webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra(PARAM_URL);
        PrintLog.i("license url = " + url);
        if (url == null) {
            return;
        }
        if (Uri.parse(url).getScheme() != null) {
            binding.webView.loadUrl(url);
        } else {
            binding.webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }

    /**
     * Back first steps back through the pages opened in this screen.
     */
    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
