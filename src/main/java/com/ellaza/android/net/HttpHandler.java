/*
 * Runs one HTTP GET or POST on a background task with Apache HttpClient and reports the outcome to
 * a listener as a status code, status text and body bytes. Callers configure the handler first
 * with setRequest, and optionally a cache type, headers, POST fields or raw POST bytes, and a
 * listener; then they call execute. doInBackground checks the disk cache, then the active network,
 * then makes up to three attempts, building a fresh client, proxy setting and set of request
 * headers for each one. Cache keys are the URL plus a time-bucket parameter, so the key changes
 * when the hour, day or month changes. Gzip bodies are decompressed, and non-empty bodies are
 * written back to the cache.
 */
package com.ellaza.android.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ellaza.android.net.cache.HttpDataCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

@SuppressLint("SimpleDateFormat")
public abstract class HttpHandler extends AsyncTaskEx<Object, Integer, Object> implements ConnectionListener {
	
	/**
	 * Total number of attempts, not extra retries: the loop runs for i = 0, 1 and 2. Only the last
	 * attempt may deliver a non-200 status or an exception.
	 */
	private static final int NUM_RETRY = 3;
	/**
	 * Connect and socket-read timeout in milliseconds, applied to each request in setParameter.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	
	/**
	 * Set by onCancelled. It suppresses only the final listener callback in the retry loop; the
	 * cache-hit and 503 callbacks do not check it.
	 */
	private boolean bCancelled = false;
	/**
	 * Stays false until setCache is called with something other than NOCACHE.
	 */
	private boolean USE_CACHE;
	private boolean USE_GZIP = true;
	
	private String URL;
	/**
	 * Holds a CacheType name. While setCache has not been called it is null, so CacheType.valueOf
	 * throws inside formatCacheUrl and the key gets no time bucket.
	 */
	private String CACHE_TYPE;
	/**
	 * Holds a HttpRequestType name and is parsed back with valueOf in doInBackground.
	 */
	private String METHOD;
	private byte[] POST_DATA;
	
	/**
	 * Shared formatters that produce the time-bucket value for cache keys: day, hour and month
	 * granularity.
	 */
	private static SimpleDateFormat mSDF1 = new SimpleDateFormat("yyyyMMdd");
	private static SimpleDateFormat mSDF2 = new SimpleDateFormat("yyyyMMddHH");
	private static SimpleDateFormat mSDF3 = new SimpleDateFormat("yyyyMM");
	
	private HttpDataCache mCache;
	private HttpHandlerListener httpHandlerListener;
	/**
	 * Extra headers sent on top of the fixed ones. The map is cleared once an attempt delivers its
	 * result, so they apply to a single run.
	 */
	private HashMap<String, String> headerMap = new HashMap<String, String>();
	
	private Context mContext;
	private ConnectedReceiver mConnectedReceiver;
	private ConnectivityManager mConnMgr;
	/**
	 * Built once per process by getUserAgentString and reused by every handler.
	 */
	private static StringBuffer MAPBAR_USER_AGENT = null;
	private static String USER_AGENT = null;
	private HashMap<String, String> hmPostParam;
	/**
	 * File parts for POST. When any are present, getPostEntity switches the body to multipart.
	 */
	private HashMap<String, FileBody> hmPostParamForByte;
	/**
	 * Value for the extra space header set through setMapbarSapce. No header is added while it is
	 * null.
	 */
	private String mMapbarSpace;
	private TelephonyManager telMgr;
	
