@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")
package kotlinx.coroutines.selects

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * This [select] implementation shuffles clause registrations to
 * provide a fair (unbiased) selection in case multiple clauses
 * can be selected immediately.
 */
@OptIn(ExperimentalCoroutinesApi::class, InternalCoroutinesApi::class)
internal open class UnbiasedSelectImplementation<R>(
    context: CoroutineContext
) : SelectImplementation<R>(context) {
    /**
     * List of [ClauseData] instances that are declared by user,
     * but still not registered, to shuffle them before the
     * actual registration.
     */
    private val clausesToRegister = mutableListOf<ClauseData>()

    /**
     * First, this function shuffles the clauses to register
     * and then registers them one by one.
     */
    private fun shuffleAndRegisterClauses() {
        // The finally empties the list even when a registration throws, so no clause is left over
        // for a later select.
        try {
            // Shuffling first means that when several clauses are ready at once, a random one wins
            // instead of always the first one declared.
            clausesToRegister.shuffle()
            for (data in clausesToRegister) {
                (this as SelectImplementation<R>).run { data.register() }
            }
        } finally {
            clausesToRegister.clear()
        }
    }

    /**
     * The invoke operators only collect clauses; this is the only place they get registered, and
     * it must happen before the base select logic runs.
     */
    override suspend fun doSelect(): R {
        // Register clauses, and then process the select call as usual.
        shuffleAndRegisterClauses()
        return super.doSelect()
    }

    /**
     * The clause is not registered immediately; it is stored
     * in the [clausesToRegister] list to be shuffled before
     * registration.
     */
    override operator fun SelectClause0.invoke(block: suspend () -> R) {
        // Clause 0 has no argument, so the PARAM_CLAUSE_0 marker fills the param slot.
        clausesToRegister.add(ClauseData(
            clauseObject = clauseObject,
            regFunc = regFunc,
            processResFunc = processResFunc,
            param = PARAM_CLAUSE_0,
            onCancellationConstructor = onCancellationConstructor,
            block = block
        ))
    }

    /**
     * The clause is not registered immediately; it is stored
     * in the [clausesToRegister] list to be shuffled before
     * registration.
     */
    override operator fun <Q> SelectClause1<Q>.invoke(block: suspend (Q) -> R) {
        // Clause 1 takes no parameter, so param stays null.
        clausesToRegister.add(ClauseData(
            clauseObject = clauseObject,
            regFunc = regFunc,
            processResFunc = processResFunc,
            param = null,
            onCancellationConstructor = onCancellationConstructor,
            block = block
        ))
    }

    /**
     * The clause is not registered immediately; it is stored
     * in the [clausesToRegister] list to be shuffled before
     * registration.
     */
    override operator fun <P, Q> SelectClause2<P, Q>.invoke(param: P, block: suspend (Q) -> R) {
        clausesToRegister.add(ClauseData(
            clauseObject = clauseObject,
            regFunc = regFunc,
            processResFunc = processResFunc,
            param = param,
            onCancellationConstructor = onCancellationConstructor,
            block = block
        ))
    }
}
