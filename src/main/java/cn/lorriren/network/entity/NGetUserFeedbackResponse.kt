/*
 * Extends NGenericResponse2 with NFeedbackResult and NPagination as its type arguments.
 */
package cn.lorriren.network.entity

class NGetUserFeedbackResponse
    : NGenericResponse2<NFeedbackResult, NPagination>()