	/**
	 * Takes the connectivity manager from the shared ConnectedReceiver and the telephony manager
	 * that the device-id helpers read.
	 */
	public HttpHandler(String tag, Context mContext) {
		super(tag);
		this.mContext = mContext;
		mConnectedReceiver = ConnectedReceiver.getInstance(mContext);
		mConnMgr = mConnectedReceiver.getConnectivityManager();
		mMapbarSpace = null;
		telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	@Override
	protected void onCancelled() {
		bCancelled = true;
		super.onCancelled();
	}

	@Override
	public Object doInBackground(Object... params) {
		
		if (URL == null || METHOD == null) {
			throw new NullPointerException("Must call HttpHandler.setRequest(String url, HttpRequestType requestType). url="+URL+"; HttpRequestType="+METHOD);
		}

		byte[] data;
		// The key is computed once, before any attempt, so the lookup and the later save use the
		// same key even if the time bucket rolls over mid-request.
		String formatUrl = formatCacheUrl(this.URL);
		if (USE_CACHE && this.mCache != null) {
			data = (byte[]) this.mCache.loadData(formatUrl);
			// A cache hit is reported as status 200 with a fixed text and no network access. A
			// null or empty entry falls through to the network.
			if (httpHandlerListener != null && data != null && data.length > 0) {
				httpHandlerListener.onResponse(200, "Http catch 200 OK.", data);
				return null;
			}
		}
		
		// 判断网络接入状态
		NetworkInfo mNetworkInfo = mConnMgr.getActiveNetworkInfo();
		// No active network is reported as 503. Without a listener, execution continues into the
		// loop.
		if (mNetworkInfo == null && httpHandlerListener != null) {
			httpHandlerListener.onResponse(503,"Network Close", null);
			return null;
		}
		
	retryLoop:
		for (int i = 0; i < NUM_RETRY; i++) {
			
			// A new client is needed for each attempt because the finally block below shuts down
			// its connection manager.
			DefaultHttpClient httpClient = getHttpClient();
			HttpUriRequest mHttpReq = null;
			switch (HttpRequestType.valueOf(METHOD)) {
				case GET:
					mHttpReq = new HttpGet(this.URL);
					break;
				case POST:
					mHttpReq = new HttpPost(this.URL);
					break;
				default:
					break;
			}
			setProxy(httpClient, mNetworkInfo);
			// Headers and body are rebuilt for each attempt because each attempt creates a new
			// request object.
			setParameter((HttpRequestBase) mHttpReq);
			
			HttpResponse response = null;
			
			int respStatusCode;
			String result = null;
			byte[] byData = null;
			
			try {
		    	response = httpClient.execute(mHttpReq);
		    	respStatusCode = response.getStatusLine().getStatusCode();
		    	result = response.getStatusLine().toString();
		    	// 非200且尚有重试次数时重试
		        if (respStatusCode != 200 && i+1 != NUM_RETRY) {
		        	continue;
		        }
	    		int size = 0;
	    		String gzipHeader = null;
	    		try {
	    			// Content length only sizes the read buffer. With length 500 and no
	    			// Content-Encoding header, getContentEncoding yields null and the catch keeps
	    			// size 500. With length -1 the buffer becomes 2048.
	    			size = (int) response.getEntity().getContentLength();
	    			gzipHeader = response.getEntity().getContentEncoding().getValue();
	    			if (size < 0) {
	    				size = 2048;
	    			}
	    		} catch (Exception e) {
	    			if (size <= 0) {
	    				size = 2048;
	    			}
	    			if (size < 0) {
	    				size = 2048;
	    			}
	    		}
	    		boolean isGzip = false;
	    		// Any encoding value containing "gzip" is unwrapped; other values are read as-is.
	    		if (gzipHeader != null && gzipHeader.indexOf("gzip") > -1) {
	    			isGzip = true;
	    		}
	        	InputStream is = null;
	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		try {
	    			if (isGzip) {
	    				is = new GZIPInputStream(response.getEntity().getContent());
	    			} else {
	    				is = response.getEntity().getContent();
	    			}
	    			byte[] buffer = new byte[size];
	    			int len_r = 0;
	    			// Reads until read returns 0 or -1, accumulating everything in baos.
	    			while ((len_r = is.read(buffer)) > 0) {
	    				baos.write(buffer, 0, len_r);
	    			}
	    			byData = baos.toByteArray();
	    		} catch (Exception ex) {
	    			result = ex.toString();
	    			ex.printStackTrace();
	    		} finally {
	    			try {
	    				baos.close();
	    			} catch (Exception e) {
	    			}
	    			try {
	    				is.close();
	    			} catch (Exception e) {
	    			}
	    		}
		    } catch (Exception err) {
		    	result = err.toString();
		    	if (i+1 != NUM_RETRY) {
		    		continue;
		    	}
		    	respStatusCode = 202;
		    	err.printStackTrace();
		    	mHttpReq.abort();
		    } finally {
		    	// Runs for every attempt, including those that continue, so no connections outlive
		    	// an attempt.
		    	httpClient.getConnectionManager().shutdown();
		    }
		    
			// Reached only by the attempt that delivers a result, so headers survive the discarded
			// attempts.
			headerMap.clear();
					
			// A non-empty body from the delivering attempt is saved whatever its status code.
			if (USE_CACHE && this.mCache != null && byData != null && byData.length > 0) {
				this.mCache.saveData(formatUrl, byData);
			}
				
			if (!bCancelled && this.httpHandlerListener != null) {
				this.httpHandlerListener.onResponse(respStatusCode, result, byData);
			}
				
			break retryLoop;
		}
		
		return null;
	}

	
	@SuppressWarnings("deprecation")
	private DefaultHttpClient getHttpClient() {
		DefaultHttpClient httpClient;
		
		if (this.URL.startsWith("http://")) {
			httpClient = new DefaultHttpClient();
		} else if (this.URL.startsWith("https://")) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(params, true);
			ConnManagerParams.setTimeout(params, 1000);
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			try {
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				schReg.register(new Scheme("https", sf, 443));
			} catch (Exception e) {
				e.printStackTrace();
			}
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			httpClient = new DefaultHttpClient(conMgr, params);
		} else {
			httpClient = new DefaultHttpClient();
		}
		
		return httpClient;
	}
	
