package proto.input;

import com.google.protobuf.E2_2;
import com.google.protobuf.H1_2;
import com.google.protobuf.O1_2;

/**
 * Passes the parent straight to H1_2 and adds no state of its own.
 */
public final class ErrorBuilder extends H1_2 implements E2_2 {
  public ErrorBuilder(O1_2 parent) {
    super(parent);
  }
}
