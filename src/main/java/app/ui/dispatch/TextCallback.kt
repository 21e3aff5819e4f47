package app.ui.dispatch

/**
 * Small one-argument callbacks, told apart by [kind]: 7 and 8 rewrite the calculator's percent
 * terms for the evaluator (exp4j reads % as modulo); 4 (device files loaded), 5 (interstitial
 * load result) and 11 (native ad loaded) need nothing done and return an empty text.
 */
class TextCallback(val kind: Int) : (Any?) -> CharSequence {

    override fun invoke(arg: Any?): CharSequence = when (kind) {
        // "a op b%": + and - take b percent of a (50+10% -> 50+5); * and / use b/100 (50*10% -> 50*0.1).
        7 -> {
            val groups = (arg as MatchResult).groupValues
            val a = groups[1]
            val op = groups[2]
            val b = groups[3]
            val v = if (op == "+" || op == "-") a.toDouble() * b.toDouble() / 100 else b.toDouble() / 100
            val s = java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString()
            "$a$op$s"
        }
        // "x%" -> "(x/100)"
        8 -> "(" + (arg as MatchResult).groupValues[1] + "/100)"
        else -> ""
    }
}
