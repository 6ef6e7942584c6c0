/*
 * Specializes NGenericResponse1 with a nullable NAuthLoginResponseData as its type argument.
 */
package cn.lorriren.network.entity

class NAuthLoginResponse : NGenericResponse1<NAuthLoginResponseData?>()
