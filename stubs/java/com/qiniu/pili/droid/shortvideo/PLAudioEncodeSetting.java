// Stand-in for the Qiniu short-video SDK (not served by any registry): audio encoding settings (defaults only).
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
}
