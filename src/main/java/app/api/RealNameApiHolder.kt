/*
 * Bundles BackendApi.getDefault() with the fixed appId, appName and type that RealNameRepository
 * sends.
 */
package app.api

import app.network.api.BackendApi

class RealNameApiHolder {
    val appId = 33L
    val appName = "sampleapp"
    val type = 1L
    val api : BackendApi = BackendApi.getDefault()
}
