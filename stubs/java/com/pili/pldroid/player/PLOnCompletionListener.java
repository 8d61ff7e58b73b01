// Stand-in for the Qiniu PLDroid player (not served by any registry): the end of a video.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
