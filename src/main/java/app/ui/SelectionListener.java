package app.ui;

/**
 * Marker listener a customer list takes for row selection; it declares no callbacks.
 */
public interface SelectionListener {
}
