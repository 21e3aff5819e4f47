/*
 * Dispatches a dependency request by methodIndex to one of four builders for the notepad storage
 * stack: a secure vault, state flows over that vault, a Room database, and a repository over its
 * DAO. Any other index throws AssertionError carrying the index.
 */
package app.startup

import androidx.room.Room
import app.state.DataStateFlows
import app.state.NotepadRepository
import app.vault.SecureVault
import javax.inject.Provider
import secret.calculator.vault.data.source.NotepadDatabase

class ServiceFactory(
    val module: ServiceModule,
    val methodIndex: Int,
) : Provider<Any> {

    override fun get(): Any = when (methodIndex) {
        0 -> provideDataStateFlows()
        1 -> provideSecureVault()
        2 -> provideRepository()
        3 -> provideDatabase()
        else -> throw AssertionError(methodIndex)
    }

    private fun provideDataStateFlows(): DataStateFlows {
        val vault = module.secureVaultProvider.get() as SecureVault
        return DataStateFlows(vault)
    }

    /**
     * Throws NullPointerException if the context module holds no context yet.
     */
    private fun provideSecureVault(): SecureVault =
        SecureVault(module.contextModule.context!!)

    private fun provideRepository(): NotepadRepository {
        val db = module.databaseProvider.get() as NotepadDatabase
        val dao = db.notepadDao()!!
        return NotepadRepository(dao)
    }

    private fun provideDatabase(): NotepadDatabase {
        val appContext = module.contextModule.context!!.applicationContext
        // Each call builds a new database handle on the application context, using the file name
        // roomTable.
        return Room.databaseBuilder(
            appContext,
            NotepadDatabase::class.java,
            "roomTable",
        ).build()
    }
}
