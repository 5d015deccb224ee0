/*
 * Records the requests a simulation received and lets a thread wait for the next one.
 * simulationInvoked appends a request and releases any thread currently blocked in
 * blockUntilCalled. The message list is synchronized and the latch is volatile, so handler threads
 * and test threads can share one context.
 */
package brirolia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WSSimulationContext {
  private static final Logger LOG = LoggerFactory.getLogger(BriroLia.class);
  private List<String> messages = Collections.synchronizedList(new ArrayList<>());
  private volatile CountDownLatch countDownLatch;
  public int id;

  public void simulationInvoked(String request) {
    messages.add(request);
    // The field is read once into a local, so a waiter clearing it between the null check and
    // countDown cannot cause a null dereference.
    CountDownLatch latch = countDownLatch;
    if (latch != null) {
      latch.countDown();
    }
  }

  public int callCount() {
    return messages.size();
  }

  public String lastMessage() {
    // An empty list returns "" rather than throwing.
    return messages.size() - 1 >= 0 ? messages.get(messages.size() - 1) : "";
  }

  public List<String> messages() {
    return messages;
  }

  public void blockUntilCalled() {
    // The wait is effectively unbounded.
    blockUntilCalled(Integer.MAX_VALUE, TimeUnit.DAYS);
  }

  public void blockUntilCalled(int timeout, TimeUnit timeUnit) {
    try {
      // Each wait gets a fresh latch, so only calls that arrive after it is set release it. A call
      // that lands just before is not seen, and a timeout returns with no error.
      countDownLatch = new CountDownLatch(1);
      countDownLatch.await(timeout, timeUnit);
    } catch (InterruptedException e) {
      LOG.error("Interrupted", e);
      Thread.currentThread().interrupt();
    } finally {
      countDownLatch = null;
    }
  }
}
