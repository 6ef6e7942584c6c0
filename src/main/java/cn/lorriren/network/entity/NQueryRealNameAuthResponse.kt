/*
 * Response type passing NRealNameAuthInfos to NGenericResponse1.
 */
package cn.lorriren.network.entity

class NQueryRealNameAuthResponse : NGenericResponse1<NRealNameAuthInfos>()
