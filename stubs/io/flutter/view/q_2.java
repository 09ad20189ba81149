// Stand-in for a semantics node of Flutter's accessibility bridge (R8 name; the engine's own class
// is private): the node an accessibility node info was built for.
package io.flutter.view;

public class q_2 {
  public int id;
  public String label;
}
