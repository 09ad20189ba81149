// Stand-in for CameraX's TagBundle (R8 name): the tags a capture request carried; no member is read.
package U;

public class N0_2 {
}
