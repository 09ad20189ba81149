package proto.input;

import com.google.protobuf.E2_2;
import com.google.protobuf.H1_2;
import com.google.protobuf.O1_2;

/**
 * Only forwards the parent to H1_2; it holds no fields of its own.
 */
public final class ContentMessage extends H1_2 implements E2_2 {
  public ContentMessage(O1_2 parent) {
    super(parent);
  }
}
