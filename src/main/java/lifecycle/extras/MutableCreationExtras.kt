/*
 * Extras whose map starts with all entries of another instance.
 */
package lifecycle.extras

public class MutableCreationExtras : CreationExtras {
    public constructor(initialExtras: CreationExtras) {
        extras += initialExtras.extras
    }

    public constructor() : this(DefaultCreationExtras)
}
