package app.inject;

/**
 * The object {@link ProvideFirstFactory} and {@link ProvideSecondFactory} provide.
 */
public final class ProvidedObject {
}
