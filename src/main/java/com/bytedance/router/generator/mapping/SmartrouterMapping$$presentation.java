/*
 * Adds five route entries to the supplied map, each mapping a path to the fully qualified name of
 * an activity class in the presentation ui package.
 */
package com.bytedance.router.generator.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.Map;

public final class SmartrouterMapping$$presentation implements IMappingInitializer {
    @Override // com.bytedance.router.IMappingInitializer
    public void init(Map<String, String> map) {
        // This path extends //people/mark with one more segment, but as a separate map key it
        // resolves to a different activity than //people/mark.
        map.put("//people/mark/android8", "cn.lorriren.presentation.ui.people.Android8PeopleMarkActivity");
        map.put("//photo/view", "cn.lorriren.presentation.ui.photo.AssetBigViewActivity");
        map.put("//people/pickCover", "cn.lorriren.presentation.ui.pick.PeopleCoverPickActivity");
        map.put("//people/mark", "cn.lorriren.presentation.ui.people.PeopleMarkActivity");
        map.put("//photo/detail", "cn.lorriren.presentation.ui.photo.AssetEntryDetailActivity");
    }
}
