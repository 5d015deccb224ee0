/*
 * Static factories that create a Simulator, optionally setting its port before returning it, and
 * log each creation.
 */
package brirolia;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BriroLia {
    private static final Logger LOG = LoggerFactory.getLogger(BriroLia.class);

    /**
     * The port is set after construction, so this overload's Simulator differs from the
     * no-argument one only by that setPort call.
     */
    public static Simulator simulator(final int onPort) {
        LOG.info("creating simulator on assignedPort:{}", onPort);
        Simulator simulator = new Simulator();
        simulator.setPort(onPort);
        return simulator;
    }

    public static Simulator simulator() {
        LOG.info("creating simulator");
        return new Simulator();
    }

}
