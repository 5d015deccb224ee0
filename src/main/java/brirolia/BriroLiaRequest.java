/*
 * How a simulation filters incoming requests: a filter kind plus its text. By default no filtering
 * is done.
 */
package brirolia;

public class BriroLiaRequest {
    public RouteRequestFilterType filterType = RouteRequestFilterType.none;
    public String filter = "";

    @Override
    public String toString() {
        return "BriroLiaRequest{" +
                "filterType=" + filterType +
                ", filter='" + filter + '\'' +
                '}';
    }
}
