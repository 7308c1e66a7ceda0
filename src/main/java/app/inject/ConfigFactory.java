/*
 * Dagger factory that builds a Holder from a Context, a name and an int size. Each get() call
 * draws fresh values from all three providers, so every call builds a new Holder. The static
 * create and newHolder build the factory or a Holder directly.
 */
package app.inject;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigFactory implements Factory<Holder> {
    private final Provider<Context> contextProvider;
    private final Provider<String> nameProvider;
    private final Provider<Integer> sizeProvider;

    public ConfigFactory(Provider<Context> contextProvider, Provider<String> nameProvider, Provider<Integer> sizeProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.sizeProvider = sizeProvider;
    }

    public static ConfigFactory create(Provider<Context> contextProvider, Provider<String> nameProvider, Provider<Integer> sizeProvider) {
        return new ConfigFactory(contextProvider, nameProvider, sizeProvider);
    }

    public static Holder newHolder(Context context, String name, int size) {
        return new Holder(context, name, size);
    }

    @Override
    public Holder get() {
        // A null Integer from sizeProvider throws when it is unboxed here.
        return newHolder(this.contextProvider.get(), this.nameProvider.get(), this.sizeProvider.get().intValue());
    }
}
