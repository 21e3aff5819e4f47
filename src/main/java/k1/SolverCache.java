/*
 * Holds solver variables in a fixed 32-slot array that starts all null.
 */
package k1;

import x.SolverVariable;

/**
 * The solver's cache: indexedVariables holds the variables by id.
 */
public class SolverCache {
    public SolverVariable[] indexedVariables = new SolverVariable[32];
}
