/*
 * Adds no members of its own; everything comes from NGenericResponse0.
 */
package cn.lorriren.network.entity

class NEmptyResponse
    : NGenericResponse0()
