package x;

import java.util.Arrays;

// Coefficients of a row, kept as a linked list over parallel arrays and sorted by variable id.
public final class a_2 {
    public final k1.SolverCache cache;
    /**
     * head is the head slot and is -1 when the row is empty. arrayNextIndices holds each slot's next slot, with -1
     * ending the list.
     */
    public int head;
    /**
     * arrayIndices holds the variable id of each slot. Only remove() writes -1 there. Slots never filled still
     * hold 0.
     */
    public int[] arrayIndices;
    public int rowSize;
    public int[] arrayNextIndices;
    public final ArrayRow row;
    /**
     * currentSize counts live entries. Every walk stops after currentSize steps as well as at -1.
     */
    public int currentSize;
    /**
     * While didFillOnce is false, new entries take slot last + 1. Once didFillOnce is set, last names the slot to try
     * reusing first.
     */
    public int last;
    public boolean didFillOnce;
    public float[] arrayValues;

    public a_2(ArrayRow owner, k1.SolverCache cache) {
        this.currentSize = 0;
        this.rowSize = 8;
        this.arrayIndices = new int[this.rowSize];
        this.arrayNextIndices = new int[this.rowSize];
        this.arrayValues = new float[this.rowSize];
        this.head = -1;
        this.last = -1;
        this.didFillOnce = false;
        this.row = owner;
        this.cache = cache;
    }

    /**
     * Adds value to the variable's coefficient. When the sum falls within ±0.001 the entry is
     * unlinked, and only when removeFromRow is set is removeFromRow(owner) called on the variable.
     */
    public final void add(SolverVariable variable, float value, boolean removeFromRow) {
        // Values inside ±0.001 are dropped without any change. For example, 0.0005 adds nothing.
        if (!(value > -0.001F) || !(value < 0.001F)) {
            if (this.head == -1) {
                this.head = 0;
                this.arrayValues[this.head] = value;
                this.arrayIndices[this.head] = variable.id;
                this.arrayNextIndices[this.head] = -1;
                ++variable.usageInRowCount;
                variable.addToRow(this.row);
                ++this.currentSize;
                if (!this.didFillOnce) {
                    ++this.last;
                    if (this.last >= this.arrayIndices.length) {
                        this.didFillOnce = true;
                        this.last = this.arrayIndices.length - 1;
                    }
                }
            } else {
                int index = this.head;
                int previous = -1;

                // previous ends as the last visited slot with a smaller id, which is the insertion
                // point that keeps ids ascending.
                for(int counter = 0; index != -1 && counter < this.currentSize; ++counter) {
                    if (this.arrayIndices[index] == variable.id) {
                        float sum;
                        boolean negligible = (sum = this.arrayValues[index] + value) > -0.001F && sum < 0.001F;
                        this.arrayValues[index] = negligible ? 0.0F : sum;
                        if (this.arrayValues[index] == 0.0F) {
                            if (index == this.head) {
                                this.head = this.arrayNextIndices[index];
                            } else {
                                this.arrayNextIndices[previous] = this.arrayNextIndices[index];
                            }

                            if (removeFromRow) {
                                variable.removeFromRow(this.row);
                            }

                            if (this.didFillOnce) {
                                this.last = index;
                            }

                            --variable.usageInRowCount;
                            --this.currentSize;
                        }

                        return;
                    }

                    if (this.arrayIndices[index] < variable.id) {
                        previous = index;
                    }

                    index = this.arrayNextIndices[index];
                }

                // Slot choice: the one after last, or with didFillOnce set slot last if its id is -1. Failing
                // that, while fewer entries than slots are used, the first slot whose id is -1 is
                // taken.
                index = this.last + 1;
                if (this.didFillOnce) {
                    index = this.last;
                    if (this.arrayIndices[index] != -1) {
                        index = this.arrayIndices.length;
                    }
                }

                if (index >= this.arrayIndices.length && this.currentSize < this.arrayIndices.length) {
                    for(int free = 0; free < this.arrayIndices.length; ++free) {
                        if (this.arrayIndices[free] == -1) {
                            index = free;
                            break;
                        }
                    }
                }

                // No slot found, so capacity doubles (8 to 16 to 32), and the new entry takes the
                // old length as its index.
                if (index >= this.arrayIndices.length) {
                    index = this.arrayIndices.length;
                    this.rowSize *= 2;
                    this.didFillOnce = false;
                    this.last = index - 1;
                    this.arrayValues = Arrays.copyOf(this.arrayValues, this.rowSize);
                    this.arrayIndices = Arrays.copyOf(this.arrayIndices, this.rowSize);
                    this.arrayNextIndices = Arrays.copyOf(this.arrayNextIndices, this.rowSize);
                }

                this.arrayIndices[index] = variable.id;
                this.arrayValues[index] = value;
                // Linked after previous, or made the new head when no smaller id is present.
                if (previous != -1) {
                    this.arrayNextIndices[index] = this.arrayNextIndices[previous];
                    this.arrayNextIndices[previous] = index;
                } else {
                    this.arrayNextIndices[index] = this.head;
                    this.head = index;
                }

                // usageInRowCount goes up on every insert here and down on every removal.
                ++variable.usageInRowCount;
                variable.addToRow(this.row);
                ++this.currentSize;
                if (!this.didFillOnce) {
                    ++this.last;
                }

                if (this.last >= this.arrayIndices.length) {
                    this.didFillOnce = true;
                    this.last = this.arrayIndices.length - 1;
                }

            }
        }
    }

