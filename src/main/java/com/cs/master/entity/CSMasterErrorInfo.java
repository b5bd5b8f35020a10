/*
 * Read-only pair of an error code and a message built by failing operations; for example,
 * ImageDowload passes -1 with the failure text.
 */
package com.cs.master.entity;

/**
 * Error code and message handed to CSMasterCallBack.onFailed.
 */
public class CSMasterErrorInfo {

    private int errorCode;
    private String errorMsg;

    public CSMasterErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

}
