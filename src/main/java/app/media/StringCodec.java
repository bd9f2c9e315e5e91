/*
 * Computes lowercase hex MD5 strings and converts between bytes and Base64 without line breaks;
 * the Base64 helpers sit on a single instance created lazily by a holder class.
 */
package app.media;

import android.util.Base64;

import java.security.MessageDigest;

public class StringCodec {

    /**
     * Each byte becomes exactly two hex digits: -1 becomes 255 and is written "ff", and 5 is
     * padded to "05", so the result is 32 characters long. The content bytes use the platform
     * default charset. Any exception, including one from null content, returns an empty string.
     */
    public static String md5(String content){
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(content.getBytes());
            int d;
            StringBuilder builder = new StringBuilder();
            for (byte aB : b) {
                d = aB;
                if (d < 0) {
                    d += 256;
                }
                if (d < 16) {
                    builder.append(0);
                }
                builder.append(Integer.toString(d, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static class StringCodecHolder{
        private final static StringCodec instance = new StringCodec();
    }
    private  StringCodec(){}

    public  static StringCodec getInstance(){
        return StringCodecHolder.instance;
    }

    /**
     * NO_WRAP means no line breaks are expected or written; decode throws IllegalArgumentException
     * on malformed input.
     */
    public byte[] decodeBase64(String value){
        return Base64.decode(value,Base64.NO_WRAP);
    }

    public String encodeBase64(byte[] value){
        return Base64.encodeToString(value,Base64.NO_WRAP);
    }

}
