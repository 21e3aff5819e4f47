package x;

/**
 * A row of the constraint solver: its coefficients are kept in an {@link a_2}.
 */
public class ArrayRow {
}
