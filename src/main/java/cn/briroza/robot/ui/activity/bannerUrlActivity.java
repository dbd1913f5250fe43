package cn.briroza.robot.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page a banner links to.
 */
public class bannerUrlActivity extends Activity {
    private static final String EXTRA_URL = "url";

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, bannerUrlActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a plain WebViewClient, links open inside this WebView instead of in a browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The page is the url extra, loaded once on creation.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
