/*
 * Subclasses NGenericResponse0 without adding any members or type arguments.
 */
package cn.lorriren.network.entity

class NAuthDeleteResponse : NGenericResponse0()
