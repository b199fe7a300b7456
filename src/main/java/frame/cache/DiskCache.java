/*
 * Stores serialized objects and raw bytes as files in one directory, one file per key, through a
 * FileCacheStore that keeps size and count totals and evicts the files touched longest ago. Writes
 * pass through putObject, which serializes, optionally adds an ExpiryCodec header and hands the
 * bytes to putBytes. Reads go through getBytes, which refreshes a file's recency, drops it if
 * expired and strips the header; getObject then deserializes the result. Instances are shared per
 * directory and process id.
 */
package frame.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存
 */
public class DiskCache {
    /**
     * Keyed by absolute directory path plus "_" and the process id, so directory /x/c in process
     * 1234 is keyed "/x/c_1234".
     */
    private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();
    private FileCacheStore index;

    private static String getProcessSuffix(){
        int pid = android.os.Process.myPid();
        return "_" + pid;
    }

    /**
     * Fails with a RuntimeException when the directory is missing and cannot be created; the new
     * FileCacheStore also starts a background trimming thread.
     */
    private DiskCache(File dir, long maxSize, int maxFiles) {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
        this.index = new FileCacheStore(this, dir, maxSize, maxFiles);
    }

    /**
     * 缓存实例
     */
    public static DiskCache getInstance(File dir) {
        // Caps the directory at 50,000,000 bytes, with the file count capped only at
        // Integer.MAX_VALUE.
        return open(dir, 50000000L, Integer.MAX_VALUE);
    }

    /**
     * 打开缓存目录
     */
    public static DiskCache open(File directory, long maxSize, int maxFiles) {
        DiskCache c = instances.get(directory.getAbsoluteFile() + getProcessSuffix());
        if (c == null) {
            c = new DiskCache(directory, maxSize, maxFiles);
            instances.put(directory.getAbsolutePath() + getProcessSuffix(), c);
        }
        return c;
    }

    /**
     * 获取Object
     */
    public Object getObject(String key) {
        // Any failure, from a missing or expired file to an unreadable stream or unknown class,
        // yields null; exceptions are only printed.
        byte[] b = getBytes(key);
        Object o = null;
        if (b != null) {
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(b);
                ois = new ObjectInputStream(bis);
                o = ois.readObject();
            } catch (EOFException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return o;
    }

    /**
     * 删除缓存
     */
    public boolean delete(String key) {
        return index.remove(key);
    }


    /**
     * put Object
     */
    public void put(String key, Object value) {
        putObject(key, value, -1);
    }

    /**
     * 获取二进制数据
     */
    public byte[] getBytes(String key) {
        byte[] data = null;
        // 过期的缓存在关闭文件后删除
        boolean expired = false;

        RandomAccessFile rf = null;
        try {
            // touch stamps the file's last-modified time and recency entry even when the file does
            // not exist, so reads count as use for eviction.
            File file = index.touch(key);

            if (!file.exists()) return null;

            rf = new RandomAccessFile(file, "r");
            byte[] datas = new byte[(int) rf.length()];
            rf.read(datas);
            if (ExpiryCodec.isExpired(datas)) {
                expired = true;
            } else {
                data = ExpiryCodec.unwrap(datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An expired entry returns null and is removed through FileCacheStore, which also lowers
        // the size and count totals.
        if (expired) {
            delete(key);
        }
        return data;
    }

    /**
     * 保存二进制数据
     *
     * @param key   key
     * @param bytes 二进制
     */
    public void putBytes(String key, byte[] bytes) {
        // A key always maps to the same file, so writing again overwrites the old data; the old
        // file leaves the size and count totals first.
        index.remove(key);
        File file = index.fileFor(key);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the file is trimmed for and recorded even when the write failed,
            // sized by whatever reached disk.
            index.trimAndRecord(file);
        }
    }

    /**
     * 保存二进制数据
     *
     * @param key     key
     * @param bytes   二进制
     * @param expires 有效期
     */
    public void putBytes(String key, byte[] bytes, int expires) {
        // expires is in seconds and the header records the write time, so an entry written with 60
        // counts as expired once more than 60,000 ms have passed.
        putBytes(key, ExpiryCodec.wrap(expires, bytes));
    }


    /**
     * 序列化保存 Object
     *
     * @param key     key
     * @param value   obj
     * @param expires 有效期
     */
    public void putObject(String key, Object value, int expires) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream os = null;
        try {
            bos = new ByteArrayOutputStream();
            os = new ObjectOutputStream(bos);
            os.writeObject(value);
            byte[] bytes = bos.toByteArray();
            // -1 marks no expiry: such data is stored without a header and never expires; put
            // always passes it.
            if (expires != -1) {
                putBytes(key, bytes, expires);
            } else {
                putBytes(key, bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }

}
