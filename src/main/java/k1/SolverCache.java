package k1;

import x.f_2;

/**
 * The solver's cache: indexedVariables holds the variables by id.
 */
public class SolverCache {
    public f_2[] indexedVariables = new f_2[32];
}
