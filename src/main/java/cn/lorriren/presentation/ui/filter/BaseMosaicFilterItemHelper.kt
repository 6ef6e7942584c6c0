/*
 * Builds the flat list of items for the asset filter panel from a ParcelableAssetFilter. Each
 * group (cloud/local status, view-by, order-by, media type) gets a title, member items made by a
 * factory, and a blank spacer, and the member matching the filter's current value is checked. Each
 * FilterMember constant is also a FilterController, so the item the user picks carries the apply
 * code that writes its value back into the filter. When a group has no member for the filter's
 * value, the mismatch is logged and the group is still shown with nothing checked.
 */
package cn.lorriren.presentation.ui.filter

import app.asset.filter.BlankFilterItem
import app.asset.filter.ClickType
import app.asset.filter.FilterController
import app.asset.filter.FilterItem
import app.asset.filter.FilterItemSource
import app.asset.filter.FilterMarker
import app.asset.filter.GroupMemberItem
import app.asset.filter.ParcelableAssetFilter
import app.asset.filter.RectFilterItem
import app.asset.filter.SquareFilterItem
import app.asset.filter.TitleItem
import app.space.SpaceContext
import app.util.Logger2
import app.prefs.AppPrefs
import app.prefs.PrefKey
import cn.lorriren.presentation.R

class BaseMosaicFilterItemHelper(private val spaceContext: SpaceContext) : FilterItemSource<ParcelableAssetFilter> {
    /**
     * One panel section: a title item, its member items, and the click mode shared by every
     * member.
     */
    private class FilterGroup(
        val title: TitleItem, val filterItems: List<GroupMemberItem>, val clickType: ClickType
    ) {

        companion object {
            /**
             * Builds every member item with the given factory, passing the group's clickType to
             * each one.
             */
            fun create(
                clickType: ClickType,
                title: Int,
                filterItems: List<FilterMemberSpec>,
                itemConstructor: (ClickType, FilterMemberSpec) -> GroupMemberItem,
            ): FilterGroup {
                return FilterGroup(TitleItem(title), filterItems.map { itemConstructor(clickType, it) }, clickType)
            }
        }

        fun applyFilter(filterable: FilterMarker): Boolean {
            return when (clickType) {
                ClickType.Single -> {
                    var checked = false
                    filterItems.forEach {
                        val newChecked = (filterable == it.groupMemberId.filterValue)
                        it.setChecked(newChecked)
                        // The result is accumulated without stopping early, so every member's
                        // checked state is set.
                        checked = checked || newChecked
                    }
                    checked
                }
                else -> {
                    TODO("unimplemented ClickType.Multi||None")
                }
            }

        }
    }

