package k1;

import x.f_2;

/**
 * The solver's cache: d holds the variables by id.
 */
public class b_2 {
    public f_2[] d = new f_2[32];
}
