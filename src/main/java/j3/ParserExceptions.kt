/*
 * Six IOException subclasses, each with an optional message, which the ID3 peek throws for its
 * different parse failures.
 */
package j3

import java.io.IOException

// The parse failures the ID3 peek may throw.
class B_2(message: String? = null) : IOException(message)
class O_2(message: String? = null) : IOException(message)
class V_2(message: String? = null) : IOException(message)
class b_2(message: String? = null) : IOException(message)
class h_2(message: String? = null) : IOException(message)
class y_2(message: String? = null) : IOException(message)
