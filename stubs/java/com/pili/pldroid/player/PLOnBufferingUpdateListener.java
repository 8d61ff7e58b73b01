// Stand-in for the Qiniu PLDroid player (not served by any registry): buffering progress.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
