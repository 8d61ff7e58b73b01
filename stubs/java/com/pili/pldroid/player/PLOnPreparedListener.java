// Stand-in for the Qiniu PLDroid player (not served by any registry): the video is ready to play.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
