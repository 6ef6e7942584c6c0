/*
 * Reads EXIF data for a file path and media type, failing with IOException.
 */
package app.domain.repository;

import cn.lorriren.domain.core.entity.ExifInfo;

import java.io.IOException;

public interface ExifReader {
  ExifInfo readExif(String path, String mediaType) throws IOException;
}
