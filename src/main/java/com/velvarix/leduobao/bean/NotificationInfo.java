/*
 * Keeps unread counts as public strings and turns them into numbers on demand; hasUnread runs
 * getFormatCount over all four counts.
 */
package com.velvarix.leduobao.bean;

/**
 * Unread message counts; the counts arrive as text (e.g. "3" or "99+").
 */
public class NotificationInfo {
    public String un_read_comment_count;
    public String un_read_praise_count;
    public String un_read_follow_count;
    public String un_read_notice_count;
    public String notice_title;

    /**
     * Removes every "+" and trims before parsing, so "99+" gives 99 and " 5 " gives 5. Null,
     * empty, non-numeric or out-of-int-range text gives 0 instead of throwing.
     */
    public int getFormatCount(String count) {
        if (count == null) {
            return 0;
        }
        try {
            return Integer.parseInt(count.replace("+", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when at least one of the four counts parses above 0. notice_title is not consulted, and
     * negative counts count as none.
     */
    public boolean hasUnread() {
        return getFormatCount(un_read_comment_count) > 0 || getFormatCount(un_read_praise_count) > 0
                || getFormatCount(un_read_follow_count) > 0 || getFormatCount(un_read_notice_count) > 0;
    }
}
