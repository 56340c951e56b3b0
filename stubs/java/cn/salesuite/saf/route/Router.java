// Stand-in for the SAF library (cn.salesuite.saf), written for this project: route name to screen class table.
package cn.salesuite.saf.route;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the screen class mapped to each route name.
 */
public class Router {

    private static final Router INSTANCE = new Router();

    private final Map<String, Class<?>> routes = new HashMap<String, Class<?>>();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void map(String url, Class<?> clazz) {
        routes.put(url, clazz);
    }
}
