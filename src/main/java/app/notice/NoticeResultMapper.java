/*
 * Casts each emitted value to String, parses it into the constructor's Result via
 * NoticeListFragment.parseNoticeList, and returns that same Result instance every time.
 */
package app.notice;

import com.dorbero.base.mei.entity.Result;
import com.velvarix.leduobao.ui.mine.notice.NoticeListFragment;

import io.reactivex.functions.Function;

public final class NoticeResultMapper implements Function {
    private final Result result;

    public NoticeResultMapper(Result result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object json) throws Exception {
        Result result = this.result;
        NoticeListFragment.parseNoticeList(result, (String) json);
        return result;
    }
}
