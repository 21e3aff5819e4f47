package usecase

import app.state.DataStateFlows

/**
 * Gives a view model call the vault data (dataStateFlows.dataManager).
 */
class DataStateFlowsHolder(val dataStateFlows: DataStateFlows)
