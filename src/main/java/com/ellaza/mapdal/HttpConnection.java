/*
 * Drives one plain or TLS HTTP request at a time. connect chooses HttpURLConnection or
 * HttpsURLConnection by URL prefix and records the choice in mIsHttps, which every later step uses
 * to pick the field it acts on. sendRequest then sets method, timeouts and headers and connects;
 * for POST or PUT, write and endWrite send a body; read returns the response body in chunks;
 * getResponseHeader rebuilds raw header text; disconnect releases the connection. The buffered
 * streams are created on first write or read, and failures come back as false, -1 or null instead
 * of exceptions.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTP连接类<br>
 * 包含如下功能:<br>
 * [1]HTTP连接	[2]HTTP GET，HTTP POST，HTTP请求发送 [3]获取HTTP返回头	[4]HTTP读取
 */
final class HttpConnection {
	private static final String TAG = "[HttpConnection]";
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 10000;
	
	/**
	 * Used only to build the default User-Agent.
	 */
	private final Context mContext;
	
	private HttpURLConnection mHttpConnection; // 普通HTTP连接
	private HttpsURLConnection mHttpsConnection; // 安全HTTPS连接
	/**
	 * Cached by getResponseHeader and cleared by connect, so a new URL never reuses the previous
	 * response's headers.
	 */
	private String mRawResponseHeader; // http响应头
	private BufferedOutputStream mBufferedOutputStream; // HTTP写流
	private BufferedInputStream mBufferedInputStream; // HTTP读流
	
	private String mUrl; // 连接地址
	private boolean mIsHttps; // 标识HTTP连接或HTTPS连接
	/**
	 * Set by the send methods; write returns -1 while it is false.
	 */
	private boolean mIsWritable; // 标识HTTP连接是否可写
	
	HttpConnection() {
		mContext = NativeEnv.getContext();
		mHttpConnection = null;
		mRawResponseHeader = null;
		mBufferedOutputStream = null;
		mBufferedInputStream = null;
		
		mUrl = null;
		mIsHttps = false; // 默认为普通HTTP
	}
	
	/**
	 * 连接URL.
	 */
	private boolean connect(String url) {
		mUrl = url;
		boolean ret = true;
		if (url.startsWith("https")) {
			try {
				// openConnection only builds the object; nothing goes over the network until
				// connect() in the send method.
				mHttpsConnection = (HttpsURLConnection) new URL(url).openConnection();
				mIsHttps = true;
			} catch (MalformedURLException e) {
				ret = false;
			} catch (IOException e) {
				ret = false;
			} catch (Exception e) {
				ret = false;
			}
		} else if (url.startsWith("http")) {
			try {
				mHttpConnection = (HttpURLConnection) new URL(url).openConnection();
				mIsHttps = false;
			} catch (MalformedURLException e) {
				ret = false;
			} catch (IOException e) {
				ret = false;
			} catch (Exception e) {
				ret = false;
			}
		} else {
			// URL格式错误
			ret = false;
		}
		mRawResponseHeader = null;
		return ret;
	}
	
