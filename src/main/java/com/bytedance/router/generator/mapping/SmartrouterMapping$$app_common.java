/*
 * Registers route paths by putting each path, with the fully qualified name of its target activity
 * class in the appcommon debugpage package, into the map passed to init. The map is not cleared
 * first, so these entries join whatever other initializers put there, and put replaces any earlier
 * value stored under the same path.
 */
package com.bytedance.router.generator.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.Map;

public final class SmartrouterMapping$$app_common implements IMappingInitializer {
    @Override // com.bytedance.router.IMappingInitializer
    public void init(Map<String, String> map) {
        // Nine paths share DemoPhotosActivity, so that activity's class name appears as the value
        // for each of them, and the value alone does not show which path was used.
        map.put("//Photos/similar", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//Photos/people", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//Photos/all", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//Photos/notags", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//Photos/album", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//Photos/tag", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//demoPhoto/view", "cn.lorriren.appcommon.debugpage.photo.AssetBigViewActivity");
        map.put("//demoPhoto/detail", "cn.lorriren.appcommon.debugpage.photo.AssetEntryDetailActivity");
        map.put("//demoPeoples/marked", "cn.lorriren.appcommon.debugpage.MarkedPeopleListActivity");
        map.put("//Photos/gifmoment", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//Photos/asset", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//Photos/folder", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
    }
}
