/*
 * Starts a simulator on the port from the first argument or 4567, adds every class-path simulation
 * that passes both the package-prefix filter simulations and the forTest filter example, prints
 * each one's method, URL, response code and source, then reports how many are valid.
 */
import static brirolia.scanner.SimulationFilters.byPackagePrefix;
import static brirolia.scanner.SimulationFilters.filters;
import static brirolia.scanner.SimulationFilters.forTest;

import brirolia.BriroLia;
import brirolia.Simulator;
import brirolia.WSSimulation;
import brirolia.scanner.SimulationScanner;

/**
 * Serves the YAML simulations in simulations/ beside this file on the port given (default 4567)
 * until stopped.
 */
public class SimulatorExample {
    public static void main(String[] args) {
        // A first argument that is not an integer throws NumberFormatException here, before any
        // port is opened.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4567;
        Simulator simulator = BriroLia.simulator(port);
        for (WSSimulation simulation : SimulationScanner.classPathScanner(filters(byPackagePrefix("simulations"), forTest("example")))) {
            simulator.add(simulation);
            System.out.printf("%s http://localhost:%d%s -> %d (%s)%n",
                    simulation.httpMethod, port, simulation.path, simulation.responseCode, simulation.onClassPath);
        }
        System.out.println("Serving " + simulator.validSimulationCount() + " simulations until stopped (Ctrl+C)");
    }
}
