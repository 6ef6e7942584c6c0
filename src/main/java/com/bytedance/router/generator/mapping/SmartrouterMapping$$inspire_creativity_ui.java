/*
 * Adds two route entries to the supplied map, each pairing a path with the fully qualified class
 * name of the activity it opens.
 */
package com.bytedance.router.generator.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.Map;

public final class SmartrouterMapping$$inspire_creativity_ui implements IMappingInitializer {
    @Override // com.bytedance.router.IMappingInitializer
    public void init(Map<String, String> map) {
        map.put("//template/preview", "cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity");
        map.put("//mv/preview", "cn.lorriren.inspirecreativity.ui.mv.TelroRexActivity");
    }
}
