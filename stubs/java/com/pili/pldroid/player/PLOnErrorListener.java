// Stand-in for the Qiniu PLDroid player (not served by any registry): playing errors.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_IO_ERROR = -3;
    int ERROR_CODE_OPEN_FAILED = -2;

    boolean onError(int errorCode);
}
