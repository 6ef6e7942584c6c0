/*
 * Adds fourteen route entries to the supplied map, pairing each path with the fully qualified name
 * of an activity class in the lite ui package.
 */
package com.bytedance.router.generator.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.Map;

public final class SmartrouterMapping$$lite_app implements IMappingInitializer {
    @Override // com.bytedance.router.IMappingInitializer
    public void init(Map<String, String> map) {
        map.put("//secure", "cn.lorriren.lite.ui.secure.SecureSpaceActivity");
        // Six photos paths point at TypePhotosActivity and three at TagPhotosActivity, so each of
        // those activities is the target of several different paths.
        map.put("//photos/gif", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//photos/location", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//invite/inviteBeforeLogin", "cn.lorriren.lite.ui.share.InviteBeforeLoginActivity");
        // Lowercase //photos/album differs only in case from app_common's //Photos/album, so under
        // String equality the two keys coexist and lead to different activities.
        map.put("//photos/album", "cn.lorriren.lite.ui.TagPhotosActivity");
        map.put("//photos/path", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//secure/unlock", "cn.lorriren.lite.ui.secure.UnlockActivity");
        map.put("//photos/people", "cn.lorriren.lite.ui.TagPhotosActivity");
        map.put("//photos/recycler", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//secure/reset", "cn.lorriren.lite.ui.secure.ResetPasswordActivity");
        map.put("//photos/video", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//photos/screenshot", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//secure/setting", "cn.lorriren.lite.ui.secure.PrivacySettingsActivity");
        map.put("//photos/tag", "cn.lorriren.lite.ui.TagPhotosActivity");
    }
}
