/*
 * Wraps a JsonConverter so it can be passed around as one object.
 */
package effect.fetch.json

import common.json.JsonConverter

class JsonConverterHolder(val iJsonConverter: JsonConverter)
