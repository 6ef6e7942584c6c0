/*
 * The response to creating a draft package, typed over NPackage like NCreatePackageResponse.
 */
package cn.lorriren.network.entity

class NCreateDraftPackageResponse : NGenericResponse1<NPackage>()
