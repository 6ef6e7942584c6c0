/*
 * A check-in push response that adds no fields beyond those of NGenericResponse0.
 */
package cn.lorriren.network.entity

class NCheckInPushResponse : NGenericResponse0()
