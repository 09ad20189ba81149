// Stand-in for the RAFT standard network interface (Tencent RAFT SDK, not served): SDKs send their
// HTTP requests through the host's implementation and get the body or a failure back.
package com.tencent.raft.standard.net;

import java.util.Map;

public interface IRNetwork {
  enum HttpMethod { GET, POST }

  /** Outcome of a request or download: SUCCESS, or the kind of failure with its code and text. */
  class ResultInfo {
    public enum ErrorType { SUCCESS, NETWORK_ERROR, HTTP_ERROR, IO_ERROR, CANCELED }

    public ErrorType errorType = ErrorType.SUCCESS;
    public int errorCode;
    public String errorMessage;

    public ResultInfo() {
    }

    public ResultInfo(ErrorType errorType, int errorCode, String errorMessage) {
      this.errorType = errorType;
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
    }

    public void setErrorType(ErrorType errorType) {
      this.errorType = errorType;
    }

    public ErrorType getErrorType() {
      return errorType;
    }

    public int getErrorCode() {
      return errorCode;
    }

    public String getErrorMessage() {
      return errorMessage;
    }

    public boolean isSuccess() {
      return errorType == ErrorType.SUCCESS;
    }

    public boolean isHttpError() {
      return errorType == ErrorType.HTTP_ERROR;
    }

    /** Any failure that is neither an HTTP status error nor success. */
    public boolean isOtherError() {
      return !isSuccess() && !isHttpError();
    }
  }

  interface INetworkResult {
    void onSuccess(Object result);

    void onFail(ResultInfo result);
  }

  void requestWithMethod(HttpMethod method, String url, Map<String, String> headers,
      Map<String, String> params, Object body, INetworkResult callback);
}
