/*
 * Stores and loads string or stream data in files whose names are the MD5 of a caller key, kept in
 * the static directories DIR or HOME, with the file I/O done by StreamToolBox. One instance is
 * shared through getInstance. DIR or HOME must be assigned before any method that builds a path
 * from it is called. Only putString prunes the directory: just before writing, it deletes the file
 * with the oldest modification time once the file count exceeds MAX. getCacheImage is separate and
 * keeps downloaded images under SDDIR, fetching them from their URL on a miss.
 */
package com.meltario.logic;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Cache {
	
	/**
	 * Directory used by genFileName, clear and getSize.
	 */
	public static File DIR = null;
	public static File HOME = null;
	static String SDDIR = "//sdcard/humor/";
	/**
	 * File-count threshold for manageDir; each check deletes at most one file.
	 */
	final int MAX=50;
	static Cache instance;
	private Cache() {
		
	}
	/**
	 * Created on first call and returned unchanged afterwards.
	 */
	public static Cache getInstance() {
		if(instance == null) {
			instance = new Cache();
		}
		return instance;
	}
	public void putString(String key, String value) {
		File dir = Cache.DIR;
		// Pruning runs before the write, so the count it checks excludes the entry about to be
		// written.
		manageDir(dir);
		try {
			// Write failures are only printed; the caller gets no signal.
			StreamToolBox.saveStringToFile(value, genFileName(key));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike putString, no pruning happens here.
	 */
	public void putStream(String key, InputStream s) {
		
		try {
			StreamToolBox.saveStreamToFile(s, genFileName(key));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getString(String key) {
		try {
			return StreamToolBox.loadStringFromFile(genFileName(key));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when the file is absent or unreadable, so null means no usable entry.
		return null;
	}
	public String getStringFromGzipFile(String key) {
		try {
			InputStream is = StreamToolBox.loadStreamFromGzipFile(genFileName(key));
			// A null stream from the gzip loader is passed on as a null result.
			if(is == null) {
				return null;
			} else {
				return StreamToolBox.loadStringFromStream(is);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same MD5 naming as genFileName but under HOME, so one key can have separate entries in HOME
	 * and DIR.
	 */
	public InputStream getHome(String key) {
		String md5 = MD5Calculator.calculateMD5(key);
		String fileName = HOME.getAbsolutePath()+File.separator+md5;
		InputStream s = StreamToolBox.loadStreamFromFile(fileName);
		return s;
	}
	public void setHome(String key, InputStream s) {
		String md5 = MD5Calculator.calculateMD5(key);
		String fileName = HOME.getAbsolutePath()+File.separator+md5;
		try {
			StreamToolBox.saveStreamToFile(s, fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public InputStream getInputStream(String key) {
		InputStream s = StreamToolBox.loadStreamFromFile(genFileName(key));
		return s;
	}
	/**
	 * Every key-based method except getCacheImage builds its path here, so an entry is found only
	 * when the same key string is used again.
	 */
	private String genFileName(String key) {
		String md5 = MD5Calculator.calculateMD5(key);
		String fileName = DIR.getAbsolutePath()+File.separator+md5;
		return fileName;
	}
	private void manageDir(File f) {
		// A path that is not a directory is left alone.
		if(f.isDirectory()) {
			File[] files = f.listFiles();
			Log.v("cache size",""+files.length);
			if(files.length > MAX) {
				// Linear scan for the smallest lastModified; on ties the file listed first wins.
				// With 51 files it deletes one and leaves 50.
				File oldest = files[0];
				for(int i=0;i<files.length;i++) {
					Log.v("loop", getClass().getName()+" manageDir");
					if(oldest.lastModified() > files[i].lastModified()) {
						oldest = files[i];	
					}
				}
				String deleteFile = oldest.getAbsolutePath();
				Log.v("cache delete", deleteFile);
				oldest.delete();
			}
		}
	}
	public void clear() {
		File f = Cache.DIR;
		// Each file in DIR is deleted; a failed delete is ignored.
		File[] files = f.listFiles();
		Log.v("cache size", ""+files.length);
		for(int i=0;i<files.length;i++) {
			Log.v("loop", getClass().getName()+" clean");
			files[i].delete();
		}
	}
	public int getSize() {
		File f = Cache.DIR;
		File[] files = f.listFiles();
		Log.v("cache size", ""+files.length);
		int size = 0;
		// Adds what available() reports for each freshly opened file; a file that cannot be opened
		// is skipped.
		for(int i=0;i<files.length;i++) {
			Log.v("loop", getClass().getName()+" getSize()");
			FileInputStream fileIn;
			try {
				fileIn = new FileInputStream(files[i]);
				int tmp = fileIn.available();
				size += tmp;
				fileIn.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return size;
		
	}
	/**
	 * On a hit it returns the path without reading the file. On a miss it downloads the URL and
	 * returns the path reported by the save. An IOException makes the result null.
	 */
	public String getCacheImage(String url) {
		String fileName = SDDIR+MD5Calculator.calculateMD5(url);
		File f = new File(fileName);
		if(f.exists()) {
			//using cache
			Log.v("cache", "image cache hit");
		} else {
			Log.v("cache", "image cache miss!!!!");
			try {
				InputStream is = StreamToolBox.loadStreamFromURL(url, null);
				fileName = StreamToolBox.saveStreamToFileSD(is, fileName);
			} catch (IOException e) {
				e.printStackTrace();
				fileName = null;
			}
		}
		return fileName;
	}
}
