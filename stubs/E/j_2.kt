// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): the
// camera graph factory, a(operating mode, session settings, flag, configuration, extra, the
// holder's two inputs). No camera pipe runs on the host: the factory is handed in.
package E

interface j_2 {
    fun a(operatingMode: Int, settings: U.C0_2?, flag: Boolean, config: z.x_2, extra: Any?, first: Any?, second: Any?): Any?
}
