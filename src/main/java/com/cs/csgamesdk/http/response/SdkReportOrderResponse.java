/*
 * Wraps an order report reply as an error code, an error message and an OrderData whose data_list
 * holds ReportOrder records.
 */
package com.cs.csgamesdk.http.response;

import java.util.List;

public class SdkReportOrderResponse {

    /**
     * Null when the reply carried no data, for example when only an error was returned.
     */
    private OrderData data;
    private String errorCode;
    private String errorMsg;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    public OrderData getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * A non-static inner class, so a new OrderData can only be made through an existing
     * SdkReportOrderResponse instance.
     */
    public class OrderData {

        /**
         * May be null or empty, so check it before iterating.
         */
        private List<ReportOrder> data_list;

        public void setData_list(List<ReportOrder> data_list) {
            this.data_list = data_list;
        }

        public List<ReportOrder> getData_list() {
            return data_list;
        }

    }
}
