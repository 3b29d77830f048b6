package app.documentimport;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.util.Log;

import app.compat.ApiHelper;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.collections.SetsKt;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.MapsKt;
import kotlin.Pair;

/**
 * 处理外部分享/打开（ACTION_SEND、ACTION_VIEW）的文档入口。
 *
 * 说明：
 * - 将入参（intent）中携带的文件（content uri 或 file uri）解析为本地信息（path/fileName）或待处理的 pendingUri/pendingName；
 * - 支持常见文档与图片类型（PDF、Office、图片），并根据 MIME 类型推断扩展名；
 * - 可将 content uri 流式拷贝到 cacheDir/external_import。
 */
public final class ExternalImporter {
    public final File cacheDir;
    public final ContentResolver resolver;
    public final UriSchemeCheck uriPolicy;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final String importDirName = "external_import";
    public final List pendingDeliveryCallbacks = Collections.synchronizedList(new ArrayList());
    /**
     * Entries are lower case, and sanitizeDisplayName lowercases the extension before looking it
     * up, so "PHOTO.JPG" matches.
     */
    public final Set supportedExtensions = SetsKt.setOf(new String[]{
        "pdf", "doc", "docx", "ppt", "pptx", "jpg", "jpeg", "png", "bmp", "gif", "webp", "heic"
    });
    public HashMap pendingMap;
    /**
     * Set together with pendingName by the content-URI branches of handleIntent; the content is
     * not copied at that point.
     */
    public Uri pendingUri;
    public String pendingName;
    /**
     * True when the intent that supplied pendingUri carried FLAG_GRANT_WRITE_URI_PERMISSION.
     */
    public volatile boolean pendingWritable;
    public volatile boolean copyInProgress;

    public ExternalImporter(File cacheDir, ContentResolver resolver, UriSchemeCheck uriPolicy) {
        this.cacheDir = cacheDir;
        this.resolver = resolver;
        this.uriPolicy = uriPolicy;
    }

