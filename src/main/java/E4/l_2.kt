package E4

/** A function of one argument. */
interface l_2 : (Any?) -> Any?
