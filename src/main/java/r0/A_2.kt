package r0

/** The navigation graph inflater. */
typealias A_2 = androidx.navigation.NavInflater

/** A saved back-stack entry state. */
typealias h_2 = android.os.Parcelable
