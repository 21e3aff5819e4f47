// Stand-in for androidx.webkit's org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
// (androidx.webkit is not in this build): only the members MultiAdapter calls.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderFactoryBoundaryInterface {
    InvocationHandler createWebView(WebView webView);

    InvocationHandler getStatics();

    String[] getSupportedFeatures();
}
