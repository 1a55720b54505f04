/*
 * A two-way toggle that decides whether combat indicators point where their source was or where it
 * is now.
 */
package codx.Reflex.client;

public enum CombatIndicatorLocationMode {
    PAST,
    CURRENT;

    public CombatIndicatorLocationMode next() {
        return this == PAST ? CURRENT : PAST;
    }
}
