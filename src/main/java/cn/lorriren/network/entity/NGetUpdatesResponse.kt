/*
 * Extends NGenericResponse2 with NGetUpdatesResponseData and NPagination as its type arguments.
 */
package cn.lorriren.network.entity

class NGetUpdatesResponse
    : NGenericResponse2<NGetUpdatesResponseData, NPagination>()