	/**
	 * 发送HTTP请求<br>
	 * 
	 * @param method --HTTP方法
	 * @param requestHeader --请求头（必须按照一请求头一行格式加入\r\n）
	 * @return 是否成功
	 */
	private boolean sendHttpRequest(String method, String requestHeader) {
		boolean ret;
		if (null == mHttpConnection) {
			return false;
		}
		
		try {
			// 设置请求方法
			mHttpConnection.setRequestMethod(method.toUpperCase(Locale.getDefault()));
			
            // 创建HTTP连接
            mHttpConnection.setDoInput(true); // Allow Inputs.
            // Only POST and PUT enable a request body; any other method leaves write refusing
            // data.
            if (method.equalsIgnoreCase("POST") || method.equalsIgnoreCase("PUT")) {
                mHttpConnection.setDoOutput(true);
                mIsWritable = true;
            } else {
                mHttpConnection.setDoOutput(false);
                mIsWritable = false;
            }

            // 设置不使用Cache
            mHttpConnection.setUseCaches(false);

			// 设置连接等待时间,注意如果设为0则会无限等待
			mHttpConnection.setConnectTimeout(DEFAULT_TIMEOUT);
			// 设置读取等待时间
			mHttpConnection.setReadTimeout(DEFAULT_TIMEOUT);
			// 发送HTTP头
			boolean needUA = false;
			// Each line is split at its first colon only, so "Host: a:b" gives name "Host" and
			// value " a:b", leading space kept; lines without a colon are skipped.
			if (null != requestHeader && !TextUtils.isEmpty(requestHeader)) {
				String[] headers = requestHeader.split("\r\n");
				for (String item : headers) {
					String[] header = item.split(":", 2);
					if (header.length == 2) {
						// A User-Agent line with an empty value is skipped, so the default agent
						// is applied instead.
						if (header[0].toLowerCase().equals("user-agent")) {
							// 请求头中带有非空UA时使用该UA
							if (!header[1].isEmpty()) {
								needUA = true;
							} else {
								continue;
							}
						}
						mHttpConnection.setRequestProperty(header[0], header[1]);
					}
				}
			}
			// The default agent is added unless the caller supplied a non-empty one.
			if (!needUA) {
				mHttpConnection.setRequestProperty("User-Agent", UserAgent.getAgent(mContext));
			}
			// 连接
			mHttpConnection.connect();
			// Any exception, such as configuring an already connected instance, yields false
			// rather than propagating.
			ret = true;
		} catch (ProtocolException e) {
			ret = false;
		} catch (UnsupportedEncodingException e1) {
			ret = false;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Mirrors sendHttpRequest on mHttpsConnection; a change to one belongs in the other too.
	 */
	private boolean sendHttpsRequest(String method, String requestHeader) {
		boolean ret;
		if (null == mHttpsConnection) {
			return false;
		}
		
		try {
			// 设置请求方法
			mHttpsConnection.setRequestMethod(method.toUpperCase(Locale.getDefault()));
			
            // 创建HTTP连接
            mHttpsConnection.setDoInput(true); // Allow Inputs.
            if (method.equalsIgnoreCase("POST") || method.equalsIgnoreCase("PUT")) {
                mHttpsConnection.setDoOutput(true);
                mIsWritable = true;
            } else {
                mHttpsConnection.setDoOutput(false);
                mIsWritable = false;
            }

            // 设置不使用Cache
            mHttpsConnection.setUseCaches(false);

			// 设置连接等待时间,注意如果设为0则会无限等待
			mHttpsConnection.setConnectTimeout(DEFAULT_TIMEOUT);
			// 设置读取等待时间
			mHttpsConnection.setReadTimeout(DEFAULT_TIMEOUT);
			// 发送HTTP头
			boolean needUA = false;
			if (null != requestHeader && !TextUtils.isEmpty(requestHeader)) {
				String[] headers = requestHeader.split("\r\n");
				for (String item : headers) {
					String[] header = item.split(":", 2);
					if (header.length == 2) {
						if (header[0].toLowerCase().equals("user-agent")) {
							// 请求头中带有非空UA时使用该UA
							if (!header[1].isEmpty()) {
								needUA = true;
							} else {
								continue;
							}
						}
						mHttpsConnection.setRequestProperty(header[0], header[1]);
					}
				}
			}
			if (!needUA) {
				mHttpsConnection.setRequestProperty("User-Agent", UserAgent.getAgent(mContext));
			}
			// 连接
			mHttpsConnection.connect();
			ret = true;
		} catch (ProtocolException e) {
			ret = false;
		} catch (UnsupportedEncodingException e1) {
			ret = false;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 发送HTTP请求<br>
	 * 
	 * @param method --HTTP方法
	 * @param requestHeader --请求头（必须按照\r\n隔开）
	 * @return 是否成功
	 */
	private boolean sendRequest(String method, String requestHeader) {
		boolean ret = false;
		// Dispatches on the type chosen by the most recent connect.
		if (mIsHttps) {
			ret = sendHttpsRequest(method, requestHeader);
		} else {
			ret = sendHttpRequest(method, requestHeader);
		}
		return ret;
	}
	
	/**
	 * write：写入数据
	 * 
	 * @param data --内容数据
	 * @return 写入的字节数
	 */
	private int write(byte[] data) {
		// Returns -1 when not writable or on error, otherwise the full length, as
		// BufferedOutputStream.write either takes every byte or throws.
		int len = -1;
		if (mIsWritable) {
			try {
				// The stream is opened once and reused, so successive writes append to one body;
				// with no connection it stays null and the write fails with -1.
				if (null == mBufferedOutputStream) {
					if (mIsHttps) {
						if (null != mHttpsConnection) {
							mBufferedOutputStream = new BufferedOutputStream(mHttpsConnection.getOutputStream());
						}
					} else {
						if (null != mHttpConnection) {
							mBufferedOutputStream = new BufferedOutputStream(mHttpConnection.getOutputStream());
						}
					}
				}
				mBufferedOutputStream.write(data);
				len = data.length;
			} catch (IOException e) {
				len = -1;
			} catch (Exception e) {
				len = -1;
			}
		}
		return len;
	}
	
	/**
	 * 结束write
	 * 
	 * @return 是否成功
	 */
	private boolean endWrite() {
		// Closing the stream ends the body; returns false when nothing was ever written.
		boolean ret = false;
		if (null != mBufferedOutputStream) {
			try {
				mBufferedOutputStream.flush();
				mBufferedOutputStream.close();
				ret = true;
			} catch (IOException e) {
				ret = false;
			}
		}
		return ret;
	}
	
	/**
	 * read：读取数据<br>
	 * 
	 * @param size --读取数据的最大长度
	 * @return 读取的数据buffer，读完返回空数组，出错返回null
	 */
	private byte[] read(int size) {
		byte[] data = null;
		try {
			if (null == mBufferedInputStream) {
				if (mIsHttps) {
					if (null != mHttpsConnection) {
						mBufferedInputStream = new BufferedInputStream(mHttpsConnection.getInputStream());
					}
				} else {
					if (null != mHttpConnection) {
						mBufferedInputStream = new BufferedInputStream(mHttpConnection.getInputStream());
					}
				}
			}
			
			// A fresh buffer of size bytes each call; a negative size throws and the method
			// returns null.
			byte[] buffer = new byte[size];
			int availSize = 0;
			availSize = mBufferedInputStream.read(buffer);
			// End of stream gives an empty array and closes the stream, after which further reads
			// fail and return null; a size of 0 also reads 0 bytes and lands here.
			if (availSize <= 0) {
				data = new byte[0];
				mBufferedInputStream.close();
			} else if (availSize < size) {
				data = new byte[availSize];
				System.arraycopy(buffer, 0, data, 0, availSize);
			} else {
				data = buffer;
			}
		} catch (IOException e) {
			data = null;
		} catch (Exception e) {
			data = null;
		}
		return data;
	}
	
	/**
	 * Only the connection matching mIsHttps is disconnected, and the streams are dropped without
	 * being closed.
	 */
	private void disconnectProcess() {
		// 关闭连接
		if (mIsHttps) {
			if (null != mHttpsConnection) {
				mHttpsConnection.disconnect();
				mHttpsConnection = null;
			}
		} else {
			if (null != mHttpConnection) {
				mHttpConnection.disconnect();
				mHttpConnection = null;
			}
		}
		mBufferedInputStream = null;
		mBufferedOutputStream = null;
		mUrl = null;
	}
	
	private void disconnect() {
        // Android forbids network I/O on the main thread, so there the work moves to a new thread
        // and this call returns before the fields are cleared.
        if (Thread.currentThread().getId() == NativeEnv.getMainThreadId()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    disconnectProcess();
                }
            }).start();
        } else {
            disconnectProcess();
        }
	}
	
	/**
	 * 获取响应头
	 * 
	 * @return 原始响应头字符串
	 */
	private String getResponseHeader() {
		// Builds "name:value\r\n" lines, with the null key standing for the status line;
		// getHeaderField returns the last value of a repeated header. Keys {null, "Content-Type"}
		// give "HTTP/1.1 200 OK\r\nContent-Type:text/html\r\n", in the map's iteration order.
		if (mIsHttps) {
			if (null != mHttpsConnection) {
				try {
					// Built once per connect and then served from the cache.
					if (null == mRawResponseHeader) {
						Set<String> key = mHttpsConnection.getHeaderFields().keySet();
						Iterator<String> it = key.iterator();
						StringBuilder buffer = new StringBuilder();
						while (it.hasNext()) {
							String field = it.next();
							if (null == field) {
								// KeyValue为Null时表示状态行: HTTP/1.1 200 OK
								buffer.append(mHttpsConnection.getHeaderField(field)).append("\r\n");
								continue;
							} else {
								buffer.append(field).append(":").append(mHttpsConnection.getHeaderField(field)).append("\r\n");
							}
						}
						mRawResponseHeader = buffer.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (null != mHttpConnection) {
				try {
					if (null == mRawResponseHeader && mHttpConnection.getHeaderFields() != null) {
						Set<String> key = mHttpConnection.getHeaderFields().keySet();
						Iterator<String> it = key.iterator();
						StringBuilder buffer = new StringBuilder();
						boolean isLocate = false;
						while (it.hasNext()) {
							String field = it.next();
							if (null == field) {
								// KeyValue为Null时表示状态行: HTTP/1.1 200 OK
								buffer.append(mHttpConnection.getHeaderField(field)).append("\r\n");
								isLocate = true;
								continue;
							} else {
								buffer.append(field).append(":").append(mHttpConnection.getHeaderField(field)).append("\r\n");
							}
						}
						// With no null key the status line comes from header index 0, else from
						// the code and message, so 200 and "OK" prefix "HTTP/1.1 200 OK\r\n".
						if (!isLocate) {
							if (mHttpConnection.getHeaderField( 0) !=null) {
								mRawResponseHeader = mHttpConnection.getHeaderField(0) + "\r\n" + buffer.toString();
							} else {
								try {
									mRawResponseHeader = new StringBuilder().append("HTTP/1.1 ").append(mHttpConnection.getResponseCode())
										.append(" ").append(mHttpConnection.getResponseMessage()).append("\r\n").append(buffer.toString()).toString();
								} catch (IOException e) {
									// 获取响应码失败时按 404 处理
									buffer.insert(0, "HTTP/1.1 404 Not Found\r\n");
									mRawResponseHeader = buffer.toString();
									e.printStackTrace();
								}
							}
						} else {
							mRawResponseHeader = buffer.toString();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Null when there is no connection or building the text failed.
		return mRawResponseHeader;
	}
}
