/*
 * Binds NGenericResponse1 to NPackSpace, so the reply to a space update decodes into that type.
 */
package cn.lorriren.network.entity

class NUpdateSpaceResponse : NGenericResponse1<NPackSpace>()
