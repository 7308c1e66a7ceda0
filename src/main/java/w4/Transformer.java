package w4;

/**
 * Turns a T into an R.
 */
public interface Transformer<T, R> {
}
