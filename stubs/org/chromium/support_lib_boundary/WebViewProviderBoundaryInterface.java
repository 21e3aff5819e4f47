// Stand-in for androidx.webkit's org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
// (androidx.webkit is not in this build): the WebView provider's support-library face; no members are called.
package org.chromium.support_lib_boundary;

public interface WebViewProviderBoundaryInterface {
}
