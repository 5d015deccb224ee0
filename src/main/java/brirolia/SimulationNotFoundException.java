/*
 * Unchecked exception that carries the simulation id a lookup could not find.
 */
package brirolia;

public class SimulationNotFoundException extends RuntimeException {

    private final int requestId;

    public SimulationNotFoundException(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
