// Stand-in for a book-store SDK's web view, which is not served from the build's repositories:
// a plain WebView that opens a small local page, so the app runs on the JVM under Robolectric.
package com.iBookStar.views;

import android.content.Context;
import android.webkit.WebView;

public class YmWebView extends WebView {

    private static final String BOOK_STORE_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>书城</title></head><body><h1>书城</h1>"
            + "<p>This is a local stand-in page; no book store is connected.</p></body></html>";

    public YmWebView(Context context) {
        super(context);
    }

    public void openBookStore() {
        loadDataWithBaseURL(null, BOOK_STORE_PAGE, "text/html", "utf-8", null);
    }
}
