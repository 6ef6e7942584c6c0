// Stands in for the service-manager library's IServiceProxy (not published): the interface that
// the generated "<Service>__ServiceProxy" classes implement to build the service they stand for.
package com.bytedance.news.common.service.manager;

public interface IServiceProxy<T> {
    T newInstance();
}
