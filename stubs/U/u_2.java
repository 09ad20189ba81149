// Stand-in for one of CameraX's capture-result state enums (AE/AF/AWB/flash state, R8 name; camera-core
// is not served); the tree reads only UNKNOWN.
package U;

public enum u_2 {
    UNKNOWN
}
