package app.domain;

import com.bytedance.news.common.service.manager.IServiceProxy;

/** The shape of a generated service proxy: builds the service it is named for. */
public class ProxiedService__ServiceProxy implements IServiceProxy<ProxiedService> {
    @Override
    public ProxiedService newInstance() {
        return new ProxiedService();
    }
}
