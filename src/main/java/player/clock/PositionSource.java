/*
 * Offers a long position reading and a boolean readiness check as instance methods.
 */
package player.clock;

public class PositionSource {
  
  public long getPosition() {
    throw null;
  }
  
  public boolean isReady() {
    throw null;
  }
}
