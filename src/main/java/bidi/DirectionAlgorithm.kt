package bidi

/**
 * Decides the direction of a run of text (first strong character, any RTL, ...).
 */
interface DirectionAlgorithm
