package app.inject2;

/**
 * The object {@link ProvideFirstFactory} and {@link ProvideSecondFactory} provide.
 */
public final class ProvidedObject {
}
