package com.altabex;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Host fix for the tests: Robolectric's image decoder has no form of SDK 35's nCreate(FileDescriptor, long, boolean,
 * Source), so an ImageView shown a picture by a file or content Uri (setImageURI) gets no decoder. This one reads
 * the file through the decoder's stream form. Registered in robolectric.properties.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
	@Implementation(minSdk = 35)
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source)
			throws IOException {
		return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
	}
}
