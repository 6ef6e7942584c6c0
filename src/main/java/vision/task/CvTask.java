/*
 * Base class for the vision tasks. It keeps the model file paths in static fields shared by all
 * tasks, fills them with defaults under one root folder, and gives subclasses the zero-handle
 * check their create and release methods rely on. Building any task, or calling getModelFiles,
 * runs initModelPaths first, so the paths are set before a subclass reads them. Only empty fields
 * are filled, so a path or modelDir assigned earlier is kept. The type parameter is the result
 * type each subclass fixes.
 */
package vision.task;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util.FileUtils2;
import app.util2.StringHelper;

public abstract class CvTask<T> {

    /**
     * Root folder for all default paths. It is read only while a path is still empty, so changing
     * it after initModelPaths has run moves none of the paths already set.
     */
    public static String modelDir;
    public static String afterEffectModelPath;
    public static String bigBrotherModelPath;
    public static String c1ModelPath;
    public static String faceModelPath;
    public static String faceAttrModelPath;
    public static String faceAttrExtraModelPath;
    public static String faceVerifyModelPath;
    public static String pornModelPath;
    public static String colorParseModelPath;
    public static String similarityModelPath;
    public static String c2ModelPath;
    public static String ocrModelPath;
    
    /**
     * Has one constant per task subclass, ten in all, each named the same as its class.
     */
    public enum TaskType{
        FaceVerifyTask,ClusterTask,CategoryTask,PornClassifierTask,
        SimilarityTask,AfterEffectTask,ColorParseTask,SimilarityClusterTask,C2Task,OcrTask
    }

    /**
     * Every construction re-runs initModelPaths; after the first run this changes nothing unless a
     * field has been emptied in the meantime.
     */
    public CvTask(){
        initModelPaths();
    }

    /**
     * Returns a new HashMap from each model file name to its full path, with twelve entries. The
     * keys match the file names that initModelPaths appends, and the iteration order is not fixed.
     */
    public static Map<String,String> getModelFiles(){
        initModelPaths();
        Map<String,String> fileMap = new HashMap<>();
        fileMap.put("tt_after_effect_v4.0.model",afterEffectModelPath);
        fileMap.put("tt_bigbrother_v3.0.model",bigBrotherModelPath);
        fileMap.put("tt_c1_small_v6.0.model",c1ModelPath);
        fileMap.put("tt_face_v8.2.model",faceModelPath);
        fileMap.put("tt_face_attribute_v5.0.model",faceAttrModelPath);
        fileMap.put("tt_face_attribute_extra_v2.0.model",faceAttrExtraModelPath);
        fileMap.put("tt_faceverify_v5.0.model",faceVerifyModelPath);
        fileMap.put("tt_porn_classifier_v1.0.model",pornModelPath);
        fileMap.put("tt_colorparse_v1.0.model",colorParseModelPath);
        fileMap.put("tt_sim_v2.0.model",similarityModelPath);
        fileMap.put("tt_C2Cls_v4.0.model",c2ModelPath);
        fileMap.put("tt_general_ocr_dev1.1.2.model",ocrModelPath);
        return fileMap;
    }

    /**
     * Each path starts as modelDir, a separator and a subfolder, and is then handed to
     * StringHelper.appendTwoStrings with another separator and the file name. For example, with
     * modelDir "/root" on a "/" system, the after-effect builder holds "/root/after_effect" before
     * the file name is joined.
     */
    public static void initModelPaths(){
        if(TextUtils.isEmpty(modelDir)){
            modelDir = FileUtils2.getRootDir();
        }
        if(TextUtils.isEmpty(afterEffectModelPath)){
            afterEffectModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("after_effect"),File.separator,"tt_after_effect_v4.0.model");
        }
        if(TextUtils.isEmpty(bigBrotherModelPath)){
            bigBrotherModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("big_brother"),File.separator,"tt_bigbrother_v3.0.model");
        }
        if(TextUtils.isEmpty(c1ModelPath)){
            c1ModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("c1"),File.separator,"tt_c1_small_v6.0.model");
        }
        if(TextUtils.isEmpty(faceModelPath)){
            faceModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("ttfacemodel"),File.separator,"tt_face_v8.2.model");
        }
        if(TextUtils.isEmpty(faceAttrModelPath)){
            faceAttrModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("ttfaceattrmodel"),File.separator,"tt_face_attribute_v5.0.model");
        }
        // Shares the ttfaceattrmodel folder with faceAttrModelPath; every shown call passes the
        // two paths together to nativeFaceAttributeCreateHandle.
        if(TextUtils.isEmpty(faceAttrExtraModelPath)){
            faceAttrExtraModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("ttfaceattrmodel"),File.separator,"tt_face_attribute_extra_v2.0.model");
        }
        if(TextUtils.isEmpty(faceVerifyModelPath)){
            faceVerifyModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("faceverify"),File.separator,"tt_faceverify_v5.0.model");
        }
        if(TextUtils.isEmpty(pornModelPath)){
            pornModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("porn_classifier"),File.separator,"tt_porn_classifier_v1.0.model");
        }
        if(TextUtils.isEmpty(colorParseModelPath)){
            colorParseModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("color_parse"),File.separator,"tt_colorparse_v1.0.model");
        }
        if(TextUtils.isEmpty(similarityModelPath)){
            similarityModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("similarity"),File.separator,"tt_sim_v2.0.model");
        }
        if(TextUtils.isEmpty(c2ModelPath)){
            c2ModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("c2"),File.separator,"tt_C2Cls_v4.0.model");
        }
        if(TextUtils.isEmpty(ocrModelPath)){
            ocrModelPath = StringHelper.appendTwoStrings(new StringBuilder().append(modelDir).append(File.separator).append("ocr"),File.separator,"tt_general_ocr_dev1.1.2.model");
        }
    }

    /**
     * Zero is the sentinel for no handle: fields start at zero, and a native create that returns
     * zero is treated as failed.
     */
    public boolean isValidHandle(long handle) {
        return 0 != handle;
    }

}
