// Stand-in for an R8-named callback interface of the Flutter embedding (io.flutter.view): told
// when the thing it waits on is ready.
package io.flutter.view;

public interface H_2 {
  void onReady();
}
