package app.mapping;

/**
 * Marks something that yields an R.
 */
public interface ResultProvider<R> {
}
