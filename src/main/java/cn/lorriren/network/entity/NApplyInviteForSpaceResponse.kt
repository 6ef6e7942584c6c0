/*
 * Reply to an invite request, typed as NGenericResponse1 over NPackSpace.
 */
package cn.lorriren.network.entity

class NApplyInviteForSpaceResponse : NGenericResponse1<NPackSpace>()
