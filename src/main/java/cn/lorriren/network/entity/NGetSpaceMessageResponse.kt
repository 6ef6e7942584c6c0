/*
 * Extends NGenericResponse2 with NGetSpaceMessageResponseData and NPagination as its two type
 * arguments.
 */
package cn.lorriren.network.entity

class NGetSpaceMessageResponse
    : NGenericResponse2<NGetSpaceMessageResponseData, NPagination>()
