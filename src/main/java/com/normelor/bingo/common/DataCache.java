/*
 * Stores one byte file per key in a DataCache folder under the app cache directory, the file named
 * by the key's hashCode. Strings are written as UTF-8 bytes and read back with getAsString; other
 * values go through Java serialization and come back with getAsObject or get. One instance is kept
 * per absolute directory path, so all callers share it and its lock, which serializes every file
 * read, write and delete. Failures are swallowed: reads give null, writes print the stack trace.
 */
package com.normelor.bingo.common;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存（ACache 方式）：每个键一个文件，放在应用缓存目录下
 */
public class DataCache {
    private static final String DIR_NAME = "DataCache";
    /**
     * Keyed by absolute path, so an activity and the application context get the same instance.
     */
    private static final Map<String, DataCache> instances = new HashMap<String, DataCache>();

    private final File cacheDir;

    private DataCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static DataCache get(Context context) {
        return getInstance(context);
    }

    public static synchronized DataCache getInstance(Context context) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        DataCache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new DataCache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File fileFor(String key) {
        // Recreated on demand, so a write still works after the cache directory has been emptied.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // String.valueOf keeps the minus sign of a negative hash, so file names such as "-42"
        // occur.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // A String argument picks this overload over the Serializable one, String being the more
        // specific type, so it must be read back with getAsString; a null value deletes the key.
        write(key, value == null ? null : toBytes(value));
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        // Serialization happens before taking the lock; only the file write is synchronized.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.close();
            write(key, bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // Reading a key saved as an object gives the serialized bytes decoded as text, not the
            // object.
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // Any failure, including bytes written by the string put or a class that no longer
            // matches, returns null, the same as a missing key.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            Object value = ois.readObject();
            ois.close();
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public Object get(String key) {
        return getAsObject(key);
    }

    public synchronized void remove(String key) {
        File file = fileFor(key);
        if (file.exists()) {
            file.delete();
        }
    }

    public synchronized void clear() {
        // Unlike fileFor, this does not create the folder; listFiles gives null when it is
        // missing, which is skipped.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static byte[] toBytes(String value) {
        try {
            // UTF-8 always exists, so the fallback only satisfies the checked exception of
            // getBytes(String).
            return value.getBytes("UTF-8");
        } catch (IOException e) {
            return value.getBytes();
        }
    }

    private synchronized void write(String key, byte[] data) {
        if (data == null) {
            remove(key);
            return;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates, so each put replaces the whole previous value.
            out = new FileOutputStream(fileFor(key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private synchronized byte[] read(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies 4096 bytes at a time until read returns -1; e.g. a 10000-byte file takes
            // reads of 4096, 4096 and 1808.
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            // An I/O error looks to callers exactly like a missing key.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
