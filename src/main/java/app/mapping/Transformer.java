package app.mapping;

/**
 * Turns a T into an R.
 */
public interface Transformer<T, R> {
}
