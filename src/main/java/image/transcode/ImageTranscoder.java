/*
 * Contract for an image transcoder that reports a string identifier and declares methods a, b and
 * c. These take an image with transform and size options, an upload callback and a ColorSpace, or
 * an ImageFormatType.
 */
package image.transcode;

import imaging.DateTimeParseException;

import android.graphics.ColorSpace;

import gl.shader.ModuleInitParam;
import imageformat.ImageFormatType;
import imageoptions.SizeOptions;
import imageoptions.TransformOptions;
import pool.UploadCallback;

public interface ImageTranscoder {
    boolean a(DateTimeParseException image, TransformOptions transformOptions, SizeOptions sizeOptions);

    ModuleInitParam b(DateTimeParseException image, UploadCallback callback, TransformOptions transformOptions, SizeOptions sizeOptions, ColorSpace colorSpace);

    boolean c(ImageFormatType format);

    String getIdentifier();
}
