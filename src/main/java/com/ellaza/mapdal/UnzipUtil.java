/*
 * Extracts a single named entry from a zip archive into a directory, keeping only the entry's file
 * name.
 */
package com.ellaza.mapdal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {
	private static final int BUFFER_SIZE = 8192;
	
	/**
	 *  zip文件解压缩
	 *
	 * @param zipFile the zip file to be extracted
	 * @param relativeFilePath the relative file path to extract
	 * @param extractDirPath the directory used to extract
	 * @throws IOException 
	 */
	public static void extractFile(String zipFile, String relativeFilePath, String extractDirPath) throws IOException {
		ZipInputStream input = new ZipInputStream(new FileInputStream(zipFile));
		try {
		// Entries are scanned in archive order and only the first non-directory entry whose full
		// name matches exactly is written, after which the loop stops; if no entry matches, the
		// method returns without writing anything or reporting an error.
		for (ZipEntry zipEntry = input.getNextEntry(); null != zipEntry; zipEntry = input.getNextEntry()) {
			if (!zipEntry.isDirectory() && relativeFilePath.equals(zipEntry.getName())) {
				//  去除掉路径留下文件名字
				String fileName = zipEntry.getName();
				// Strips the directory part using the platform separator, so with "/" the entry
				// "data/a/b.bin" is written as extractDirPath/b.bin.
				int index = fileName.lastIndexOf(File.separator);
				if (index > -1) {
					fileName = fileName.substring(index + 1, fileName.length());
				}
				extractFile(input, extractDirPath + File.separator + fileName);
				break;
			}
			input.closeEntry();
		}
		} finally {
			input.close();
		}
	}
	
	//  提取流数据到(directory/zipEntry)文件
	private static void extractFile(ZipInputStream input, String targetFileName) throws IOException {
		// The target directory must already exist; an existing file of the same name is truncated
		// and overwritten.
		BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(targetFileName));
		try {
		byte buffer[] = new byte[BUFFER_SIZE];
		// read returns -1 at the end of the current entry, not of the archive, so only this
		// entry's bytes are copied.
		for (int count; (count = input.read(buffer)) != -1;) {
			output.write(buffer, 0, count);
		}
		} finally {
			output.close();
		}
	}

}
