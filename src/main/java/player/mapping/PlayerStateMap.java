/*
 * Declares an empty final class that no other class can extend.
 */
package player.mapping;

public final class PlayerStateMap {
}
