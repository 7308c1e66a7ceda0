package app.inject;

/**
 * The provide methods behind {@link ProvideFirstFactory} and {@link ProvideSecondFactory}.
 */
public final class ProvidedObjectModule {
    /**
     * Private, because the class holds only static provide methods.
     */
    private ProvidedObjectModule() {
    }

    public static ProvidedObject provideFirst() {
        return new ProvidedObject();
    }

    public static ProvidedObject provideSecond() {
        return new ProvidedObject();
    }
}