    /**
     * 打印外部导入意图的授权标志与 Uri 信息，便于排查。
     */
    public static void logIntent(String entry, Intent intent, Uri uri) {
        // Each flag is tested by masking intent.getFlags(). The raw flags value is also logged, so
        // bits not listed here stay visible.
        boolean hasRead = (intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0;
        boolean hasWrite = (intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0;
        boolean hasPersistable = (intent.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0;
        String scheme = uri.getScheme();
        Log.d("ExternalImport", entry + " uri=" + uri + " scheme=" + scheme + " hasRead=" + hasRead + " hasWrite=" + hasWrite + " hasPersistable=" + hasPersistable + " flags=" + intent.getFlags());
    }

    /**
     * MIME → 扩展名。
     */
    public static String extensionForMime(String mime) {
        if (mime == null) return null;
        // Lowercasing with Locale.ROOT makes the match case-insensitive whatever the device
        // locale, so "Image/JPEG" maps to "jpg". HEIF is folded into "heic", and a null or
        // unlisted type yields null, which callers treat as unsupported.
        String mimeLower = mime.toLowerCase(Locale.ROOT);
        switch (mimeLower) {
            case "application/pdf":
            case "application/x-pdf":
                return "pdf";
            case "application/msword":
                return "doc";
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                return "docx";
            case "application/vnd.ms-powerpoint":
                return "ppt";
            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                return "pptx";
            case "image/jpeg":
                return "jpg";
            case "image/jpg":
                return "jpg";
            case "image/png":
                return "png";
            case "image/gif":
                return "gif";
            case "image/bmp":
                return "bmp";
            case "image/x-ms-bmp":
                return "bmp";
            case "image/webp":
                return "webp";
            case "image/heic":
            case "image/heif":
                return "heic";
            default:
                return null;
        }
    }

    /**
     * 将外部 content Uri 写入缓存并返回缓存路径。
     *
     * - 仅接受 MIME 含 pdf、为 application/octet-stream 或无法获取的类型；
     * - 文件名按 PDF 规则净化，重名时追加序号；
     *
     * 返回：HashMap(path, fileName)，失败返回 null
     */
    public final HashMap copyUriToCache(Uri uri, String displayName) {
        try {
            String type;
            try {
                // getType can throw when read access is missing; that case is treated as an
                // unknown type rather than as a failure.
                type = this.resolver.getType(uri);
            } catch (SecurityException sec) {
                Log.w("ExternalImport", "getType permission denied uri=" + uri + ": " + sec.getMessage());
                type = null;
            }

            // A null type, any type containing "pdf" in any case, or application/octet-stream
            // passes. For example, "image/png" returns null here before anything is written.
            boolean isPdf = (type == null || StringsKt.contains(type, "pdf", true) || type.equalsIgnoreCase("application/octet-stream"));
            if (!isPdf) {
                return null;
            } else {
                // The name is forced to end in .pdf, and uniqueFileName then resolves clashes in
                // the directory, so a second "report.pdf" becomes "report(1).pdf".
                String safeName = FileNames.sanitizePdfName(displayName);
                File destDir = new File(this.cacheDir, this.importDirName);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                String finalName = FileNames.uniqueFileName(destDir, safeName);
                File destFile = new File(destDir, finalName);
                // openInputStream can return null, in which case nothing is copied, although
                // destDir may already have been created.
                InputStream input = this.resolver.openInputStream(uri);
                if (input == null) {
                    return null;
                } else {
                    try {
                        FileOutputStream output = new FileOutputStream(destFile);

                        try {
                            // On a copy error the output is closed with the error attached and the
                            // error is rethrown. The outer handler closes the input the same way,
                            // and the top-level catch turns the error into a null result.
                            ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
                        } catch (Throwable copyError) {
                            CloseableKt.closeFinally(output, copyError);
                            throw copyError;
                        }
                        // On success the output is closed before the input, following the nesting
                        // order.
                        output.close();
                    } catch (Throwable writeError) {
                        CloseableKt.closeFinally(input, writeError);
                        throw writeError;
                    }

                    input.close();
                    // fileName carries safeName, not finalName, so after de-duplication it can
                    // differ from the last component of path.
                    return MapsKt.hashMapOf(new Pair("path", destFile.getAbsolutePath()), new Pair("fileName", safeName));
                }
            }
        } catch (SecurityException e) {
            Log.w("ExternalImport", "copyUriToCache permission denied uri=" + uri + ": " + e.getMessage());
            return null;
        } catch (Exception e) {
            Log.w("ExternalImport", "copyUriToCache failed uri=" + uri + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * 根据外部 content Uri 在缓存目录生成可编辑的本地副本。
     *
     * 返回：HashMap(path, fileName, uri)，失败返回 null
     */
    public final HashMap materializeUriForEdit(Uri uri) {
        try {
            String displayName = resolveDisplayName(uri);
            // Falls back to "document" when no name resolves, giving "document.pdf".
            // copyUriToCache sanitizes the name again, which leaves an already sanitized name
            // unchanged.
            String resolved = FileNames.sanitizePdfName(displayName != null ? displayName : "document");
            HashMap copied = copyUriToCache(uri, resolved);
            if (copied == null) {
                return null;
            } else {
                // Adds the source URI, as a string, to the path and fileName returned by the copy.
                copied.put("uri", uri.toString());
                return copied;
            }
        } catch (SecurityException e) {
            Log.w("ExternalImport", "materializeUriForEdit permission denied uri=" + uri + ": " + e.getMessage());
            return null;
        } catch (Exception e) {
            Log.w("ExternalImport", "materializeUriForEdit failed uri=" + uri + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * 文件名净化：去掉不安全字符并校验扩展名，必要时按 MIME 追加扩展名。
     */
    public final String sanitizeDisplayName(String rawName, String mime) {
        // Only the text after the last '/' and then after the last backslash is kept, so
        // "a/b\c.pdf" becomes "c.pdf".
        String base = StringsKt.substringAfterLast(rawName, '/', rawName);
        base = StringsKt.substringAfterLast(base, '\\', base);
        // Remaining forbidden characters become underscores before trimming, and a name that is
        // blank after this returns null.
        String cleaned = FileNames.INVALID_CHARS.matcher(base).replaceAll("_");
        String trimmed = StringsKt.trim(cleaned).toString();
        if (trimmed.length() == 0) {
            return null;
        } else {
            // A name without a dot gives an empty extension, which is never in the set. For
            // example, "b_c.PDF" has extension "pdf" and is returned unchanged.
            String ext = StringsKt.substringAfterLast(trimmed, '.', "").toLowerCase(Locale.ROOT);
            if (this.supportedExtensions.contains(ext)) {
                return trimmed;
            } else if (StringsKt.equals(mime, "application/octet-stream", true)) {
                return null;
            } else {
                // Otherwise the MIME type supplies an extension that is appended, not substituted:
                // "scan" with image/png gives "scan.png", and "notes.txt" with application/pdf
                // gives "notes.txt.pdf".
                String inferredExt = extensionForMime(mime);
                if (inferredExt != null) {
                    return trimmed + "." + inferredExt;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * 处理外部导入入口（ACTION_SEND / ACTION_VIEW）。
     *
     * 主要流程：
     * - ACTION_VIEW + file://...：直接从本地路径构建 pendingMap(path, fileName)；
     * - 其他情况（content://）：缓存 pendingUri/pendingName；
     */
    public final boolean handleIntent(Intent intent) {
        String action;
        // A null intent, a null action, or any action other than VIEW or SEND returns false
        // without touching the pending state.
        if (intent != null && (action = intent.getAction()) != null) {
            switch (action) {
                case Intent.ACTION_VIEW:
                    // 外部程序可能发送的是 content:// 或 file://
                    Uri dataUri = intent.getData();
                    // Rejected when there is no data URI or when uriPolicy returns true for it.
                    if (dataUri == null || (Boolean) this.uriPolicy.invoke(dataUri)) {
                        return false;
                    }
                    String scheme = dataUri.getScheme();
                    // Only the content and file schemes, compared case-insensitively, are
                    // accepted; a missing scheme is rejected the same way.
                    if (scheme != null) {
                        scheme = scheme.toLowerCase(Locale.ROOT);
                        if (!scheme.equals("content") && !scheme.equals("file")) {
                            Log.d("ExternalImport", "skip ACTION_VIEW unsupported uri=" + dataUri + " scheme=" + dataUri.getScheme());
                            return false;
                        }
                    } else {
                        Log.d("ExternalImport", "skip ACTION_VIEW unsupported uri=" + dataUri + " scheme=" + dataUri.getScheme());
                        return false;
                    }

                    logIntent("ACTION_VIEW", intent, dataUri);
                    // file:// 直接走“本地路径导入”
                    if (StringsKt.equals(dataUri.getScheme(), "file", true)) {
                        String filePath = dataUri.getPath();
                        if (filePath == null) {
                            return false;
                        }
                        File file = new File(filePath);
                        // The path must exist and be a regular file. Its name is checked against
                        // intent.getType(), and pendingMap is replaced only when that name is
                        // accepted.
                        if (file.exists() && file.isFile()) {
                            HashMap localMap = MapsKt.hashMapOf(new Pair("path", file.getAbsolutePath()), new Pair("fileName", null));
                            String displayName = this.sanitizeDisplayName(file.getName(), intent.getType());
                            if (displayName == null) {
                                return false;
                            } else {
                                localMap.put("fileName", displayName);
                                this.pendingMap = localMap;
                                return true;
                            }
                        } else {
                            return false;
                        }
                    }

                    String type = intent.getType();
                    // A null name from resolveDisplayName skips sanitizing and reaches the false
                    // return.
                    String displayName = this.resolveDisplayName(dataUri);
                    if (displayName != null) {
                        displayName = this.sanitizeDisplayName(displayName, type);
                    }
                    if (displayName == null) {
                        return false;
                    } else {
                        // content:// 不在这里立刻拷贝，只缓存 pendingUri/pendingName。
                        this.pendingName = displayName;
                        this.pendingUri = dataUri;
                        // Write access is recorded from the intent flags. Every path in the VIEW
                        // case returns, so control never falls through into the SEND case.
                        this.pendingWritable = (intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0;
                        return true;
                    }
                case Intent.ACTION_SEND:
                    String mime = intent.getType();
                    // A null or octet-stream type passes, leaving the file name to decide; any
                    // other type must be one that extensionForMime knows, so text/plain returns
                    // false here.
                    if (mime != null && !mime.equalsIgnoreCase("application/octet-stream") && extensionForMime(mime) == null) {
                        return false;
                    }
                    // From TIRAMISU on, the stream extra is read through ApiHelper; earlier
                    // versions use the untyped getParcelableExtra, which is deprecated on newer
                    // APIs.
                    Object streamObj = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ApiHelper.getStreamExtra(intent) : intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (streamObj == null) {
                        return false;
                    }
                    Uri uri = (Uri) streamObj;
                    String sendName = resolveDisplayName(uri);
                    if (sendName != null) {
                        sendName = sanitizeDisplayName(sendName, mime);
                    }
                    if (sendName == null) {
                        return false;
                    } else {
                        pendingName = sendName;
                        pendingUri = uri;
                        // Unlike the VIEW path, logging happens only after a name has been
                        // accepted.
                        logIntent("ACTION_SEND", intent, uri);
                        pendingWritable = (intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0;
                        return true;
                    }
            }
        }

        return false;
    }

    /**
     * 依次从 file 路径、_display_name 列和最后一段路径解析显示名。
     */
    public final String resolveDisplayName(Uri uri) {
        // For file URIs the last path component is returned directly, without a provider query; a
        // blank path falls through to the query.
        if (StringsKt.equals(uri.getScheme(), "file", true)) {
            String path = uri.getPath();
            if (path != null && !StringsKt.isBlank(path)) {
                File file = new File(path);
                return file.getName();
            }
        }

        try {
            // Asks the provider only for DISPLAY_NAME and reads the first row. A missing column,
            // an empty cursor or a blank value leaves displayName null.
            Cursor cursor = this.resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                String displayName = null;

                try {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0 && cursor.moveToFirst()) {
                        String value = cursor.getString(index);
                        if (value != null && !StringsKt.isBlank(value)) {
                            displayName = value;
                        }
                    }
                } catch (Throwable readError) {
                    // The cursor is closed on both paths. A read error is rethrown here and then
                    // caught below, so it is only logged.
                    CloseableKt.closeFinally(cursor, readError);
                    throw readError;
                }

                cursor.close();
                if (displayName != null) {
                    return displayName;
                }
            }
        } catch (SecurityException e) {
            Log.w("ExternalImport", "resolveDisplayName query denied uri=" + uri + ": " + e.getMessage());
        } catch (Exception e) {
            Log.w("ExternalImport", "resolveDisplayName query failed uri=" + uri + ": " + e.getMessage());
        }

        String path = uri.getLastPathSegment();
        return path != null && !StringsKt.isBlank(path) ? path : null;
    }
}
