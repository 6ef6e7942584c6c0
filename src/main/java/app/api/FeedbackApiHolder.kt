/*
 * Exposes BackendApi.getDefault() as a field; FeedbackRepository loads feedback through it.
 */
package app.api

import app.network.api.BackendApi

class FeedbackApiHolder {
    val api: BackendApi = BackendApi.getDefault()
}
