/*
 * Keeps shared CSV files in the csv_import_inbox folder under the app's files directory, keyed by
 * a random UUID operation id. importSharedCsv reads the stream whole with a size cap, then writes
 * id.csv followed by id.json holding name, type, size and time. listInboxEntries returns every
 * entry sorted by receivedAt, and readCsvBytes and deleteCsvFiles act on one id. The folder
 * methods synchronize on the instance, so one inbox serializes them; separate instances do not
 * share the lock. The two-argument constructor leaves context and dir null.
 */
package app.csvimport;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CSV files shared into the app wait here, one csv file and one json entry per operation id, until
 * the Dart side reads and acknowledges them. Built with (kind, summaryTextSet) the class serves as
 * a notification's big-text style instead, bigText being its big text.
 */
public final class CsvImportInbox {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes; readShared fails only when more than this has been
     * read, so a file of exactly this size passes.
     */
    public static final long MAX_BYTES = 10L * 1024 * 1024;

    public final Context context;
    public final File dir;
    public int kind;
    public boolean summaryTextSet;
    public CharSequence bigText;

    public CsvImportInbox(Context context) {
        this.context = context;
        this.dir = new File(context.getFilesDir(), "csv_import_inbox");
    }

    public CsvImportInbox(int kind, boolean summaryTextSet) {
        this.context = null;
        this.dir = null;
        this.kind = kind;
        this.summaryTextSet = summaryTextSet;
    }

    /**
     * Copies the shared file into the inbox and returns its operation id. An empty file fails with
     * csv_empty and one over 10 MiB with csv_too_large.
     */
    public synchronized String importSharedCsv(Uri uri, String mimeType) throws IOException, JSONException {
        // A null stream fails with csv_unreadable as an IOException; an oversize stream fails with
        // csv_too_large as an IllegalArgumentException.
        byte[] bytes = readShared(context, uri, MAX_BYTES, "csv_unreadable", "csv_too_large");
        if (bytes.length == 0) {
            // Checked before any folder or file is created, so an empty share leaves nothing
            // behind.
            throw new IllegalArgumentException("csv_empty");
        }
        String operationId = UUID.randomUUID().toString();
        // A folder that does not exist and cannot be made fails with csv_inbox_unavailable before
        // anything is written.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("csv_inbox_unavailable");
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, operationId + ".csv"))) {
            out.write(bytes);
        }
        JSONObject entry = new JSONObject()
                .put("operationId", operationId)
                .put("fileName", displayName(uri))
                .put("mimeType", mimeType != null ? mimeType : "text/csv")
                .put("sizeBytes", bytes.length)
                .put("receivedAt", System.currentTimeMillis());
        // The entry is written after the csv, so a listed entry always has its file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, operationId + ".json"))) {
            out.write(entry.toString().getBytes(StandardCharsets.UTF_8));
        }
        return operationId;
    }

    /** The waiting entries, oldest first. */
    public synchronized ArrayList<HashMap<String, Object>> listInboxEntries() throws IOException, JSONException {
        return readEntries(dir);
    }

    /** The JSON entries of a folder as maps (JSON null read as null), oldest receivedAt first. */
    public static ArrayList<HashMap<String, Object>> readEntries(File dir) throws IOException, JSONException {
        ArrayList<HashMap<String, Object>> entries = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles gives null when the folder is missing, for example before the first import, or
        // cannot be read; both yield an empty list.
        if (files == null) {
            return entries;
        }
        for (File file : files) {
            // Only json entries are listed, so a csv without its entry never appears.
            if (!file.getName().endsWith(".json")) {
                continue;
            }
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            HashMap<String, Object> entry = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                entry.put(key, value == JSONObject.NULL ? null : value);
            }
            entries.add(entry);
        }
        // receivedAt may parse as an Integer or a Long, so both go through longValue. The sort is
        // stable, so ties keep listFiles' order, which is unspecified.
        entries.sort((a, b) -> Long.compare(((Number) a.get("receivedAt")).longValue(), ((Number) b.get("receivedAt")).longValue()));
        return entries;
    }

    public synchronized byte[] readCsvBytes(String operationId) throws IOException {
        // An unknown id fails with the IOException that Files.readAllBytes throws for a missing
        // file.
        return Files.readAllBytes(file(operationId, ".csv").toPath());
    }

    public synchronized void deleteCsvFiles(String operationId) throws IOException {
        File entry = file(operationId, ".json");
        File csv = file(operationId, ".csv");
        // The entry is deleted before the csv, so a partial failure leaves at most an unlisted
        // csv. A file that is already gone counts as deleted, so repeating the call succeeds.
        if (entry.exists() && !entry.delete() || csv.exists() && !csv.delete()) {
            throw new IOException("csv_delete_failed");
        }
    }

    private File file(String operationId, String suffix) {
        return new File(dir, operationId + suffix);
    }

    private String displayName(Uri uri) {
        // Asks the provider for the _display_name column of the shared item.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // Providers without a display name fall back to the uri's last segment.
        }
        // Falls back to the last path segment, or to import.csv when the uri has no path.
        String last = uri.getLastPathSegment();
        return last != null ? last : "import.csv";
    }

    /**
     * Reads a shared file whole. A stream that cannot be opened fails with unreadableCode (an
     * IOException), and one over maxBytes with tooLargeCode.
     */
    public static byte[] readShared(Context context, Uri uri, long maxBytes, String unreadableCode, String tooLargeCode)
            throws IOException {
        // try-with-resources closes the stream on both the return and every throw.
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input == null) {
                throw new IOException(unreadableCode);
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                // The size is checked after each chunk of up to 8192 bytes. The throw comes on the
                // chunk that takes the total past maxBytes, before the rest of the stream is read.
                if (output.size() > maxBytes) {
                    throw new IllegalArgumentException(tooLargeCode);
                }
            }
            return output.toByteArray();
        }
    }
}
