package app.topics2

import java.util.Objects

/** The result of the Topics API call. */
class Topics
(  /** Returns a list of Topic. */
    val topics: List<TopicInfo?>
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }

        if (o !is Topics) {
            return false
        }

        // Order is ignored; the size check rejects lists of different length whose sets match,
        // e.g. [a, a] and [a].
        return topics.size == o.topics.size &&
                HashSet(topics) == HashSet(o.topics)
    }

    override fun hashCode(): Int {
        return Objects.hash(HashSet(topics))
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}
