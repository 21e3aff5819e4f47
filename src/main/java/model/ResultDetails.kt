package model

/** Details of a result; it has no values of its own. */
class ResultDetails
