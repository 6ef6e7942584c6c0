/*
 * Request type with no fields, so Gson writes it as an empty JSON object.
 */
package cn.lorriren.network.entity

class NAuthDeleteRequest {
    companion object
}
