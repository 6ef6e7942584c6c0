/*
 * Fixes the type argument of NGenericResponse1 to NSyncValidateData, so the payload decodes into
 * that concrete type.
 */
package cn.lorriren.network.entity

class NSyncValidateResponse : NGenericResponse1<NSyncValidateData>()
