/*
 * Groups one poll answer into three parts: the delay before the next poll, a NumMap of counters
 * and last-user names, and a list of ImListDTO chat entries, each with id, nickname and content.
 * Every field is read through getters only. Reference fields stay null when not filled, so callers
 * check numMap and imList before use.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/**
 * One poll of the live page: audience numbers and new chat messages (newest first).
 */
public class LiveVideoDataInfo {
    private int imPollMilliseconds;
    private NumMap numMap;
    private List<ImListDTO> imList;

    public int getImPollMilliseconds() {
        return imPollMilliseconds;
    }

    public NumMap getNumMap() {
        return numMap;
    }

    public List<ImListDTO> getImList() {
        return imList;
    }

    public static class NumMap {
        private int userNum;
        private int downloadNum;
        private String lastUser;
        private String lastDownloadUser;

        public int getUserNum() {
            return userNum;
        }

        public int getDownloadNum() {
            return downloadNum;
        }

        public String getLastUser() {
            return lastUser;
        }

        public String getLastDownloadUser() {
            return lastDownloadUser;
        }
    }

    public static class ImListDTO {
        /**
         * Each message carries its own id, so entries from separate polls can be told apart.
         */
        private String msgId;
        private String nickname;
        private String content;

        public String getMsgId() {
            return msgId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
