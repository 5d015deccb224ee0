/*
 * Lists the six HTTP methods a simulation can be registered for.
 */
package brirolia;

/**
 * HTTP methods a simulation can answer; lower case so the YAML key httpMethod maps by name.
 */
public enum HttpMethod {
    get,
    post,
    put,
    patch,
    delete,
    head,
}
