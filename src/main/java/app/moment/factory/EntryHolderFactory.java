package app.moment.factory;

import moment.repository.AssetDao;

import p.a.b;

import s.a.a;

/**
 * Builds a new EntryHolder on each get(), asking the provider for the AssetDao at that moment.
 */
public final class EntryHolderFactory implements b<EntryHolder> {
    public final a<AssetDao> gatewayProvider;

    public EntryHolderFactory(a<AssetDao> gatewayProvider) {
        this.gatewayProvider = gatewayProvider;
    }

    @Override // s.a.a
    public EntryHolder get() {
        return new EntryHolder(this.gatewayProvider.get());
    }
}
