/*
 * Holds the list of instructions sent to devices, each with its name, target imei, sender, request
 * and response text, and send and reply times.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：指令下发记录，sendTime、responseTime 为毫秒；status 0 发送中，1 成功，-1 失败
 */
public class HistoryInstructions {

    private List<InstructionBean> data;

    public List<InstructionBean> getData() {
        return data;
    }

    public static class InstructionBean {

        private String instructionName;
        private String imei;
        private long sendTime;
        private String senderRiskAccount;
        private int status;
        private String request;
        private String response;
        /**
         * In milliseconds like sendTime, so responseTime - sendTime gives the round trip, e.g.
         * 1,500 - 1,000 = 500 ms.
         */
        private long responseTime;

        public String getInstructionName() {
            return instructionName;
        }

        public String getImei() {
            return imei;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getSenderRiskAccount() {
            return senderRiskAccount;
        }

        public int getStatus() {
            return status;
        }

        public String getRequest() {
            return request;
        }

        public String getResponse() {
            return response;
        }

        public long getResponseTime() {
            return responseTime;
        }
    }
}
