package app.api;

import java.util.HashMap;

/**
 * Key-value parameters of an ApiRequest.
 */
public class ApiParam extends HashMap<String, Object> {
}
