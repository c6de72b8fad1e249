/*
 * Builds the page view when the pager asks for it. onCreateView reads the URL and position back
 * from the arguments and finds the pager, either the one from the constructor or, after a restore,
 * the container. It then registers the inflated view with that pager and starts the load. The
 * WebViewClient and the reload button drive the two status views, and loadFailed carries the
 * outcome from the error callback to the finish callback of the same load.
 */
package com.teldavo.ioutside.activities.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.mine.widget.CustomViewPager;

/**
 * Shows one page in a WebView, with a loading label and a reload button that the page load shows
 * and hides. The URL and position come through the constructor into the fragment arguments, so a
 * fragment the system restores keeps them; the pager is the container the page is shown in.
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";
    private WebView webView;
    private String url;
    private int position;
    private Button button;
    private TextView tv_loading;
    private Bundle savedInstanceState;
    private ViewGroup container;
    private CustomViewPager vp;
    private LayoutInflater mInflater;
    private int contentHeight =0;
    private int[] location = new int[2];
    /**
     * Set false by onPageStarted and true by onReceivedError, then read in onPageFinished. The
     * start callback resets it, so each load is judged on its own.
     */
    private boolean loadFailed;

    /**
     * The system calls this no-argument form when it recreates the fragment. vp then stays null,
     * and onCreateView takes the pager from its container.
     */
    public WebViewFragment() {
    }

    @SuppressLint("ValidFragment")
    public WebViewFragment(CustomViewPager vp, int position, String url) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putInt("position", position);
        setArguments(arguments);
        // The pager is held only in this field, not in the arguments, so a recreated instance does
        // not have it.
        this.vp = vp;
        Log.d(TAG, "WebViewFragment: position->" + position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        this.mInflater = inflater;
        this.savedInstanceState = savedInstanceState;
        // Missing keys give null for the URL and 0 for the position.
        this.url = getArguments().getString("url");
        this.position = getArguments().getInt("position");
        // In this branch the container must be a CustomViewPager, or the cast throws
        // ClassCastException.
        if (vp == null) {
            vp = (CustomViewPager) container;
        }
        // attachToRoot is false because the view returned from onCreateView is attached by the
        // fragment manager, not here.
        final View view = mInflater.inflate(R.layout.fragment_web_view, container, false);

        vp.setObjectForPosition(view, this.position);
        this.tv_loading = (TextView) view.findViewById(R.id.tv_loading);
        this.button = (Button) view.findViewById(R.id.bt_reload);
        this.webView = (WebView)view.findViewById(R.id.wv_fragment_webview);
        webView.getLocationOnScreen(location);

        webView.setScrollContainer(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages are fetched from the network on every load rather than from the WebView's HTTP
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);


        // With no URL nothing is loaded, so no client callback runs and the status views keep the
        // visibility the layout gives them.
        if (this.url != null) {
            Log.d(TAG, "onCreateView: load "+url);
            webView.loadUrl(url);
        }else{
            Log.d(TAG, "onCreateView: url=null");
        }


        Log.d(TAG, "onCreateView: webView.height->"+webView.getMeasuredHeight());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the stored URL. The new load's onPageStarted clears loadFailed and hides
                // this button again.
                webView.loadUrl(WebViewFragment.this.url);
            }
        });
        webView.setWebChromeClient(null);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
                tv_loading.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadFailed = true;
                tv_loading.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView, so clicked links load
                // here and pass through the same callbacks.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A failed load finishes too, and its reload button must stay.
                button.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
                tv_loading.setVisibility(View.GONE);
            }
        });

        return view;
    }
}
