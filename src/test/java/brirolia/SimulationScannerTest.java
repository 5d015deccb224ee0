/*
 * Checks which class-path simulations SimulationScanner returns for combinations of search filters
 * (package prefix, file pattern, namespace) and content filters (name, path, test), and that a
 * scanned simulation answers over HTTP. The names helper sorts what it gets, so the assertions do
 * not depend on scan order.
 */
package brirolia;

import static brirolia.scanner.SimulationFilters.byName;
import static brirolia.scanner.SimulationFilters.byNamespace;
import static brirolia.scanner.SimulationFilters.byPackagePrefix;
import static brirolia.scanner.SimulationFilters.byPath;
import static brirolia.scanner.SimulationFilters.byRegex;
import static brirolia.scanner.SimulationFilters.filters;
import static brirolia.scanner.SimulationFilters.forTest;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import brirolia.scanner.SimulationFilter;
import brirolia.scanner.SimulationScanner;

class SimulationScannerTest {

    private static List<String> names(SimulationFilter filter) {
        return SimulationScanner.classPathScanner(filter).stream().map(s -> s.name).sorted().collect(Collectors.toList());
    }

    @Test
    void searchFiltersPickTheResources() {
        // broken.yml does not parse and is skipped; stock.yaml is not named by the default pattern.
        assertEquals(List.of("orders", "users"), names(filters(byPackagePrefix("scan"), byNamespace("shop"))));
        // byRegex replaces the default file pattern, so only stock.yaml is read and the other shop
        // files drop out.
        assertEquals(List.of("stock"), names(filters(byPackagePrefix("scan"), byRegex(".*\\.yaml"), byNamespace("shop"))));
        // With no package prefix, byName alone still finds orders.
        assertEquals(List.of("orders"), names(filters(byName("orders"))));
    }

    @Test
    void contentFiltersPickTheSimulations() {
        // byName and byPath are alternatives: orders matches by name and users by path, so both
        // are returned.
        assertEquals(List.of("orders", "users"), names(filters(byPackagePrefix("scan"), byName("orders"), byPath("/users"))));
        // A search filter alone selects nothing; a content filter is needed for any result.
        assertEquals(List.of(), names(byPackagePrefix("scan")));
        // Only orders lists checkout among its tests.
        assertEquals(List.of("orders"), names(filters(byPackagePrefix("scan"), forTest("checkout"))));
        // forTest tokens are not trimmed: "checkout, billing" holds " billing".
        assertEquals(List.of(), names(filters(byPackagePrefix("scan"), forTest("billing"))));
        // A filters result cannot be given to filters again; nesting throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> filters(filters(byName("orders"))));
    }

    @Test
    void loadedSimulationAnswersOverHttp() throws Exception {
        int port = Http.freePort();
        Simulator simulator = BriroLia.simulator(port);
        try {
            // Each scanned simulation is added unchanged; orders answers POST /orders with 201 and
            // "created".
            SimulationScanner.classPathScanner(filters(byPackagePrefix("scan"), forTest("checkout"))).forEach(simulator::add);
            HttpResponse<String> response = Http.send(port, "POST", "/orders", "{}");
            assertEquals(201, response.statusCode());
            assertEquals("created", response.body());
        } finally {
            // This test starts its own simulator, and finally shuts it down even when an assertion
            // fails.
            simulator.shutdownAll();
        }
    }
}
