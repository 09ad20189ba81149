/*
 * Receives a RequestControl through apply and offers a separate reset.
 */
package app.task3;

public interface ConfigurableTarget {
   void apply(RequestControl control);

   void reset();
}
