/*
 * Callback interface with one method that receives a single string.
 */
package bt.xh.com.btdownloadcloud.common.global;

public interface HasParCall {
    void onCall(String s);
}
