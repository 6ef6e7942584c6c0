/*
 * The response to creating a package, typed over NPackage.
 */
package cn.lorriren.network.entity

class NCreatePackageResponse : NGenericResponse1<NPackage>()
