/*
 * Holds one voice's language code, display name, file name and priority, which the package-private
 * constructor sets and nothing in the class changes afterwards. Only the name and priority getters
 * are public, and toString lists all four fields for logging.
 */
package com.ellaza.mapdal;

public class TTSRoleDescription {
	private int mLanguage;//语言类别
	private String mName;//发音人的名称
	private String mFileName;//发音人文件的名称
	private int mPriority;//优先级

	int getLanguage() {
		return mLanguage;
	}

	public String getName() {
		return mName;
	}

	String getFileName() {
		return mFileName;
	}

	public int getPriority() {
		return mPriority;
	}
	
	@Internal
	TTSRoleDescription(int language, String name, String fileName, int priority) {
		this.mLanguage = language;
		this.mName = name;
		this.mFileName = fileName;
		this.mPriority = priority;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TTSRoleDescription [mLanguage=");
		builder.append(mLanguage);
		builder.append(", mName=");
		builder.append(mName);
		builder.append(", mFileName=");
		builder.append(mFileName);
		builder.append(", mPriority=");
		builder.append(mPriority);
		builder.append("]");
		return builder.toString();
	}
	
}
