/*
 * Response type passing NPostSpaceActivityResponseData to NGenericResponse1.
 */
package cn.lorriren.network.entity

class NPostSpaceActivityResponse : NGenericResponse1<NPostSpaceActivityResponseData>()
