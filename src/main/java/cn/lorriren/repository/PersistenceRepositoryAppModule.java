/*
 * Declares two bindings as abstract methods: each return type is the interface exposed and each
 * parameter the implementation behind it. GlobalStateRepositoryImpl is exposed as
 * GlobalStateRepository.
 */
package cn.lorriren.repository;

import cn.lorriren.repository.persistent.GlobalStateRepositoryImpl;
import cn.lorriren.repository.persistent.PathMd5RepositoryImpl;

import app.domain.repository.GlobalStateRepository;
import app.domain.repository.LocalFileAssetStore;

public abstract class PersistenceRepositoryAppModule {

    public abstract LocalFileAssetStore bindPathMd5Repository(PathMd5RepositoryImpl pathMd5Repository);

    public abstract GlobalStateRepository bindSpaceStateRepository(GlobalStateRepositoryImpl globalStateRepository);
}
