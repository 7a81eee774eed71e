// Stand-in for the system MediaStore provider: MediaStore has no provider under Robolectric.
package com.fentedex.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers content://media/<volume>/images/media[/id] and .../video/media[/id] from the image and
 * video files under one folder (subfolders are albums; hidden ones are skipped), read afresh on
 * every call, so files written there later show up like after a media scan. The folder is the
 * one given to setFolder, else the system property "mediastore.dir".
 * <p>
 * Install it with Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 * Selections are "column = ?" and "column LIKE ?" terms joined by AND; sort orders are columns
 * each with an optional ASC or DESC. insert adds a row for the file named by _data (it may lie
 * outside the folder); delete removes the rows' files.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {
            "_id", "_data", "_display_name", "title", "mime_type", "_size", "width", "height",
            "orientation", "duration", "date_added", "date_modified", "datetaken", "bucket_id",
            "bucket_display_name"
    };
    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*(=|(?i:like))\\s*\\?\\s*");

    private static File folder;

    /** File path to _id, so a file keeps its id from one query to the next. */
    private final Map<String, Long> ids = new HashMap<>();
    /** Files added by insert. */
    private final Set<String> inserted = new LinkedHashSet<>();

    public static void setFolder(File dir) {
        folder = dir;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = select(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            Collections.sort(rows, comparator(sortOrder));
        }
        String[] columns = projection == null ? COLUMNS : projection;
        int[] indexes = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            indexes[i] = columnIndex(columns[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[indexes[i]];
            }
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = new File(values.getAsString("_data")).getAbsolutePath();
        inserted.add(path);
        Uri item = ContentUris.withAppendedId(collection(uri), idOf(path));
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Object[]> rows = select(uri, selection, selectionArgs);
        for (Object[] row : rows) {
            String path = (String) row[1];
            new File(path).delete();
            inserted.remove(path);
            getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(collection(uri), (Long) row[0]), null);
        }
        return rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and always returns 0 in this stub, unlike the system MediaStore, which
        // updates the matching rows and returns how many it changed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        List<Object[]> rows = select(uri, null, null);
        return rows.size() == 1 && uri.getPathSegments().size() > 3 ? (String) rows.get(0)[4] : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Object[]> rows = select(uri, null, null);
        if (rows.isEmpty() || uri.getPathSegments().size() <= 3) {
            throw new FileNotFoundException(uri.toString());
        }
        // Opens the file read-only whatever mode is asked for, unlike the system MediaStore, which
        // also opens items for writing with a "w" or "rw" mode.
        return ParcelFileDescriptor.open(new File((String) rows.get(0)[1]), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * The rows of the collection (images or video) the uri names, narrowed to its id if it has
     * one, then to the selection.
     */
    private List<Object[]> select(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !"media".equals(segments.get(2))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        String kind = "images".equals(segments.get(1)) ? "image/" : "video".equals(segments.get(1)) ? "video/" : null;
        if (kind == null) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        Set<String> paths = new LinkedHashSet<>();
        String dir = folder != null ? folder.getPath() : System.getProperty("mediastore.dir");
        if (dir != null) {
            collect(new File(dir), paths);
        }
        paths.addAll(inserted);

        List<Object[]> rows = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            String mime = mimeType(file.getName());
            if (!file.isFile() || mime == null || !mime.startsWith(kind)) {
                continue;
            }
            Object[] row = row(file, mime);
            if (segments.size() > 3 && !segments.get(3).equals(String.valueOf(row[0]))) {
                continue;
            }
            if (matches(row, selection, selectionArgs)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static void collect(File dir, Set<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, paths);
            } else {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * One row in COLUMNS order. Albums are the parent folders, with MediaStore's bucket id (the
     * hash of the lowercased folder path).
     */
    private Object[] row(File file, String mime) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File parent = file.getParentFile();
        long modified = file.lastModified();
        Integer width = null;
        Integer height = null;
        Integer orientation = null;
        Long duration = null;
        if (mime.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
            height = options.outHeight;
            orientation = exifDegrees(path);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                Integer ms = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                duration = ms == null ? 0L : ms.longValue();
                retriever.release();
            } catch (Exception e) {
                duration = 0L;
            }
        }
        return new Object[]{
                idOf(path), path, name, dot > 0 ? name.substring(0, dot) : name, mime, file.length(),
                width, height, orientation, duration, modified / 1000, modified / 1000, modified,
                (long) parent.getPath().toLowerCase(Locale.ROOT).hashCode(), parent.getName()
        };
    }

    private long idOf(String path) {
        Long id = ids.get(path);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(path, id);
        }
        return id;
    }

    private static Integer exifDegrees(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static Integer parseInt(String value) {
        return value == null ? null : Integer.valueOf(value);
    }

    private static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + ext;
            case "mp4":
            case "webm":
                return "video/" + ext;
            case "3gp":
                return "video/3gpp";
            case "mkv":
                return "video/x-matroska";
            default:
                return null;
        }
    }

    private static int columnIndex(String column) {
        int index = Arrays.asList(COLUMNS).indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("no such column: " + column);
        }
        return index;
    }

    /**
     * True when the row passes every "column = ?" / "column LIKE ?" term, each taking the next
     * argument. LIKE has SQL's % and _ wildcards and ignores case.
     */
    private static boolean matches(Object[] row, String selection, String[] selectionArgs) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        String[] terms = selection.split("(?i)\\s+and\\s+");
        for (int i = 0; i < terms.length; i++) {
            Matcher m = TERM.matcher(terms[i]);
            if (!m.matches()) {
                // Any other selection, such as OR, IN, < or a literal value instead of ?, throws
                // here, unlike the system MediaStore, which accepts any SQL where clause over its
                // columns.
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            Object value = row[columnIndex(m.group(1))];
            String arg = selectionArgs[i];
            if (value == null) {
                return false;
            }
            if (m.group(2).equals("=")) {
                if (!String.valueOf(value).equals(arg)) {
                    return false;
                }
            } else if (!like(String.valueOf(value), arg)) {
                return false;
            }
        }
        return true;
    }

    private static boolean like(String value, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
    }

    /**
     * Orders by each "column [ASC|DESC]" of the sort order in turn; numbers by value, text by
     * character, null first.
     */
    private static Comparator<Object[]> comparator(String sortOrder) {
        final List<Integer> indexes = new ArrayList<>();
        final List<Boolean> descending = new ArrayList<>();
        for (String part : sortOrder.trim().split("\\s*,\\s*")) {
            String[] words = part.trim().split("\\s+");
            indexes.add(columnIndex(words[0]));
            descending.add(words.length > 1 && words[1].equalsIgnoreCase("desc"));
        }
        return new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                for (int i = 0; i < indexes.size(); i++) {
                    Object x = a[indexes.get(i)];
                    Object y = b[indexes.get(i)];
                    int result;
                    if (x == null || y == null) {
                        result = x == null ? (y == null ? 0 : -1) : 1;
                    } else if (x instanceof Number && y instanceof Number) {
                        result = Long.compare(((Number) x).longValue(), ((Number) y).longValue());
                    } else {
                        result = String.valueOf(x).compareTo(String.valueOf(y));
                    }
                    if (result != 0) {
                        return descending.get(i) ? -result : result;
                    }
                }
                return 0;
            }
        };
    }

    /** The collection uri (.../images/media or .../video/media) of an item or collection uri. */
    private static Uri collection(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return uri.buildUpon().path(segments.get(0) + "/" + segments.get(1) + "/" + segments.get(2)).build();
    }
}
