package cn.lorriren.repository;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analysis.provider.CvSdkModule;
import app.face.query.AssetAnalysisRepository;
import app.util.AppContextHolder;
import vision.task.CvTask;

/**
 * The space graph's on-device analysis repository takes its model files from the model package
 * (Gecko channel cv_models_android, shipped with the app) before it reports ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CvAnalysisRepositoryTest {

    @Test
    public void modelsComeFromThePackageBeforeAnalysisIsReady() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        AssetAnalysisRepository cv = new CvSdkModule().provideCvSdk();
        Map<String, String> models = CvTask.getModelFiles();
        for (String path : models.values()) {
            new File(path).delete();
        }

        // No model package on the device yet: the one the app ships is unpacked.
        assertTrue(cv.isReady());
        for (String path : models.values()) {
            assertTrue(path, new File(path).isFile());
        }
    }
}
