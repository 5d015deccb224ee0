/*
 * Kinds of request matching that a simulation's request settings can name.
 */
package brirolia;

public enum RouteRequestFilterType {
    none,
    contains,
}
