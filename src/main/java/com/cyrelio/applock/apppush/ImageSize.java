/*
 * Holds the target width and height that a LoadTask decodes toward.
 */
package com.cyrelio.applock.apppush;

final class ImageSize {
	int width;
	int height;

	ImageSize(ImageLoader loader) {
	}
}
