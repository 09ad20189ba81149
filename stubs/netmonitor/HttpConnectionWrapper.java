// Stand-in for the qmethod privacy SDK's captured HTTP connection (not served; the maker's SDK): a
// connection that the capture switch picked; every call goes to the wrapped connection, and the
// request's URL is kept. The SDK's request analysis is not rebuilt.
package netmonitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public class HttpConnectionWrapper extends HttpURLConnection {
  public final String urlString;
  private final HttpURLConnection delegate;

  public HttpConnectionWrapper(String urlString, HttpURLConnection delegate) {
    super(delegate.getURL());
    this.urlString = urlString;
    this.delegate = delegate;
  }

  @Override public void connect() throws IOException { delegate.connect(); }
  @Override public void disconnect() { delegate.disconnect(); }
  @Override public boolean usingProxy() { return delegate.usingProxy(); }
  @Override public InputStream getInputStream() throws IOException { return delegate.getInputStream(); }
  @Override public OutputStream getOutputStream() throws IOException { return delegate.getOutputStream(); }
  @Override public InputStream getErrorStream() { return delegate.getErrorStream(); }
  @Override public int getResponseCode() throws IOException { return delegate.getResponseCode(); }
  @Override public String getResponseMessage() throws IOException { return delegate.getResponseMessage(); }
  @Override public void setRequestMethod(String method) throws ProtocolException { delegate.setRequestMethod(method); }
  @Override public String getRequestMethod() { return delegate.getRequestMethod(); }
  @Override public void setRequestProperty(String key, String value) { delegate.setRequestProperty(key, value); }
  @Override public void addRequestProperty(String key, String value) { delegate.addRequestProperty(key, value); }
  @Override public String getRequestProperty(String key) { return delegate.getRequestProperty(key); }
  @Override public Map<String, List<String>> getRequestProperties() { return delegate.getRequestProperties(); }
  @Override public String getHeaderField(String name) { return delegate.getHeaderField(name); }
  @Override public String getHeaderField(int n) { return delegate.getHeaderField(n); }
  @Override public String getHeaderFieldKey(int n) { return delegate.getHeaderFieldKey(n); }
  @Override public Map<String, List<String>> getHeaderFields() { return delegate.getHeaderFields(); }
  @Override public int getContentLength() { return delegate.getContentLength(); }
  @Override public String getContentType() { return delegate.getContentType(); }
  @Override public void setDoInput(boolean doInput) { delegate.setDoInput(doInput); }
  @Override public void setDoOutput(boolean doOutput) { delegate.setDoOutput(doOutput); }
  @Override public void setUseCaches(boolean useCaches) { delegate.setUseCaches(useCaches); }
  @Override public void setConnectTimeout(int timeout) { delegate.setConnectTimeout(timeout); }
  @Override public void setReadTimeout(int timeout) { delegate.setReadTimeout(timeout); }
  @Override public void setInstanceFollowRedirects(boolean follow) { delegate.setInstanceFollowRedirects(follow); }
  @Override public void setFixedLengthStreamingMode(int length) { delegate.setFixedLengthStreamingMode(length); }
  @Override public void setChunkedStreamingMode(int chunkLength) { delegate.setChunkedStreamingMode(chunkLength); }
}
