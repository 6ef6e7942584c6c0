/*
 * Fixes NGenericResponse1's type argument to NCommonFeedback in a named class.
 */
package cn.lorriren.network.entity

class NGetCommonFeedbackResponse
    : NGenericResponse1<NCommonFeedback>()
