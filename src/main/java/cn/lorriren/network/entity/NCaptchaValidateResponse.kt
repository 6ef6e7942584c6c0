/*
 * Specializes NGenericResponse1 with a nullable NCaptchaValidateResponseData as its type argument.
 */
package cn.lorriren.network.entity

class NCaptchaValidateResponse : NGenericResponse1<NCaptchaValidateResponseData?>()
