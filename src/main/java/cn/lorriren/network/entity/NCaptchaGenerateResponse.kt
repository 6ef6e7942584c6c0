/*
 * Specializes NGenericResponse1 with a nullable NCaptchaGenerateResponseData as its type argument.
 */
package cn.lorriren.network.entity

class NCaptchaGenerateResponse : NGenericResponse1<NCaptchaGenerateResponseData?>()
