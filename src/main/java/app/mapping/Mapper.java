package app.mapping;

/**
 * A mapper.
 *
 * @param <T> The type of the input to the operation
 * @param <R> The result type.
 */
public interface Mapper<T, R> extends ResultProvider<R>, Transformer<T, R> {}
