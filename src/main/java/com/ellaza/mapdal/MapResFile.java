/*
 * Plain holder for a file name with an offset and a length.
 */
package com.ellaza.mapdal;

/**
 * APK中未压缩资源的位置：所在文件，以及资源字节在该文件中的偏移和长度
 */
class MapResFile {
	String fileName;
	long offset;
	long length;
}
