/*
 * Marker interface adding no members to the callback base type it extends.
 */
package bidding2;

import callbacks.CallbackBase;

public interface AdBidListener extends CallbackBase {
}
