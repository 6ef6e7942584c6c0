/*
 * Password update response; its shape comes wholly from NGenericResponse0.
 */
package cn.lorriren.network.entity

class NPasswordPutResponse : NGenericResponse0()
