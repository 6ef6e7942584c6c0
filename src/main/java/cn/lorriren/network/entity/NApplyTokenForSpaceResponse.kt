/*
 * Reply to a token request, typed as NGenericResponse1 over NPackSpace.
 */
package cn.lorriren.network.entity

class NApplyTokenForSpaceResponse : NGenericResponse1<NPackSpace>()
