/*
 * Fills the supplied map with thirty-three route entries, one per path. Each key and class name
 * matches an entry in one of the four per-module initializers, and no path appears there with two
 * different targets, so running this and those initializers in any order, or more than once,
 * leaves the same map contents. Entries go in without clearing the map, and put replaces any
 * earlier value stored under a path.
 */
package com.bytedance.router.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.Map;

public class SmartRouter$$Mapping implements IMappingInitializer {
    @Override // com.bytedance.router.IMappingInitializer
    public void init(Map<String, String> map) {
        // Entries are not grouped by module: the //Photos paths lead to appcommon debugpage
        // activities while the lowercase //photos paths lead to lite ui activities, since String
        // keys that differ only in case are distinct.
        map.put("//secure", "cn.lorriren.lite.ui.secure.SecureSpaceActivity");
        map.put("//photos/gif", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//photos/location", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//Photos/notags", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//mv/preview", "cn.lorriren.inspirecreativity.ui.mv.TelroRexActivity");
        map.put("//invite/inviteBeforeLogin", "cn.lorriren.lite.ui.share.InviteBeforeLoginActivity");
        map.put("//people/mark", "cn.lorriren.presentation.ui.people.PeopleMarkActivity");
        map.put("//photos/album", "cn.lorriren.lite.ui.TagPhotosActivity");
        map.put("//photos/path", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//secure/unlock", "cn.lorriren.lite.ui.secure.UnlockActivity");
        map.put("//photos/people", "cn.lorriren.lite.ui.TagPhotosActivity");
        map.put("//photos/recycler", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//people/mark/android8", "cn.lorriren.presentation.ui.people.Android8PeopleMarkActivity");
        map.put("//Photos/people", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//secure/reset", "cn.lorriren.lite.ui.secure.ResetPasswordActivity");
        map.put("//photos/screenshot", "cn.lorriren.lite.ui.TypePhotosActivity");
        // //demoPhoto/view and //photo/view target two different classes both named
        // AssetBigViewActivity, one in appcommon debugpage and one in presentation, so only the
        // package part of the value tells them apart.
        map.put("//demoPhoto/view", "cn.lorriren.appcommon.debugpage.photo.AssetBigViewActivity");
        map.put("//secure/setting", "cn.lorriren.lite.ui.secure.PrivacySettingsActivity");
        map.put("//Photos/gifmoment", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//Photos/similar", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//Photos/tag", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//demoPhoto/detail", "cn.lorriren.appcommon.debugpage.photo.AssetEntryDetailActivity");
        map.put("//Photos/all", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//template/preview", "cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity");
        map.put("//photo/view", "cn.lorriren.presentation.ui.photo.AssetBigViewActivity");
        map.put("//Photos/album", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//photos/video", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//people/pickCover", "cn.lorriren.presentation.ui.pick.PeopleCoverPickActivity");
        map.put("//photo/detail", "cn.lorriren.presentation.ui.photo.AssetEntryDetailActivity");
        map.put("//demoPeoples/marked", "cn.lorriren.appcommon.debugpage.MarkedPeopleListActivity");
        map.put("//Photos/asset", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
        map.put("//photos/tag", "cn.lorriren.lite.ui.TagPhotosActivity");
        map.put("//Photos/folder", "cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity");
    }
}
