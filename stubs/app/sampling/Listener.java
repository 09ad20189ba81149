// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): a surface
// whose lifetime is counted, CameraX's DeferrableSurface, under the tree's name app.sampling.Listener
// (the "DeferrableSurface" logs of runtime/dispatch/DispatchTask kind 11 tell it). app/camera/Pipeline
// takes it; no member of it is called in the build.
package app.sampling;

public abstract class Listener {
}
