package x;

import java.util.ArrayList;

/**
 * A variable of the constraint solver: p is its id, y counts the rows that use it, and it keeps
 * the rows it was added to.
 */
public class f_2 {
    public int p = -1;
    public int y = 0;
    public final ArrayList<b_2> rows = new ArrayList<>();

    /** Records that the row uses this variable. */
    public final void a(b_2 row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    /** Records that the row no longer uses this variable. */
    public final void b(b_2 row) {
        rows.remove(row);
    }
}
