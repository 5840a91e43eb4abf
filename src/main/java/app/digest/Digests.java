/*
 * Computes SHA-1 and MD5 digests and formats them as lowercase hex or Base64 text. Every MD5 path
 * ends in md5 for in-memory bytes or md5Stream for streams; the file-path and FileHandle variants
 * just open a stream for it. sha1File reads the file itself, formats through toHexLower, and
 * returns null on failure instead of throwing.
 */
package app.digest;

import android.util.Base64;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 校验时所需的方法
 * 
 *
 */

public class Digests {
	
	/**
	 * Reads in 1024-byte chunks until read() returns -1. The positive-count check skips empty
	 * reads. Any failure, including a missing file, returns null.
	 */
	public static String sha1File(String sFile) {
		InputStream fis = null;
		try {
			fis = new FileInputStream(sFile);
			byte[] buffer = new byte[1024];
			MessageDigest sha1 = MessageDigest
					.getInstance("SHA-1");
			int numRead = 0;
			while (numRead != -1) {
				numRead = fis.read(buffer);
				if (numRead > 0) {
					sha1.update(buffer, 0, numRead);
				}
			}
			return toHexLower(sha1.digest());
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e2) {
			}
		}
	}
	
/**
 * Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair. For example,
 * 0x0a gives 266, then "10a", then "0a"; byte -1 masks to 255, then "1ff", then "ff".
 */
private static String toHexLower(byte[] b) {
	String result = "";
	for (int i = 0; i < b.length; i++) {
		result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
	}
	return result.toLowerCase();
    }

    /**
     * Closes the stream after the last read, so the caller hands the stream over. Read errors
     * propagate as IOException.
     */
    public static byte[] md5Stream(InputStream in) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] b = new byte[10240];
            int read;
            while ((read = in.read(b)) != -1) {
                digest.update(b, 0, read);
            }
            in.close();
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found.");
        }
    }
    
    public static byte[] md5(byte[] bytes) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found.");
        }
        digest.update(bytes);
        return digest.digest();
    }

    public static String md5Hex(byte[] bytes) {
        return toHex(md5(bytes));
    }

    public static String md5FileHex(String path) throws IOException {
        return toHex(md5File(path));
    }

    public static String md5HandleHex(FileHandle file) throws IOException {
        return toHex(md5Handle(file));
    }

    public static String md5Text(byte[] bytes) {
        return bytesToText(md5(bytes));
    }

    public static String md5FileText(String path) throws IOException {
        return bytesToText(md5File(path));
    }

    public static String md5HandleText(FileHandle file) throws IOException {
        return bytesToText(md5Handle(file));
    }

    public static byte[] md5File(String path) throws IOException {
        return md5Stream(new FileInputStream(new File(path)));
    }

    public static byte[] md5Handle(FileHandle file) throws IOException {
        return md5Stream(file.read());
    }

    /**
     * A null array gives an empty string. %02x prints each byte as two unsigned lowercase digits,
     * so an MD5 digest becomes 32 characters.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
    }

    /**
     * Decodes Base64 with default flags, which reverses bytesToText.
     */
    public static byte[] hexToBytes(String password) {
        return Base64.decode(password, 0);
    }

    /**
     * Android's default Base64 flags end the output with a line break, so a 16-byte digest encodes
     * to 24 characters plus that break.
     */
    public static String bytesToText(byte[] bytes) {
        // The md5*Text methods use this Base64 form instead of hex. Surrounding whitespace is
        // trimmed from the result.
        return new String(Base64.encode(bytes, 0)).trim();
    }

}
