package com.velvebex.curvetextonphoto;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The phone's side that Robolectric lacks: storage mounted with Pictures in it, a media scanner
 * that answers each scanned file with a content://media Uri, a media provider that gives that
 * Uri's file back, and MediaStore's getBitmap decoding the Uri's own image.
 */
public final class MediaStoreSupport {
    static final List<String> scanned = new ArrayList<>();

    private MediaStoreSupport() {
    }

    public static void install() {
        scanned.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // On a phone Pictures lies in the external storage folder; the host keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(pictures().getParentFile().toPath());
        // Each test has its own storage folder; the file provider would keep the first test's.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Robolectric.setupContentProvider(Provider.class, "media");
    }

    public static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** Answers as the phone's scanner does: the file's Uri in the media store, on the caller's thread. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @Implementation
        public static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                    MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                scanned.add(path);
                if (callback != null) {
                    callback.onScanCompleted(path, Uri.parse("content://media/external/images/media/" + (scanned.size() - 1)));
                }
            }
        }
    }

    /** Decodes the Uri's stream, as the phone does, where the host gives a blank bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class GetBitmapShadow {
        @Implementation
        public static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    public static class Provider extends ContentProvider {
        private static File file(Uri uri) {
            return new File(scanned.get(Integer.parseInt(uri.getLastPathSegment())));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
