package yt.deephost.advancedexoplayer.libs.data;

/**
 * The kinds of source the player builds; the names are what the VideoType blocks give.
 */
public enum MediaTypes {
    Normal,
    Hls,
    Dash,
    Stream,
    Rtps
}
