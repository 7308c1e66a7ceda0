package app.event;

/**
 * The policy an {@link app.inject.Record} was made under.
 */
public interface Policy {
}
