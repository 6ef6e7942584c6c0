package app.analytics

import org.json.JSONObject

/** Where [Analytics] hands each event (its name and its values as JSON). */
fun interface EventReporter {
    fun onEvent(event: String, params: JSONObject)
}
