package x;

import java.util.Arrays;

// Coefficients of a row, kept as a linked list over parallel arrays and sorted by variable id.
public final class a_2 {
    public final k1.SolverCache c;
    /**
     * h is the head slot and is -1 when the row is empty. f holds each slot's next slot, with -1
     * ending the list.
     */
    public int h;
    /**
     * e holds the variable id of each slot. Only h() writes -1 there. Slots never filled still
     * hold 0.
     */
    public int[] e;
    public int d;
    public int[] f;
    public final b_2 b;
    /**
     * a counts live entries. Every walk stops after a steps as well as at -1.
     */
    public int a;
    /**
     * While j is false, new entries take slot i + 1. Once j is set, i names the slot to try
     * reusing first.
     */
    public int i;
    public boolean j;
    public float[] g;

    public a_2(b_2 owner, k1.SolverCache cache) {
        this.a = 0;
        this.d = 8;
        this.e = new int[this.d];
        this.f = new int[this.d];
        this.g = new float[this.d];
        this.h = -1;
        this.i = -1;
        this.j = false;
        this.b = owner;
        this.c = cache;
    }

    /**
     * Adds value to the variable's coefficient. When the sum falls within ±0.001 the entry is
     * unlinked, and only when removeFromRow is set is b(owner) called on the variable.
     */
    public final void a(f_2 variable, float value, boolean removeFromRow) {
        // Values inside ±0.001 are dropped without any change. For example, 0.0005 adds nothing.
        if (!(value > -0.001F) || !(value < 0.001F)) {
            if (this.h == -1) {
                this.h = 0;
                this.g[this.h] = value;
                this.e[this.h] = variable.p;
                this.f[this.h] = -1;
                ++variable.y;
                variable.a(this.b);
                ++this.a;
                if (!this.j) {
                    ++this.i;
                    if (this.i >= this.e.length) {
                        this.j = true;
                        this.i = this.e.length - 1;
                    }
                }
            } else {
                int index = this.h;
                int previous = -1;

                // previous ends as the last visited slot with a smaller id, which is the insertion
                // point that keeps ids ascending.
                for(int counter = 0; index != -1 && counter < this.a; ++counter) {
                    if (this.e[index] == variable.p) {
                        float sum;
                        boolean negligible = (sum = this.g[index] + value) > -0.001F && sum < 0.001F;
                        this.g[index] = negligible ? 0.0F : sum;
                        if (this.g[index] == 0.0F) {
                            if (index == this.h) {
                                this.h = this.f[index];
                            } else {
                                this.f[previous] = this.f[index];
                            }

                            if (removeFromRow) {
                                variable.b(this.b);
                            }

                            if (this.j) {
                                this.i = index;
                            }

                            --variable.y;
                            --this.a;
                        }

                        return;
                    }

                    if (this.e[index] < variable.p) {
                        previous = index;
                    }

                    index = this.f[index];
                }

                // Slot choice: the one after i, or with j set slot i if its id is -1. Failing
                // that, while fewer entries than slots are used, the first slot whose id is -1 is
                // taken.
                index = this.i + 1;
                if (this.j) {
                    index = this.i;
                    if (this.e[index] != -1) {
                        index = this.e.length;
                    }
                }

                if (index >= this.e.length && this.a < this.e.length) {
                    for(int free = 0; free < this.e.length; ++free) {
                        if (this.e[free] == -1) {
                            index = free;
                            break;
                        }
                    }
                }

                // No slot found, so capacity doubles (8 to 16 to 32), and the new entry takes the
                // old length as its index.
                if (index >= this.e.length) {
                    index = this.e.length;
                    this.d *= 2;
                    this.j = false;
                    this.i = index - 1;
                    this.g = Arrays.copyOf(this.g, this.d);
                    this.e = Arrays.copyOf(this.e, this.d);
                    this.f = Arrays.copyOf(this.f, this.d);
                }

                this.e[index] = variable.p;
                this.g[index] = value;
                // Linked after previous, or made the new head when no smaller id is present.
                if (previous != -1) {
                    this.f[index] = this.f[previous];
                    this.f[previous] = index;
                } else {
                    this.f[index] = this.h;
                    this.h = index;
                }

                // y goes up on every insert here and down on every removal.
                ++variable.y;
                variable.a(this.b);
                ++this.a;
                if (!this.j) {
                    ++this.i;
                }

                if (this.i >= this.e.length) {
                    this.j = true;
                    this.i = this.e.length - 1;
                }

            }
        }
    }

    /**
     * Empties the row. For each listed variable found in the cache it calls b(owner), then resets
     * head, count and slot hints. Array contents are left as they are.
     */
    public final void b() {
        int index = this.h;

        for(int counter = 0; index != -1 && counter < this.a; ++counter) {
            f_2 variable;
            if ((variable = ((f_2[]) this.c.indexedVariables)[this.e[index]]) != null) {
                variable.b(this.b);
            }

            index = this.f[index];
        }

        this.h = -1;
        this.i = -1;
        this.j = false;
        this.a = 0;
    }

