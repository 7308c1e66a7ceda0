/*
 * Dagger factory that supplies ProvidedObject from ProvidedObjectModule.provideFirst. Both get and
 * the static provideInstance call that module method again on each request, so this class caches
 * no result.
 */
package app.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFirstFactory implements Factory<ProvidedObject> {
  public static ProvideFirstFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static ProvidedObject provideInstance() {
    // Returns the provided value; a null one throws NullPointerException with the @Provides message.
    return Preconditions.checkNotNull(
        ProvidedObjectModule.provideFirst(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProvidedObject get() {
    return provideInstance();
  }

  /**
   * The JVM initializes this holder only when getInstance first reads INSTANCE, so the one shared
   * factory is created lazily.
   */
  private static final class SingletonHolder {
    private static final ProvideFirstFactory INSTANCE = new ProvideFirstFactory();
  }
}
