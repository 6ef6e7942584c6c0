/*
 * Holds the pick mode that PickPhotosViewModel.createQuery reads to narrow its query.
 */
package app.asset.select

class PickQueryFactory(val pickMode: JsonSerializable)
