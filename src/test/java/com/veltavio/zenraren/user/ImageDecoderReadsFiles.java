package com.veltavio.zenraren.user;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's ImageDecoder shadow (its graphics without native code, the only one on Linux Arm) decodes no file
 * descriptor on SDK 30 and later, so ImageView.setImageURI of a picked file gets no decoder. This shadow reads the
 * file's bytes and decodes them as the shadow decodes a byte array, as a device decodes the file.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ImageDecoderReadsFiles extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        byte[] data = new FileInputStream(fd).readAllBytes();
        return nCreate(data, 0, data.length, preferAnimation, src);
    }
}
