/*
 * Reads EXIF metadata from an image file on disk into an ExifInfo. It returns null for MIME types
 * that CommonHelpers rejects, or when any step throws. readExif opens the file through the content
 * resolver and parses it once with ExifInterface. It then passes that parsed object to buildExif
 * for the camera settings and, when the readLatLong flag in the AppPrefs config is set, to
 * readLatLong for GPS coordinates. Width, height and orientation come straight from the same
 * parsed tags and are 0 when a tag is absent.
 */
package app.media.data;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import cn.lorriren.domain.core.entity.Exif;
import cn.lorriren.domain.core.entity.ExifInfo;

import app.domain.repository.ExifReader;
import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import app.util.Logger2;

import androidx.exifinterface.media.ExifInterface;

import app.media.ImportUtils;
import app.util.CommonHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class ExifRepository implements ExifReader {
    @Override
    public ExifInfo readExif(String path, String mimeType) {
        if (!CommonHelpers.isExifImageType(mimeType)) {
            return null;
        } else {
            try {
                Uri uri = Uri.fromFile(new File(path));
                // From API 29, setRequireOriginal asks for the unredacted original so location
                // tags are not stripped; the caller needs the ACCESS_MEDIA_LOCATION permission for
                // this.
                if (Build.VERSION.SDK_INT >= 29) {
                    uri = MediaStore.setRequireOriginal(uri);
                }

                // The stream is closed once the attributes have been read.
                InputStream is = AppContextHolder.context.getContentResolver().openInputStream(uri);
                ExifInterface media;
                try {
                    // ExifInterface reads the tags in its constructor, so the stream can be closed
                    // right after; a null stream makes the constructor throw, and the outer catch
                    // turns that into a null result.
                    media = new ExifInterface(is);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
                Exif exif = this.buildExif(mimeType, media);
                ExifInfo info = new ExifInfo();
                info.exif = exif;
                info.dateTimeOriginal = ImportUtils.getTakenTime(mimeType, media);
                int width = media.getAttributeInt("ImageWidth", 0);
                int height = media.getAttributeInt("ImageLength", 0);
                info.width = width;
                info.height = height;
                info.orientation = media.getAttributeInt("Orientation", 0);
                // When the flag is off or readLatLong returns null, latitude and longitude keep
                // their ExifInfo defaults.
                if (AppPrefs.getInstance().getLibraConfig().getReadLatLong()) {
                    double[] latlong = this.readLatLong(media);
                    if (latlong != null) {
                        info.latitude = latlong[0];
                        info.longitude = latlong[1];
                    }
                }

                return info;
            } catch (Throwable e) {
                e.printStackTrace();
                Logger2.error("ExifRepoImpl", "readFromExif err:" + e.toString());
                return null;
            }
        }
    }

    /**
     * Repeats the MIME check, so direct callers also get null for types without EXIF.
     */
    public final Exif buildExif(String mimeType, ExifInterface media) {
        if (CommonHelpers.isExifImageType(mimeType)) {
            String manufacturer = media.getAttribute("Make");
            String model = media.getAttribute("Model");
            // A missing numeric tag becomes 0.0, while Make and Model stay null when absent.
            double focalLength = media.getAttributeDouble("FocalLength", 0.0D);
            double aperture = media.getAttributeDouble("FNumber", 0.0D);
            String exposureTime = media.getAttribute("ExposureTime");
            String exposureStr;
            try {
                // Double.valueOf throws on a null or non-numeric tag, and the catch turns that
                // into an empty string.
                double exposureValue = Double.valueOf(exposureTime);
                double exposureDenDouble;
                // A time under one second is shown as 1/N, with N the reciprocal rounded to the
                // nearest whole number: 0.008 gives 1/125 and 0.0333 gives 1/30.
                if (exposureValue < 1) {
                    exposureDenDouble = 1.0D / exposureValue;
                    exposureStr = String.format(Locale.getDefault(), "%d/%d", new Object[]{Integer.valueOf(1), Integer.valueOf((int) (exposureDenDouble + 0.5D))});
                } else {
                    // A longer time prints the whole seconds followed by two single quotes, and
                    // adds 1/N for the fraction only when it is above 0.0001: 2.5 gives 2'' 1/2,
                    // while 1.0 gives just 1''.
                    double exposureIntPartD = (double) ((int) exposureValue);
                    exposureDenDouble = exposureValue - exposureIntPartD;
                    StringBuilder sb = new StringBuilder();
                    sb.append(String.valueOf((int) exposureValue));
                    sb.append("''");
                    if (exposureDenDouble > 1.0E-4D) {
                        int exposureDen = (int) (1.0D / exposureDenDouble + 0.5D);
                        sb.append(String.format(Locale.getDefault(), " %d/%d", new Object[]{Integer.valueOf(1), Integer.valueOf(exposureDen)}));
                    }

                    exposureStr = sb.toString();
                }
            } catch (Throwable e) {
                exposureStr = "";
            }

            // Tries ISOSpeedRatings, then ISO, then ISOSpeed and takes the first non-zero value;
            // when all three are zero or missing, the result is 0.
            long ISO = media.getAttributeInt("ISOSpeedRatings", 0);
            if (ISO == 0L) {
                ISO = media.getAttributeInt("ISO", 0);
            }

            if (ISO == 0L) {
                ISO = media.getAttributeInt("ISOSpeed", 0);
            }

            return new Exif(manufacturer, model, aperture, exposureStr, ISO, focalLength);
        } else {
            return null;
        }
    }

    /**
     * Returns null unless all four GPS tags are present and parse; index 0 holds latitude and
     * index 1 holds longitude.
     */
    public final double[] readLatLong(ExifInterface media) {
        String latValue = media.getAttribute("GPSLatitude");
        String latRef = media.getAttribute("GPSLatitudeRef");
        String lngValue = media.getAttribute("GPSLongitude");
        String lngRef = media.getAttribute("GPSLongitudeRef");
        if (latValue != null && latRef != null && lngValue != null && lngRef != null) {
            try {
                return new double[]{ImportUtils.parseGpsCoordinate(latValue, latRef), ImportUtils.parseGpsCoordinate(lngValue, lngRef)};
            } catch (IllegalArgumentException e) {
                Log.w("ExifInterface", new StringBuilder("Latitude/longitude values are not parsable. ").append(String.format("latValue=%s, latRef=%s, lngValue=%s, lngRef=%s", latValue, latRef, lngValue, lngRef)).toString());
                return null;
            }
        } else {
            return null;
        }
    }
}
