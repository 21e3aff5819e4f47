package b0

/** Answers the data to use in place of a corrupt file (h). */
interface b_2 {
    fun h(input: a_2): Any?
}
