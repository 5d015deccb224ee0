/*
 * Filter used during the classpath search that exposes its raw text.
 */
package brirolia.scanner;

import org.jetbrains.annotations.NotNull;

public interface SearchFilter extends SimulationFilter {
    @NotNull
    String filter();
}
