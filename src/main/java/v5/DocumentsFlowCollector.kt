package v5

import androidx.lifecycle.m_2

suspend fun LockedDocumentsScreen.collectDocumentsFlow() {
    // Suspends while collecting, passing handler code 3. Cancel the calling coroutine to stop.
    getViewModel().videosState.collect(m_2(this, 3))
}
