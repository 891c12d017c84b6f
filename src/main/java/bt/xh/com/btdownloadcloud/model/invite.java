/*
 * Declares an empty class with no fields or methods.
 */
package bt.xh.com.btdownloadcloud.model;

public class invite {
}
