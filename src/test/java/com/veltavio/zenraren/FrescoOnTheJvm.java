package com.veltavio.zenraren;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The image library's native code has no JVM build (its memory chunks and transcoder), so on this host the library runs
 * as it does with its native code disabled: Java memory chunks and its Java transcoder. Registered for every test and
 * the start in robolectric.properties.
 */
@Implements(ImagePipelineExperiments.class)
public class FrescoOnTheJvm {

    @Implementation
    protected boolean isNativeCodeDisabled() {
        return true;
    }
}
