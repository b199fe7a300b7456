/*
 * Static file helpers: a buffered copy, a shallow directory delete, resolution of a content or
 * file Uri to a filesystem path through the platform's media provider, and reading a whole stream
 * into one string.
 */
package frame.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class FileUtils {
    /**
     * Computed once at class load from the external storage root.
     */
    public static String imagesDir = Environment.getExternalStorageDirectory() + "/jyd/images";

    /**
     * 拷贝文件
     * @param sourceFile
     * @param targetFile
     * @throws IOException
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        BufferedInputStream inBuffers = null;
        BufferedOutputStream outBuffer = null;
        try {
            inBuffers = new BufferedInputStream(new FileInputStream(sourceFile));
            outBuffer = new BufferedOutputStream(new FileOutputStream(targetFile));

            int len;
            // Copies in 5 KB chunks; the target is created or overwritten, and I/O errors
            // propagate to the caller.
            byte[] bufferByte = new byte[1024 * 5];
            while ((len = inBuffers.read(bufferByte)) != -1) {
                outBuffer.write(bufferByte, 0, len);
            }
            outBuffer.flush();
        } finally {
            if (inBuffers != null) {
                inBuffers.close();
            }
            if (outBuffer != null) {
                outBuffer.close();
            }
        }
    }

    /**
     * 删除目录下所有文件
     * @path 要删除的目录
     */
    public static void deleteDirectory(String path) {
        // Returns quietly when the path is missing or is not a directory.
        File folder = new File(path);
        if (!folder.exists() || !folder.isDirectory()) {
            return;
        }
        File[] tempList = folder.listFiles();
        // Only direct children are deleted; a non-empty subdirectory refuses deletion, which in
        // turn leaves the folder itself in place, with no error reported.
        for (File aTempList : tempList) {
            aTempList.delete();
        }
        folder.delete();
    }


    /**
     * 根据 Uri 获取文件路径
     */
    public static String getPathFromUri(Context _c, Uri uri) throws IllegalArgumentException {
        Cursor cursor = null;
        String ret = null;

        // Only its absolute path is used, to test whether external storage sits under /mnt.
        File file_storage = new File("" + Environment.getExternalStorageDirectory());
        // Returns null for a null Uri or for a scheme other than content or file.
        if (uri != null)
            if (uri.getScheme().toString().compareTo("content") == 0) {
                // Before API 19 the Uri is queried directly and the path is read from the DATA
                // column of its first row.
                if (Build.VERSION.SDK_INT < 19) {
                    cursor = _c.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                            ret = cursor.getString(column_index);
                            // When external storage lives under /mnt, a path lacking that prefix
                            // gets it, so "/sdcard/a.jpg" becomes "/mnt/sdcard/a.jpg".
                            if (file_storage.getAbsolutePath().startsWith("/mnt") && !ret.startsWith("/mnt"))
                                ret = "/mnt" + ret;
                            cursor.close();
                        }
                    }
                } else {
                    if (DocumentsContract.isDocumentUri(_c, uri)) {
                        String docId;
                        docId = DocumentsContract.getDocumentId(uri);
                        // A document id such as "image:42" yields its last ':' segment, "42",
                        // which is looked up as an _id in the external images table.
                        String[] split = docId.split(":");
                        String file_id = split[split.length - 1];
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cr = _c.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                filePathColumn, "_id =?", new String[]{file_id}, null);

                        int columnIndex = cr.getColumnIndex(filePathColumn[0]);
                        // No matching row leaves the result null.
                        if (cr.moveToFirst()) {
                            ret = cr.getString(columnIndex);
                        }
                        cr.close();
                    } else {
                        // Non-document Uris on API 19 and later take the same direct-query path as
                        // older versions.
                        cursor = _c.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int column_index = cursor
                                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                                ret = cursor.getString(column_index);
                                if (file_storage.getAbsolutePath().startsWith("/mnt") && !ret.startsWith("/mnt"))
                                    ret = "/mnt" + ret;
                                cursor.close();
                            }
                        }
                    }
                }
            } else if (uri.getScheme().compareTo("file") == 0) {
                ret = uri.getPath();
                ret = ret.replace("file://", "");
                // File Uris get the same /mnt prefixing as content results.
                if (file_storage.getAbsolutePath().startsWith("/mnt") && !ret.startsWith("/mnt"))
                    ret = "/mnt" + ret;
            }
        return ret;
    }

    /**
     * 读取流内容
     * @param inputStream
     * @return
     */
    public static String readStream(InputStream inputStream) {
        StringBuffer sb = new StringBuffer();
        Scanner scanner = new Scanner(inputStream);
        // Lines are concatenated with their separators dropped, so "a\nb" reads as "ab"; the
        // stream is not closed here.
        while (scanner.hasNextLine()) {
            sb.append(scanner.nextLine() + "");
        }
        return sb.toString();
    }
}
