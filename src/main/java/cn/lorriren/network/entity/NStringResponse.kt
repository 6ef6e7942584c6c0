/*
 * Binds NGenericResponse1 to String, which gives reflection-based decoding a concrete type
 * argument.
 */
package cn.lorriren.network.entity

class NStringResponse : NGenericResponse1<String>()
