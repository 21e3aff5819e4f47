/*
 * Solver variables track which rows reference them. The list stays free of duplicates because
 * addToRow checks membership before adding.
 */
package x;

import java.util.ArrayList;

/**
 * A variable of the constraint solver: id is its id, usageInRowCount counts the rows that use it, and it keeps
 * the rows it was added to.
 */
public class SolverVariable {
    public int id = -1;
    public int usageInRowCount = 0;
    public final ArrayList<ArrayRow> rows = new ArrayList<>();

    /** Records that the row uses this variable. */
    public final void addToRow(ArrayRow row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    /** Records that the row no longer uses this variable. */
    public final void removeFromRow(ArrayRow row) {
        // Removes by equals; a row that was never added leaves the list unchanged.
        rows.remove(row);
    }
}
