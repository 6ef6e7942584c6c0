/*
 * A delete-story response that adds no fields beyond those of NGenericResponse0.
 */
package cn.lorriren.network.entity

class NDeleteStoryResponse : NGenericResponse0()