    /**
     * groupIndex is only a constructor parameter and is not kept. filterValue is the marker that
     * applyFilter compares against the filter's current value.
     */
    enum class FilterMember(groupIndex: Int, val filterValue: FilterMarker) :
        FilterController<ParcelableAssetFilter> {
        /**
         * Sets both flags to null. loadItems reads that state back as CloudLocalStatus.Mixed.
         */
        StatusMixed(0, CloudLocalStatus.Mixed) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.cloudFilter = null
                assetFilter.localFilter = null
            }
        },
        StatusCloud(0, CloudLocalStatus.Cloud) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.cloudFilter = true
                assetFilter.localFilter = null
            }
        },
        StatusLocal(0, CloudLocalStatus.Local) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.cloudFilter = null
                assetFilter.localFilter = true
            }
        },
        /**
         * Sets both flags to true. loadItems maps that state back to CloudLocalStatus.Both.
         */
        StatusBoth(0, CloudLocalStatus.Both) {
            override fun apply(filter: ParcelableAssetFilter) {
                filter.localFilter = true
                filter.cloudFilter = true
            }
        },

        /**
         * Each of these members uses the chained setters on AssetFilter and ignores the instance
         * they return.
         */
        ViewByDaily(1, AssetFilter.ViewBy.Daily) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.withViewBy(AssetFilter.ViewBy.Daily)
            }
        },
        ViewByMonthly(1, AssetFilter.ViewBy.Monthly) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.withViewBy(AssetFilter.ViewBy.Monthly)
            }
        },
        ViewByYearly(1, AssetFilter.ViewBy.Yearly) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.withViewBy(AssetFilter.ViewBy.Yearly)
            }
        },

        OrderByUploadTime(2, AssetFilter.OrderBy.UploadTimeDesc) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.withOrderBy(AssetFilter.OrderBy.UploadTimeDesc)
            }
        },
        OrderByCreateTime(2, AssetFilter.OrderBy.CreateTimeDesc) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.withOrderBy(AssetFilter.OrderBy.CreateTimeDesc)
            }
        },

        MimeTypeAll(3, AssetFilter.MimeType.All) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.withMimeType(AssetFilter.MimeType.All)
            }
        },
        MimeTypePhoto(3, AssetFilter.MimeType.Photo) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.withMimeType(AssetFilter.MimeType.Photo)
            }
        },
        MimeTypeVideo(3, AssetFilter.MimeType.Video) {
            override fun apply(assetFilter: ParcelableAssetFilter) {
                assetFilter.withMimeType(AssetFilter.MimeType.Video)
            }
        },
        ;
    }

    companion object {
        /**
         * Both factories pass title id, icon id, enum member and click type in the same order.
         * They differ only in building SquareFilterItem or RectFilterItem.
         */
        private val checkItemFactory: (ClickType, FilterMemberSpec) -> SquareFilterItem = { t, p ->
            SquareFilterItem(
                p.titleId, p.iconId, p.groupMemberId, t
            )
        }
        private val radioItemFactory: (ClickType, FilterMemberSpec) -> RectFilterItem = { t, p ->
            RectFilterItem(
                p.titleId, p.iconId, p.groupMemberId, t
            )
        }
    }

    /**
     * Ties one enum member to the string and drawable resource ids shown for it.
     */
    private class FilterMemberSpec(val groupMemberId: FilterMember, val titleId: Int, val iconId: Int)

    /**
     * Only Mixed, Cloud, Local and Both are attached to FilterMember entries, and loadItems never
     * produces CloudOnly or LocalOnly.
     */
    enum class CloudLocalStatus : FilterMarker {
        Mixed, CloudOnly, LocalOnly, Cloud, Local, Both
    }

    override fun loadItems(filter: ParcelableAssetFilter): List<FilterItem> {
        val result = mutableListOf<FilterItem>()
        val filterGroups = mutableListOf<FilterGroup>()

        // Each flag passes when it is true or null, so a false localFilter or cloudFilter hides
        // the whole status group. The group is also left out in share and privacy spaces.
        if (filter.localFilter != false && filter.cloudFilter != false && !spaceContext.isShareSpace && !spaceContext.isPrivacySpace) {
            val statusFilterGroup = FilterGroup.create(
                ClickType.Single, R.string.lib_photo_status, mutableListOf(
                FilterMemberSpec(FilterMember.StatusMixed, R.string.lib_mixed, R.drawable.ic_status_mixed),
                FilterMemberSpec(FilterMember.StatusCloud, R.string.general_cloud_status, R.drawable.ic_status_cloud),
                FilterMemberSpec(FilterMember.StatusLocal, R.string.general_local_status, R.drawable.ic_status_local)
            ).also {
                // The Both member exists only when this debug preference is on. Without it, a
                // filter with both flags true checks nothing in this group and is logged.
                if (AppPrefs.getInstance().configCache.getBoolean(PrefKey.DEBUG_SENIOR_FILTER_SETTINGS)) {
                    it.add(FilterMemberSpec(
                        FilterMember.StatusBoth, R.string.general_local_and_cloud_status, R.drawable.ic_status_local
                    ))
                }
            }, checkItemFactory
            )
            // Order matters here: both true gives Both; otherwise a true cloudFilter gives Cloud,
            // then a true localFilter gives Local, else Mixed. For example, cloud true and local
            // null yields Cloud and checks StatusCloud.
            var status = CloudLocalStatus.Mixed
            if (filter.localFilter == true && filter.cloudFilter == true) {
                status = CloudLocalStatus.Both
            } else if (filter.cloudFilter == true) {
                status = CloudLocalStatus.Cloud
            } else if (filter.localFilter == true) {
                status = CloudLocalStatus.Local
            }
            if (!statusFilterGroup.applyFilter(status)) {
                Logger2.error("MosaicFilterItemHelper", "unimplemented $status")
            }
            filterGroups.add(statusFilterGroup)
        }

        // Only Daily and Monthly are offered here, so a Yearly filter leaves the group unchecked
        // and is logged.
        val viewByFilterGroup = FilterGroup.create(
            ClickType.Single, R.string.lib_view_by, listOf(
            FilterMemberSpec(FilterMember.ViewByDaily, R.string.lib_view_by_daily, R.drawable.ic_view_by_daily),
            FilterMemberSpec(FilterMember.ViewByMonthly, R.string.lib_view_by_monthly, R.drawable.ic_view_by_monthly)
        ), checkItemFactory
        )
        if (!viewByFilterGroup.applyFilter(filter.viewBy)) {
            Logger2.error("MosaicFilterItemHelper", "unimplemented ${filter.viewBy}")
        }
        filterGroups.add(viewByFilterGroup)

        // Order-by is the only group built with radioItemFactory, so its members are
        // RectFilterItem rather than SquareFilterItem.
        val orderByFilterGroup = FilterGroup.create(
            ClickType.Single, R.string.lib_order_by, listOf(
            FilterMemberSpec(
                FilterMember.OrderByUploadTime, R.string.lib_upload_time, R.drawable.ic_order_by_upload
            ),
            FilterMemberSpec(
                FilterMember.OrderByCreateTime, R.string.lib_create_time, R.drawable.ic_order_by_create
            )
        ), radioItemFactory
        )
        if (!orderByFilterGroup.applyFilter(filter.orderBy)) {
            Logger2.error("MosaicFilterItemHelper", "unimplemented ${filter.orderBy}")
        }
        filterGroups.add(orderByFilterGroup)

        // MimeType.Gif has no member here, so a Gif filter leaves this group unchecked and is
        // logged.
        val mimeTypeFilterGroup = FilterGroup.create(
            ClickType.Single, R.string.lib_mime_type, listOf(
            FilterMemberSpec(FilterMember.MimeTypeAll, R.string.general_all, R.drawable.ic_mime_type_all),
            FilterMemberSpec(
                FilterMember.MimeTypePhoto, R.string.lib_photo_only, R.drawable.ic_mime_type_photo
            ),
            FilterMemberSpec(
                FilterMember.MimeTypeVideo, R.string.lib_video_only, R.drawable.ic_mime_type_video
            ),
        ), checkItemFactory
        )
        if (!mimeTypeFilterGroup.applyFilter(filter.mimeType)) {
            Logger2.error("MosaicFilterItemHelper", "unimplemented ${filter.mimeType}")
        }
        filterGroups.add(mimeTypeFilterGroup)

        // Groups are emitted in the order they were added, each as title, members, spacer. With
        // the three-member status group shown, that is 5 + 4 + 4 + 5 = 18 items.
        filterGroups.forEach {
            result.add(it.title)
            result.addAll(it.filterItems)
            result.add(BlankFilterItem())
        }
        return result
    }
}