	/**
	 * 设置、参数设置
	 * */
	public void setHeader(String name, String value) {
		if (name != null) {
			if (value != null) {
				this.headerMap.put(name, value);
			}
		}
	}
	
	/**
	 * 设置、参数设置
	 * */
	public void setHeader(HashMap<String, String> hm) {
		if (hm != null && hm.size() > 0) {
			this.headerMap = new HashMap<String, String>(hm);
		}
	}
	
	/**
	 * 设置、参数设置
	 * */
	private void setParameter(HttpRequestBase mHttpRequestBase) {
		BasicHttpParams mHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(mHttpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(mHttpParams, CONNECT_TIMEOUT);
		mHttpRequestBase.setParams(mHttpParams);
		if (getMapTag() != null && getMapTag().trim().length() > 0) {
			mHttpRequestBase.addHeader("maptag", getMapTag());
		}
		if (USE_GZIP) {
			mHttpRequestBase.setHeader("Accept-Encoding", "gzip, deflate");
		}
		if (mMapbarSpace != null) {
			mHttpRequestBase.addHeader("MapbarSpace", mMapbarSpace);
		}
		//设置版本和IMEI
		mHttpRequestBase.addHeader("Version", this.getSoftVersion());
		mHttpRequestBase.addHeader("IMEI", getIMEI());
		//设置UserAgent和s_n
		mHttpRequestBase.setHeader(HTTP.USER_AGENT, this.getUserAgentString());
		mHttpRequestBase.addHeader("s_n", this.getUserAgentString());
		Set<String> ks = this.headerMap.keySet();
		Iterator<String> iterator = ks.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = this.headerMap.get(key);
			mHttpRequestBase.addHeader(key, value);
		}
		//HttpEntity参数
		if (METHOD.equals(HttpRequestType.POST.name())) {
			HttpEntity entity = getPostEntity(hmPostParam, hmPostParamForByte);
			if (entity != null) {
				if (!(entity instanceof MultipartEntity)) {
					//设置HTTP.CONTENT_TYPE
					if (mHttpRequestBase.getFirstHeader(HTTP.CONTENT_TYPE) == null) {
						mHttpRequestBase.setHeader(HTTP.CONTENT_TYPE , 
								"application/x-www-form-urlencoded;charset=UTF-8");
					}
				}
				((HttpPost)mHttpRequestBase).setEntity(entity);
			} else if (POST_DATA != null) {
				//设置HTTP.CONTENT_TYPE
				if (mHttpRequestBase.getFirstHeader(HTTP.CONTENT_TYPE) == null) {
					mHttpRequestBase.setHeader(HTTP.CONTENT_TYPE , 
							"application/x-www-form-urlencoded;charset=UTF-8");
				}
				HttpEntity reqEntity = new ByteArrayEntity(POST_DATA);
				((HttpPost)mHttpRequestBase).setEntity(reqEntity);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setProxy(HttpClient mHttpClient, NetworkInfo mNetworkInfo) {
		try {
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// get proxy host
				String proxyHost = Proxy.getDefaultHost();
				// get proxy port
				int proxyPort;
				if (Proxy.getDefaultPort() == -1) {
					proxyPort = 80;
				} else {
					proxyPort = Proxy.getDefaultPort();
				}
				// set
				if (proxyHost != null) {
					HttpHost mHttpHost = new HttpHost(proxyHost, proxyPort, HttpHost.DEFAULT_SCHEME_NAME);
					mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, mHttpHost);
				} else {
					mHttpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	private String formatCacheUrl(String oldUrl) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(oldUrl);
		
		try {
			if (this.URL.indexOf("?") < 0) {
				sb.append("?");
			}
			switch (CacheType.valueOf(CACHE_TYPE)) {
				case ONE_HOUR:
					sb.append("&ct=").append(mSDF2.format(System.currentTimeMillis()));
					break;
				case ONE_DAY:
				case TODAY:
					sb.append("&ct=").append(mSDF1.format(System.currentTimeMillis()));
					break;
				case ONE_MONTH:
					sb.append("&ct=").append(mSDF3.format(System.currentTimeMillis()));
					break;
				case NOCACHE:
					sb.append("&ct=").append(System.currentTimeMillis()+Math.random());
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	/**
	 * Text form field. A duplicate key overwrites the earlier value, and fields persist across
	 * later executions of the same handler.
	 */
	public void addPostParamete(String key, String value) {
		if (hmPostParam == null) {
			hmPostParam = new HashMap<String, String>();
		}
		hmPostParam.put(key, value);
	}
	
	public void addPostParamete(String key, File binFile) {
		this.addPostParamete(key, binFile, null);
	}
	
	/**
	 * Adds a file part; a null mimeType falls back to FileBody's default content type.
	 */
	public void addPostParamete(String key, File binFile, String mimeType) {
		FileBody fb = null;
		if (mimeType != null) {
			fb = new FileBody(binFile, mimeType);
		} else {
			fb = new FileBody(binFile);
		}
		if (hmPostParamForByte == null) {
			hmPostParamForByte = new HashMap<String, FileBody>();
		}
		hmPostParamForByte.put(key, fb);
	}
	
	@Override
	public void onReceive(Context arg0, Intent intent) {
		String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (noConnectivity) {
            	mConnectedReceiver.stopUsingNetworkFeature();
            }
        }
	}
	
	/**
	 * Returns a subdirectory of the app cache directory, replacing a plain file of the same name
	 * with a directory. Returns null only when an exception occurs.
	 */
	private File getCachePath(Context mContext, String pathName) {
		File androidDataDir = null;
		File cacheDir = null;
		try {
			androidDataDir = mContext.getCacheDir();
			cacheDir = new File(androidDataDir, pathName);
			if (cacheDir.exists()) {
				if (!cacheDir.isDirectory()) {
					cacheDir.delete();
					cacheDir.mkdirs();
				}
			} else {
				cacheDir.mkdirs();
			}
			
			return cacheDir;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 拼接平台、产品、版本及设备信息作为UserAgent
	 */
	protected String getUserAgentString() {
		if (MAPBAR_USER_AGENT == null) {
			try {
				MAPBAR_USER_AGENT = new StringBuffer();
				MAPBAR_USER_AGENT.append(getPlatform()).append("_")
						.append(getProduct()).append("_")
						.append(getSoftVersion()).append(";")
						.append(getIMEI()).append(";")
						.append(getIMSI()).append(";")
						.append(Build.BRAND).append(";")
						.append(Build.MODEL).append(";")
						.append(Build.VERSION.SDK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return MAPBAR_USER_AGENT.toString();
	}
	
	/**
	 * With files, builds a multipart entity and adds text fields as UTF-8 string parts. With text
	 * only, builds a UTF-8 URL-encoded form. With neither, returns null.
	 */
	private HttpEntity getPostEntity(HashMap<String, String> hmParams, HashMap<String, FileBody> hmParamsForByte) {
		HttpEntity entity = null;
		if (hmParamsForByte != null && hmParamsForByte.size() > 0) {
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			Set<Entry<String, FileBody>> setParamsForByte =  hmParamsForByte.entrySet();
			Iterator<Entry<String, FileBody>> itParamsForByte= setParamsForByte.iterator();
			while (itParamsForByte.hasNext()) {
				Entry<String, FileBody> entry = itParamsForByte.next();
				((MultipartEntity)entity).addPart(entry.getKey(), entry.getValue());
			}
		}
		if (hmParams != null && hmParams.size() > 0) {
			if (entity != null && entity instanceof MultipartEntity) {
				Set<Entry<String, String>> setParam =  hmParams.entrySet();
				Iterator<Entry<String, String>> itParam = setParam.iterator();
				while (itParam.hasNext()) {
					Entry<String, String> entry = itParam.next();
					try {
						((MultipartEntity)entity).addPart(entry.getKey(), 
								new StringBody(entry.getValue(), Charset.forName(HTTP.UTF_8)));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else {
				List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
				Set<Entry<String, String>> set =  hmParams.entrySet();
				Iterator<Entry<String, String>> it = set.iterator();
				while (it.hasNext()) {
					Entry<String, String> entry = it.next();
					postData.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				try {
					entity = new UrlEncodedFormEntity(postData, HTTP.UTF_8);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return entity;
	}
	
	/**
	 * Passes URL to the task, though doInBackground reads its fields instead of params.
	 */
	public void execute() {
		super.execute(this.URL);
	}
	
	/**
	 * ONE_MONTH uses its own "net_m" directory and cache instance; the other cache types share
	 * "net". NOCACHE only clears USE_CACHE and leaves any earlier mCache unused.
	 */
	public void setCache(CacheType cacheType) {
		this.USE_CACHE = cacheType != CacheType.NOCACHE;
		this.CACHE_TYPE = cacheType.name();
		if (USE_CACHE) {
			if (cacheType == CacheType.ONE_MONTH) {
				File cFile = getCachePath(mContext, "net_m");
				if (cFile != null) {
					this.mCache = HttpDataCache.getInstance_m(cFile);
				}
			} else {
				File cFile = getCachePath(mContext, "net");
				if (cFile != null) {
					this.mCache = HttpDataCache.getInstance(cFile);
				}
			}
		}
	}
	
	public void setCache(boolean useCache, CacheType cacheType) {
		this.setCache(useCache ? cacheType : CacheType.NOCACHE);
	}
	
	public void setGzip(boolean useGzip) {
		this.USE_GZIP = useGzip;
	}
	
	/**
	 * Trims the URL and strips CR and LF characters. A null url is swallowed here, leaves URL
	 * null, and makes doInBackground throw.
	 */
	public void setRequest(String url, HttpRequestType requestType) {
		try {
			url = url.trim().replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
		} catch (Exception ex) {}
		this.URL = url;
		this.METHOD = requestType.name();
	}
	
	public void setPostData(byte[] postData) {
		this.POST_DATA = postData;
	}
	
	public void setHttpHandlerListener(HttpHandlerListener httpHandlerListener) {
		this.httpHandlerListener = httpHandlerListener;
	}

	/**
	 * ONE_DAY and TODAY produce identical cache keys.
	 */
	public static enum CacheType {
		ONE_MONTH,
		ONE_HOUR,
		ONE_DAY,
		TODAY,
		NOCACHE
	}
	
	public interface HttpHandlerListener {
		/**
		 * status is 200 for cache hits, 503 when there is no network, 202 after the final
		 * exception, and otherwise the HTTP status code.
		 */
		public void onResponse(int status, String result, byte[] byData);
	}

	public static enum HttpRequestType {
		GET,
		POST
	}
	
	public void setMapbarSapce(String sapce) {
		this.mMapbarSpace = sapce;
	}
	
	/**
	 * Returns null if the package lookup fails.
	 */
	private String getSoftVersion() {
		String version = null;
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}
	
	private String getPlatform() {
		return "Android";
	}
	
	/**
	 * Returns the app label URL-encoded as UTF-8, or null on failure.
	 */
	private String getProduct() {
		String name = null;
		try {
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			name = URLEncoder.encode(packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString(), "utf-8");
		} catch (Exception e) {
		}
		return name;
	}
	
	private String getMapTag() {
		return "mapbar";
	}
	
	/**
	 * Returns the telephony device id.
	 */
	private String getIMEI() {
		String realIMEI = null;
	    realIMEI = telMgr.getDeviceId();
		return realIMEI;
	}
	
	private String getIMSI(){
		String imsi = null;
		// Reads the SIM serial number.
		imsi = telMgr.getSimSerialNumber();
		return imsi;
	}
	
	/**
	 * Appends a timestamped, GBK-encoded line to a file on external storage; failures are only
	 * printed.
	 */
	private void writeDebug(String desc) {
		long now = System.currentTimeMillis();
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		OutputStream os = null;
		try {
			File file = new File("/sdcard/mapbar/flow.txt");
			os = new FileOutputStream(file, true);
			StringBuilder sb = new StringBuilder();
			sb.append(formater.format(now)).append(" ");
			sb.append(desc).append("\n");
			os.write(sb.toString().getBytes("GBK"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
