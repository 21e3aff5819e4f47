// Stand-in for androidx.webkit's org.chromium.support_lib_boundary.StaticsBoundaryInterface
// (androidx.webkit is not in this build): WebView's statics; no members are called.
package org.chromium.support_lib_boundary;

public interface StaticsBoundaryInterface {
}
