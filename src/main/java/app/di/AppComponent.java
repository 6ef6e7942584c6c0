/*
 * Declares the app-wide accessors that DaggerAppComponent implements: a LoginDelegate, an
 * ExifReader and two database-backed repositories.
 */
package app.di;

import app.domain.repository.ExifReader;
import app.domain.repository.GlobalStateRepository;
import app.domain.repository.LocalFileAssetStore;
import app.login.model.LoginDelegate;

public interface AppComponent {

    LoginDelegate getServiceComponent();

    ExifReader getSettingsComponent();

    GlobalStateRepository getGlobalStateRepository();

    LocalFileAssetStore getPathMd5Repository();
}
