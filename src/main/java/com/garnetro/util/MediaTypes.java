/*
 * Maps file extensions to a numeric media type code and a MIME type, and reports whether a
 * filename names a video. A static block fills two lookup maps through register when the class
 * loads. It then joins every registered extension into the comma-separated supportedExtensions
 * string. Lookups take the text after the last dot and upper-case it, because all keys are stored
 * in upper case.
 */
package com.garnetro.util;

import android.text.TextUtils;

import java.util.HashMap;

public class MediaTypes {
	/**
	 * One record per extension, holding its numeric code and MIME type. Several extensions share a
	 * record's values, for example JPG and JPEG both carry 61 and image/jpeg.
	 */
	static class MediaTypeInfo {
        int type;
        String mimeType;
        MediaTypeInfo(int type, String mimeType) {
            this.type = type;
            this.mimeType = mimeType;
        }
    }

	private static HashMap<String, MediaTypeInfo> typesByExtension = new HashMap<String, MediaTypeInfo>();
	/**
	 * Keyed by MIME type. When several extensions share a MIME type, the last registration wins,
	 * so "video/mp4" maps to 32 from M4V and not to 31 from MP4.
	 */
	private static HashMap<String, Integer> codesByMimeType = new HashMap<String, Integer>();
	
	public static String supportedExtensions;
	
	/**
	 * A repeated extension would replace the earlier entry in typesByExtension. A repeated MIME
	 * type overwrites its code in codesByMimeType.
	 */
	static void register(String extension, int mediaTypeCode, String mimeType) {
		typesByExtension.put(extension, new MediaTypeInfo(mediaTypeCode, mimeType));
		codesByMimeType.put(mimeType, mediaTypeCode);
	}
	
	
    static {
    	// **********************************************************
    	// *** Audio ***
    	// **********************************************************
    	register("MP3", 1, "audio/mpeg");
    	register("M4A", 2, "audio/mp4");
    	register("WAV", 3, "audio/x-wav");
    	register("AMR", 4, "audio/amr");
    	register("AWB", 5, "audio/amr-wb");
    	register("WMA", 6, "audio/x-ms-wma");
    	register("OGG", 7, "application/ogg");
    	// special audio file extensions
    	register("MID", 11, "audio/midi");
		register("XMF", 11, "audio/midi");
		register("RTTTL", 11, "audio/midi");
		register("SMF", 12, "audio/sp-midi");
		register("IMY", 13, "audio/imelody");
		
    	// **********************************************************
    	// *** Video ***
    	// **********************************************************
    	register("MP4", 31, "video/mp4");
    	register("M4V", 32, "video/mp4");
    	register("3GP", 33, "video/3gpp");
    	register("3GPP", 33, "video/3gpp");
    	register("3G2", 34, "video/3gpp2");
    	register("3GPP2", 34, "video/3gpp2");
    	register("WMV", 35, "video/x-ms-wmv");
    	register("AVI", 36, "video/avi");
    	register("MKV", 37, "video/mkv");
    	register("RM", 38, "video/rm");
    	register("RMVB", 39, "video/rmvb");
    	register("MOV", 40, "video/mov");
    	register("VOB", 41, "video/vob");
    	
    	// **********************************************************
    	// *** Image ***
    	// **********************************************************
    	register("JPG", 61, "image/jpeg");
    	register("JPEG", 61, "image/jpeg");
    	register("GIF", 62, "image/gif");
    	register("PNG", 63, "image/png");
    	register("BMP", 64, "image/x-ms-bmp");
    	register("WBMP", 65, "image/vnd.wap.wbmp");

    	// **********************************************************
    	// *** Play lists ***
    	// **********************************************************
    	register("M3U", 81, "audio/x-mpegurl");
    	register("PLS", 82, "audio/x-scpls");
    	register("WPL", 83, "application/vnd.ms-wpl");    	
    	
    	StringBuilder sb = new StringBuilder();
    	// HashMap key order is not defined, so the order of extensions in supportedExtensions is
    	// not fixed.
    	for (String ext : typesByExtension.keySet()){
    		if (sb.length() > 0) {
    			sb.append(',');
    		}
    		
    		sb.append(ext);
    	}
    	
    	supportedExtensions = sb.toString();
    }


    /**
     * Check whether it is video based on media type info
     * @param mediaTypeCode
     * @return true if it's video and false otherwise
     */
    private static boolean isVideoCode(int mediaTypeCode) {
        return mediaTypeCode >= 31 && mediaTypeCode <= 41;
    }
    
    /**
     * Get media type info by filename
     * @param filename
     * @return null if not support
     */
    public static MediaTypeInfo getMediaType(String filename) {
    	MediaTypeInfo mediaTypeInfo = null;
    	// A name with no dot gives null. Example: "movie.mp4" gives "MP4" and then code 31.
    	// "name." gives an empty extension, which is not registered, so the result is null.
    	if (!TextUtils.isEmpty(filename) && filename.contains(".")) {
	        int dot = filename.lastIndexOf(".");
	        String extension = "";
	        if (dot >= 0) {
	            extension = filename.substring(dot + 1).toUpperCase();
	        }
	        mediaTypeInfo = typesByExtension.get(extension);
    	}

    	return mediaTypeInfo;
    }

    public static boolean isVideo(final String filename) {
        boolean isVideo = false;
    	
    	if (!TextUtils.isEmpty(filename)) {
    		MediaTypeInfo mediaTypeInfo = getMediaType(filename);
	        // Example: "clip.mkv" has code 37, which is in range, so true. "song.mp3" has code 1,
	        // so false. An unknown extension gives null and false.
	        if (mediaTypeInfo != null && isVideoCode(mediaTypeInfo.type)) {
	        	isVideo = true;
	        }
    	}
    	
    	return isVideo;
    }
}
