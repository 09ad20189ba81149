// Stand-in for the video_player_android plugin (not served; not in the tree): the R8-named class that
// video/texture/TextureSetup keeps (its eventHandler); no member is read.
package M1;

public final class e_2 {
}
