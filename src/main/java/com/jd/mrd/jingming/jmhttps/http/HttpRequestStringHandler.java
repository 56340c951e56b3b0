package com.jd.mrd.jingming.jmhttps.http;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.jd.mrd.common.util.Configuration;
import com.jd.mrd.common.util.LruCarcheManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求处理类
 */
@NBSInstrumented
public class HttpRequestStringHandler 
{
	private static final String TAG = "HttpRequestStringHandler";
	/**
	 * Read by http(), https() and success(); it stays null until connectionHandler assigns it, so
	 * calling http() or https() first fails with a NullPointerException.
	 */
	private HttpRequestSetting httpRequestSetting = null;
		
	public void connectionHandler(HttpRequestSetting httpRequestSetting) {
		this.httpRequestSetting = httpRequestSetting;
		http();
	}
	
	/**
	 * Blocks the caller, including the sleeps between attempts. On status 200 each type ends the
	 * call without a retry; DOWNLOAD returns right away and the download thread sends the later
	 * callbacks.
	 */
	public void http() {
		URL mUrl = null;
		 try {
			StringBuffer sb = new StringBuffer();
			if(httpRequestSetting.getRequestParams() != null)
			{
				sb.append(httpRequestSetting.getUrlAddress() + "?" + httpRequestSetting.getRequestParams().getParams());
			}
			else
			{
				sb.append(httpRequestSetting.getUrlAddress());
			}
			mUrl = new URL(sb.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// A malformed address is reported as a message error, and onStart is never called.
		if(mUrl == null)
		{
			String errorMsg = "this url is error--url=" + httpRequestSetting.getUrlAddress();
			error(this.httpRequestSetting, errorMsg);
			return ;
		}

		//请求开始
		try
		{
			httpRequestSetting.getHttpTaskListener().onStart();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		  
		// Each attempt opens a new connection. An attempt that doesn't return (a status other than
		// 200, or an exception) waits MAX_RETRY_TIME_MS before the next one; once all attempts are
		// used, the listener gets error code 0.
		for(int i=0;i<Configuration.MAX_RETRY;i++)	
		{
			 HttpURLConnection httpUrlConnection = null;
			 try
			 {
			   httpUrlConnection = (HttpURLConnection)NBSInstrumentation.openConnection(mUrl.openConnection());   
		       httpUrlConnection.setConnectTimeout(Configuration.MAX_TIME_OUT);
			   httpUrlConnection.addRequestProperty("Charset", "UTF-8");
			   httpUrlConnection.setReadTimeout(Configuration.MAX_READ_TIME_OUT);
			   
			   //设置认证的票据
			   String ticket = httpRequestSetting.getTicket();
			   // A null or whitespace-only ticket sends no authorization header.
			   if(ticket != null && ticket.trim().length() > 0)
			   {
				  httpUrlConnection.addRequestProperty("authorization", ticket);
			   }
			   if(httpRequestSetting.getMethod() == HttpRequestSetting.METHOD.GET)
			   {
				 httpUrlConnection.setRequestMethod("GET");
			   }
			   else
			   {
				  httpUrlConnection.setRequestMethod("POST");
				//设置是否向HttpURLConnection输出
				  httpUrlConnection.setDoOutput(true);
				  //设置是否从httpUrlConnection读入
				  httpUrlConnection.setDoInput(true);
				  //POST请求不能使用缓存
				  httpUrlConnection.setUseCaches(false);
				  //设置此URLConnection是否自动跟随http的redirect
				  httpUrlConnection.setInstanceFollowRedirects(true);
				  //配置本次连接的Content-type，配置为application/x-www-form-urlencoded
				  httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			   }
		           
			   httpUrlConnection.connect();
			   	
			   int responseCode = httpUrlConnection.getResponseCode();
			   // Only 200 is handled. Any other status leaves the switch, is disconnected below
			   // and is retried.
			   switch (responseCode) 
			   { 
				case HttpURLConnection.HTTP_OK:
		            {  
		            	if(httpRequestSetting.getType() == HttpRequestSetting.TYPE.DEFAULT)
		            	{
		            	   InputStream inputStream = httpUrlConnection.getInputStream();
	            		   HttpResponse httpResponse = new HttpResponse(httpRequestSetting);
	            		   boolean issuccess = false;
	            		   //转换成字符串
	            		   String value = convertStr(inputStream); 
	            		   // With verification on, success needs JSON whose integer "code" is 0.
	            		   // Otherwise the "msg" text is reported, or "" when it can't be read.
	            		   // Neither outcome is retried.
	            		   if(this.httpRequestSetting.isVerificationCodeEnable())
	            		   {
	            			   //认证
	            			   if(verificationResponseStringCode(value))
	            			   {
	            				   JSONObject jsonObject = getJSONObj(value);
	            				   httpResponse.setJsonObject(jsonObject);
	            				   issuccess = true;
	            			   }
	            			   else
	            			   {
	            				   //获取失败消息
	            				   error(this.httpRequestSetting,getFailMessage(value));
	            			   }
	            		   }
	            		   else
	            		   {
	            			   // Without verification, any parseable JSON object succeeds. Text
	            			   // that doesn't parse is reported as error code 2.
	            			   JSONObject jsonObject = getJSONObj(value);
	            			  if(jsonObject != null)
			            	  {
	            				  //返回jsonObject
	            				  httpResponse.setJsonObject(jsonObject);
	            				  //解析成功
	            				  issuccess = true;
			            	  }
	            			  else
	            			  {
	            				  //解析错误
	            				  error(this.httpRequestSetting,2);
	            			  }
	            		   }
	            		   if(issuccess)
	            		   {
		            		   //返回jsonObject
	            			   try
	            			   {
	            				 httpRequestSetting.getHttpTaskListener().onSuccess(httpResponse);
	            			   }
	            			   catch(Exception e)
	            			   {
	            				  e.printStackTrace();
	            			   }
	            		   }
	            		   //关闭
	            		   httpUrlConnection.disconnect();
	            		   //结束
	            		   return ;
	            		}
		            	else if(httpRequestSetting.getType() == HttpRequestSetting.TYPE.IMAGE)
	            		{
		            	   InputStream inputStream = httpUrlConnection.getInputStream();
	            		   HttpResponse httpResponse = new HttpResponse(httpRequestSetting);
	            		   //添加到缓存
	            		   Bitmap bitmap = addCache(inputStream,httpRequestSetting);
	            		   // Null when the body couldn't be read or decoded, even after the cache
	            		   // was cleared and decoding was tried again.
	            		   if(bitmap !=null)
		            	   {
		            		   httpResponse.setBitmap(bitmap);
		            		   try
		            		   {
			            		  httpRequestSetting.getHttpTaskListener().onSuccess(httpResponse);
		            		   }
		            		   catch(Exception e)
		            		   {
		            			   e.printStackTrace();
		            		   }
		            	   }
		            	   else
		            	   {
		            		   error(this.httpRequestSetting,"图片加载失败"); 
		            	   }
		            	   //关闭
		            	   httpUrlConnection.disconnect();
		            	   //结束
		            	   return ;
	            		}
		            	else
		            	{
		            	  // For DOWNLOAD the open connection passes to the thread, which
		            	  // disconnects it when it finishes. Any other type returns after onStart
		            	  // with no further callback and without disconnecting.
		            	  if(httpRequestSetting.getType() == HttpRequestSetting.TYPE.DOWNLOAD)
		            	  {
		            		//下载
		            		DownLoadUpdateThread downLoadUpdateThread = new DownLoadUpdateThread(httpUrlConnection,httpRequestSetting);
		            		downLoadUpdateThread.start();
		            	  }
		            	  return ;
		            	}
		            }
			   }
			   // Reached only for non-200 statuses.
			   httpUrlConnection.disconnect();
			 }
			 catch(Exception e)
			 {
			 	// After an exception, the connection is closed if it was opened, and the loop
			 	// continues to the retry delay.
			 	if(httpUrlConnection!=null)
			 	{
			 		httpUrlConnection.disconnect();
			 	}
			 	e.printStackTrace();
			 }
			
			 try 
			 {
		    	  Thread.sleep(Configuration.MAX_RETRY_TIME_MS);
			  } catch (InterruptedException e) {
				e.printStackTrace();
			  }
		}
		error(this.httpRequestSetting, 0);
		return ;
	}
	
	public void https() 
	{
		URL mUrl = null;
		 try {
			mUrl = new URL(httpRequestSetting.getUrlAddress());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if((mUrl== null ) || (!httpRequestSetting.getUrlAddress().toLowerCase().startsWith("https://")))
		{
			String errorMsg = "this url is error--url=" + httpRequestSetting.getUrlAddress();
			error(this.httpRequestSetting, errorMsg);
			return ;
		}
		HttpsURLConnection https = null;
		try
		{
			try 
		    {
				httpRequestSetting.getHttpTaskListener().onStart();
			} 
		    catch(Exception e)
			{
			 	e.printStackTrace();
			}
			byte a1[]=null;
			int len=0;
			if(httpRequestSetting.getRequestParams() != null)
			{
				a1 =httpRequestSetting.getRequestParams().getParams().getBytes();
		        len=a1.length;
			}
			// Only an exception leads to another attempt. Any status, including a non-200 one,
			// ends the call. The previous attempt's connection is closed before a new one is
			// opened.
			for(int i=0;i<Configuration.MAX_RETRY;i++)
			{
		     try
		     {
		     	if(https != null)
		     	{
		     		https.disconnect();
		     	}
			   https = (HttpsURLConnection)NBSInstrumentation.openConnection(mUrl.openConnection());   
			   //配置本次连接的Content-type，配置为application/x-www-form-urlencoded
			   https.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
			   https.setRequestProperty("Content-Length",String.valueOf(len));
			   //设置是否向HttpURLConnection输出
			   https.setDoOutput(true);
			   //设置是否从httpUrlConnection读入
			   https.setDoInput(true);
			   // The body is written after connect, and only when there are parameter bytes to
			   // send.
			   https.connect();
			   if(a1!=null&&a1.length > 0)
			   {
			   	OutputStream out = https.getOutputStream();
			    out.write(a1);
			    out.flush();
			    out.close();
			   }
			   int  code = https.getResponseCode();
			   // A status other than 200 is reported as "response code=<code>" and is not retried.
			   if(code != 200)
			   {
				   if(https!=null)
			   	   {
			   		 https.disconnect();
			   	   }
			   	   error(this.httpRequestSetting, "response code=" + code);
			   	   return ;
			   }
			   
			   String cookie = https.getHeaderField("Set-Cookie");  
			   String value="";
				
			   if(!TextUtils.isEmpty(cookie))
			   {
				   // Keeps only the first name=value pair. For example, "sid=abc; Path=/" gives
				   // "sid=abc"; a header without ';' is kept whole, and an empty or missing header
				   // gives "".
				   int end = cookie.indexOf(";");
				   value = end >= 0 ? cookie.substring(0, end) : cookie;
			   }
			   //获取返回值
			   String strStream = convertStr(https.getInputStream());
			   //判断是否需要进行code判断
			   if(this.httpRequestSetting.isVerificationCodeEnable())
			   {
				   //认证
        		   if(verificationResponseStringCode(strStream))
        		   {
        			     // Verification already parsed this same text as a JSON object, so the
        			     // result here is not null.
        			     JSONObject jsonobject = getJSONObj(strStream);
        			     jsonobject.put("cookie", value);
        			     //成功
	            		 success(jsonobject);
	            		 
	            		 if(https!=null)
	                	 {
	                		 https.disconnect();
	                	 }
		            	 return ;
        		   }
        		   else
        		   {
        			   // A failed verification is reported once; the code then disconnects and
        			   // returns without another attempt.
        			   error(this.httpRequestSetting,getFailMessage(strStream));
        		   }
				   
				   if(https!=null)
                   {
                	 https.disconnect();
                   }
				   return ;
			   }
			   else
			   {
				   JSONObject jsonobject = getJSONObj(strStream);
        		   if(jsonobject!=null)
        		   {
        			  jsonobject.put("cookie", value);
        			  success(jsonobject);
        		   }
        		   else{
        			   // Unparseable text is reported as error code 2, the same code http() uses.
        			   error(this.httpRequestSetting,2);
        		   }
				   if(https!=null)
                   {
                	 https.disconnect();
                   }
				   return ;
			   }
			 }
		     catch(Exception e)
		     {
		     	e.printStackTrace();
		     }
		   }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			 // Runs on every exit from the try, including the returns above.
			 if(https!=null)
          	 {
          		 https.disconnect();
          	 }
		}
		// Reached only when every attempt threw an exception.
		error(this.httpRequestSetting, 0);
		return ;
	}

	/**
	 * Gives the decision to the platform's default hostname verifier.
	 */
	private class MyHostnameVerifier implements HostnameVerifier 
	{
		
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
			
	}
	
	/**
	 * Checks client and server chains against the platform default X509 trust manager, which is
	 * looked up again on each check.
	 */
	private class MyTrustManager implements X509TrustManager
	{

		//系统默认的证书校验
		private X509TrustManager defaultTrustManager() throws CertificateException {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory use the system's default trust anchors.
				factory.init((KeyStore) null);
				for (TrustManager trustManager : factory.getTrustManagers()) {
					if (trustManager instanceof X509TrustManager) {
						return (X509TrustManager) trustManager;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new CertificateException(e);
			}
			// Thrown when the factory offers no X509TrustManager.
			throw new CertificateException("No default X509TrustManager");
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager().checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager().checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
			
	}

	/**
	 * Used by https(); wraps the JSON in a new response for this handler's setting.
	 */
	private void success(JSONObject jsonobject)
	{
		HttpResponse httpResponse = new HttpResponse(httpRequestSetting);
		httpResponse.setJsonObject(jsonobject);
		//返回
		try
		{
		    this.httpRequestSetting.getHttpTaskListener().onSuccess(httpResponse);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reports a text message; the overload below reports a numeric code instead.
	 */
	private void error(HttpRequestSetting httpRequestSetting,String errorMessage)
	{
		HttpError httpError = new HttpError();
		httpError.setMessage(errorMessage);
		//返回
		try
		{
			httpRequestSetting.getHttpTaskListener().onError(httpError);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The codes used in this class are 0, when every attempt is used up, and 2, for a body that
	 * isn't valid JSON.
	 */
	private void error(HttpRequestSetting httpRequestSetting,int type)
	{
		HttpError httpError = new HttpError();
		httpError.setErrorCode(type);
		//返回
		try
		{
		  httpRequestSetting.getHttpTaskListener().onError(httpError);
		}
		catch(Exception e)
		{
		  e.printStackTrace();
		}
	}
	
	/**
	 * Reads the whole body into memory, then decodes it. On OutOfMemoryError it clears the memory
	 * cache and decodes the same bytes once more; if the error came during reading, data is still
	 * null and nothing is retried. A decoded image is resized to the setting's width and height,
	 * stored in memory and on external storage under the convertUrlCache key, and returned.
	 * Otherwise the result is null.
	 */
	private Bitmap addCache(InputStream inputStream,HttpRequestSetting httpRequestSetting)
	{
		//转换
		String address = convertUrlCache(httpRequestSetting.getUrlAddress());
		Bitmap bitmap = null;
		byte[] data = null;
		try
		{
			data = readBytes(inputStream);
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(data));
		}
		catch(IOException e1)
		{
			e1.printStackTrace();
		}
		catch(OutOfMemoryError e0)
		{
			try 
			{ 
				//清理，释放空间
				LruCarcheManager.clear();
				if(data != null)
				{
					bitmap = NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(data));
				}
			} 
			catch(OutOfMemoryError e)
			{
				e.printStackTrace();
			}
		}
		Bitmap rbitmap = null;
		if(bitmap != null)
		{
		   //压缩图片
		   Bitmap compressImage = LruCarcheManager.compressImage(bitmap, httpRequestSetting.getImageWidth(), httpRequestSetting.getImageHeigt());
		   //放入缓存
		   LruCarcheManager.put(address, compressImage);
		   //加入SDCard
		   saveSDCard(compressImage,address);
		   rbitmap = compressImage;
		}
		//返回
		return rbitmap;
	}
	
	private byte[] readBytes(InputStream inputStream) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Copies in 4 KB chunks until read returns -1.
		byte[] buffer = new byte[1024*4];
		int length;
		while((length = inputStream.read(buffer)) != -1)
		{
			bos.write(buffer, 0, length);
		}
		return bos.toByteArray();
	}
	
	static String convertUrlCache(String url)
	{
		  //转换
		  String address = url.toUpperCase().replaceAll("HTTP://", "").replaceAll("/",		"").replaceAll("\\.", "").replaceAll("_", "");
		  return address;  
	}
	
	private void saveSDCard(Bitmap bitmap,String urladdress)
	{
		// Creates the cache directory under the external storage root if it is missing.
		File sdcardTmpDir= new File(Environment.getExternalStorageDirectory().getPath() + "/JDCoo/cache/");
		if(!sdcardTmpDir.exists())
		{
			// mkdirs also creates any missing parent folders.
			sdcardTmpDir.mkdirs();
		}
		String path =Environment.getExternalStorageDirectory().getPath() + "/JDCoo/cache/"  + urladdress;
		File cacheFile = new File(path);
		// A file already stored under the same key is kept and never overwritten.
		if (!cacheFile.exists())
		{
			FileOutputStream fos = null;
			try {
				cacheFile.createNewFile();
				fos = new FileOutputStream(cacheFile);
				// Saved as JPEG at quality 80, whatever the original format was.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
			}
			catch (FileNotFoundException e) {
			  e.printStackTrace();
			}
			catch (IOException e) {
			  e.printStackTrace();
			} finally {
			  if (fos != null)
				try {
				   fos.close();
				} catch (IOException e) {
			      e.printStackTrace();
				}
			}
		  }
	}
	
	/**
	 * Returns null when the text is not a valid JSON object, for example when it is empty.
	 */
	private JSONObject getJSONObj(String value)
	{
		JSONObject jsonObject = null;  
        try {  
            jsonObject = NBSJSONObjectInstrumentation.init(value);
        } catch (JSONException e) {  
            e.printStackTrace();  
        }
        return jsonObject;
	}
	
	/**
	 * True only when the text parses and "code" reads as the integer 0. Unparseable text, a
	 * missing "code" or a non-numeric "code" gives false.
	 */
	private boolean verificationResponseStringCode(String json)
	{
		try 
		{
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
			
			int i = jsonObject.getInt("code");
			
			if(i == 0)
			{
				return true;
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return false;
	} 
	
	/**
	 * Returns "msg" from the JSON, or "" when the text doesn't parse or has no "msg".
	 */
	private String getFailMessage(String json)
	{
		try 
		{
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
			
			String message = jsonObject.getString("msg");
			if(message != null)
			{
				 return message;
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return "";
	}
    
    /**
     * Joins the lines with no separators, so "a\nb" becomes "ab". It decodes with the platform
     * default charset and returns "" if reading fails.
     */
    private String convertStr(InputStream is)  
    {
        String str = "";  
        try 
        {  
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
            StringBuffer sb = new StringBuffer();  
            String temp = null;  
            while((temp=reader.readLine()) != null)
            {  
                sb.append(temp);  
            }  
            str = sb.toString();  
        }
        catch(IOException e) 
        {  
            e.printStackTrace();  
        }  
        return str;
    }  
    
    
    /**
     * Runs a download on its own thread and owns the connection passed in, which it disconnects
     * when finished.
     */
    private static class DownLoadUpdateThread extends Thread
    {
    	private HttpURLConnection urlConnection = null;
    	private HttpRequestSetting httpRequestSetting = null;
    	
    	public DownLoadUpdateThread(HttpURLConnection urlConnection,HttpRequestSetting httpRequestSetting)
    	{
    		this.urlConnection = urlConnection;
    		this.httpRequestSetting = httpRequestSetting;
    	}
    	
    	public void run() 
    	{
    		  // getContentLength gives -1 when the length is unknown; progress is then never
    		  // reported, though the file is still written.
    		  float count = this.urlConnection.getContentLength();
    		  FileOutputStream fos = null;
    		  long oldTimeMillis = System.currentTimeMillis();
    		  float loadDataLength = 0;
    		  try
    		  {
    			  try
    			  {
    				  // http() has already called onStart for this request, so a download's
    				  // listener receives it twice.
    				  this.httpRequestSetting.getHttpTaskListener().onStart();
    			  } 
    			  catch(Exception e)
    			  {
    				 e.printStackTrace();
    			  }
    			  InputStream input = this.urlConnection.getInputStream();   	  
    		  
    			  // mkdir creates only the last folder level; the file name comes from the
    			  // setting's getFileName.
    			  File path= new File(Environment.getExternalStorageDirectory().getPath() + "/JDCoo");
    			  //创建文件夹
    			  path.mkdir();			   
    			  File file = new File(path, "/" + this.httpRequestSetting.getFileName());
    		   
    			  if(file != null)
    			  {
    			      fos = new FileOutputStream(file);		  
    		   
					  byte[] b = new byte[1024*4];
					  int length;
					  int progress;
					  while((length = input.read(b)) != -1)
					  {
						 loadDataLength = loadDataLength + length; 
						 // Progress is reported at most once per second, and only when the
						 // reported length is positive. E.g. 500000 of 2000000 bytes gives 25.
						 if( count > 0 && (System.currentTimeMillis() - oldTimeMillis) >= 1000)
						 {
							oldTimeMillis = System.currentTimeMillis();
							//计算百分比
							progress = (int)((loadDataLength/count) * 100);
							//监听
							try
							{
								this.httpRequestSetting.getHttpTaskListener().onProgress(progress,(int) loadDataLength, (int)count);
							}
							catch(Exception e)
							{
							  e.printStackTrace();
							}
						 }
						 //写入文件
						 fos.write(b, 0, length);
					  }
					  //更新
					  fos.flush();
					  // The saved file's path is returned in the jsonStr field, not as JSON.
					  HttpResponse httpResponse = new HttpResponse(httpRequestSetting);
					  httpResponse.setJsonStr(file.getPath());
					  try
		      		  {
		      			 this.httpRequestSetting.getHttpTaskListener().onSuccess(httpResponse);
		      		  }
		      		  catch(Exception e)
		      		  {
		      			e.printStackTrace();
		      		  }
    			  }
			 } 
			 catch (IOException e)
			 {
				// Any IOException while opening the stream, creating the file or writing it is
				// reported as this message, and onSuccess is not called.
				error(httpRequestSetting, "保存错误");
				e.printStackTrace();
			 }
			 finally
			 {
				if( fos != null ) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();   
					}   
			    }
				//断开连接
				this.urlConnection.disconnect();
			 }
    	}		
    	
    	/**
    	 * Same message error as the outer class. This nested class is static, so it has its own
    	 * copy.
    	 */
    	private void error(HttpRequestSetting httpRequestSetting,String errorMessage)
    	{
    		HttpError httpError = new HttpError();
    		httpError.setMessage(errorMessage);
    		//返回
    		try
    		{
    			httpRequestSetting.getHttpTaskListener().onError(httpError);
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    }
}
