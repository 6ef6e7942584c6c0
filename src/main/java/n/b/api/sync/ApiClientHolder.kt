/*
 * Holds a SpaceApi client fetched when each instance is created.
 */
package n.b.api.sync

import app.network.api.LorrirenApi
import app.network.api.SpaceApi

class ApiClientHolder {
    val client: SpaceApi = LorrirenApi.getOpenApiClient()
}
