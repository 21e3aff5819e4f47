/*
 * Declares the operations of a DRM engine as ExoPlayer's ExoMediaDrm shapes them. A session is
 * opened first, and the byte array it returns is the session id the other calls take. Key and
 * provisioning requests are obtained, their responses are handed back, and the session is closed.
 * release ends the engine.
 */
package drm

import com.google.android.exoplayer2.decoder.CryptoConfig
import com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest
import com.google.android.exoplayer2.drm.ExoMediaDrm.OnEventListener
import com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest

/**
 * A DRM engine: sessions, key and provisioning requests and their responses.
 */
interface ExoMediaDrm {
    fun setEventCallback(callback: OnEventListener?)
    /**
     * The returned bytes identify the session in closeSession, queryKeyStatus, restoreKeys and
     * createCryptoConfig.
     */
    fun openSession(): ByteArray
    fun closeSession(sessionId: ByteArray?)
    fun getKeyRequest(scope: ByteArray?, schemeDatas: List<*>?, keyType: Int, optionalParameters: HashMap<*, *>?): KeyRequest
    fun provideKeyResponse(scope: ByteArray?, response: ByteArray?): ByteArray
    fun getProvisionRequest(): ProvisionRequest
    fun provideProvisionResponse(response: ByteArray?)
    fun queryKeyStatus(sessionId: ByteArray?): Map<*, *>
    fun requiresSecureDecoder(mimeType: String?, sessionId: ByteArray?): Boolean
    fun restoreKeys(sessionId: ByteArray?, keySetId: ByteArray?)
    fun createCryptoConfig(sessionId: ByteArray?): CryptoConfig
    fun getCryptoType(): Int
    /**
     * After release the engine is not meant to be used again.
     */
    fun release()
}
