package app.event;

/**
 * Where an {@link app.inject.Record} comes from.
 */
public interface Source {
}
