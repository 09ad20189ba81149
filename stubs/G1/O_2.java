// Stand-in for the video_player_android plugin (not served; not in the tree): its R8-named player
// options, handed to the player (ya.E_2); no member is read.
package G1;

public final class O_2 {
}
