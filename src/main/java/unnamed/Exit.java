package unnamed;

/**
 * Touching it finishes the player. No level places one.
 */
public final class Exit extends Actor {
}
