/*
 * Formats a double as fixed decimal text through BigDecimal.
 */
@file:JvmName("NumberFormat")

package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The number rounded half up to `decimals` places; without trailing zeros unless keepTrailingZeros.
 */
fun formatNumber(value: Double, decimals: Int = 1, keepTrailingZeros: Boolean = true): String {
    // valueOf starts from the double's shortest decimal text, so 2.35 with one place rounds to
    // 2.4.
    val rounded = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP)
    // Stripping turns 2.0 into "2", and toPlainString writes 10 as "10" rather than in exponent
    // form.
    return if (keepTrailingZeros) rounded.toPlainString() else rounded.stripTrailingZeros().toPlainString()
}
