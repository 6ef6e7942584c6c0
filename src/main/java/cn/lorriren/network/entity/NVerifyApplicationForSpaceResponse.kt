/*
 * Declares a response type that adds nothing to NGenericResponse0.
 */
package cn.lorriren.network.entity

class NVerifyApplicationForSpaceResponse : NGenericResponse0()
