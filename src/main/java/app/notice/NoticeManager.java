/*
 * Lazily created singleton with string constants for notice categories. markRead sends a notice id
 * through ApiClient.sendNotice and takes no action on either the success or the failure response.
 */
package app.notice;

import com.velvarix.leduobao.bean.BaseData;

import net.callback.ApiCallback;
import app.config.ApiClient;

public class NoticeManager {
    public static final String COMMENT = "comment";
    public static final String FOLLOW = "follow";
    public static final String NOTICE = "notice";
    public static final String PRAISE = "praise";
    public static volatile NoticeManager instance;

    /**
     * Double-checked locking on the volatile field ensures only one instance is created even if
     * threads race on first access.
     */
    public static NoticeManager getInstance() {
        if (instance == null) {
            synchronized (NoticeManager.class) {
                if (instance == null) {
                    instance = new NoticeManager();
                }
            }
        }
        return instance;
    }

    public void markRead(String id) {
        ApiClient.getInstance().sendNotice(id, new ApiCallback<BaseData>() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(BaseData result) {
            }
        });
    }
}
