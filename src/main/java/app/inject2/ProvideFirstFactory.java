package app.inject2;

import r0.b_2;
import r0.d_2;

/**
 * Each access returns the one shared instance held by the nested holder class.
 */
public final class ProvideFirstFactory implements b_2<ProvidedObject> {
  public static ProvideFirstFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static ProvidedObject provideInstance() {
    // Wraps the provided value together with the non-null @Provides message string.
    return d_2.c(
        TextUtil.provideFirst(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProvidedObject get() {
    return provideInstance();
  }

  private static final class SingletonHolder {
    private static final ProvideFirstFactory INSTANCE = new ProvideFirstFactory();
  }
}
