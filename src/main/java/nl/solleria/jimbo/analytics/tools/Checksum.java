/*
 * Turns byte arrays into uppercase hexadecimal text and computes MD5 digests of a string or of a
 * file's contents, both returned through getHex. The file variant streams the file in 1024-byte
 * chunks into one MessageDigest, so memory use does not grow with file size.
 */
package nl.solleria.jimbo.analytics.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Checksum {

    private final static String HEXES = "0123456789ABCDEF";

    //**********************************************************************************************************
    // PUBLIC
    //**********************************************************************************************************

    public static String getHex(byte[] raw) {
        if (raw == null) {
            return null;
        }
        final StringBuilder hex = new StringBuilder( 2 * raw.length );
        for ( final byte b : raw ) {
            // Masking before the shift keeps the byte's sign out of the index, so 0xA7 (stored as
            // -89) gives 0xA0 >> 4 = 10, which is 'A', and 0x07, which is '7', producing "A7".
            hex.append(HEXES.charAt((b & 0xF0) >> 4))
                    .append(HEXES.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    public static String getMD5Checksum(String value) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // The string is encoded with the platform default charset before hashing.
        md.update(value.getBytes());
        byte[] digest = md.digest();

        return getHex(digest);
    }

    public static String getMD5Checksum(File file) throws Exception{
        // Directories and missing paths give null instead of a digest.
        if(file.isFile() == false){
            return null;
        }
        InputStream fis =  new FileInputStream(file);
        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;
        do {
            numRead = fis.read(buffer);
            // Only the bytes actually read are fed to the digest, and -1 at end of stream ends the
            // loop.
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);

        fis.close();
        return getHex(complete.digest());
    }
}
