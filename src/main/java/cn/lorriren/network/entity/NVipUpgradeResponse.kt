/*
 * Response typed by NGenericResponse1 over a nullable list of nullable NVipAction.
 */
package cn.lorriren.network.entity

class NVipUpgradeResponse : NGenericResponse1<List<NVipAction?>?>()
