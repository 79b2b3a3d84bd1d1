package com.meltario.logic;

import com.zentetec.humor.ProcessCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Stream, file and HTTP helpers for Logic, Cache and Parser. Text is UTF-8.
 */
public class StreamToolBox {

	/**
	 * GETs the URL and returns the body on 200, or null. The status is reported to the callback
	 * when there is one.
	 */
	public static InputStream loadStreamFromURL(String url, ProcessCallback callback) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(Logic.GET);
			conn.setConnectTimeout(Logic.timeout);
			conn.setReadTimeout(Logic.timeout);
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				if (callback != null) {
					callback.onHttp200();
				}
				return conn.getInputStream();
			}
			if (callback != null) {
				if (code == HttpURLConnection.HTTP_NOT_FOUND) {
					callback.onHttp404();
				} else if (code >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
					callback.onHttp500();
				} else {
					callback.onHttpFaild();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onHttpFaild();
			}
		}
		return null;
	}

	public static String loadStringFromStream(InputStream is) throws IOException {
		requireStream(is);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(is, out);
		return out.toString("UTF-8");
	}

	public static String extractGZipStreamToString(InputStream is) throws IOException {
		return loadStringFromStream(new GZIPInputStream(is));
	}

	public static String loadStringFromFile(String fileName) throws IOException {
		return loadStringFromStream(new FileInputStream(fileName));
	}

	/**
	 * Returns null when the file does not exist.
	 */
	public static InputStream loadStreamFromFile(String fileName) {
		try {
			return new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	public static InputStream loadStreamFromGzipFile(String fileName) throws IOException {
		return new GZIPInputStream(new FileInputStream(fileName));
	}

	public static void saveStringToFile(String value, String fileName) throws IOException {
		saveStreamToFile(new ByteArrayInputStream(value.getBytes("UTF-8")), fileName);
	}

	/**
	 * A null stream, as loadStreamFromURL gives for a failed request, throws IOException before
	 * the file is created.
	 */
	public static void saveStreamToFile(InputStream is, String fileName) throws IOException {
		requireStream(is);
		OutputStream out = new FileOutputStream(fileName);
		try {
			copy(is, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Creates the file's folder first, and returns the path it was given.
	 */
	public static String saveStreamToFileSD(InputStream is, String fileName) throws IOException {
		new File(fileName).getParentFile().mkdirs();
		saveStreamToFile(is, fileName);
		return fileName;
	}

	private static void requireStream(InputStream is) throws IOException {
		if (is == null) {
			throw new IOException("no stream");
		}
	}

	private static void copy(InputStream is, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			is.close();
		}
	}
}
