/*
 * Extends NGenericResponse2 with NGetUserUnreadMessagesResponseData and NPagination as its type
 * arguments.
 */
package cn.lorriren.network.entity

class NGetUserUnreadMessagesResponse
    : NGenericResponse2<NGetUserUnreadMessagesResponseData, NPagination>()
