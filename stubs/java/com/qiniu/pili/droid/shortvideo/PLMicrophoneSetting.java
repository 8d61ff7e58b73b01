// Stand-in for the Qiniu short-video SDK (not served by any registry): microphone settings (defaults only).
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
}