    /**
     * Empties the row. For each listed variable found in the cache it calls removeFromRow(owner), then resets
     * head, count and slot hints. Array contents are left as they are.
     */
    public final void clear() {
        int index = this.head;

        for(int counter = 0; index != -1 && counter < this.currentSize; ++counter) {
            SolverVariable variable;
            if ((variable = this.cache.indexedVariables[this.arrayIndices[index]]) != null) {
                variable.removeFromRow(this.row);
            }

            index = this.arrayNextIndices[index];
        }

        this.head = -1;
        this.last = -1;
        this.didFillOnce = false;
        this.currentSize = 0;
    }

    /**
     * Returns the coefficient of the variable, or 0 when the variable is not in the row.
     */
    public final float get(SolverVariable variable) {
        int index = this.head;

        for(int counter = 0; index != -1 && counter < this.currentSize; ++counter) {
            if (this.arrayIndices[index] == variable.id) {
                return this.arrayValues[index];
            }

            index = this.arrayNextIndices[index];
        }

        return 0.0F;
    }

    public final int getCurrentSize() {
        return this.currentSize;
    }

    /**
     * Returns the variable at list position `position`, where 0 is the smallest id, looked up in
     * the cache by id. Returns null past the end.
     */
    public final SolverVariable getVariable(int position) {
        int index = this.head;

        for(int counter = 0; index != -1 && counter < this.currentSize; ++counter) {
            if (counter == position) {
                return this.cache.indexedVariables[this.arrayIndices[index]];
            }

            index = this.arrayNextIndices[index];
        }

        return null;
    }

    /**
     * Returns 0 past the end. Entries add() and put() keep in the list always hold a nonzero value.
     */
    public final float getVariableValue(int position) {
        int index = this.head;

        for(int counter = 0; index != -1 && counter < this.currentSize; ++counter) {
            if (counter == position) {
                return this.arrayValues[index];
            }

            index = this.arrayNextIndices[index];
        }

        return 0.0F;
    }

