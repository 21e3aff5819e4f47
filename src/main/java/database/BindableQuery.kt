/*
 * Declares SQL text plus argument binding onto a SupportSQLiteProgram.
 */
package database

import androidx.sqlite.db.SupportSQLiteProgram

/** A query: its SQL and the binding of its arguments to a statement. */
interface BindableQuery {
    fun getSql(): String
    fun bindTo(statement: SupportSQLiteProgram)
}
