/*
 * Feedback response; its shape comes wholly from NGenericResponse0.
 */
package cn.lorriren.network.entity

class NPostUserFeedbackResponse : NGenericResponse0()
