package androidx.fragment.app

/**
 * A fragment transition operation (the fragment library's SpecialEffectsController.Operation, which
 * is internal to that library): the fragment it moves.
 */
class FragmentOperation(@JvmField val fragment: Fragment)
