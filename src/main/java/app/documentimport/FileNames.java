/*
 * Static helpers that make file names fit the import cache. sanitizePdfName strips directories and
 * forbidden characters and forces a .pdf ending, and uniqueFileName appends a counter until the
 * name is free in a given directory.
 */
package app.documentimport;

import java.io.File;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

/**
 * 文件命名校验与唯一化。
 * 职责：
 * - 去除非法字符并裁剪首尾空格；
 * - 校验/追加扩展名；
 * - 避免重名（追加 (1)、(2)）；
 * - 生成唯一文件名。
 */
public abstract class FileNames {
    /**
     * Matches backslash, slash, colon, asterisk, question mark, double quote, angle brackets and
     * pipe; callers replace each match with an underscore.
     */
    public static final Pattern INVALID_CHARS = Pattern.compile("[\\\\/:*?\"<>|]");

    public static String sanitizePdfName(String rawName) {
        String base = StringsKt.substringAfterLast(rawName, '/', rawName);
        base = StringsKt.substringAfterLast(base, '\\', base);
        String cleaned = INVALID_CHARS.matcher(base).replaceAll("_");
        String trimmed = StringsKt.trim(cleaned).toString();
        String safe = StringsKt.isBlank(trimmed) ? "document.pdf" : trimmed;
        // The ending check ignores case, so "Report.PDF" is kept, "report" becomes "report.pdf",
        // and a blank name becomes "document.pdf".
        return StringsKt.regionMatches(safe, safe.length() - 4, ".pdf", 0, 4, true) ? safe : safe + ".pdf";
    }

    /**
     * 为 fileName 生成基于 baseDir 的唯一文件名。
     */
    public static String uniqueFileName(File baseDir, String fileName) {
        File target = new File(baseDir, fileName);
        if (!target.exists()) {
            return fileName;
        } else {
            // Because dotIndex must be greater than 0, a name with a leading dot such as ".hidden"
            // is treated as having no extension and gives ".hidden(1)".
            int dotIndex = fileName.lastIndexOf('.');
            String extension = "";
            if (dotIndex > 0) {
                extension = fileName.substring(dotIndex);
            }

            String base;
            if (extension.length() > 0) {
                base = StringsKt.dropLast(fileName, extension.length());
            } else {
                base = fileName;
            }

            // Counting starts at 1 and stops at the first free name: with a.pdf and a(1).pdf
            // present, the result is a(2).pdf.
            int index = 1;

            while (true) {
                String candidate = base + "(" + index + ")" + extension;
                if (!(new File(baseDir, candidate)).exists()) {
                    return candidate;
                }

                ++index;
            }
        }
    }
}
