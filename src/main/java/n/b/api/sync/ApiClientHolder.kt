package n.b.api.sync

import app.core.network.api.OpenApiClient
import app.network.api.SpaceApi

class ApiClientHolder {
    val client: SpaceApi = OpenApiClient.getOpenApiClient()
}
