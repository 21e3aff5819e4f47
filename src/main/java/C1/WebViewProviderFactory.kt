/*
 * Contract for getting the WebView support-library boundary objects: one provider per WebView,
 * shared statics, and the names of the features the provider supports.
 */
package C1

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

/** The WebView provider factory: WebView providers, statics and the supported features. */
interface WebViewProviderFactory {
    fun createWebView(webView: WebView): WebViewProviderBoundaryInterface
    fun getStatics(): StaticsBoundaryInterface
    fun getWebViewFeatures(): Array<String>
}
