/*
 * Holds an attachment's name, size and path. The FileName, FileSize and FilePath accessors forward
 * to the Name, Size and Path ones, so both sets read and write the same three fields.
 */
package com.fenlerix.android.bean;

/**
 * 写信的附件：名称、大小（字节）、压缩后的文件路径。
 * FileName/FileSize/FilePath 与 Name/Size/Path 是同一组属性的两种叫法。
 */
public class Attachment {
	private String name;
	private long size;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return getName();
	}

	public void setFileName(String fileName) {
		setName(fileName);
	}

	public void setFileSize(long fileSize) {
		setSize(fileSize);
	}

	public String getFilePath() {
		return getPath();
	}

	public void setFilePath(String filePath) {
		setPath(filePath);
	}
}