    /**
     * Returns the coefficient of the variable, or 0 when the variable is not in the row.
     */
    public final float c(f_2 variable) {
        int index = this.h;

        for(int counter = 0; index != -1 && counter < this.a; ++counter) {
            if (this.e[index] == variable.p) {
                return this.g[index];
            }

            index = this.f[index];
        }

        return 0.0F;
    }

    public final int d() {
        return this.a;
    }

    /**
     * Returns the variable at list position `position`, where 0 is the smallest id, looked up in
     * the cache by id. Returns null past the end.
     */
    public final f_2 e(int position) {
        int index = this.h;

        for(int counter = 0; index != -1 && counter < this.a; ++counter) {
            if (counter == position) {
                return ((f_2[]) this.c.indexedVariables)[this.e[index]];
            }

            index = this.f[index];
        }

        return null;
    }

    /**
     * Returns 0 past the end. Entries a() and g() keep in the list always hold a nonzero value.
     */
    public final float f(int position) {
        int index = this.h;

        for(int counter = 0; index != -1 && counter < this.a; ++counter) {
            if (counter == position) {
                return this.g[index];
            }

            index = this.f[index];
        }

        return 0.0F;
    }

    /**
     * Sets the coefficient outright, replacing any earlier value. A value of 0 removes the entry
     * through h(variable, true). Unlike a(), small nonzero values are stored as given.
     */
    public final void g(f_2 variable, float value) {
        if (value == 0.0F) {
            this.h(variable, true);
        } else {
            if (this.h == -1) {
                this.h = 0;
                this.g[this.h] = value;
                this.e[this.h] = variable.p;
                this.f[this.h] = -1;
                ++variable.y;
                variable.a(this.b);
                ++this.a;
                if (!this.j) {
                    ++this.i;
                    if (this.i >= this.e.length) {
                        this.j = true;
                        this.i = this.e.length - 1;
                    }
                }

            } else {
                int index = this.h;
                int previous = -1;

                for(int counter = 0; index != -1 && counter < this.a; ++counter) {
                    if (this.e[index] == variable.p) {
                        this.g[index] = value;
                        return;
                    }

                    if (this.e[index] < variable.p) {
                        previous = index;
                    }

                    index = this.f[index];
                }

                index = this.i + 1;
                if (this.j) {
                    index = this.i;
                    if (this.e[index] != -1) {
                        index = this.e.length;
                    }
                }

                if (index >= this.e.length && this.a < this.e.length) {
                    for(int free = 0; free < this.e.length; ++free) {
                        if (this.e[free] == -1) {
                            index = free;
                            break;
                        }
                    }
                }

                if (index >= this.e.length) {
                    index = this.e.length;
                    this.d *= 2;
                    this.j = false;
                    this.i = index - 1;
                    this.g = Arrays.copyOf(this.g, this.d);
                    this.e = Arrays.copyOf(this.e, this.d);
                    this.f = Arrays.copyOf(this.f, this.d);
                }

                this.e[index] = variable.p;
                this.g[index] = value;
                if (previous != -1) {
                    this.f[index] = this.f[previous];
                    this.f[previous] = index;
                } else {
                    this.f[index] = this.h;
                    this.h = index;
                }

                ++variable.y;
                variable.a(this.b);
                ++this.a;
                if (!this.j) {
                    ++this.i;
                }

                // Once every slot is in use, reuse mode starts, so later inserts try slot i before
                // scanning or growing.
                if (this.a >= this.e.length) {
                    this.j = true;
                }

                if (this.i >= this.e.length) {
                    this.j = true;
                    this.i = this.e.length - 1;
                }

            }
        }
    }

    /**
     * Removes the variable and returns its old coefficient, or 0 when it is absent. The slot's id
     * is set to -1 so a later insert can reuse it.
     */
    public final float h(f_2 variable, boolean removeFromRow) {
        if (this.h == -1) {
            return 0.0F;
        } else {
            int index = this.h;
            int previous = -1;

            for(int counter = 0; index != -1 && counter < this.a; ++counter) {
                if (this.e[index] == variable.p) {
                    if (index == this.h) {
                        this.h = this.f[index];
                    } else {
                        this.f[previous] = this.f[index];
                    }

                    if (removeFromRow) {
                        variable.b(this.b);
                    }

                    --variable.y;
                    --this.a;
                    this.e[index] = -1;
                    if (this.j) {
                        this.i = index;
                    }

                    return this.g[index];
                }

                // Here previous is simply the preceding slot, needed only to unlink.
                previous = index;
                index = this.f[index];
            }

            return 0.0F;
        }
    }

    /**
     * Lists the entries in id order as " -> value : variable".
     */
    @Override
    public final String toString() {
        String text = "";
        int index = this.h;

        for(int counter = 0; index != -1 && counter < this.a; ++counter) {
            text = text + " -> ";
            text = text + this.g[index] + " : ";
            text = text + ((f_2[]) this.c.indexedVariables)[this.e[index]];
            index = this.f[index];
        }

        return text;
    }
}
