/*
 * Maps a weather type to display text and a drawable using prefix, suffix and exact tests, where
 * the first match wins. Null is treated as an empty string.
 */
package unnamed

import com.zallerix.bus.R

/**
 * Text and icon for a weather type (the skycon names: CLEAR_DAY, PARTLY_CLOUDY_NIGHT, LIGHT_RAIN, ...).
 */
object WeatherUtils {

    @JvmStatic
    fun getWeatherDesc(type: String?): String {
        val t = type ?: ""
        return when {
            t.startsWith("CLEAR") -> "晴"
            // This comes before the exact CLOUDY test, so PARTLY_CLOUDY_DAY and
            // PARTLY_CLOUDY_NIGHT never reach it.
            t.startsWith("PARTLY_CLOUDY") -> "多云"
            t == "CLOUDY" -> "阴"
            t.endsWith("HAZE") -> "雾霾"
            t == "FOG" -> "雾"
            // Rain of any intensity other than LIGHT or MODERATE, such as HEAVY_RAIN or
            // STORM_RAIN, gets "大雨"; snow below follows the same rule.
            t.endsWith("RAIN") -> if (t.startsWith("LIGHT")) "小雨" else if (t.startsWith("MODERATE")) "中雨" else "大雨"
            t.endsWith("SNOW") -> if (t.startsWith("LIGHT")) "小雪" else if (t.startsWith("MODERATE")) "中雪" else "大雪"
            t == "DUST" || t == "SAND" -> "沙尘"
            // Any type not matched so far, including an empty one, gives "未知".
            t == "WIND" -> "大风"
            else -> "未知"
        }
    }

    @JvmStatic
    fun getWeatherIcon(type: String?): Int {
        val t = type ?: ""
        // Partly cloudy, cloudy and every unmatched type fall through to the cloudy icon, and fog,
        // dust and sand share the haze icon.
        return when {
            t.startsWith("CLEAR") -> R.drawable.q_weather_clear
            t.endsWith("RAIN") -> R.drawable.q_weather_rain
            t.endsWith("SNOW") -> R.drawable.q_weather_snow
            t.endsWith("HAZE") || t == "FOG" || t == "DUST" || t == "SAND" -> R.drawable.q_weather_haze
            t == "WIND" -> R.drawable.q_weather_wind
            else -> R.drawable.q_weather_cloudy
        }
    }
}
