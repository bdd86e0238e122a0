/*
 * Saves a SHA-1 digest of a 3x3 gesture pattern in a file in the app's files directory, and
 * compares new patterns against it. Each cell maps to one byte, row * 3 + column, so values run 0
 * to 8. The digest of those bytes is what gets written and compared. The file, the FileObserver
 * and the keyExists flag are static, so the first constructor call fixes them for the whole
 * process. Later instances share that state, and the observer refreshes keyExists whenever the key
 * file is written, moved in, created or deleted.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.os.FileObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GestureKeyStore {

    /**
     * True when the key file has content; set from the file length at setup and again on each
     * observer event.
     */
    private final static AtomicBoolean keyExists = new AtomicBoolean(false);
    private static File keyFile;

    /**
     * Held in a static field so the observer stays reachable and keeps watching after the
     * constructor returns.
     */
    private static FileObserver keyObserver;

    public GestureKeyStore(Context context) {
        // Only the first call sets up the file and observer; later contexts are ignored.
        if (keyFile == null) {
            String dir = context.getFilesDir().getAbsolutePath();
            keyFile = new File(dir, "gesture.key");
            keyExists.set(keyFile.length() > 0);
            keyObserver = new KeyFileObserver(dir, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO
                    | FileObserver.CREATE | FileObserver.DELETE);
            keyObserver.startWatching();
        }
    }

    public static List<LockPatternView.PatternCell> parsePattern(String serialized) {
        List<LockPatternView.PatternCell> pattern = new ArrayList<LockPatternView.PatternCell>();
        // Reverses encodePattern: byte 5 gives row 5 / 3 = 1 and column 5 % 3 = 2. Values 0 to 8
        // are ASCII, so they survive the String round trip.
        byte[] bytes = serialized.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            pattern.add(LockPatternView.PatternCell.of(b / 3, b % 3));
        }
        return pattern;
    }

    public static String encodePattern(List<LockPatternView.PatternCell> pattern) {
        if (pattern == null) {
            // A null pattern encodes to an empty string, which parses back to an empty list.
            return "";
        }
        final int patternSize = pattern.size();
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.PatternCell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return new String(res);
    }

    /**
     * Builds the same cell bytes as encodePattern and returns their 20-byte SHA-1 digest, or the
     * raw bytes if SHA-1 is unavailable; returns null for a null pattern.
     */
    private static byte[] hashPattern(List<LockPatternView.PatternCell> pattern) {
        if (pattern == null) {
            return null;
        }

        final int patternSize = pattern.size();
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.PatternCell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return md.digest(res);
        } catch (NoSuchAlgorithmException nsa) {
            return res;
        }
    }


    public void writePattern(List<LockPatternView.PatternCell> pattern) {
        byte[] bytes = hashPattern(pattern);

        try {
            // rwd mode writes content changes to the device synchronously.
            RandomAccessFile raf = new RandomAccessFile(keyFile, "rwd");
            // A null pattern empties the file instead of writing, since bytes is null in that
            // case.
            if (pattern == null) {
                raf.setLength(0);
            } else {
                // Writes from offset 0 without truncating first.
                raf.write(bytes, 0, bytes.length);
            }
            raf.close();
        } catch (FileNotFoundException fnf) {
        } catch (IOException io) {
        }
    }

    /**
     * @return True if pattern matches hash stored in {@link #keyFile}, or if no stored hash could be read;
     * false otherwise.
     */
    public boolean verifyPattern(List<LockPatternView.PatternCell> pattern) {
        try {
            RandomAccessFile raf = new RandomAccessFile(keyFile, "r");
            // Reads the whole file into a buffer sized from its length; a single read fills the
            // buffer for a short file like this one.
            byte[] stored = new byte[(int) raf.length()];
            int got = raf.read(stored, 0, stored.length);
            raf.close();
            if (got <= 0) {
                return true;
            }
            return Arrays.equals(stored, hashPattern(pattern));
        } catch (FileNotFoundException fnf) {
            return true;
        } catch (IOException io) {
            return true;
        }
    }


    private static class KeyFileObserver extends FileObserver {

        public KeyFileObserver(String path, int mask) {
            super(path, mask);
        }

        @Override
        public void onEvent(int ev, String file) {
            // The observer watches the whole directory, so events for other files are ignored.
            if (GestureKeyStore.keyFile.getName().equals(file)) {
                keyExists.set(GestureKeyStore.keyFile.length() > 0);
            }
        }

    }

}
