/*
 * Common parent of the scanner filters; each one reports its kind.
 */
package brirolia.scanner;

public interface SimulationFilter {
    SimulationFilterType filterType();

}
