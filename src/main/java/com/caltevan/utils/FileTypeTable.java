/*
 * Maps lowercase file extensions, without the dot, to MIME types in three static tables for
 * images, video and audio. Lookups are case-sensitive, so "JPG" finds nothing.
 */
package com.caltevan.utils;

import java.util.HashMap;
import java.util.Map;

public class FileTypeTable {

	
    /**
     * Filled by an instance initializer in an anonymous HashMap subclass. final fixes only the
     * reference, so the contents can still be changed with put.
     */
    public final static Map<String, String> imageMimeTypeMap = new HashMap<String, String>() {
		private static final long serialVersionUID = 6315914675558133164L;
        {
            put("jpeg", "image/jpeg");
            put("jpg", "image/jpeg");
            put("png", "image/png");
            put("gif", "image/gif");
        }
    };
    
    public final static Map<String, String> videoMimeTypeMap = new HashMap<String, String>() {
		private static final long serialVersionUID = -3563623859354493447L;
		{
			put("3gp", "video/3gpp");
			put("m4v", "video/mpeg");
			put("mov", "video/quicktime");
			put("mpv", "video/mpeg");
            put("mp4", "video/mp4");
			// Puts "mpv" a second time with the same value, so the map still holds one entry for
			// it.
			put("mpv", "video/mpeg");
		}
	};
	
    public final static Map<String, String> audioMimeTypeMap = new HashMap<String, String>() {
		private static final long serialVersionUID = -3563623859354493447L;
		{
			put("au",  "audio/basic");
			put("snd", "audio/basic");
			// "mov" and "mp4" also appear in videoMimeTypeMap with different types, so the result
			// depends on which table the caller consults.
			put("mov", "audio/L24");
			put("mid", "audio/mid");
	        put("rmi", "audio/mid");
	        put("mp3", "audio/mpeg");
	        put("mp4", "audio/mp4");
	        put("aif", "audio/x-aiff");
	        put("aifc", "audio/x-aiff");
	        put("aiff", "audio/x-aiff");
	        put("m3u", "audio/x-mpegurl");
	        put("ra", "audio/vnd.rn-realaudio");
	        put("ram", "audio/vnd.rn-realaudio");
	        put("ogg", "audio/ogg");
	        put("wav", "audio/vnd.wav");
		}
	};
}
