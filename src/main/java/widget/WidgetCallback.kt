package widget

/** Marks a widget callback; it has no members of its own. */
interface WidgetCallback
