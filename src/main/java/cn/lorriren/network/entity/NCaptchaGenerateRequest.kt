/*
 * Request type with no fields, so Gson serializes it as an empty JSON object.
 */
package cn.lorriren.network.entity

class NCaptchaGenerateRequest {
    companion object
}
