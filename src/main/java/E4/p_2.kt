package E4

/** A function of two arguments (a coroutine body takes its scope and its continuation). */
interface p_2 : (Any?, Any?) -> Any?