    /**
     * Sets the coefficient outright, replacing any earlier value. A value of 0 removes the entry
     * through remove(variable, true). Unlike add(), small nonzero values are stored as given.
     */
    public final void put(SolverVariable variable, float value) {
        if (value == 0.0F) {
            this.remove(variable, true);
        } else {
            if (this.head == -1) {
                this.head = 0;
                this.arrayValues[this.head] = value;
                this.arrayIndices[this.head] = variable.id;
                this.arrayNextIndices[this.head] = -1;
                ++variable.usageInRowCount;
                variable.addToRow(this.row);
                ++this.currentSize;
                if (!this.didFillOnce) {
                    ++this.last;
                    if (this.last >= this.arrayIndices.length) {
                        this.didFillOnce = true;
                        this.last = this.arrayIndices.length - 1;
                    }
                }

            } else {
                int index = this.head;
                int previous = -1;

                for(int counter = 0; index != -1 && counter < this.currentSize; ++counter) {
                    if (this.arrayIndices[index] == variable.id) {
                        this.arrayValues[index] = value;
                        return;
                    }

                    if (this.arrayIndices[index] < variable.id) {
                        previous = index;
                    }

                    index = this.arrayNextIndices[index];
                }

                index = this.last + 1;
                if (this.didFillOnce) {
                    index = this.last;
                    if (this.arrayIndices[index] != -1) {
                        index = this.arrayIndices.length;
                    }
                }

                if (index >= this.arrayIndices.length && this.currentSize < this.arrayIndices.length) {
                    for(int free = 0; free < this.arrayIndices.length; ++free) {
                        if (this.arrayIndices[free] == -1) {
                            index = free;
                            break;
                        }
                    }
                }

                if (index >= this.arrayIndices.length) {
                    index = this.arrayIndices.length;
                    this.rowSize *= 2;
                    this.didFillOnce = false;
                    this.last = index - 1;
                    this.arrayValues = Arrays.copyOf(this.arrayValues, this.rowSize);
                    this.arrayIndices = Arrays.copyOf(this.arrayIndices, this.rowSize);
                    this.arrayNextIndices = Arrays.copyOf(this.arrayNextIndices, this.rowSize);
                }

                this.arrayIndices[index] = variable.id;
                this.arrayValues[index] = value;
                if (previous != -1) {
                    this.arrayNextIndices[index] = this.arrayNextIndices[previous];
                    this.arrayNextIndices[previous] = index;
                } else {
                    this.arrayNextIndices[index] = this.head;
                    this.head = index;
                }

                ++variable.usageInRowCount;
                variable.addToRow(this.row);
                ++this.currentSize;
                if (!this.didFillOnce) {
                    ++this.last;
                }

                // Once every slot is in use, reuse mode starts, so later inserts try slot last before
                // scanning or growing.
                if (this.currentSize >= this.arrayIndices.length) {
                    this.didFillOnce = true;
                }

                if (this.last >= this.arrayIndices.length) {
                    this.didFillOnce = true;
                    this.last = this.arrayIndices.length - 1;
                }

            }
        }
    }

    /**
     * Removes the variable and returns its old coefficient, or 0 when it is absent. The slot's id
     * is set to -1 so a later insert can reuse it.
     */
    public final float remove(SolverVariable variable, boolean removeFromRow) {
        if (this.head == -1) {
            return 0.0F;
        } else {
            int index = this.head;
            int previous = -1;

            for(int counter = 0; index != -1 && counter < this.currentSize; ++counter) {
                if (this.arrayIndices[index] == variable.id) {
                    if (index == this.head) {
                        this.head = this.arrayNextIndices[index];
                    } else {
                        this.arrayNextIndices[previous] = this.arrayNextIndices[index];
                    }

                    if (removeFromRow) {
                        variable.removeFromRow(this.row);
                    }

                    --variable.usageInRowCount;
                    --this.currentSize;
                    this.arrayIndices[index] = -1;
                    if (this.didFillOnce) {
                        this.last = index;
                    }

                    return this.arrayValues[index];
                }

                // Here previous is simply the preceding slot, needed only to unlink.
                previous = index;
                index = this.arrayNextIndices[index];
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
        int index = this.head;

        for(int counter = 0; index != -1 && counter < this.currentSize; ++counter) {
            text = text + " -> ";
            text = text + this.arrayValues[index] + " : ";
            text = text + this.cache.indexedVariables[this.arrayIndices[index]];
            index = this.arrayNextIndices[index];
        }

        return text;
    }
}
