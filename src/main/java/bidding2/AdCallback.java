/*
 * Marker type that adds no members to the ad callback base it extends.
 */
package bidding2;

import callbacks.AdCallbackBase;

public interface AdCallback extends AdCallbackBase {
}
