// Stand-in for the SAF library (cn.salesuite.saf), written for this project: only declared as a field type by the app, which calls none of its members.
package cn.salesuite.saf.imagecache;

/**
 * Image loader type; the app declares fields of it and calls nothing on it.
 */
public class ImageLoader {
}
