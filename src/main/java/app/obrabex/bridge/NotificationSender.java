/*
 * Owns two folders under the app's files directory and every read and write to them.
 * importSharedImage checks a shared image's bytes and bounds before copying it in, and
 * saveRecognitionDraft serialises a BillResult into a draft. hasDraft and deleteDraft address a
 * draft by operation id, and listPendingEntries reads both folders back through
 * CsvImportInbox.readEntries. Every entry is a UTF-8 JSON file, rewritten whole by write.
 */
package app.obrabex.bridge;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.csvimport.CsvImportInbox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recognition inbox the Dart side reads: images shared into the app wait in stagingDir (one
 * image file and one json entry per scan id), recognised bills wait in draftDir as one json draft
 * per operation id. Every file operation locks on Companion, so all instances share one lock.
 */
public final class NotificationSender {
    public static final Companion Companion = new Companion();
    /**
     * The 20 MiB byte cap, handed to CsvImportInbox.readShared before any decoding happens.
     */
    public static final long MAX_IMAGE_BYTES = 20L * 1024 * 1024;
    /**
     * The cap on width times height, compared against header values only.
     */
    public static final long MAX_IMAGE_PIXELS = 40_000_000L;

    public final Context context;
    public final File draftDir;
    public final File stagingDir;

    /**
     * The constructor only builds paths, and each folder is created on its first write.
     */
    public NotificationSender(Context context) {
        this.context = context;
        this.draftDir = new File(context.getFilesDir(), "recognition_drafts");
        this.stagingDir = new File(context.getFilesDir(), "image_capture_staging");
    }

    /**
     * Copies a shared image into the staging folder and returns its scan id. Over 20 MiB fails with
     * image_too_large, over 40 million pixels with image_dimensions_too_large, and anything that
     * does not decode as an image with image_unreadable.
     */
    public String importSharedImage(Uri uri) throws IOException, JSONException {
        // readShared receives the byte cap and the two error codes to use for its own failures.
        byte[] bytes = CsvImportInbox.readShared(context, uri, MAX_IMAGE_BYTES, "image_unreadable", "image_too_large");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding reads width, height and type from the header without allocating a
        // bitmap.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        // A failed decode leaves width and height non-positive, so empty or non-image bytes are
        // refused here.
        if (bytes.length == 0 || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("image_unreadable");
        }
        // The product is taken in long so it cannot overflow: 8000 by 6000 is 48 million and is
        // refused, while 6000 by 6000 is 36 million and passes.
        if ((long) bounds.outWidth * bounds.outHeight > MAX_IMAGE_PIXELS) {
            throw new IllegalArgumentException("image_dimensions_too_large");
        }
        // A random id names both staging files, so each import gets its own pair of files.
        String scanId = UUID.randomUUID().toString();
        String mimeType = bounds.outMimeType != null ? bounds.outMimeType : context.getContentResolver().getType(uri);
        synchronized (Companion) {
            // The folder is created under the lock, so concurrent imports do not race to make it.
            if (!stagingDir.isDirectory() && !stagingDir.mkdirs()) {
                throw new IOException("image_staging_unavailable");
            }
            File image = new File(stagingDir, scanId + ".img");
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write(bytes);
            }
            JSONObject entry = new JSONObject()
                    .put("type", "image")
                    .put("scanId", scanId)
                    .put("path", image.getAbsolutePath())
                    .put("mimeType", mimeType != null ? mimeType : "image/*")
                    .put("sizeBytes", bytes.length)
                    .put("width", bounds.outWidth)
                    .put("height", bounds.outHeight)
                    .put("receivedAt", System.currentTimeMillis());
            // The entry is written after the image, so a listed entry always has its file.
            write(new File(stagingDir, scanId + ".json"), entry);
        }
        return scanId;
    }

    /** The staged images and then the recognition drafts, each oldest first. */
    public ArrayList<HashMap<String, Object>> listPendingEntries() throws IOException, JSONException {
        // Both folders are read under one lock, so no store operation of this class interleaves
        // with the listing.
        synchronized (Companion) {
            ArrayList<HashMap<String, Object>> entries = CsvImportInbox.readEntries(stagingDir);
            entries.addAll(CsvImportInbox.readEntries(draftDir));
            return entries;
        }
    }

    /**
     * Only checks that the file exists; its contents are not read.
     */
    public boolean hasDraft(String operationId) {
        synchronized (Companion) {
            File draft = draftFile(operationId);
            return draft.isFile();
        }
    }

    /** Saves a recognised bill as a draft for the Dart side to confirm. */
    public void saveRecognitionDraft(String operationId, BillResult recognition, long occurredAt) {
        // The path is computed outside the lock, and only the write in saveDraft takes it.
        File draft = draftFile(operationId);
        try {
            // A missing direction, amount or text field is written as JSON null rather than left
            // out, so every draft carries the same keys. occurredAt falls back to the caller's
            // time when the parser found none.
            saveDraft(draft, new JSONObject()
                    .put("type", "draft")
                    .put("operationId", operationId)
                    .put("kind", recognition.direction != null ? recognition.direction.key : JSONObject.NULL)
                    .put("amountCents", recognition.amountCents != null ? recognition.amountCents : JSONObject.NULL)
                    .put("occurredAt", recognition.happenedAt != null ? recognition.happenedAt : occurredAt)
                    .put("counterparty", orNull(recognition.counterparty))
                    .put("paymentMethod", orNull(recognition.paymentMethod))
                    .put("category", orNull(recognition.merchantCategory))
                    .put("note", orNull(recognition.note))
                    .put("confidence", recognition.confidence)
                    .put("receivedAt", System.currentTimeMillis()));
        } catch (IOException | JSONException e) {
            // Both checked failures become one unchecked error coded draft_save_failed, with the
            // cause kept.
            throw new IllegalStateException("draft_save_failed", e);
        }
    }

    private void saveDraft(File draft, JSONObject entry) throws IOException {
        synchronized (Companion) {
            // The folder is made on demand, and failing to make it is reported as
            // draft_store_unavailable.
            if (!draftDir.isDirectory() && !draftDir.mkdirs()) {
                throw new IOException("draft_store_unavailable");
            }
            write(draft, entry);
        }
    }

    /** Drops a draft; false when there was none. */
    public boolean deleteDraft(String operationId) {
        synchronized (Companion) {
            File draft = draftFile(operationId);
            // File.delete returns false when the file is absent, and that false is the no-draft
            // answer.
            return draft.delete();
        }
    }

    private File draftFile(String operationId) {
        // The operation id becomes the file name as is, so one id always maps to one file and
        // saving again overwrites it.
        return new File(draftDir, operationId + ".json");
    }

    private static Object orNull(Object value) {
        // JSONObject.put with a plain null removes the key, so nulls are swapped for
        // JSONObject.NULL to keep the key present.
        return value != null ? value : JSONObject.NULL;
    }

    private static void write(File file, JSONObject entry) throws IOException {
        // Opening the stream truncates the file, so each write replaces the whole entry.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(entry.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The lock of every store operation, shared by all instances. */
    public static final class Companion {
        /**
         * The constructor is private, so the static instance is the only lock object there can be.
         */
        private Companion() {
        }
    }
}
